/*
 * Plain RecyclerView holder that only passes its item view to the base class.
 */
package com.lorvatro.wenantiqu.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
 * RecyclerView通用ViewHolder
 */
public class BaseRecViewHolder extends RecyclerView.ViewHolder {
    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
