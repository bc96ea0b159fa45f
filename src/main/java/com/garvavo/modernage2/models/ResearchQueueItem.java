/*
 * A production queue for one industry research type; the type column of a saved row is parsed back
 * with IndustryType.valueOf.
 */
package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.repository.QueueItemRepository;

public class ResearchQueueItem extends QueueItem {

    private IndustryType type;

    public ResearchQueueItem(IndustryType type) {
        this.type = type;
    }

    public ResearchQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        // valueOf throws IllegalArgumentException if the stored text matches no constant name.
        type = IndustryType.valueOf(cursor.getString(index.typeIndex));
    }

    public IndustryType getType() {
        return type;
    }
}
