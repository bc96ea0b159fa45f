// Stand-in for Play Asset Delivery: where a downloaded pack lies (none is ever downloaded here).
package com.google.android.play.core.assetpacks;

public interface AssetPackLocation {
    String assetsPath();
}
