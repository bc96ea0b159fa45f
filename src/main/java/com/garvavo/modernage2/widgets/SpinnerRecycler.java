/*
 * Replaces the platform dropdown with a popup dialog that shows the spinner's items in a
 * RecyclerView. On each finger lift the widget locks taps for a short time, builds a popup through
 * createPopup, gives it this spinner, the adapter and the rectangle from setPopupRect, and passes
 * it to GameEngineController.onEvent. The tap lock is a static flag shared by every instance, and
 * a popup that is still showing is dismissed when the spinner leaves the window.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSpinner;

import com.garvavo.modernage2.adapters.BaseSpinnerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.utils.KievanLog;

public class SpinnerRecycler extends AppCompatSpinner {

    protected SpinnerRecyclerPopup dialog;
    private Rect popupRect;
    private boolean animation = false;
    /**
     * Static, so a tap on one SpinnerRecycler blocks all of them until the delayed reset posted by
     * noClickable runs.
     */
    public static boolean clickable = true;

    public SpinnerRecycler(Context context) {
        super(context);
    }

    public SpinnerRecycler(Context context, AttributeSet attrs, int mode) {
        super(context, attrs, mode);
    }

    public SpinnerRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopupRect(Rect popupRect) {
        // The rectangle is copied, so later changes to the caller's Rect don't affect the next
        // popup; call this before the first tap.
        this.popupRect = new Rect(popupRect);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dialog != null && dialog.isResumed()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) {
            // While locked the event is left unconsumed; otherwise every event returns true, which
            // keeps ACTION_DOWN consumed so the matching ACTION_UP reaches this view.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // The lock is set before the popup is built, so a failure below still leaves the timer
            // that re-enables taps.
            noClickable(false);
            try {
                createPopup();
                // The cast requires the spinner's adapter to be a BaseSpinnerAdapter; any
                // exception here is logged and swallowed.
                dialog.set(this, (BaseSpinnerAdapter) getAdapter(), popupRect);
                GameEngineController.onEvent(dialog);
                if (animation) {
                    animation = false;
                }
            } catch (Exception e) {
                KievanLog.error("SpinnerWithHeader() onTouchEvent " + e.getMessage());
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Subclasses can override this to show a different popup class that still goes through the
     * same set call.
     */
    protected void createPopup() {
        dialog = new SpinnerRecyclerPopup();
    }

    public static void noClickable(boolean isLongDelay) {
        clickable = false;
        // For example, noClickable(true) keeps taps blocked for 1500 ms and noClickable(false) for
        // 600 ms.
        long delay = (isLongDelay) ? 1500 : 600;
        TimerController.postDelayed(() -> clickable = true, delay);
    }
}
