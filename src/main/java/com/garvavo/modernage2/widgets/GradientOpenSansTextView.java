/*
 * Draws text in up to three passes of the TextView's own drawing, changing the shared Paint
 * between them. The passes are an optional drop shadow, a dark stroke outline, then a fill with a
 * top-to-bottom gradient. onMeasure adds 10 px to both width and height to give the stroke and
 * shadow room.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

public class GradientOpenSansTextView extends OpenSansTextView {
    int startGradient;
    int endGradient;
    int stroke;

    boolean shadow = false;

    public GradientOpenSansTextView(Context context) {
        // This constructor skips init, so the color fields stay 0 and shadow stays false.
        super(context, null, -1);
    }

    public GradientOpenSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GradientOpenSansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // Read from the app's custom attribute namespace, and true when the attribute is absent.
        shadow = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "shadow", true);
        startGradient = Color.parseColor("#FFFDAB");
        endGradient = Color.parseColor("#F78C40");
        stroke =  Color.parseColor("#0E131F");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Modify result
        setMeasuredDimension(getMeasuredWidth()+10, getMeasuredHeight()+10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(shadow) {
            // Shadow pass: black at alpha 0xBF, offset 6 px right and down. The shader is cleared
            // so this pass uses the plain text color.
            getPaint().setShadowLayer(6f,6f, 6f, 0xBF000000);
            getPaint().setShader(null);

            super.onDraw(canvas);
        }

        // The shadow is cleared so the stroke and fill passes do not repeat it.
        getPaint().clearShadowLayer();

        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(5);
        // A gradient with identical end colors acts as a solid stroke color and overrides the text
        // color.
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), stroke, stroke, Shader.TileMode.CLAMP));
        super.onDraw(canvas);

        // The fill covers the inner half of the 5 px stroke, leaving the outer half as the
        // outline.
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), startGradient, endGradient, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }
}
