/*
 * Drives the splash screen through a stub server under Robolectric: each test launches it, answers
 * the first-launch dialog, and checks three things. These are whether the app-switch request went
 * out, how its reply set ZZApplication.isShowAd, and whether the main screen was started or the
 * app closed. The server from TestHelper and the static isShowAd flag outlive a single test. For
 * that reason tearDown puts the server back up, restores the default switch reply with status "1"
 * and no version, and sets isShowAd back to true.
 */
package com.lorvatro.wenantiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.lorvatro.wenantiqu.R;
import com.lorvatro.wenantiqu.TestHelper;
import com.lorvatro.wenantiqu.ZZApplication;
import com.lorvatro.wenantiqu.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Calls recorded here are compared against a count taken before acting, so traffic from
     * earlier tests does not affect the assertions.
     */
    private final StubServer server = TestHelper.server();

    @After
    public void tearDown() {
        server.setDown(false);
        server.appSwitches.put("wenantiqu_official", StubServer.appSwitch("1", ""));
        // Later tests start behind the gates, as the app does before its switch is asked.
        ZZApplication.isShowAd = true;
    }

    /**
     * Advancing the clock by 1000 lets the work the splash schedules on start run, so the
     * first-launch dialog is on screen before callers look for it.
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHelper.advance(1000);
        return splash;
    }

    @Test
    public void firstLaunchAgreeAsksTheSwitchAndOpensTheMainScreen() {
        // Baseline of switch requests so far; exactly one more is expected, made only after the
        // user agrees.
        int asked = server.received("/task/appSwitch").size();
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        TestHelper.waitFor(splash::isFinishing);
        assertEquals(asked + 1, server.received("/task/appSwitch").size());
        assertEquals("wenantiqu_official", server.received("/task/appSwitch").get(asked).query("switchKey"));
        assertTrue(ZZApplication.isShowAd);
        // A non-null result means the splash handed over to the main screen.
        assertNotNull(TestHelper.startNext(splash, NewMainActivity.class));

        // A later launch skips the dialog and asks at once.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHelper.waitFor(again::isFinishing);
        // The latest dialog is still the first launch's, so the second launch showed none once
        // agreement was recorded.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSwitchTurnsAdsOffByStatusOrByTheInstalledVersion() {
        server.appSwitches.put("wenantiqu_official", StubServer.appSwitch("0", ""));
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        TestHelper.waitFor(splash::isFinishing);
        // Status "0" in the switch reply turns ads off.
        assertFalse(ZZApplication.isShowAd);

        // The server names the installed version code (1): ads stay off even with status "1".
        server.appSwitches.put("wenantiqu_official", StubServer.appSwitch("1", "1"));
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHelper.waitFor(again::isFinishing);
        assertFalse(ZZApplication.isShowAd);
    }

    @Test
    public void declineClosesTheApp() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(splash.isFinishing());
        // Declining finishes the splash without queuing any activity start.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsTheRetryWhichRecovers() {
        // With the server down, the switch request made after agreement fails, and the splash
        // shows its retry button and hint instead of moving on.
        server.setDown(true);
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        View retry = splash.findViewById(R.id.btn_save);
        TestHelper.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_hint).getVisibility());
        // Bringing the server back before the retry tap lets the same request succeed, so the
        // splash ends as in the normal path.
        server.setDown(false);
        retry.performClick();
        TestHelper.waitFor(splash::isFinishing);
        assertNotNull(TestHelper.startNext(splash, NewMainActivity.class));
    }
}
