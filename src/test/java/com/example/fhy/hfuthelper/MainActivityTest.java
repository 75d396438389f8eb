/*
 * Checks MainActivity under Robolectric: its first start seeds four library files and toasts once,
 * its bottom-navigation tabs swap the fragment in R.id.tb, and each reading screen shows its file.
 * read and write reach those files directly as <name>.txt in UTF-8 under the files directory, the
 * same names ResourceUpdater downloads to.
 */
package com.example.fhy.hfuthelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static String read(Activity activity, String name) throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), name + ".txt").toPath()), StandardCharsets.UTF_8);
    }

    static void write(Activity activity, String name, String content) throws Exception {
        Files.write(new File(activity.getFilesDir(), name + ".txt").toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void firstStartCopiesTheLibrariesOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("初始化完成", ShadowToast.getTextOfLatestToast());
        String[][] libraries = {{"xsxz", "新生须知"}, {"qqqun", "QQ群"}, {"xnrx", "校内热线"}, {"xyfb", "校园分布"}};
        for (String[] library : libraries) {
            assertTrue(read(main, library[0]).startsWith("1\n" + library[1] + "\n"));
        }

        // The next MainActivity shares this files directory; it must keep the edited copy and show
        // no toast, which proves seeding runs only on the first start.
        write(main, "xsxz", "5\n");
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("5\n", read(main, "xsxz"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tabsSwapTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tb) instanceof HomeFragment);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Ending on dashboard again checks that a tab still works when re-selected, not only on
        // its first visit.
        int[] tabs = {R.id.navigation_dashboard, R.id.navigation_settings, R.id.navigation_home, R.id.navigation_dashboard};
        Class<?>[] fragments = {DashboardFragment.class, SettingsFragment.class, HomeFragment.class, DashboardFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            // The fragment swap is posted to the main looper, so the looper must be idled before
            // the container is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.tb)));
        }
    }

    @Test
    public void readingScreensShowTheirFiles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Each row holds the tab to select, the button on that tab, the library file, and the
        // TextView id on the screen the button opens.
        Object[][] screens = {
            {R.id.navigation_home, R.id.button_xsxz, "xsxz", R.id.text_xsxz},
            {R.id.navigation_home, R.id.button_qqqun, "qqqun", R.id.text_qqqun},
            {R.id.navigation_home, R.id.button_xnrx, "xnrx", R.id.text_xnrx},
            {R.id.navigation_dashboard, R.id.button_xyfb, "xyfb", R.id.text_xyfb}};
        for (Object[] screen : screens) {
            write(main, (String) screen[2], "3\n" + screen[2] + " text\n");
            navigation.setSelectedItemId((Integer) screen[0]);
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById((Integer) screen[1]).performClick();
            // Launch.start builds the activity the click requested, so its onCreate reads the file
            // written above.
            Activity reader = Launch.start(shadowOf(main).getNextStartedActivity());
            // The text must match the file verbatim, version line included, e.g. "3\nxsxz text\n"
            // for the first row.
            assertEquals("3\n" + screen[2] + " text\n", ((TextView) reader.findViewById((Integer) screen[3])).getText().toString());
        }
    }
}
