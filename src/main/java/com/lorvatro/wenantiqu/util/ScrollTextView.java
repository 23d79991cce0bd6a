/*
 * A marquee only runs in a focused view. Because isFocused always answers true, the text scrolls
 * without taking focus, and a repeat limit of -1 repeats it forever.
 */
package com.lorvatro.wenantiqu.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls by itself (a marquee) when it is longer than the view.
 */
public class ScrollTextView extends AppCompatTextView {
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
