/*
 * Supplies the view type count, the holder class for each position, and which view types are
 * enabled.
 */
package com.lorvatro.wenantiqu.adapter;

/**
 * Adapter代理接口<br>
 * 因Adapter逻辑具备重复性，且具有封装性，故以此复用代码
 */
public interface TAdapterDelegate {

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int viewType);
}
