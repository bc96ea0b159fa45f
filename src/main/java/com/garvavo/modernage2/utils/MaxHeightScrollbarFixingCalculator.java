/*
 * Scrollbar calculator that treats items as differing in height and sizes its placeholder item at
 * the tallest item's height.
 */
package com.garvavo.modernage2.utils;

public class MaxHeightScrollbarFixingCalculator extends ScrollbarFixingCalculator {

    public MaxHeightScrollbarFixingCalculator() {
        setDifferentHeightItems(true);
        setNoOptimization(true);
    }

    @Override
    protected void setupFakeItemHeight() {
        fakeItemHeight = getMaxHeight();
    }
}
