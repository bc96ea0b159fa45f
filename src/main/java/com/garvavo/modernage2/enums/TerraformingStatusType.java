package com.garvavo.modernage2.enums;

public enum TerraformingStatusType {
    // Not named by the adapter: the plain state of a terraforming that can be started.
    AVAILABLE,
    IN_PROGRESS,
    DONE,
    DISABLED
}
