package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.Arrays;
import java.util.List;

// Stored by name with spy divisions and their report messages.
public enum SpyOperationType {
    ARMY(R.string.spy_operation_army, R.string.spy_operation_army_message),
    FACTORY(R.string.spy_operation_factory, R.string.spy_operation_factory_message),
    RESOURCES(R.string.spy_operation_resources, R.string.spy_operation_resources_message);

    // Spinner order in SpyDialog; ARMY first, as the dialog starts on it.
    public static final List<SpyOperationType> spyOperationTypes = Arrays.asList(ARMY, FACTORY, RESOURCES);

    public final int title;
    public final int message;

    SpyOperationType(int title, int message) {
        this.title = title;
        this.message = message;
    }
}
