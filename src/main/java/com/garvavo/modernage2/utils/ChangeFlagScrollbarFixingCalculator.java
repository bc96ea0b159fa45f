package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

/**
 * Flag grid with section headers across the whole row: a position adds height only when it
 * starts a row, as the layout manager's span lookup places it.
 */
public class ChangeFlagScrollbarFixingCalculator extends ScrollbarFixingCalculator {

    private ScrollbarFixingLayoutManager layoutManager;

    public ChangeFlagScrollbarFixingCalculator() {
        setDifferentHeightItems(true);
    }

    @Override
    public void setLayoutManager(ScrollbarFixingLayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
    }

    /**
     * Each position starts as a flag cell of 110 dp until it is measured.
     */
    public void initFakeItemsHeights(int itemsCount) {
        initFakeItemsHeights(GameEngineController.getDp(110), itemsCount);
    }

    @Override
    protected boolean isIncludedInHeight(int position) {
        return layoutManager == null
                || layoutManager.getSpanSizeLookup().getSpanIndex(position, layoutManager.getSpanCount()) == 0;
    }
}
