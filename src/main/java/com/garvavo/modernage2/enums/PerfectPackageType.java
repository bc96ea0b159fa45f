package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

// image fills a chosen slot of the perfect package; NOTHING_SELECT leaves the slot empty.
public enum PerfectPackageType {
    NOTHING_SELECT(0),
    PACKAGE_GOLD(R.drawable.ic_perfect_package_gold),
    PACKAGE_GEMS(R.drawable.ic_perfect_package_gems),
    PACKAGE_RESOURCES(R.drawable.ic_perfect_package_resources);

    public final int image;

    PerfectPackageType(int image) {
        this.image = image;
    }
}
