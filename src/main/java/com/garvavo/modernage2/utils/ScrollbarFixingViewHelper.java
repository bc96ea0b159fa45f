/*
 * Adapts a RecyclerView to the FastScroller ViewHelper interface, answering range, offset and
 * scroll requests from a ScrollbarFixingCalculator instead of the view's own estimates. Callbacks
 * are hooked through an item decoration, a scroll listener and an item touch listener. Range and
 * offset include the view's padding, and scrollTo strips the top padding off again before asking
 * the calculator for a position and an in-item offset, which it applies through a vertical
 * LinearLayoutManager.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Canvas;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.Predicate;

public class ScrollbarFixingViewHelper implements FastScroller.ViewHelper {
    @NonNull
    private final RecyclerView recyclerVIew;
    @NonNull
    private final ScrollbarFixingCalculator calculator;

    public ScrollbarFixingViewHelper(@NonNull RecyclerView view, @NonNull ScrollbarFixingCalculator calculator) {
        this.recyclerVIew = view;
        this.calculator = calculator;
    }

    @Override
    public void addOnPreDrawListener(@NonNull Runnable onPreDraw) {
        // An item decoration's onDraw runs on every RecyclerView draw, before its children are
        // drawn, which serves as the pre-draw hook.
        recyclerVIew.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                onPreDraw.run();
            }
        });
    }

    @Override
    public void addOnScrollChangedListener(@NonNull Runnable onScrollChanged) {
        recyclerVIew.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onScrollChanged.run();
            }
        });
    }

    @Override
    public void addOnTouchEventListener(@NonNull Predicate<MotionEvent> onTouchEvent) {
        // The intercept result lets the scroller claim a gesture; events that follow go to
        // onTouchEvent, where the predicate's result is ignored.
        recyclerVIew.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return onTouchEvent.test(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                onTouchEvent.test(e);
            }
        });
    }

    @Override
    public int getScrollRange() {
        int range = calculator.getRange(getItemCount());
        // The calculator only sums item heights, so both paddings are added to match the view's
        // full scrollable length.
        return recyclerVIew.getPaddingTop() + range + recyclerVIew.getPaddingBottom();
    }

    @Override
    public int getScrollOffset() {
        int offset = calculator.getOffset();
        return recyclerVIew.getPaddingTop() + offset;
    }

    @Override
    public void scrollTo(int offset) {
        // Stops any running fling so it does not keep moving the list after the jump.
        recyclerVIew.stopScroll();

        // Converts the padded scrollbar coordinate back into the content coordinates the
        // calculator uses.
        offset -= recyclerVIew.getPaddingTop();
        Pair<Integer, Integer> firstItemPositionAndInvisiblePart = calculator.getFirstItemPositionAndInvisiblePart(offset);
        Integer position = firstItemPositionAndInvisiblePart.first;
        Integer invisiblePart = firstItemPositionAndInvisiblePart.second;

        scrollToPositionWithOffset(position, invisiblePart);
    }

    private int getItemCount() {
        RecyclerView.LayoutManager layoutManager = recyclerVIew.getLayoutManager();
        return layoutManager != null ? layoutManager.getItemCount() : 0;
    }

    private void scrollToPositionWithOffset(int position, int offset) {
        LinearLayoutManager layoutManager = getVerticalLinearLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Top padding is subtracted again from the in-item offset, e.g. -50 with 16 px padding
        // becomes -66.
        offset -= recyclerVIew.getPaddingTop();
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Returns null for horizontal or non-linear layout managers, in which case scrollTo does
     * nothing.
     */
    @Nullable
    private LinearLayoutManager getVerticalLinearLayoutManager() {
        RecyclerView.LayoutManager layoutManager = recyclerVIew.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL ? linearLayoutManager : null;
        }
        return null;
    }
}
