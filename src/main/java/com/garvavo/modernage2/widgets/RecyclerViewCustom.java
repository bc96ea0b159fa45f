/*
 * A RecyclerView that declines every touch. It neither intercepts nor handles events, so the list
 * never scrolls by finger.
 */
package com.garvavo.modernage2.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A display-only list laid over the battle: it takes no touches, so they reach the views below.
 */
public class RecyclerViewCustom extends RecyclerView {

    public RecyclerViewCustom(Context context) {
        super(context);
    }

    public RecyclerViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepting leaves each touch to the children instead of taking it for scrolling.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false on the down event means this view gets no later events of that gesture.
        return false;
    }
}
