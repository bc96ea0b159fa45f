/*
 * Ads are handled by one AdsActivityUtils per activity instance, created in onCreate and used by
 * every forwarding method until onDestroy releases it. Because the field is only set in onCreate,
 * none of the forwarding methods can be called before the activity has been created.
 */
package com.garvavo.modernage2.activities;

import android.os.Bundle;

import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.utils.AdsActivityUtils;

/**
 * The ad layer: hands ad loading, showing and consent on to its AdsActivityUtils.
 */
public class AdsActivity extends BaseBillingActivity {
    private AdsActivityUtils adsActivityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built after super.onCreate, so the billing layer below is already set up
        // when it is created.
        adsActivityUtils = new AdsActivityUtils(this);
    }

    @Override
    protected void onDestroy() {
        // The helper is released before super.onDestroy, so it finishes its cleanup while the
        // activity is still alive.
        adsActivityUtils.onDestroy();
        super.onDestroy();
    }

    public boolean interstitialAdNotNull() {
        return adsActivityUtils.interstitialAdNotNull();
    }

    public void showInterstitialVideoAd() {
        adsActivityUtils.showInterstitialVideoAd();
    }

    public void loadInterstitialAd() {
        adsActivityUtils.loadInterstitialAd();
    }

    public boolean rewardAdNotNull() {
        return adsActivityUtils.rewardAdNotNull();
    }

    public void showRewardedVideoAd() {
        adsActivityUtils.showRewardedVideoAd();
    }

    public void loadRewardedAd() {
        adsActivityUtils.loadRewardedAd();
    }

    public void checkForConsent() {
        adsActivityUtils.checkForConsent();
    }

    /**
     * Changing the ads switch resets the stored consent information; it does not load or show ads
     * itself.
     */
    public void onSwitchAdsCheckedChange() {
        adsActivityUtils.resetConsentInformation();
    }

    public void resetAds() {
        adsActivityUtils.resetAds();
    }

    public void enableDestroyAndClearActivity() {
        adsActivityUtils.enableDestroyAndClearActivity();
    }

    public boolean isDestroyAndClearActivity() {
        return adsActivityUtils.isDestroyAndClearActivity();
    }

    public void setRewardingVideoAdType(InAppPurchaseType type) {
        adsActivityUtils.setRewardingVideoAdType(type);
    }
}
