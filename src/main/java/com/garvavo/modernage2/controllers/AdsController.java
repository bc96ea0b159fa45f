/*
 * Starts the ad SDKs (Google Mobile Ads with mediation adapters, and Yandex Mobile Ads) and builds
 * ad requests that follow the player's personalized-ads setting. Each SDK is started lazily behind
 * flags so that it starts once until reset is called. Completion is recorded in static flags,
 * which the readiness checks combine with consentUpdate, a public flag not set in this class. The
 * request helpers apply the consent choice to the AppLovin, MBridge, AdMob and Yandex SDKs before
 * building.
 */
package com.garvavo.modernage2.controllers;

import android.content.Context;
import android.os.Bundle;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.yandex.mobile.ads.common.AdRequestConfiguration;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdsController {

    private static boolean initialised = false;
    private static boolean initialisedYandex = false;
    private static boolean startInitialised = false;
    private static boolean startInitialisedYandex = false;
    public static AdRequest.Builder adsBuilder;

    public static boolean isNeedShowPrivacyOptionsForm = false;
    /**
     * Atomic, so the Google SDK is started only once even if initAds is called from several
     * threads at the same time.
     */
    private static final AtomicBoolean startInitializedAtomic = new AtomicBoolean(false);
    public static boolean consentUpdate = false;

    public static void initAds() {
        // Ads stay off during the first tutorial and until the FirstLoadGameSelectCountry flag is
        // stored as true.
        if (
                InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL ||
                !Shared.getBoolean("FirstLoadGameSelectCountry")
        ) {
            return;
        }

        if (!startInitializedAtomic.compareAndSet(false, true)) {
            return;
        }

        final Context appContext = GameEngineController.getContext().getApplicationContext();
        // The consent check is posted, and the SDK initialize call made, from inside the
        // TimerController task; an exception thrown by either call is only logged.
        TimerController.execute(() -> {
            try {
                TimerController.post(()-> GameEngineController.getBase().checkForConsent());
                MobileAds.initialize(appContext, initializationStatus -> {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                        KievanLog.main(String.format(Locale.ENGLISH, "Adapter: %s | %s | %d ms | %s",
                                entry.getKey(),
                                entry.getValue().getDescription(),
                                entry.getValue().getLatency(),
                                entry.getValue().getInitializationState()));
                    }
                    // Set only from the completion callback, after every adapter status has been
                    // logged.
                    initialised = true;
                });
            } catch (Exception e) {
                KievanLog.error("AdsController initAds " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    /**
     * Guarded by a plain boolean rather than the atomic used for Google, and the ready flag is set
     * through a second post once the SDK reports ready.
     */
    public static void initYandexAds() {
        if (startInitialisedYandex) return;
        startInitialisedYandex = true;

        TimerController.post(() ->
                com.yandex.mobile.ads.common.MobileAds.initialize(GameEngineController
                    .getContext()
                    .getApplicationContext(), () -> TimerController.post(() -> {
                        KievanLog.main("MobileAds Yandex -> SDK initialized");
                        initialisedYandex = true;
                    })
                )
        );
    }

    /**
     * Clears every init flag so the next calls start both SDKs again; adsBuilder is kept.
     */
    public static void reset() {
        startInitializedAtomic.set(false);
        initialised = false;
        initialisedYandex = false;
        startInitialisedYandex = false;
    }

    /**
     * Each check also starts initialization if it has not begun, and reports ready only after the
     * SDK callback and consentUpdate.
     */
    public static boolean isInitialised() {
        initAds();
        return initialised && consentUpdate;
    }

    public static boolean isInitYandex() {
        return initialisedYandex && consentUpdate;
    }

    private static Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Personalized ads off sends no-consent to AppLovin, status 0 to MBridge and npa=1 extras to
     * AdMob; otherwise consent is granted and a plain builder is used.
     */
    public static void initAdsBuilder() {
        if (UserSettingsController.isTurnOffPersonalizedAds()) {
            AppLovinPrivacySettings.setHasUserConsent(false);
            MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(GameEngineController.getContext(), 0);
            adsBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle());
        } else {
            AppLovinPrivacySettings.setHasUserConsent(true);
            MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(GameEngineController.getContext(), 1);
            adsBuilder = new AdRequest.Builder();
        }
    }

    /**
     * The builder is created once and reused, so a changed ads setting takes effect only after
     * initAdsBuilder runs again.
     */
    public static AdRequest getRequest() {
        if (adsBuilder == null) {
            initAdsBuilder();
        }
        return adsBuilder.build();
    }

    /**
     * The Yandex consent is set from the current setting each time a configuration is built.
     */
    public static AdRequestConfiguration getRewardYandex() {
        com.yandex.mobile.ads.common.MobileAds.setUserConsent(!UserSettingsController.isTurnOffPersonalizedAds());
        return new AdRequestConfiguration.Builder(getRewardingYandexId()).build();
    }

    public static AdRequestConfiguration getInterstitialYandex() {
        com.yandex.mobile.ads.common.MobileAds.setUserConsent(!UserSettingsController.isTurnOffPersonalizedAds());
        return new AdRequestConfiguration.Builder(getInterstitialYandexAdsId()).build();
    }

    private static String getRewardingYandexId() {
        return GameEngineController.getString(R.string.rewarding_video_yandex_ads_id);
    }

    private static String getInterstitialYandexAdsId() {
        return GameEngineController.getString(R.string.interstitial_yandex_ads_id);
    }
}
