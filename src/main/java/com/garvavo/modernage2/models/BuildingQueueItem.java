/*
 * Queue entry for constructing one BuildingType, created directly or from a database cursor row;
 * when cleared, it credits the entry's day count to the army or economy build progress tab before
 * the QueueItem clear runs.
 */
package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.repository.QueueItemRepository;

public class BuildingQueueItem extends QueueItem {

    private BuildingType type;

    public BuildingQueueItem() {

    }

    public BuildingQueueItem(BuildingType type) {
        this.type = type;
    }

    /**
     * Reads the stored type name from the cursor column at index.typeIndex; a name matching no
     * BuildingType constant makes valueOf throw IllegalArgumentException.
     */
    public BuildingQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        type = BuildingType.valueOf(cursor.getString(index.typeIndex));
    }

    /**
     * The eight listed types, the military group of Building, count toward TAB_ARMY_BUILD and all
     * others toward TAB_ECONOMY_BUILD; intValue drops any fraction of allDays, and the days are
     * added before super.clear() runs.
     */
    @Override
    public void clear() {
        if (type.equals(BuildingType.BARRACKS) || type.equals(BuildingType.WORKSHOP)
                || type.equals(BuildingType.STABLE) || type.equals(BuildingType.AERODROME)
                || type.equals(BuildingType.SHIPYARD) || type.equals(BuildingType.FORGE)
                || type.equals(BuildingType.TRAINING_COMPLEX) || type.equals(BuildingType.SUPPLY_WAREHOUSE)) {
            MenuProgressController.addFinishedDays(MenuProgressType.TAB_ARMY_BUILD, allDays.intValue());
        } else {
            MenuProgressController.addFinishedDays(MenuProgressType.TAB_ECONOMY_BUILD, allDays.intValue());
        }
        super.clear();
    }

    public BuildingType getType() {
        return type;
    }

    public void setType(BuildingType type) {
        this.type = type;
    }
}
