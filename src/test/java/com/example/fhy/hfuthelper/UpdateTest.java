/*
 * Runs Activity11 and Activity12 against an in-process UpdateServer that serves a temporary copy
 * of stubs/data, so tests may rewrite or delete served files freely. Each test gets a fresh server
 * on a free port, with ResourceUpdater pointed at it, and a started MainActivity for the local
 * libraries. waitFor then polls, idling the main looper, until the screens' background replies
 * show up.
 */
package com.example.fhy.hfuthelper;

import static com.example.fhy.hfuthelper.MainActivityTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Runs the update screens against the stand-in server of stubs/, on a copy of its data. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;
    private MainActivity main;

    @Before
    public void startServerAndApp() throws Exception {
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(data.getRoot(), file.getName()).toPath());
        }
        // UpdateServer has no package, so it is loaded by name and started by reflection; port 0
        // lets the system pick a free port, which is read back below.
        server = (HttpServer) Class.forName("UpdateServer").getMethod("start", File.class, int.class).invoke(null, data.getRoot(), 0);
        // This is a static shared by every ResourceUpdater call, so it must be set before any
        // update screen starts its first query.
        ResourceUpdater.serverAddress = "http://localhost:" + server.getAddress().getPort() + "/";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The server reads the folder on every request, so a write here takes effect on the next
     * query.
     */
    private void serve(String name, String content) throws Exception {
        Files.write(new File(data.getRoot(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds in all, each idling the main looper so
        // posted work runs; the assert after the loop fails the test on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static BooleanSupplier shown(View view) {
        return () -> view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void libraryCheckMarksTheLibrariesThatDiffer() throws Exception {
        Activity11 check = Robolectric.buildActivity(Activity11.class).setup().get();
        waitFor(shown(check.downloadButton));
        assertEquals("有新的资源库需要更新，请立即更新！", check.stateView.getText().toString());
        int red = check.getResources().getColor(R.color.colorRed);
        // With the copied data, xsxz and xyfb differ from the local versions and are shown in red,
        // while qqqun and xnrx match.
        assertEquals(red, check.xsxzVersionView.getCurrentTextColor());
        assertNotEquals(red, check.xnrxVersionView.getCurrentTextColor());
        assertNotEquals(red, check.qqqunVersionView.getCurrentTextColor());
        assertEquals(red, check.xyfbVersionView.getCurrentTextColor());
        assertTrue(check.xsxzNeedsUpdate && !check.qqqunNeedsUpdate && !check.xnrxNeedsUpdate && check.xyfbNeedsUpdate);

        // Version 1 is what every seeded file starts with, so a fresh check finds nothing to
        // update.
        serve("xsxz.txt", "1\n");
        serve("xyfb.txt", "1\n");
        check.checkButton.performClick();
        waitFor(() -> check.stateView.getText().toString().equals("您的资源库已是最新版本！"));
        assertTrue(check.checkButton.getVisibility() == View.VISIBLE && check.downloadButton.getVisibility() != View.VISIBLE);
    }

    @Test
    public void downloadWritesTheNewLibraries() throws Exception {
        Activity11 check = Robolectric.buildActivity(Activity11.class).setup().get();
        waitFor(shown(check.downloadButton));
        // qqqun's local copy is saved to show that a library the check did not flag stays
        // untouched, even after its server copy changes.
        String qqqun = read(main, "qqqun");
        serve("qqqun.txt", "1\nchanged, but not flagged\n");
        check.downloadButton.performClick();
        // The download runs in the background, so the screen is still open right after the click
        // and finishes later.
        assertFalse(check.isFinishing());
        waitFor(check::isFinishing);
        assertEquals("资源库更新完成", ShadowToast.getTextOfLatestToast());
        String xsxz = new String(Files.readAllBytes(new File("stubs/data/xsxz.txt").toPath()), StandardCharsets.UTF_8);
        assertEquals(xsxz, read(main, "xsxz"));
        assertTrue(read(main, "xyfb").startsWith("2\n"));
        assertEquals(qqqun, read(main, "qqqun"));
        Activity00 reader = Robolectric.buildActivity(Activity00.class).setup().get();
        assertEquals(xsxz, ((TextView) reader.findViewById(R.id.text_xsxz)).getText().toString());
    }

    @Test
    public void downloadWithoutServerSaysItFailed() throws Exception {
        Activity11 check = Robolectric.buildActivity(Activity11.class).setup().get();
        waitFor(shown(check.downloadButton));
        // Stopping the server after the check makes the download's connect fail, which the screen
        // reports as a failure toast before it finishes.
        server.stop(0);
        check.downloadButton.performClick();
        waitFor(check::isFinishing);
        assertEquals("资源库更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appVersionCheckSaysNewerOrUpToDate() throws Exception {
        Activity12 newer = Robolectric.buildActivity(Activity12.class).setup().get();
        waitFor(shown(newer.updateButton));
        assertEquals("当前版本号:1.0", newer.localVersionView.getText().toString());
        assertEquals("服务器上最新的版本号:1.1", newer.serverVersionView.getText().toString());
        assertEquals("有新的版本发布！请立即更新！", newer.resultView.getText().toString());

        // Serving 1.0, equal to the local version, makes a newly started Activity12 report that it
        // is up to date and hide the update button.
        serve("softwareversion.txt", "1.0\n");
        Activity12 current = Robolectric.buildActivity(Activity12.class).setup().get();
        waitFor(shown(current.checkButton));
        assertEquals("您已是最新版本。", current.resultView.getText().toString());
        assertTrue(current.updateButton.getVisibility() != View.VISIBLE);
    }

    @Test
    public void updateButtonOpensTheLink() throws Exception {
        Activity12 newer = Robolectric.buildActivity(Activity12.class).setup().get();
        waitFor(shown(newer.updateButton));
        newer.updateButton.performClick();
        Intent intent = shadowOf(newer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().startsWith("https://"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("跳转到浏览器"));
    }

    @Test
    public void noServerSaysSoAndOffersTheCheckAgain() throws Exception {
        // With nothing listening, connect fails and both screens offer the check again; the local
        // version is still shown from the seeded file.
        server.stop(0);
        Activity11 check = Robolectric.buildActivity(Activity11.class).setup().get();
        Activity12 software = Robolectric.buildActivity(Activity12.class).setup().get();
        waitFor(shown(check.checkButton));
        waitFor(shown(software.checkButton));
        assertTrue(check.stateView.getText().toString().startsWith("无法连接到服务器"));
        assertEquals("新生须知资源库版本:1", check.xsxzVersionView.getText().toString());
        assertTrue(software.resultView.getText().toString().startsWith("无法连接到服务器"));
    }

    @Test
    public void noVersionSaysSoAndOffersTheCheckAgain() throws Exception {
        // With the served folder empty, the server answers 404, which still counts as connected.
        // queryServer therefore yields null, and the screens report an unobtainable server version
        // rather than a connection failure.
        for (File file : data.getRoot().listFiles()) {
            assertTrue(file.delete());
        }
        Activity11 check = Robolectric.buildActivity(Activity11.class).setup().get();
        Activity12 software = Robolectric.buildActivity(Activity12.class).setup().get();
        waitFor(shown(check.checkButton));
        waitFor(shown(software.checkButton));
        assertEquals("服务器上最新的版本号:无法获得，服务器出现故障", check.stateView.getText().toString());
        assertEquals("服务器上最新的版本号:无法获得", software.serverVersionView.getText().toString());
    }
}
