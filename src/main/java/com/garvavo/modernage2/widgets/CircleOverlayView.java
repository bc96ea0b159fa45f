/*
 * Dims the whole view with a translucent layer drawn into an offscreen bitmap, cuts one or two
 * see-through holes (round rectangles or a circle) over highlighted areas, and pulses a green
 * outline around them. Each draw method builds the bitmap on demand through createWindowFrame,
 * repaints the shade, punches the holes and starts a Handler loop that restrokes the outline every
 * 100 ms and invalidates the view. dispatchDraw then paints the bitmap over the children. The
 * highlighted rectangles also serve as touch areas that onInterceptTouchEvent lets through or uses
 * to close the highlight, and clear stops the loop and releases the bitmap.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.lang.ref.WeakReference;

public class CircleOverlayView extends FrameLayout {

    /**
     * Each pulse frame lasts this many milliseconds and moves the outline alpha by
     * GREEN_ANIMATION_FRAME_DELTA_ALPHA, so rising from 0 takes nine frames (30, 60 … 240, then
     * 270 clamped to 255), about 0.9 s, and a full up-and-down cycle about 1.8 s.
     */
    private static final int GREEN_ANIMATION_FRAME_TIME = 100;
    private static final int GREEN_ANIMATION_FRAME_DELTA_ALPHA = 30;

    /**
     * Holes and outlines extend this many pixels beyond the given rectangle on each side; for
     * example (100,200,300,260) becomes (92,192,308,268). Outlines are stroked RECT_STROKE pixels
     * wide.
     */
    private static final int RECT_OFFSET = 8;
    private static final int RECT_STROKE = 4;

    /**
     * View that the circle and single-rectangle pulse invalidates each frame; drawRectangleForRect
     * and drawCircleForRect set it to this view.
     */
    private CircleOverlayView currentInstance;
    /**
     * Canvas over the offscreen bitmap; null means no frame exists yet or clear has run, and the
     * draw methods then build a frame first.
     */
    public Canvas osCanvas;
    
    // frame creation postponed until the view has a size
    private boolean onCircle = false;
    
    // green border animation
    private RectF rectGreen;
    private Paint greenPaint;
    private int greenAlpha;
    private boolean greenUp;
    private Handler greenHandler;
    private Runnable greenRunnable;
    /**
     * Offscreen shade bitmap, held weakly, so dispatchDraw checks get() for null before drawing
     * it.
     */
    private WeakReference<Bitmap> bitmapWeakReference;
    /**
     * Touch areas equal to the unexpanded highlight rectangles; touches inside them take the
     * highlight branch of onInterceptTouchEvent. clickableSize2 is set only in two-rectangle mode.
     */
    private Rect clickableSize;
    private Rect clickableSize2;

    private boolean isClickDisabled;
    /**
     * When set, touches that reach the last branch of onInterceptTouchEvent also hide the soft
     * keyboard.
     */
    public static boolean isHideKeyboard = false;
    /**
     * Static, so shared by all instances: records that the previous intercepted event outside the
     * holes was ACTION_DOWN while a highlight was open.
     */
    private static boolean highlightActionDown = false;

    public CircleOverlayView(Context context) {
        super(context);
    }

    public CircleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first and the shade bitmap goes on top, so it covers them. A frame
        // requested before layout (onCircle) is built here once the view has a size. Exceptions
        // are logged instead of escaping the draw pass.
        try {
            super.dispatchDraw(canvas);

            if (onCircle) {
                createWindowFrame();
                onCircle = false;
            }

            if (bitmapWeakReference != null && bitmapWeakReference.get() != null && osCanvas != null) {
                canvas.drawBitmap(bitmapWeakReference.get(), 0, 0, null);
            }
        } catch (Exception e) {
            KievanLog.error("dispatchDraw" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void createShadow() {
        createWindowFrame();
    }

    /**
     * Allocates a full-size ARGB_4444 bitmap and fills it with the translucent shade. With zero
     * width or height nothing is allocated; onCircle is set instead so the next dispatchDraw
     * retries.
     */
    public void createWindowFrame() {
        if (getWidth() > 0 && getHeight() > 0) {
            bitmapWeakReference = new WeakReference<>(Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_4444));
            osCanvas = new Canvas(bitmapWeakReference.get());

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(GameEngineController.getColor(R.color.color_black_transparent));
            osCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), paint);
        } else {
            onCircle = true;
        }
    }

    /**
     * Nothing happens until the view has a size, so a caller must repeat the call after layout to
     * see the highlight.
     */
    public void drawRectangleForRect(Rect rect) {
        if (getWidth() != 0 && getHeight() != 0) {
            if (osCanvas == null) {
                createWindowFrame();
            }
            clickableSize = rect;
            clickableSize2 = null;
            // A new Canvas wraps the bitmap on each call, and the CLEAR fill below wipes earlier
            // holes and outlines before the shade is repainted.
            osCanvas = new Canvas(bitmapWeakReference.get());
            CircleOverlayView.this.currentInstance = this;

            RectF rectF = new RectF(0, 0, getWidth(), getHeight());

            osCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(GameEngineController.getColor(R.color.color_black_transparent));

            osCanvas.drawRect(rectF, paint);

            // A transparent paint in SRC_OUT mode leaves zero alpha wherever it draws, so the
            // shape becomes a see-through hole in the shade instead of being painted.
            Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            myPaint.setColor(Color.TRANSPARENT);
            myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            drawRoundRect(rect, 5, myPaint);

            createGreenBorder(rect, 0, false);
        }
    }

    /**
     * Works like drawRectangleForRect but with two holes and two outlines pulsing together, driven
     * by its own loop that invalidates this view directly.
     */
    public void drawTwoRectangles(Rect rect, Rect rect2) {
        if (getWidth() != 0 && getHeight() != 0) {
            if (osCanvas == null) {
                createWindowFrame();
            }
            clickableSize = rect;
            clickableSize2 = rect2;
            osCanvas = new Canvas(bitmapWeakReference.get());

            drawClearShadow();

            Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            myPaint.setColor(Color.TRANSPARENT);
            myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            int offsetY = 3;
            drawRoundRect(rect, offsetY, myPaint);
            drawRoundRect(rect2, offsetY, myPaint);

            // The first stroke uses whatever greenAlpha an earlier pulse left, because greenAlpha
            // is reset to 0 only further down.
            greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            greenPaint.setColor(Color.argb(greenAlpha, 0, 255, 0));
            greenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            greenPaint.setStyle(Paint.Style.STROKE);
            greenPaint.setStrokeWidth(RECT_STROKE);

            drawGreenRoundRect(rect);
            drawGreenRoundRect(rect2);

            // The pulse is rebuilt on each call. The pulse of an earlier highlight stops first.
            if (greenHandler != null) greenHandler.removeCallbacksAndMessages(null);
            greenHandler = new Handler();
            // Each frame steps the alpha, restrokes both outlines onto the bitmap and reposts
            // itself, so the loop runs until clear or a new highlight removes its callbacks.
            greenRunnable = () -> {
                // switching ARGB alpha value
                if (greenUp){
                    greenAlpha += GREEN_ANIMATION_FRAME_DELTA_ALPHA;
                    if (greenAlpha > 255){
                        greenAlpha = 255;
                        greenUp = false;
                    }
                } else {
                    greenAlpha -= GREEN_ANIMATION_FRAME_DELTA_ALPHA;
                    if (greenAlpha < 0){
                        greenAlpha = 0;
                        greenUp = true;
                    }
                }

                // change color
                greenPaint.setColor(Color.argb(greenAlpha, 0, 255, 0));
                // From the second frame on, SRC_OUT replaces the pixels under the stroke with
                // green scaled by how transparent they already were, instead of layering it over
                // them.
                greenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                drawGreenRoundRect(rect);
                drawGreenRoundRect(rect2);

                invalidate();

                greenHandler.postDelayed(greenRunnable, GREEN_ANIMATION_FRAME_TIME);
            };

            // start
            greenAlpha = 0;
            greenUp = true;
            greenHandler.postDelayed(greenRunnable, GREEN_ANIMATION_FRAME_TIME);
        }
    }

    /**
     * Strokes the expanded rectangle with corner radius 3 using the current greenPaint and keeps
     * the shape in rectGreen.
     */
    private void drawGreenRoundRect(Rect rect){
        rectGreen = new RectF(rect.left - RECT_OFFSET, rect.top - RECT_OFFSET,
                rect.right + RECT_OFFSET, rect.bottom + RECT_OFFSET);
        if (osCanvas != null) {
            osCanvas.drawRoundRect(rectGreen, 3, 3, greenPaint);
        }
    }

    /**
     * Fills the expanded rectangle with the given paint; offsetY serves as both corner radii.
     */
    private void drawRoundRect(Rect rect, int offsetY, Paint myPaint){
        RectF rectF = new RectF(rect.left - RECT_OFFSET, rect.top - RECT_OFFSET,
                rect.right + RECT_OFFSET, rect.bottom + RECT_OFFSET);
        if (osCanvas != null) {
            osCanvas.drawRoundRect(rectF, offsetY, offsetY, myPaint);
        }
    }

    /**
     * osCanvas must already exist, since it is used here without a check.
     */
    public void drawClearShadow() {
        osCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_black_transparent));

        osCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), paint);
    }

    /*
     *      CIRCLE MODE
     */
    public void drawCircleForRect(Rect rect) {
        // Unlike the rectangle methods, this sets the touch areas before any size check and
        // returns early when no bitmap could be made, leaving those touch areas in place.
        clickableSize = rect;
        clickableSize2 = null;
        if (osCanvas == null) {
            createWindowFrame();
            if (bitmapWeakReference == null || bitmapWeakReference.get() == null) return;
        }
        osCanvas = new Canvas(bitmapWeakReference.get());
        this.currentInstance = this;
        
        RectF rectF = new RectF(0 , 0 , getWidth(), getHeight());
        
        osCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(GameEngineController.getColor(R.color.color_black_transparent));
        
        osCanvas.drawRect(rectF , paint);

        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setColor(Color.TRANSPARENT);
        myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // Passed to drawCircle as the radius: half the width by integer division, plus 10, so a
        // width of 81 gives 40 + 10 = 50.
        float diameter = rect.width() / 2 + 10;
        if(osCanvas != null){
            osCanvas.drawCircle(
                    rect.centerX(),
                    rect.centerY(),
                    diameter,
                    myPaint
            );
        }

        createGreenBorder(rect, diameter, true);
    }

    /**
     * Draws the outline once, as a circle of the given radius or a round rectangle with corner
     * radius 5, then starts a loop that redraws it every frame and invalidates currentInstance.
     */
    public void createGreenBorder(Rect rect, float diameter, boolean isCircle) {
        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPaint.setColor(Color.argb(greenAlpha, 0, 255, 0));
        greenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setStrokeWidth(RECT_STROKE);

        rectGreen = new RectF(rect.left - RECT_OFFSET, rect.top - RECT_OFFSET,
                rect.right + RECT_OFFSET, rect.bottom + RECT_OFFSET);

        if(osCanvas != null){
            if (isCircle) {
                osCanvas.drawCircle(
                        rect.centerX(),
                        rect.centerY(),
                        diameter,
                        greenPaint
                );
            } else {
                osCanvas.drawRoundRect(rectGreen, 5, 5, greenPaint);
            }
        }

        // The pulse of an earlier highlight stops, or each call would leave another loop running.
        if (greenHandler != null) greenHandler.removeCallbacksAndMessages(null);
        greenHandler = new Handler();
        greenRunnable = () -> {
            // switching ARGB alpha value
            if (greenUp){
                greenAlpha += GREEN_ANIMATION_FRAME_DELTA_ALPHA;
                if (greenAlpha > 255){
                    greenAlpha = 255;
                    greenUp = false;
                }
            } else {
                greenAlpha -= GREEN_ANIMATION_FRAME_DELTA_ALPHA;
                if (greenAlpha < 0){
                    greenAlpha = 0;
                    greenUp = true;
                }
            }
            
            // change color
            greenPaint.setColor(Color.argb(greenAlpha, 0, 255, 0));
            greenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            if(osCanvas != null) {
                // When the bitmap is taller than it is wide, the highlight is cleared and the map
                // activity is started instead of drawing; returning here skips the repost, so the
                // loop ends.
                if (osCanvas.getHeight() > osCanvas.getWidth()) {
                    clear();
                    GameEngineController.getBase().startMapActivity();
                    return;
                }
                if (isCircle) {
                    osCanvas.drawCircle(
                            rect.centerX(),
                            rect.centerY(),
                            diameter,
                            greenPaint
                    );
                } else {
                    osCanvas.drawRoundRect(rectGreen, 5, 5, greenPaint);
                }
            }
            // currentInstance must already be set; drawRectangleForRect and drawCircleForRect set
            // it before calling here.
            currentInstance.invalidate();
            
            // loop
            greenHandler.postDelayed(greenRunnable, GREEN_ANIMATION_FRAME_TIME);
        };

        // start
        greenHandler.removeCallbacksAndMessages(null);
        
        // Each new highlight starts at alpha 0 and rising, so its outline fades in.
        greenAlpha = 0;
        greenUp = true;
        greenHandler.postDelayed(greenRunnable, GREEN_ANIMATION_FRAME_TIME);
    }



    /**
     * After this, dispatchDraw paints no shade and the highlight branch of onInterceptTouchEvent
     * no longer fires; the next draw call builds a fresh frame.
     */
    public void clear() {
        if (greenHandler != null) greenHandler.removeCallbacksAndMessages(null);
        if (osCanvas != null) {
            osCanvas.setBitmap(null);
            osCanvas = null;
        }

        if (bitmapWeakReference != null) {
            try {
                Bitmap bitmap = bitmapWeakReference.get();
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmapWeakReference.clear();
                    bitmapWeakReference = null;
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        clickableSize = null;
        clickableSize2 = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // A touch inside a hole closes an open highlight with a click sound. The event is kept
        // from the children only for extra-pointer down or up events while the interactive step is
        // non-zero, so single-finger touches reach the views underneath.
        if (clickableSize != null && clickableSize.contains((int) ev.getX(), (int) ev.getY())
                || clickableSize2 != null && clickableSize2.contains((int) ev.getX(), (int) ev.getY())) {
            if(!HighlightController.isCloseHighlight()) {
                SoundEffectsUtils.playClickSoundWithCondition();
                HighlightController.onHighlightViewClosed();
            }
            return InteractiveController.getStep() != 0 && (ev.getAction() == MotionEvent.ACTION_POINTER_DOWN
                    || ev.getAction() == MotionEvent.ACTION_POINTER_UP
                    || ev.getAction() == MotionEvent.ACTION_POINTER_2_DOWN
                    || ev.getAction() == MotionEvent.ACTION_POINTER_2_UP);
        }

        // Outside the holes with a highlight open, every event is consumed, and the intercepted
        // event after an ACTION_DOWN closes the highlight. Returning true routes the rest of a
        // gesture to onTouchEvent, so that next event is normally the start of the next touch.
        if(!HighlightController.isCloseHighlight()) {

            if (highlightActionDown){
                SoundEffectsUtils.clickPlayer();
                HighlightController.onHighlightViewClosed();
                highlightActionDown  = false;
            } else {
                if (ev.getAction() == MotionEvent.ACTION_DOWN){
                    highlightActionDown = true;
                } else {
                    highlightActionDown  = false;
                }
            }
            return true;
        }

        if (isHideKeyboard){
            SoftKeyboardCloser.hideKeyboard(GameEngineController.getContext());
        }

        // With no highlight open, touches are taken from the children while the interactive step
        // is non-zero or clicks are disabled.
        return InteractiveController.getStep() != 0 || isClickDisabled;
    }

    public void disableClicks() {
        isClickDisabled = true;
    }

    public void enableClicks() {
        isClickDisabled = false;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
