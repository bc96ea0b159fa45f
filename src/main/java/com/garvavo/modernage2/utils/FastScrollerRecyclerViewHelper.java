/*
 * Adapts a vertical RecyclerView to the FastScroller library: the scroller hooks its redraw,
 * scroll and touch callbacks through the three add methods, reads getScrollRange, getScrollOffset
 * and getPopupText, and moves the list back through scrollTo. Range and offset are pixel estimates
 * built from a row count and one row height, both measured from the currently attached children,
 * so they change as rows are laid out. The private helpers share mTempRect as scratch space, and
 * each call fills it before reading it. With no vertical LinearLayoutManager (GridLayoutManager
 * counts as one) or no children, range and offset fall back to 0 and the popup text to null.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.PopupTextProvider;
import me.zhanghai.android.fastscroll.Predicate;

/**
 * FastScroller's view helper for a vertical list or grid. Every row is taken to be as tall as the
 * first one laid out; in a tablet message, as the tallest one laid out, since message rows there
 * differ in height.
 */
public class FastScrollerRecyclerViewHelper implements FastScroller.ViewHelper {

    /**
     * The list the scroller is attached to; every measurement reads its current children and
     * padding.
     */
    @NonNull
    private final RecyclerView mView;
    /**
     * Checked first for the popup label; when null, getPopupText falls back to the adapter if that
     * implements PopupTextProvider.
     */
    @Nullable
    private final PopupTextProvider mPopupTextProvider;
    /**
     * Reused by getScrollOffset and getRowHeight for decorated child bounds, so no Rect is
     * allocated per call.
     */
    private final Rect mTempRect = new Rect();
    private boolean isTabletMessage;

    public FastScrollerRecyclerViewHelper(@NonNull RecyclerView view, @Nullable PopupTextProvider popupTextProvider) {
        mView = view;
        mPopupTextProvider = popupTextProvider;
    }

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public FastScrollerRecyclerViewHelper setTabletMessage(boolean tabletMessage) {
        isTabletMessage = tabletMessage;
        return this;
    }

    @Override
    public void addOnPreDrawListener(@NonNull Runnable onPreDraw) {
        // An item decoration's onDraw runs on every draw pass of the list, before the item views
        // are drawn, so the scroller gets a callback each frame.
        mView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                onPreDraw.run();
            }
        });
    }

    @Override
    public void addOnScrollChangedListener(@NonNull Runnable onScrollChanged) {
        // onScrolled also fires, with dx and dy at 0, after a layout that changes the visible
        // range.
        mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onScrollChanged.run();
            }
        });
    }

    @Override
    public void addOnTouchEventListener(@NonNull Predicate<MotionEvent> onTouchEvent) {
        mView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                // Returning true claims the gesture, after which the rest of its events go to
                // onTouchEvent below instead of the item views.
                return onTouchEvent.test(event);
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                // The predicate still sees every event of a claimed gesture; its result is dropped
                // because this callback returns void.
                onTouchEvent.test(event);
            }
        });
    }

    @Override
    public int getScrollRange() {
        // Estimated content height: padding plus rows times row height. Example: 10 items in 3
        // spans give 4 rows; at 100 px per row and 8 px padding on each side the range is 8 + 400
        // + 8 = 416.
        int rowCount = getRowCount();
        int rowHeight = getRowHeight();
        if (rowCount == 0 || rowHeight == 0) {
            return 0;
        }
        return mView.getPaddingTop() + rowCount * rowHeight + mView.getPaddingBottom();
    }

    /**
     * The rows above the first visible one plus the part of it scrolled out of view.
     */
    @Override
    public int getScrollOffset() {
        int firstRow = getFirstRow();
        if (firstRow == -1) {
            return 0;
        }
        // Child 0 is taken as the top visible row; its decorated top goes negative as it slides
        // above the list.
        mView.getDecoratedBoundsWithMargins(mView.getChildAt(0), mTempRect);
        // Example: first row 5 at 100 px, child top at -30 and top padding 8 give 8 + 500 + 30 =
        // 538.
        return mView.getPaddingTop() + firstRow * getRowHeight() - mTempRect.top;
    }

    @Override
    public void scrollTo(int offset) {
        // Stops a running fling first so it doesn't carry the list away from the requested
        // position.
        mView.stopScroll();
        // Undoes the padding that getScrollOffset added, so offset is measured from the content
        // start.
        offset -= mView.getPaddingTop();
        int rowHeight = getRowHeight();
        // Integer division finds the row holding the offset; max keeps a negative offset at row 0.
        int row = Math.max(0, offset / rowHeight);
        LinearLayoutManager layoutManager = getVerticalLinearLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // In a grid the row's first item sits at row times spanCount.
        int position = layoutManager instanceof GridLayoutManager ? row * ((GridLayoutManager) layoutManager).getSpanCount() : row;
        // Example: offset 538 with top padding 8 and 100 px rows becomes 530, row 5, and an offset
        // of 500 - 530 - 8 = -38, the row top of -30 from getScrollOffset less the padding.
        layoutManager.scrollToPositionWithOffset(position, row * rowHeight - offset - mView.getPaddingTop());
    }

    @Nullable
    @Override
    public CharSequence getPopupText() {
        // The adapter is checked on every call, so a newly set adapter is picked up without
        // rebuilding this helper.
        PopupTextProvider popupTextProvider = mPopupTextProvider;
        if (popupTextProvider == null && mView.getAdapter() instanceof PopupTextProvider) {
            popupTextProvider = (PopupTextProvider) mView.getAdapter();
        }
        LinearLayoutManager layoutManager = getVerticalLinearLayoutManager();
        if (popupTextProvider == null || layoutManager == null || mView.getChildCount() == 0) {
            return null;
        }
        // The label is for the adapter position of the first attached child, the top visible item.
        return popupTextProvider.getPopupText(mView, layoutManager.getPosition(mView.getChildAt(0)));
    }

    private int getRowCount() {
        LinearLayoutManager layoutManager = getVerticalLinearLayoutManager();
        if (layoutManager == null || layoutManager.getItemCount() == 0) {
            return 0;
        }
        int itemCount = layoutManager.getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds up: 10 items in 3 spans give (10 - 1) / 3 + 1 = 4 rows; the early return
            // above keeps 0 items from coming out as 1 row.
            return (itemCount - 1) / ((GridLayoutManager) layoutManager).getSpanCount() + 1;
        }
        return itemCount;
    }

    private int getRowHeight() {
        int childCount = mView.getChildCount();
        if (childCount == 0) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < (isTabletMessage ? childCount : 1); i++) {
            View child = mView.getChildAt(i);
            // Decorated bounds include margins and decoration insets, so spacing between rows is
            // counted in the height.
            mView.getDecoratedBoundsWithMargins(child, mTempRect);
            height = Math.max(height, mTempRect.height());
        }
        return height;
    }

    private int getFirstRow() {
        LinearLayoutManager layoutManager = getVerticalLinearLayoutManager();
        if (layoutManager == null || mView.getChildCount() == 0) {
            return -1;
        }
        int position = layoutManager.getPosition(mView.getChildAt(0));
        if (layoutManager instanceof GridLayoutManager) {
            // A partly filled grid row still maps correctly: position 7 with 3 spans is row 2.
            return position / ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return position;
    }

    @Nullable
    private LinearLayoutManager getVerticalLinearLayoutManager() {
        RecyclerView.LayoutManager layoutManager = mView.getLayoutManager();
        // Horizontal lists and other layout managers give null, and every caller here treats that
        // as nothing to measure or scroll.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
            return (LinearLayoutManager) layoutManager;
        }
        return null;
    }
}
