/*
 * Clips the drawn image to a rounded rectangle the size of the view, rebuilding the clip path on
 * every draw.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to rounded corners of 8dp.
 */
public class ImageViewCorner extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public ImageViewCorner(Context context) {
        super(context);
        init();
    }

    public ImageViewCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts 8dp to pixels: at density 2.0 the radius is 16 px.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the clip follows the current size; the path and rectangle are
        // reused fields, so drawing allocates nothing.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw, which then draws the image inside it.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
