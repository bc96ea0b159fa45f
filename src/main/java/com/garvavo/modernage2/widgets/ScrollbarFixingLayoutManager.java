package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.utils.ScrollbarFixingCalculator;

/**
 * Grid (one column by default) that reports the measured heights and visible slices of its laid
 * out items to a ScrollbarFixingCalculator. Positions not laid out give null or 0.
 */
public class ScrollbarFixingLayoutManager extends GridLayoutManager {

    public ScrollbarFixingLayoutManager(Context context, ScrollbarFixingCalculator calculator) {
        this(context, 1, calculator);
    }

    public ScrollbarFixingLayoutManager(Context context, int spanCount, ScrollbarFixingCalculator calculator) {
        super(context, spanCount);
        calculator.setLayoutManager(this);
    }

    @Nullable
    public Integer getItemHeight(int position) {
        View view = findViewByPosition(position);
        if (view == null) {
            return null;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    /**
     * How far the item's top lies above the list's top edge.
     */
    public int getTopInvisiblePart(int position) {
        View view = findViewByPosition(position);
        return view == null ? 0 : -getDecoratedTop(view);
    }

    public int getTopVisiblePart(int position) {
        View view = findViewByPosition(position);
        return view == null ? 0 : getDecoratedBottom(view) - getPaddingTop();
    }

    public int getBottomVisiblePart(int position) {
        View view = findViewByPosition(position);
        return view == null ? 0 : getHeight() - getPaddingBottom() - getDecoratedTop(view);
    }
}
