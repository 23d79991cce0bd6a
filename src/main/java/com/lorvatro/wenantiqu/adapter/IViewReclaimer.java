/*
 * Single-method callback that hands a view to its implementer for reclaiming.
 */
package com.lorvatro.wenantiqu.adapter;

import android.view.View;

public interface IViewReclaimer {
    /**
     * 回收视图
     */
    void reclaimView(View view);
}
