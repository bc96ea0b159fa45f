/*
 * A queue entry for ministry buildings that adds the building type to the fields QueueItem holds.
 * One constructor makes a new entry for a type; the other rebuilds the entry from a database row.
 */
package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.repository.QueueItemRepository;

public class MinistryBuildingQueueItem extends QueueItem {

    private MinistriesBuildType type;

    public MinistryBuildingQueueItem(MinistriesBuildType type) {
        this.type = type;
    }

    public MinistryBuildingQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        // super reads the shared columns first. The type column is then parsed with valueOf, which
        // throws IllegalArgumentException for text that names no constant.
        type = MinistriesBuildType.valueOf(cursor.getString(index.typeIndex));
    }

    public MinistriesBuildType getType() {
        return type;
    }
}
