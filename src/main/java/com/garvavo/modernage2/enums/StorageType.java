/*
 * Names the four storage kinds, each with an icon drawable id and a title string id; fromString
 * recovers a kind from its stored name.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

// Stored by name; capacities and costs are in StorageController.
public enum StorageType {
    FOSSIL_STORAGE(R.drawable.ic_storage_fossil, R.string.storage_title_fossil),
    DOMESTIC_STORAGE(R.drawable.ic_storage_domestic, R.string.storage_title_domestic),
    MILITARY_STORAGE(R.drawable.ic_storage_military, R.string.storage_military_equipment),
    GOLD_STORAGE(R.drawable.ic_storage_gold, R.string.storage_title_gold);

    public final int icon;
    public final int title;

    StorageType(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * Any name valueOf rejects, null included, yields null rather than an exception.
     */
    public static StorageType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
