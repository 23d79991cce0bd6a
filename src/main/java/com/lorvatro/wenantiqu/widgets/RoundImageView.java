/*
 * Clips the image's drawing to the view's full rectangle with rounded corners, rebuilding the path
 * on each draw so it follows size changes.
 */
package com.lorvatro.wenantiqu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners.
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is 8 dp in pixels: density 3 gives 24 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
