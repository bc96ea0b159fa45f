package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.StorageController;
import com.garvavo.modernage2.enums.StorageType;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Snapshot of one storage card of the storage menu. Compared by value, so the adapter's diff
 * rebinds a card only when something shown on it changed.
 */
public class StorageAdapterModel {

    public final StorageType type;
    public final int icon;
    public final int title;
    public final int level;
    public final BigDecimal capacity;
    public final int daysToUpgrade;
    // Share of the running upgrade already done, 0 to 100.
    public final int progress;

    public StorageAdapterModel(StorageType type, int level, BigDecimal capacity, int daysToUpgrade, int progress) {
        this.type = type;
        this.icon = type.icon;
        this.title = type.title;
        this.level = level;
        this.capacity = capacity;
        this.daysToUpgrade = daysToUpgrade;
        this.progress = progress;
    }

    public static StorageAdapterModel from(StorageType type) {
        Storage storage = ModelController.getStorage(type);
        int level = storage.getStorageLevel().intValue();
        int days = storage.getDaysToUpgrade();
        int progress = 0;
        if (days > 0) {
            // While upgrading the stored level is already the target one.
            int total = StorageController.getTime(level);
            progress = total > 0 ? (total - days) * 100 / total : 0;
        }
        return new StorageAdapterModel(type, level, StorageController.getMaxResourcesInStorages(type), days, progress);
    }

    public boolean isUpgrading() {
        return daysToUpgrade > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StorageAdapterModel)) return false;
        StorageAdapterModel that = (StorageAdapterModel) o;
        return type == that.type && level == that.level && daysToUpgrade == that.daysToUpgrade
                && progress == that.progress && Objects.equals(capacity, that.capacity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, level, capacity, daysToUpgrade, progress);
    }
}
