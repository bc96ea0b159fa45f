package com.garvavo.modernage2.enums;

public enum PerfectPackageType {
    NOTHING_SELECT,
    PACKAGE_GOLD,
    PACKAGE_GEMS,
    PACKAGE_RESOURCES
}
