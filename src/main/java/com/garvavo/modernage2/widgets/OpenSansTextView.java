/*
 * When a stroke width is set, draws the text twice: first the layout as an outline in the stroke
 * color, then the usual fill on top. The other methods change marquee and ellipsis settings or
 * append a colon or percent sign. The static check asks OpenSansUtils whether the text fits on one
 * line within the padded width.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvavo.modernage2.utils.OpenSansUtils;

/**
 * Text view with an optional outline (drawn under the fill when the stroke width is above 0)
 * and helpers for marquee scrolling, a trailing colon and a percent sign.
 */
public class OpenSansTextView extends AppCompatTextView {
    /**
     * Both start at 0, so no outline is drawn until setStrokeWidth gives a positive width.
     */
    private int strokeColor;
    private int strokeWidth;

    public OpenSansTextView(Context context) {
        super(context);
    }

    public OpenSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenSansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static boolean isTextFitInView(OpenSansTextView view) {
        // The width left inside the total padding, which also includes the space taken by compound
        // drawables.
        int width = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        return OpenSansUtils.isSingleLine(view, view.getText(), width);
    }

    public void addAutoscrollToView() {
        OpenSansUtils.setFocusForMarquee(this);
    }

    /**
     * Turns off each setting marquee scrolling needs, then caps the text at maxLines with an
     * ending ellipsis.
     */
    public void removeAutoscrollFromView(int maxLines) {
        setSelected(false);
        setSingleLine(false);
        setHorizontallyScrolling(false);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(maxLines);
    }

    public void setColon() {
        // The concatenation turns the text into a plain String, so any spans in the current text
        // are dropped.
        setText(getText() + ":");
    }

    public String getTextWithPercentSymbol(String text) {
        return text + "%";
    }

    public void setTextWithPercentSymbol(String text) {
        setText(getTextWithPercentSymbol(text));
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // Invalidating makes the new stroke show on the next draw.
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout is null before the first layout pass, so there is nothing to outline yet.
        if (strokeWidth > 0 && getLayout() != null) {
            Paint paint = getPaint();
            // super.onDraw draws with this same paint, so its color is saved here and the fill
            // style and color are restored below.
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);

            canvas.save();
            // Offsets by the left compound padding and the total top padding, which includes the
            // vertical gravity offset.
            canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();

            // The stroke width is left as set; the FILL style does not use it.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
