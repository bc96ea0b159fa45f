/*
 * Queue entry tied to one ArmyUnitType, built directly or read from a cursor row, that credits its
 * allDays to the draft tab's progress when cleared.
 */
package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.repository.QueueItemRepository;

public class DrillLevelQueueItem extends QueueItem {

    private ArmyUnitType type;

    public DrillLevelQueueItem() {}

    public DrillLevelQueueItem(ArmyUnitType type) {
        this.type = type;
    }

    public DrillLevelQueueItem(QueueItemRepository.RepositoryIndex repositoryIndex, Cursor cursor) {
        super(repositoryIndex, cursor);
        // valueOf throws IllegalArgumentException if the stored type string matches no
        // ArmyUnitType constant.
        this.type = ArmyUnitType.valueOf(cursor.getString(repositoryIndex.typeIndex));
    }

    @Override
    public void clear() {
        // Progress is credited before the base clear runs, using allDays as it stands at that
        // point.
        MenuProgressController.addFinishedDays(MenuProgressType.TAB_DRAFT, allDays.intValue());
        super.clear();
    }

    public ArmyUnitType getType() {
        return type;
    }

    public void setType(ArmyUnitType type) {
        this.type = type;
    }
}
