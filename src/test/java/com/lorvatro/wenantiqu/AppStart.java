/*
 * Runs on Robolectric's main looper, which only advances when the test drives it. The test moves
 * the clock forward so the splash screen's delayed work shows the dialog, then polls until the
 * splash finishes after the tap. It then builds the activity named by the splash's last intent,
 * since Robolectric does not start that activity by itself.
 */
package com.lorvatro.wenantiqu;

import android.app.Activity;
import android.app.Dialog;

import com.lorvatro.wenantiqu.activity.NewMainActivity;
import com.lorvatro.wenantiqu.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the stand-in server, launches the app as a first-time user,
 * agrees to the privacy dialog and prints what each screen shows, ending on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        TestHelper.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("SplashActivity", splash);
        // The privacy dialog appears only after delayed main-thread work, so the clock is moved
        // 1000 ms first.
        TestHelper.advance(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== privacy dialog\n" + TestHelper.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.yes).performClick();
        // The splash finishing shows that the accepted dialog has led it on to the next screen.
        TestHelper.waitFor(splash::isFinishing);
        print("NewMainActivity", TestHelper.startNext(splash, NewMainActivity.class));
    }

    private static void print(String name, Activity activity) {
        System.out.println("== " + name + "\n" + TestHelper.texts(activity.getWindow().getDecorView()));
    }
}
