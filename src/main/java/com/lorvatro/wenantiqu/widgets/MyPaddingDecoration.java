/*
 * Gives every list item the same inset on all four sides, so two neighbouring items end up twice
 * that distance apart.
 */
package com.lorvatro.wenantiqu.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a small gap around every card of a list.
 */
public class MyPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public MyPaddingDecoration(Context context) {
        // This is 4 dp in pixels, truncated: density 2.75 gives 11, and density 1.5 gives 6.
        padding = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }
}
