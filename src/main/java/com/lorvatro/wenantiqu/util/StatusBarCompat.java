/*
 * Static helpers that set the status bar colour and toggle the light-status-bar flag on the
 * activity's decor view. They leave the other system UI flags unchanged.
 */
package com.lorvatro.wenantiqu.util;

import android.app.Activity;
import android.view.View;

public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark icons on a light status bar. */
    public static void changeToLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORing the flag into the current value keeps every other visibility flag that is already
        // set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons on a dark status bar. */
    public static void cancelLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ANDing with the flag's complement clears only that bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
