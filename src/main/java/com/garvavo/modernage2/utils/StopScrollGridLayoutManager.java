/*
 * A GridLayoutManager whose vertical scrolling can be switched off by nested requests: each
 * setCanScroll(false) must be matched by a setCanScroll(true) before scrolling returns. Scrolling
 * is also blocked while InteractiveController reports a nonzero step. Exceptions during layout are
 * logged instead of thrown, and predictive item animations are off.
 */
package com.garvavo.modernage2.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.controllers.InteractiveController;

/**
 * Grid layout manager whose vertical scrolling can be blocked
 */
public class StopScrollGridLayoutManager extends GridLayoutManager {

    /**
     * Number of block requests not yet released; scrolling is allowed only at 0.
     */
    private int countScroll = 0;

    public StopScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Does nothing at count 0; the count starts unblocked.
        setCanScroll(true);
    }

    @Override
    public boolean canScrollVertically() {
        return countScroll == 0 && super.canScrollVertically() && InteractiveController.getStep() == 0;
    }

    public synchronized void setCanScroll(boolean canScroll) {
        // A release with no outstanding block is ignored, so the count never goes below 0.
        if (canScroll && countScroll > 0) {
            countScroll--;
        } else if (!canScroll) {
            countScroll++;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any exception from the layout pass is logged and dropped, so that pass may leave its
            // children partly laid out.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            KievanLog.error("StopScrollGridLayoutManager onLayoutChildren() " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

}
