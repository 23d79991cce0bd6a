/*
 * Fires on every downward scroll event that finds the list unable to scroll further down. dy > 0
 * skips upward scrolls and the zero-delta calls RecyclerView makes after layout.
 */
package com.lorvatro.wenantiqu.adapter.multitype;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled down to its end.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    public abstract void onLoadMore();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore();
        }
    }
}
