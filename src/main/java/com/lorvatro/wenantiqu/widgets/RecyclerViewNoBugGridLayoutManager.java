/*
 * A grid layout manager whose layout pass catches IndexOutOfBoundsException from the base class.
 * The stack trace is printed, and onLayoutChildren returns normally instead of throwing to
 * RecyclerView.
 */
package com.lorvatro.wenantiqu.widgets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GridLayoutManager that does not crash when the items change while a layout is under way
 * (RecyclerView's "Inconsistency detected" error): that layout pass is dropped.
 */
public class RecyclerViewNoBugGridLayoutManager extends GridLayoutManager {
    public RecyclerViewNoBugGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
