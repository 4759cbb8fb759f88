/*
 * Tests the exit screen that Back opens from the start screen. The first test starts a separate
 * Java process that serves ads and waits until it accepts connections. It then polls the main
 * looper until the exit grid has an adapter, and checks the three ads, the page opened by tapping
 * one, the page for this app and the privacy screen; the process is destroyed whatever the
 * outcome. The second test checks that Back on the exit screen is ignored, No finishes only that
 * screen, and Yes finishes the start screen as well.
 */
package melretix.route.globle.addressfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import java.io.File;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitScreenShowsTheAdsOfTheAdServiceAndOpensTheirStorePages() throws Exception {
        // The ad service's stand-in; stubs/adservice/hosts names its host for this JVM.
        Process adService = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/adservice/AdService.java").inheritIO().start();
        try {
            waitForAdService();
            HTapToStartActivity start = Screens.start();
            start.onBackPressed();
            HAdViewExitActivity exit = Screens.follow(start, HAdViewExitActivity.class);
            RecyclerView grid = (RecyclerView) exit.findViewById(R.id.ad_inter_recycle_view);
            // Up to 500 rounds of 20 ms, about 10 seconds, for the fetch to finish and post its
            // result to the main looper, which idle then runs.
            for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
                Thread.sleep(20);
                Screens.idle();
            }
            assertEquals(3, grid.getAdapter().getItemCount());
            // The same three ads also land in AdData's static list, which Screens.start empties
            // before each test.
            assertEquals(3, HTapToStartActivity.AdData.getArrAdDataExit().size());

            // The ad is found by its shown name, and the intent its tap starts is read back as the
            // page it opens.
            Screens.tap(grid, "Park Finder");
            assertEquals("market://details?id=com.example.parkfinder", openedPage(exit));
            exit.findViewById(R.id.support_app).performClick();
            assertEquals("market://details?id=melretix.route.globle.addressfinder", openedPage(exit));
            exit.findViewById(R.id.ll_inter_privacy).performClick();
            HPrivacy_Policy_activity policy = Screens.follow(exit, HPrivacy_Policy_activity.class);
            assertEquals(BA_const.PRIVACY_POLICY2,
                    shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
        } finally {
            // In finally so the server process ends even when an assertion fails; waitFor keeps
            // the next test from starting before it has exited.
            adService.destroy();
            adService.waitFor();
        }
    }

    @Test
    public void yesClosesTheAppNoReturnsAndBackDoesNothing() {
        HTapToStartActivity start = Screens.start();
        start.onBackPressed();
        HAdViewExitActivity exit = Screens.follow(start, HAdViewExitActivity.class);
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        Screens.tap(exit.getWindow().getDecorView(), "No");
        assertTrue(exit.isFinishing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        // A second exit screen is needed, since No finished the first one.
        exit = Screens.follow(start, HAdViewExitActivity.class);
        Screens.tap(exit.getWindow().getDecorView(), "Yes");
        assertTrue(exit.isFinishing());
        // start finishing shows that Yes's broadcast reached the receiver that start registered.
        assertTrue(start.isFinishing());
    }

    private static String openedPage(HAdViewExitActivity exit) {
        Intent intent = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void waitForAdService() throws InterruptedException {
        // 300 tries with 50 ms after each failure give the server roughly 15 seconds to start
        // listening on port 80.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("adservice.example", 80)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the ad service's stand-in did not start");
    }
}
