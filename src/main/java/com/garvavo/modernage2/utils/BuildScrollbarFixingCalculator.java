/*
 * Decides which rows of a build menu count toward the estimated scroll height, and gives each row
 * a fixed height. Product and ministry rows are counted only every fourth row after each divider.
 * Every other row counts as a divider and is always included. The two overrides then answer by
 * position from that list.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.MenuBuildMinistryAdapterV2;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.models.MenuProductionModelV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuildScrollbarFixingCalculator extends NotOptimizedScrollbarFixingCalculator {

    /**
     * Only ever appended to, one entry per position, so it must be filled once before heights are
     * queried.
     */
    List<Model> included = new ArrayList<>();

    public void mapModelsToIncluded(Map<Integer, BaseMenuAdapter.UpdateUIModel> models) {
        int lastDividerIndex = -1;
        // Looks up keys 0 to size-1; a missing key returns null and counts as a divider. For
        // example, a divider at 0 and products at 1 to 9 count product rows 1, 5 and 9.
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i) instanceof MenuProductionModelV2 || models.get(i) instanceof MenuBuildMinistryAdapterV2.MenuBuildMinistryModelV2) {
                boolean isIncluded = (i - (lastDividerIndex + 1)) % 4 == 0;
                included.add(new Model(isIncluded, false));
            } else {
                included.add(new Model(true, true));
                lastDividerIndex = i;
            }
        }
    }

    @Override
    protected boolean isIncludedInHeight(int position) {
        return included.get(position).isIncluded;
    }

    @Override
    protected int getFakeItemHeight(int position) {
        return included.get(position).getFakeItemHeight();
    }

    private record Model(boolean isIncluded, boolean isDivider) {

        private int getFakeItemHeight() {
            // A divider is counted as 12dp and a product row as 145dp.
            return isDivider ? GameEngineController.getDp(12) : GameEngineController.getDp(145);
        }
    }
}
