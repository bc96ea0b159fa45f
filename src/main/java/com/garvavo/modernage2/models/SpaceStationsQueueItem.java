/*
 * Queue entry that adds a SpaceStationType to the shared QueueItem state, either set directly or
 * read back from a database row.
 */
package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.repository.QueueItemRepository;

public class SpaceStationsQueueItem extends QueueItem {
    private SpaceStationType type;

    public SpaceStationsQueueItem() {}

    public SpaceStationsQueueItem(SpaceStationType type) {
        super();
        this.type = type;
    }

    /**
     * After the base constructor reads its columns, the type is parsed from the column at
     * index.typeIndex.
     */
    public SpaceStationsQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        this.type = SpaceStationType.fromString(cursor.getString(index.typeIndex));
    }

    public SpaceStationType getType() {
        return type;
    }

    public void setType(SpaceStationType type) {
        this.type = type;
    }
}
