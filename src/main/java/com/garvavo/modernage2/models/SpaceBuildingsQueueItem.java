/*
 * A production queue for one space building type, restored from a saved row by parsing its type
 * column.
 */
package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.repository.QueueItemRepository;

public class SpaceBuildingsQueueItem extends QueueItem {

    private SpaceBuildingType type;

    public SpaceBuildingsQueueItem(SpaceBuildingType type) {
        this.type = type;
    }

    public SpaceBuildingsQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        // Throws IllegalArgumentException when the stored type text matches no SpaceBuildingType
        // constant.
        type = SpaceBuildingType.valueOf(cursor.getString(index.typeIndex));
    }

    public SpaceBuildingType getType() {
        return type;
    }
}
