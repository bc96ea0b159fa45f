package com.garvavo.modernage2.utils;

/**
 * Scrollbar calculator for a grid of equal cells: only the first cell of each row adds height.
 */
public class GridScrollbarFixingCalculator extends ScrollbarFixingCalculator {

    protected final int spanCount;

    public GridScrollbarFixingCalculator() {
        this(3);
    }

    public GridScrollbarFixingCalculator(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * With spanCount 3, positions 0, 3, 6 count.
     */
    @Override
    protected boolean isIncludedInHeight(int position) {
        return position % spanCount == 0;
    }
}
