/*
 * Drives the app by visible text: run starts MainActivity, then for each label taps the first
 * shown view with that exact text. After each tap, follow pushes every activity the tap started
 * onto a stack whose top is the screen printed after each step. settle runs after each step so
 * that main-looper work and background replies land before the next lookup.
 */
package com.example.fhy.hfuthelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start: Robolectric hosts the app here. Starts MainActivity, taps in order the views showing the
 * texts given as -Dtaps=a,b,..., follows started and finished activities, and prints each screen.
 * Run: mvn -q test -Dtest=Launch -Dtaps="设置,资源库更新"
 * Surefire's default run skips it, since its name does not end in Test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * The top is the current screen; the MainActivity at the bottom is never popped.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        screens.push(Robolectric.buildActivity(MainActivity.class).setup().get());
        settle();
        print("start");
        String taps = System.getProperty("taps", "");
        // An absent or empty property means no taps, so only the start screen prints; each label
        // is trimmed, so "a, b" means a and b.
        for (String label : taps.isEmpty() ? new String[0] : taps.split(",")) {
            View view = find(screens.peek().getWindow().getDecorView(), label.trim());
            if (view == null) {
                System.out.println("no view shows " + label);
                return;
            }
            while (!view.isClickable()) view = (View) view.getParent();
            view.performClick();
            settle();
            follow();
            print("tap " + label);
        }
    }

    /** Lets background work and the main looper settle, for a bounded time. */
    static void settle() throws InterruptedException {
        // Twenty rounds of idle plus a 50 ms sleep give about one second in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Starts the app's activity that the intent names. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Drains all the intents the top screen started: explicit ones are started and pushed in
     * order, while implicit ones such as browser links are only printed. Afterwards, finishing
     * screens are popped from the top, keeping at least one.
     */
    private void follow() throws Exception {
        Intent intent;
        while ((intent = shadowOf(screens.peek()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("intent: " + intent.getAction() + " " + intent.getData());
                continue;
            }
            screens.push(start(intent));
            settle();
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) screens.pop();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        // The search is depth-first and the first match in child order wins; hidden subtrees are
        // skipped, and the view's text is compared untrimmed.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void print(String step) {
        System.out.println("== " + step + ": " + screens.peek().getClass().getSimpleName());
        printTexts(screens.peek().getWindow().getDecorView());
        // This is the latest toast of the whole run, so it may come from an earlier step.
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().trim().replace("\n", "\n   "));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
