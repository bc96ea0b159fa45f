package com.garvavo.modernage2.utils;

/**
 * Scrollbar calculator for items of different heights, without optimization.
 */
public class NotOptimizedScrollbarFixingCalculator extends ScrollbarFixingCalculator {

    /**
     * Both flags are set once here and nothing else is configured.
     */
    public NotOptimizedScrollbarFixingCalculator() {
        setDifferentHeightItems(true);
        setNoOptimization(true);
    }
}
