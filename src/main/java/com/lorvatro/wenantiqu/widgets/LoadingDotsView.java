/*
 * Draws three dots in a row. Once startAnimation is called, a runnable that reposts itself moves
 * the highlight to the next dot every 300 ms, and it stops when the view is hidden or detached.
 */
package com.lorvatro.wenantiqu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots, lit one after another while the answer is awaited.
 */
public class LoadingDotsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            lit = (lit + 1) % 3;
            invalidate();
            if (getVisibility() == VISIBLE) {
                postDelayed(this, 300);
            }
        }
    };

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // Removing any pending step first keeps repeated calls from running two chains at double
        // speed.
        removeCallbacks(step);
        postDelayed(step, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 120×40 view the radius is min(20, 20)·0.6 = 12 px, with dot centres at x = 20, 60
        // and 100.
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.6f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == lit ? Color.rgb(63, 124, 244) : Color.rgb(200, 210, 230));
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, radius, paint);
        }
    }
}
