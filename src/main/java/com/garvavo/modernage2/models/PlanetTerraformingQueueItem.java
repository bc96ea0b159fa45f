package com.garvavo.modernage2.models;

import android.database.Cursor;

import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.repository.QueueItemRepository;

/**
 * A queue on a colony planet. The planet is not stored in the row; DBSave stamps it from the
 * planet's queue before each update.
 */
public class PlanetTerraformingQueueItem extends QueueItem {

    private PlanetTerraformingType type;
    public PlanetType planetType;

    public PlanetTerraformingQueueItem(PlanetTerraformingType type, PlanetType planetType) {
        this.type = type;
        this.planetType = planetType;
    }

    public PlanetTerraformingQueueItem(QueueItemRepository.RepositoryIndex index, Cursor cursor) {
        super(index, cursor);
        type = PlanetTerraformingType.valueOf(cursor.getString(index.typeIndex));
    }

    public PlanetTerraformingType getType() {
        return type;
    }

    public PlanetType getPlanetType() {
        return planetType;
    }

    public void setPlanetType(PlanetType planetType) {
        this.planetType = planetType;
    }
}
