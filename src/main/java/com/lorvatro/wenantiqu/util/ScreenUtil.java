/*
 * Stores the screen width once so dialogs can size themselves; init must run first, or the width
 * stays 0.
 */
package com.lorvatro.wenantiqu.util;

import android.app.Activity;

public class ScreenUtil {
    private static int screenWidth;

    public static void init(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** A dialog takes 85% of the screen's width. */
    public static int getDialogWidth() {
        // For example, a width of 1080 gives 918; integer division rounds down.
        return screenWidth * 85 / 100;
    }
}
