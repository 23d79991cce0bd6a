/*
 * One static timestamp is shared by every caller, so a click anywhere within 500 ms of the last
 * accepted click is refused.
 */
package com.lorvatro.wenantiqu.util;

import android.os.SystemClock;

public class PreventDoubleClickUtil {
    private static final long MIN_DELAY = 500;
    /**
     * Starting at -500 lets the first call through, since now minus -500 is at least 500.
     */
    private static long lastClickTime = -MIN_DELAY;

    /** True unless the last accepted click was less than half a second ago. */
    public static boolean noDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClickTime && now - lastClickTime < MIN_DELAY) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
