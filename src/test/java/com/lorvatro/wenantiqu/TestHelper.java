/*
 * Shared Robolectric helpers. Screens are built and driven on the main looper, which these helpers
 * run by hand, while requests reach StubServer from other threads, so waitFor alternates looper
 * runs with short real sleeps. The navigation helpers read the intent an activity last started and
 * build that activity themselves. The text helpers walk the view tree depth-first.
 */
package com.lorvatro.wenantiqu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatro.wenantiqu.activity.LoginMainActivity;
import com.lorvatro.wenantiqu.activity.NewMainActivity;
import com.lorvatro.wenantiqu.server.StubServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in server, started once, and driving background requests until
 * their callbacks have run on the main thread.
 */
public class TestHelper {
    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (Exception e) {
            // Wrapping the checked exception lets field initialisers and test bodies call this
            // without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Signs in through the login screen and the stand-in, as a user with this phone would. */
    public static void signIn(String phone) {
        server();
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the reply has been handled, so this returns only after
        // sign-in is done.
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (a request's reply arrives), for 10 seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Callbacks that request threads post to the main looper run only here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop; the limit is measured in
                // wall-clock time, not on the looper's clock.
                fail("timed out");
            }
            try {
                // A real pause lets background threads make progress between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets delayed main-thread work (such as the splash delay) run. */
    public static void advance(long millis) {
        // idleFor moves Robolectric's clock forward and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets main-thread work run, then waits a moment in real time, so that a request a tap sent off
     * the main thread has reached the server before a test counts what arrived.
     */
    public static void settle() {
        advance(500);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Runs whatever the request threads posted during the sleep.
        advance(0);
    }

    /** Starts the activity the given one opened last, as the system would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity is taken
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent fails before getComponent is reached, because fail throws.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the main screen's tools tab, taps a tile there and starts the screen it opened. */
    public static <T extends Activity> T openFromToolsTab(int tile, Class<T> screen) {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Drops the intents started during setup, so the check below sees only the one the tile
        // sends.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_tab_tools).performClick();
        // Runs the work the tab switch posted before the tile is tapped.
        advance(0);
        main.findViewById(tile).performClick();
        if (shadowOf(main).peekNextStartedActivity() == null) {
            // The guard's last tap may be an earlier test's (the clock restarts with each test).
            advance(600);
            main.findViewById(tile).performClick();
        }
        return startNext(main, screen);
    }

    /** Opens a tool screen from its tile, types the text into its box and taps its button. */
    public static <T extends Activity> T submit(int tile, Class<T> type, String text) {
        T activity = openFromToolsTab(tile, type);
        ((EditText) activity.findViewById(R.id.mEditText)).setText(text);
        activity.findViewById(R.id.btn_get).performClick();
        return activity;
    }

    /** The result a tool screen shows, or "" while its result area is hidden. */
    public static String shownText(Activity activity) {
        return activity.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE
                ? ((TextView) activity.findViewById(R.id.tv_txt)).getText().toString() : "";
    }

    /** The first text view under a view that shows exactly the text, or null. */
    public static View findText(View view, String text) {
        // contentEquals compares characters, so styled text matches as well as plain strings. The
        // search is depth-first and checks a parent before its children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a text view under the root shows exactly the text, and returns it. */
    public static View waitForText(View root, String text) {
        View[] found = new View[1];
        // The one-element array carries the match out of the lambda, which cannot assign a local
        // variable.
        waitFor(() -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    /** The texts of the visible text views under a view, a line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add no blank line, and each text is followed by a newline, so two texts
        // give "a\nb\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
