package com.garvavo.modernage2.utils;

import java.util.Set;

/**
 * Height calculator that accounts for
 * 1. How many columns in the row
 * 2. Title positions that count on their own
 */
public class StatisticsScrollbarFixingCalculator extends MaxHeightScrollbarFixingCalculator {

    private final int spanCount;
    private Set<Integer> titlePositions;

    public StatisticsScrollbarFixingCalculator(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setTitlePositions(Set<Integer> titlePositions) {
        this.titlePositions = titlePositions;
    }

    /**
     * Title positions always count. Otherwise, with spanCount 3, positions 2, 5, 8 count.
     * Positions 0 and 1 give negative remainders in Java and never count.
     */
    @Override
    protected boolean isIncludedInHeight(int itemPosition) {
        if (titlePositions != null && titlePositions.contains(itemPosition)) {
            return true;
        }
        // count one item per row, rows starting at position 2
        return (itemPosition - 2) % spanCount == 0;
    }
}
