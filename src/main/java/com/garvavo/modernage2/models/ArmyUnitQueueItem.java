/*
 * A draft queue entry for one army unit type, either created from a type or restored from a
 * database row. On clear it adds its total days to the draft tab's progress, then runs the parent
 * clear.
 */
package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.repository.QueueItemRepository;

public class ArmyUnitQueueItem extends QueueItem {

    private ArmyUnitType type;

    public ArmyUnitQueueItem(ArmyUnitType type) {
        this.type = type;
    }

    public ArmyUnitQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        // valueOf throws IllegalArgumentException if the stored text names no ArmyUnitType
        // constant.
        type = ArmyUnitType.valueOf(cursor.getString(index.typeIndex));
    }

    @Override
    public void clear() {
        MenuProgressController.addFinishedDays(MenuProgressType.TAB_DRAFT, allDays.intValue());
        super.clear();
    }

    public ArmyUnitType getType() {
        return type;
    }
}
