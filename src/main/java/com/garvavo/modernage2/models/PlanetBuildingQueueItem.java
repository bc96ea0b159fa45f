package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.repository.QueueItemRepository;

/**
 * A queue on a colony planet. The planet is not stored in the row; DBSave stamps it from the
 * planet's queue before each update.
 */
public class PlanetBuildingQueueItem extends QueueItem {

    private PlanetBuildingType type;
    private PlanetType planetType;

    public PlanetBuildingQueueItem(PlanetBuildingType type, PlanetType planetType) {
        this.type = type;
        this.planetType = planetType;
    }

    public PlanetBuildingQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        type = PlanetBuildingType.valueOf(cursor.getString(index.typeIndex));
    }

    public PlanetBuildingType getType() {
        return type;
    }

    public PlanetType getPlanetType() {
        return planetType;
    }

    public void setPlanetType(PlanetType planetType) {
        this.planetType = planetType;
    }
}
