// Stand-in for Play Asset Delivery: the pack error codes.
package com.google.android.play.core.assetpacks.model;

public @interface AssetPackErrorCode {
    int NO_ERROR = 0;
    int API_NOT_AVAILABLE = -5;
}
