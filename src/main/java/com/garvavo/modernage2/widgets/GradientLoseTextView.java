/*
 * Paints the view's text in uppercase with a red outline under the normal fill, then fades the
 * lower half to transparent. Everything is composed once into an offscreen bitmap, and every later
 * onDraw just copies that bitmap.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

public class GradientLoseTextView extends OpenSansTextView {

	private final Paint gradientPaint = new Paint();

	public GradientLoseTextView(Context context) {
		super(context);
		init();
	}

	public GradientLoseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GradientLoseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setLayerType(LAYER_TYPE_HARDWARE, null);
	}

	/**
	 * Built on the first non-empty draw at the view's size at that moment and never rebuilt, so
	 * later changes of text or size keep showing the first image.
	 */
	Bitmap textBitmap = null;

	@Override
	protected void onDraw(Canvas canvas) {
		String text = getText().toString().toUpperCase();

		// Empty text draws nothing, because super.onDraw is never called.
		if(text.isEmpty()) {
			return;
		}

		if(textBitmap == null) {
			int width = getWidth();
			int height = getHeight();

			textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas textCanvas = new Canvas(textBitmap);

			float baseX = getPaddingLeft();
			float baseY = getBaseline();

			TextPaint textPaint = getPaint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.LEFT);

			textPaint.setStyle(Paint.Style.STROKE);
			// The stroke goes first and the fill over it, so only the outer half of the 6 px
			// stroke shows as an outline.
			textPaint.setStrokeWidth(6);
			textPaint.setColor(Color.parseColor("#D74444"));
			textCanvas.drawText(text, baseX, baseY, textPaint);

			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(getCurrentTextColor());
			textCanvas.drawText(text, baseX, baseY, textPaint);

			// DST_IN keeps the text pixels only where the gradient has alpha. The gradient is
			// opaque down to half height, where CLAMP holds it above that point, and falls to zero
			// at the bottom. With a height of 40, row 30 keeps about half its alpha.
			Shader shader = new LinearGradient(0, height / 2, 0, height,
					0xFF000000,
					0x00000000,
					Shader.TileMode.CLAMP);
			gradientPaint.setShader(shader);
			gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			textCanvas.drawRect(0, 0, width, height, gradientPaint);
		}

		canvas.drawBitmap(textBitmap, 0, 0, null);
	}
}
