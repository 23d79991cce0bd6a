/*
 * Listens to every global layout of the activity's first content child, compares the window's
 * visible height with the last height it acted on, and resizes that child when the height changes.
 */
package com.lorvatro.wenantiqu.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps a screen's content above the soft keyboard: while the keyboard covers part of the window,
 * the content view is made as tall as the part still visible.
 */
public class SoftHideKeyBoardUtil {
    private final View content;
    /**
     * Starts at 0, so the first layout that reports a real height always goes through and sets the
     * height.
     */
    private int visibleHeightBefore;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        if (content != null) {
            // The listener keeps this instance alive for as long as the view tree lives. With no
            // child there is nothing to resize, so no listener is added.
            content.getViewTreeObserver().addOnGlobalLayoutListener(this::fit);
        }
    }

    private void fit() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom - visible.top;
        if (visibleHeight == visibleHeightBefore) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        // For a root 2000 px tall, a visible height of 1200 leaves an 800 px gap, which is more
        // than 500, so the height becomes 1200. A visible height of 1940 leaves 60 px, and the
        // view returns to MATCH_PARENT.
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // A keyboard takes more than a quarter of the window; smaller changes are bars.
        params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        // The height is stored only after a resize, so later layouts at the same height return
        // early instead of requesting layout again and again.
        visibleHeightBefore = visibleHeight;
    }
}
