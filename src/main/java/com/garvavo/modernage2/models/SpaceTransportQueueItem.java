/*
 * Queue entry that tags the shared QueueItem state with a SpaceTransportType, either given
 * directly or restored from a cursor row.
 */
package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.repository.QueueItemRepository;

public class SpaceTransportQueueItem extends QueueItem {
    private SpaceTransportType type;

    public SpaceTransportQueueItem() {}

    public SpaceTransportQueueItem(SpaceTransportType type) {
        super();
        this.type = type;
    }

    /**
     * The base constructor reads the common columns first; the type then comes from the string at
     * index.typeIndex, parsed with SpaceTransportType.fromString.
     */
    public SpaceTransportQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        this.type = SpaceTransportType.fromString(cursor.getString(index.typeIndex));
    }

    public SpaceTransportType getType() {
        return type;
    }

    public void setType(SpaceTransportType type) {
        this.type = type;
    }
}
