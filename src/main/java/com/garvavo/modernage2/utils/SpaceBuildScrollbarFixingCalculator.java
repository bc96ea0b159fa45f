/*
 * Works out per-position height data for a space-build menu list, for use by the inherited
 * scrollbar calculation. mapModelsToIncluded walks the models by index and records, for each
 * position, whether it counts toward height and whether it is a divider. isIncludedInHeight and
 * getFakeItemHeight then read that list by adapter position, so the mapping must run before them.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.models.MenuPlanetTerraformingModel;
import com.garvavo.modernage2.models.MenuSpaceProductionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpaceBuildScrollbarFixingCalculator extends NotOptimizedScrollbarFixingCalculator {

    /**
     * Appended to by mapModelsToIncluded and never cleared there, so a second mapping adds entries
     * after the first and lookups by position still read the old ones.
     */
    List<Model> included = new ArrayList<>();

    public void mapModelsToIncluded(Map<Integer, BaseMenuAdapter.UpdateUIModel> models) {

        int lastDividerIndex = -1;
        // Keys are read as 0..size-1. A missing key yields null, which matches neither model type
        // and is treated as a divider.
        for (int i = 0; i < models.size(); i++) {
            BaseMenuAdapter.UpdateUIModel model = models.get(i);
            // Items after a divider are laid out three per row; only the first of each row counts
            if (model instanceof MenuPlanetTerraformingModel) {
                // Offset from the last divider: a divider at 2 with items at 3–6 gives offsets
                // 0–3, so 3 and 6 count. Before any divider the offset is i itself.
                boolean isIncluded = (i - (lastDividerIndex + 1)) % 3 == 0;
                included.add(new Model(isIncluded, false));
            } else if (model instanceof MenuSpaceProductionModel) {
                boolean isIncluded = (i - (lastDividerIndex + 1)) % 3 == 0;
                included.add(new Model(isIncluded, false));
            } else {
                lastDividerIndex = i;
                included.add(new Model(true, true));
            }
        }
    }

    @Override
    protected boolean isIncludedInHeight(int position) {
        return included.get(position).isIncluded();
    }

    @Override
    protected int getFakeItemHeight(int position) {
        return included.get(position).getFakeItemHeight();
    }

    /**
     * Dividers report a 12 dp fake height and grid items 145 dp, converted through
     * GameEngineController.getDp.
     */
    private record Model(boolean isIncluded, boolean isDivider) {
        private int getFakeItemHeight() {
            if (isDivider) {
                return ((GameEngineController.getDp(12)));
            } else {
                return ((GameEngineController.getDp(145)));
            }
        }
    }
}
