package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.StorageType;

import java.math.BigDecimal;

/**
 * A storage and its level; daysToUpgrade runs while it is being raised.
 */
public class Storage {

    private StorageType storageType;
    private BigDecimal storageLevel = BigDecimal.ZERO;
    private int daysToUpgrade;

    public Storage() {
    }

    /**
     * A new country's storage: level 1, the level the upgrade dialog and capacity build on.
     */
    public Storage(StorageType storageType) {
        this.storageType = storageType;
        this.storageLevel = BigDecimal.ONE;
    }

    public StorageType getStorageType() {
        return storageType;
    }

    public void setStorageType(StorageType storageType) {
        this.storageType = storageType;
    }

    public BigDecimal getStorageLevel() {
        return storageLevel;
    }

    public void setStorageLevel(BigDecimal storageLevel) {
        this.storageLevel = storageLevel;
    }

    public int getDaysToUpgrade() {
        return daysToUpgrade;
    }

    public void setDaysToUpgrade(int daysToUpgrade) {
        this.daysToUpgrade = daysToUpgrade;
    }
}
