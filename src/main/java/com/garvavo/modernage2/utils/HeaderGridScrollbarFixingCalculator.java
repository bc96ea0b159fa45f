package com.garvavo.modernage2.utils;

/**
 * Grid whose position 0 is a header across the whole row; the cells after it are laid out
 * spanCount per row.
 */
public class HeaderGridScrollbarFixingCalculator extends GridScrollbarFixingCalculator {

    public HeaderGridScrollbarFixingCalculator(int spanCount) {
        super(spanCount);
        setDifferentHeightItems(true);
    }

    /**
     * The header counts, then the first cell of each row: with spanCount 3, positions 1, 4, 7.
     */
    @Override
    protected boolean isIncludedInHeight(int position) {
        return position == 0 || (position - 1) % spanCount == 0;
    }
}
