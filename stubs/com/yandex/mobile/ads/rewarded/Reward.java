// Stand-in for Yandex Mobile Ads: a reward.
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();

    String getType();
}
