/*
 * Loads and shows full-screen interstitial and rewarded ads for one activity, and runs the ad
 * consent flow through the User Messaging Platform. Each ad kind has one AdMob slot and one Yandex
 * slot. A load method asks AdMob first and falls back to the Yandex SDK only when the AdMob load
 * fails. A show method plays whichever slot is filled. Shared full-screen callbacks mute and
 * restore music, clear the slots, and for rewards grant the pending reward and start the next
 * load. Consent results are read from the TCF strings in default shared preferences and passed to
 * Firebase Analytics consent mode and the settings dialog.
 */
package com.garvavo.modernage2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.AdsActivity;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.MenuShopBaseAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AdsController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.SettingsUserDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.models.PlayerCountry;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class AdsActivityUtils {
    /**
     * Held weakly so this helper does not keep the activity alive; each use calls get() at the
     * moment it needs the activity.
     */
    private final WeakReference<AdsActivity> activityWeakReference;
    /**
     * One-way switch set by enableDestroyAndClearActivity; AdMob load callbacks and
     * loadInterstitialAd check it and discard or skip work once it is true.
     */
    private boolean destroyAndClearActivity;

    /**
     * loadInterstitialAd starts only when both interstitial slots are empty, and each load fills
     * just one of them, either through AdMob or through the Yandex fallback.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    private com.yandex.mobile.ads.interstitial.InterstitialAd interstitialYandexAd;
    /**
     * Keeps interstitial loads from overlapping; the callback that ends the AdMob or Yandex chain
     * clears it.
     */
    private boolean isLoadingInterstitialAdInProgress = false;
    /**
     * Assigned in the constructor through onCreate, so checkForConsent and loadForm can read it on
     * any later call.
     */
    private ConsentInformation consentInformation;

    private RewardedAd rewardedAd;
    private com.yandex.mobile.ads.rewarded.RewardedAd rewardedYandexAd;
    /**
     * Rewarded counterpart of the interstitial loading flag; it is set before the request, so
     * repeated calls during a load do nothing.
     */
    private boolean videoAdLoading = false;
    /**
     * Set when a reward is granted and read when the rewarded ad is dismissed to play the shop
     * animation, then cleared.
     */
    private boolean videoReward = false;
    /**
     * Lets loadForm start at most once while true; a failed form load resets it so a later
     * checkForConsent can try again.
     */
    private boolean showGDPR;
    /**
     * Chooses which reward showRewardedVideoAdListener grants; setRewardingVideoAdType changes it
     * before an ad is shown.
     */
    private InAppPurchaseType rewardingVideoAdType = InAppPurchaseType.ADMOB_SINGLE_PURCHASE;

    public AdsActivityUtils(AdsActivity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
        onCreate(activity);
    }

    public boolean interstitialAdNotNull() {
        return interstitialAd != null || interstitialYandexAd != null;
    }

    /**
     * AdMob wins when both slots are filled; when neither is, the call does nothing.
     */
    public void showInterstitialVideoAd() {
        if (interstitialAd != null) {
            interstitialAd.show(activityWeakReference.get());
        } else if (interstitialYandexAd != null) {
            interstitialYandexAd.show(activityWeakReference.get());
        }
    }

    /**
     * Tries AdMob first. On an AdMob failure it either starts Yandex initialisation and ends this
     * attempt, or, when Yandex is already initialised, loads a Yandex interstitial instead.
     */
    public void loadInterstitialAd() {
        // A true value here makes the load skip entirely, because it is negated in the guard
        // below.
        boolean isAdsDisabled = ModelController.getPurchases().getAdsOrSubscription();

        // Every condition must hold: interactive step 0, ads not disabled, network up, ads SDK
        // initialised, both slots empty, no load in flight and no destroy pending.
        if (InteractiveController.getStep() == 0
                && !isAdsDisabled
                && GameEngineController.isNetworkAvailable()
                && AdsController.isInitialised()
                && interstitialAd == null
                && interstitialYandexAd == null
                && !isLoadingInterstitialAdInProgress
                && !destroyAndClearActivity) {
            InterstitialAd.load(activityWeakReference.get(),
                    getInterstitialAdsId(),
                    AdsController.getRequest(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitial) {
                            KievanLog.toast("Реклама загружена МЕЖСТРАНИЧНАЯ (Admob)");
                            // A late result after enableDestroyAndClearActivity is dropped without
                            // storing the ad.
                            if (destroyAndClearActivity) {
                                return;
                            }
                            interstitialAd = interstitial;
                            // The shared callback clears the slot and restores music when this ad
                            // closes or fails to show.
                            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                            isLoadingInterstitialAdInProgress = false;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            KievanLog.error("loadInterstitialAd(): " + adError);
                            if (destroyAndClearActivity) {
                                return;
                            }
                            // Example: on the first call AdMob fails and Yandex is not
                            // initialised, so only init runs and no ad is loaded. On the next call
                            // AdMob fails again and the Yandex loader below is used.
                            if (!AdsController.isInitYandex()) {
                                AdsController.initYandexAds();
                                isLoadingInterstitialAdInProgress = false;
                            } else {
                                // The Yandex loader gets the context from GameEngineController
                                // rather than the held activity.
                                final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(GameEngineController.getContext());
                                interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                                    @Override
                                    public void onAdLoaded(@NonNull com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                                        KievanLog.toast("Реклама загружена МЕЖСТРАНИЧНАЯ (Yandex)");
                                        interstitialYandexAd = interstitialAd;
                                        // Yandex show and dismiss events go into the AdMob
                                        // callback, so both networks share the same muting and
                                        // cleanup.
                                        interstitialYandexAd.setAdEventListener(new InterstitialAdEventListener() {
                                            @Override
                                            public void onAdShown() {
                                                fullScreenContentCallback.onAdShowedFullScreenContent();
                                            }

                                            @Override
                                            public void onAdDismissed() {
                                                fullScreenContentCallback.onAdDismissedFullScreenContent();
                                            }

                                            @Override
                                            public void onAdFailedToShow(@NonNull AdError adError) {
                                                // Emptying the slot lets the next loadInterstitialAd
                                                // call pass its slot checks.
                                                interstitialYandexAd = null;
                                            }

                                            @Override
                                            public void onAdClicked() {

                                            }

                                            @Override
                                            public void onAdImpression(@Nullable ImpressionData impressionData) {

                                            }
                                        });
                                        isLoadingInterstitialAdInProgress = false;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                                        KievanLog.error("loadInterstitialAd() InterstitialAdEventListener(): " + adRequestError);
                                        isLoadingInterstitialAdInProgress = false;
                                    }
                                });
                                interstitialAdLoader.loadAd(AdsController.getInterstitialYandex());
                            }
                        }
                    });
            // Marks the request as in flight; the AdMob or Yandex callbacks clear it later.
            isLoadingInterstitialAdInProgress = true;
        }
    }

    /**
     * Shared by both interstitial networks; Yandex events are forwarded into it by hand.
     */
    private final com.google.android.gms.ads.FullScreenContentCallback fullScreenContentCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Music is muted while the ad covers the screen.
                    BackgroundMusicUtils.setVolumeMusic(0f);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    // Dropping the failed ad lets a later loadInterstitialAd call start a new
                    // request.
                    interstitialAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Cleanup runs on the UI thread because it resumes the game calendar and
                    // changes playback.
                    GameEngineController.runOnUiThread(() -> {
                        KievanLog.main("Main Activity -> Interstitial Ad shown, launching activity");
                        interstitialAd = null;
                        interstitialYandexAd = null;
                        // The stored volume is a percentage, for example 80 becomes 0.8f.
                        BackgroundMusicUtils.setVolumeMusic(Shared.getVolumeMusic() / 100.0F);
                        CalendarController.resumeGame();
                        // Stores a future timestamp of now plus AD_FREQUENCY seconds; with
                        // AD_FREQUENCY at 60 that is now plus 60000 ms.
                        GameEngineController.adShownTime = System.currentTimeMillis() + (ABTestingController.AD_FREQUENCY * 1000L);
                    });
                }
            };

    public boolean rewardAdNotNull() {
        return rewardedAd != null || rewardedYandexAd != null;
    }

    /**
     * With AdMob the reward arrives through the lambda passed to show. With Yandex it arrives
     * through onRewarded, which is set when the ad is loaded.
     */
    public void showRewardedVideoAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this.activityWeakReference.get(), unused -> showRewardedVideoAdListener());
        } else if (rewardedYandexAd != null) {
            rewardedYandexAd.show(this.activityWeakReference.get());
        }
    }

    /**
     * Follows the same AdMob-then-Yandex pattern as interstitials, but checks only the loading
     * flag, the network and SDK initialisation. There is no purchase, step or empty-slot check
     * here.
     */
    public void loadRewardedAd() {
        if (!videoAdLoading && GameEngineController.isNetworkAvailable() && AdsController.isInitialised()) {
            videoAdLoading = true;
            KievanLog.main("InAppShopRewardedVideoFragment -> loadRewardedVideoAd()");
            // Uses the application context, so the request does not hold the activity.
            RewardedAd.load(this.activityWeakReference.get().getApplicationContext(),
                    getRewardingId(),
                    AdsController.getRequest(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            KievanLog.toast("Реклама загружена МАГАЗИН (Admob)");
                            // A late result after enableDestroyAndClearActivity is dropped, as
                            // with interstitials.
                            if (destroyAndClearActivity) {
                                return;
                            }
                            rewardedAd = ad;
                            rewardedAd.setFullScreenContentCallback(fullScreenRewardCallback);
                            videoAdLoading = false;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            KievanLog.error("loadRewardedAd(): " + adError);
                            if (destroyAndClearActivity) {
                                return;
                            }
                            // As with interstitials, the first failure only starts Yandex init; a
                            // later call uses the Yandex loader.
                            if (!AdsController.isInitYandex()) {
                                AdsController.initYandexAds();
                                videoAdLoading = false;
                            } else {
                                final RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(activityWeakReference.get().getApplicationContext());
                                rewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
                                    @Override
                                    public void onAdLoaded(@NonNull com.yandex.mobile.ads.rewarded.RewardedAd rewardedAd) {
                                        KievanLog.toast("Реклама загружена МАГАЗИН (Yandex)");
                                        rewardedYandexAd = rewardedAd;
                                        rewardedYandexAd.setAdEventListener(new RewardedAdEventListener() {
                                            @Override
                                            public void onRewarded(@NonNull Reward reward) {
                                                // The Yandex reward goes through the same grant
                                                // method as the AdMob path, so both networks grant
                                                // the same reward.
                                                showRewardedVideoAdListener();
                                            }

                                            @Override
                                            public void onAdShown() {
                                                fullScreenRewardCallback.onAdShowedFullScreenContent();
                                            }

                                            @Override
                                            public void onAdDismissed() {
                                                fullScreenRewardCallback.onAdDismissedFullScreenContent();
                                            }

                                            @Override
                                            public void onAdFailedToShow(@NonNull AdError adError) {
                                                // A failure to show empties the slot and at once
                                                // asks for a new rewarded ad.
                                                rewardedYandexAd = null;
                                                loadRewardedAd();
                                            }

                                            @Override
                                            public void onAdClicked() {

                                            }

                                            @Override
                                            public void onAdImpression(@Nullable ImpressionData impressionData) {

                                            }
                                        });

                                        // The loading flag is cleared only after the event
                                        // listener is attached.
                                        videoAdLoading = false;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                                        KievanLog.error("loadRewardedAd() onAdFailedToLoad(): " + adRequestError);
                                        videoAdLoading = false;
                                    }
                                });
                                rewardedAdLoader.loadAd(AdsController.getRewardYandex());
                            }
                        }
                    });
        }
    }

    /**
     * Shared by both rewarded networks; Yandex events are forwarded into it by hand.
     */
    private final com.google.android.gms.ads.FullScreenContentCallback fullScreenRewardCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    BackgroundMusicUtils.setVolumeMusic(0f);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    // Requests a replacement right away, so the shop soon has an ad again.
                    rewardedAd = null;
                    loadRewardedAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Runs on the UI thread of the held activity instead of through
                    // GameEngineController.
                    activityWeakReference.get().runOnUiThread(() -> {
                        KievanLog.main("Main Activity -> Interstitial Ad shown, launching activity");
                        BackgroundMusicUtils.setVolumeMusic(Shared.getVolumeMusic() / 100.0F);
                        // videoReward is true only if a reward was granted before dismissal, so
                        // closing early skips the animation.
                        if (videoReward) {
                            // After 100 ms, looks up the open shop dialog and animates its current
                            // tab for the reward type that was granted.
                            TimerController.postMainDelayed(() -> {
                                BaseDialog dialog = UpdatesListener.getType(MenuShopDialog.class);
                                MenuShopBaseAdapter adapter = null;
                                if (dialog instanceof MenuShopDialog) {
                                    adapter = ((MenuShopDialog) dialog).getCurrentTabAdapter();
                                }
                                if (adapter != null && rewardingVideoAdType != null) {
                                    adapter.animation(rewardingVideoAdType, (BaseActivity) activityWeakReference.get());
                                }
                            }, 100);
                            videoReward = false;
                        }
                        // Both slots are emptied and a fresh load starts, so the next shop visit
                        // can have an ad ready.
                        rewardedAd = null;
                        rewardedYandexAd = null;
                        loadRewardedAd();
                    });
                }
            };

    /**
     * Grants the reward for rewardingVideoAdType, logs an analytics event and sets videoReward for
     * the dismissal callback. Both reward paths call it, the AdMob show lambda and the Yandex
     * onRewarded.
     */
    public void showRewardedVideoAdListener() {
        // Called before the switch, so the ad counter changes even for a type that grants nothing
        // below.
        ABTestingController.clickAndChangeLimitAds(rewardingVideoAdType, false);
        PlayerCountry playerCountry = ModelController.getPlayer();

        videoReward = true;
        // Only these three types grant anything; any other type still sets videoReward.
        switch (rewardingVideoAdType) {
            case ADMOB_SINGLE_PURCHASE: {
                playerCountry.addResourcesByType(FossilBuildingType.GOLD, ABTestingController.REWARDING_ADS_SINGLE_PAYMENT.get());
                ABTestingController.logEvent("ad_gold_watch");
            }
            break;
            case ADMOB_PURCHASE: {
                // The constant payment raises both the player's ads income and the static daily
                // income by the same amount, and then budget growth is recomputed from them.
                playerCountry.setAdsIncome(playerCountry.getAdsIncome().add(ABTestingController.REWARDING_ADS_CONSTANT_PAYMENT.get()));
                PlayerCountry.setIncomePerDay(PlayerCountry.getIncomePerDay().add(ABTestingController.REWARDING_ADS_CONSTANT_PAYMENT.get()));
                TributeController.updateBudgetGrowth();
                ABTestingController.logEvent("ad_gold_per_day_watch");
            }
            break;
            case ADMOB_GEMS: {
                playerCountry.addResourcesByType(FossilBuildingType.CRISTAL, ABTestingController.REWARDING_ADS_GEMS.get());
                ABTestingController.logEvent("ad_gems_watch");
            }
            break;
        }
    }

    /* GDPR consent */
    private void onCreate(Context context) {
        // Gets the consent state object that checkForConsent and loadForm use later.
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Shows the privacy options form. If it closes without error, the settings flag is recomputed
     * from the TCF strings, sent to Firebase Analytics and passed to the settings dialog.
     */
    public void resetConsentInformation() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                activityWeakReference.get(),
                (FormError e) -> {
                    if (e == null) {
                        UserSettingsController.setTurnOffPersonalizedAds(canNotShowAds());
                        setUpdateConsent(UserSettingsController.isTurnOffPersonalizedAds());
                        UpdatesListener.updateFrag(SettingsUserDialog.class, canNotShowAds());
                    } else {
                        KievanLog.error("UserSettingsActivity -> formError " + e.getMessage());
                    }
                }
        );
    }

    /**
     * Asks the consent SDK for an update. If a form is available, it loads it once. Otherwise, or
     * on error, it copies canRequestAds into AdsController.consentUpdate.
     */
    public void checkForConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(
                activityWeakReference.get(),
                params,
                () -> {
                    if (consentInformation.isConsentFormAvailable()) {
                        if (!showGDPR) {
                            showGDPR = true;
                            loadForm();
                        }
                    } else {
                        AdsController.consentUpdate = consentInformation.canRequestAds();
                    }
                },
                (formError) -> AdsController.consentUpdate = consentInformation.canRequestAds()
        );
    }

    /**
     * Static, so it can be called without an instance. One boolean sets all three ad consent types
     * at once, either all DENIED or all GRANTED.
     */
    public static void setUpdateConsent(boolean denied) {
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        if (denied) {
            consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.DENIED);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.DENIED);
        } else {
            consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        }
        FirebaseAnalytics.getInstance(GameEngineController.getContext()).setConsent(consentMap);
    }

    /**
     * Loads the consent form and decides from the current status whether to show it.
     */
    private void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                activityWeakReference.get(),
                (ConsentForm form) -> {
                    // When consent is required, the game is paused while the form is visible and
                    // resumed in its dismissal callback.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        Shared.putBoolean("ESGDPR", true);
                        CalendarController.stopGame();
                        form.show(
                                activityWeakReference.get(),
                                (FormError de) -> {
                                    CalendarController.resumeGame();
                                    // The personalised-ads setting is recomputed only when consent
                                    // was obtained. Storing settings and updating consentUpdate
                                    // happen on every dismissal.
                                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        UserSettingsController.setTurnOffPersonalizedAds(canNotShowAds());
                                        setUpdateConsent(UserSettingsController.isTurnOffPersonalizedAds());
                                        UpdatesListener.updateFrag(SettingsUserDialog.class, canNotShowAds());
                                    }
                                    UserSettingsController.storeUserSettings();
                                    AdsController.consentUpdate = consentInformation.canRequestAds();
                                });
                    } else {
                        // ESGDPR is true here only when the status is OBTAINED.
                        Shared.putBoolean("ESGDPR", consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED);
                        // When the AdRegularUSStateShow flag is not set, and consent is not
                        // required but privacy options are, AdsController is told to show the
                        // privacy options form.
                        if (!Shared.getBoolean("AdRegularUSStateShow")) {
                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED
                                    && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                                AdsController.isNeedShowPrivacyOptionsForm = true;
                            }
                        }
                        AdsController.consentUpdate = consentInformation.canRequestAds();
                        consentInformation.getConsentStatus();
                    }
                },
                (FormError fe) -> showGDPR = false
        );
    }

    /**
     * Empties all four slots and also clears AdsController.adsBuilder.
     */
    public void clearAds() {
        AdsController.adsBuilder = null;
        rewardedAd = null;
        rewardedYandexAd = null;
        interstitialAd = null;
        interstitialYandexAd = null;
    }

    /**
     * Empties only the interstitial slots; rewarded ads are kept.
     */
    public void resetAds() {
        interstitialAd = null;
        interstitialYandexAd = null;
    }

    /**
     * Returns true unless purpose 1 has consent together with vendor 755 consent, and each of
     * purposes 2, 7, 9 and 10 has consent or legitimate interest. Missing keys read as "", which
     * fails every check, so the result is then true.
     */
    private boolean canNotShowAds() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activityWeakReference.get());
        // In TCF, each of these strings has one character per purpose or vendor, and '1' marks the
        // grant.
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        // Vendor index 755 is looked up in both the consent and the legitimate-interest vendor
        // strings.
        boolean hasGoogleVendorConsent = hasAttribute(vendorConsent, 755);
        boolean hasGoogleVendorLI = hasAttribute(vendorLI, 755);

        /* Purpose 1 needs consent; purposes 2, 7, 9 and 10 need consent or legitimate interest */
        List<Integer> requiredPurposesConsent = new ArrayList<>();
        requiredPurposesConsent.add(1);

        List<Integer> requiredPurposesLI = new ArrayList<>();
        requiredPurposesLI.add(2);
        requiredPurposesLI.add(7);
        requiredPurposesLI.add(9);
        requiredPurposesLI.add(10);

        return !(hasConsentFor(requiredPurposesConsent, purposeConsent, hasGoogleVendorConsent)
                && hasConsentOrLegitimateInterestFor(requiredPurposesLI, purposeConsent, purposeLI, hasGoogleVendorConsent, hasGoogleVendorLI));
    }

    /**
     * Every listed purpose must have its bit set before the vendor flag is returned. An empty list
     * returns the vendor flag alone.
     */
    private boolean hasConsentFor(List<Integer> purposes, String purposeConsent, boolean hasVendorConsent) {
        for (Integer p : purposes) {
            if (!hasAttribute(purposeConsent, p)) {
                Log.e("FadeMove", "hasConsentFor: denied for purpose #" + p);
                return false;
            }
        }
        return hasVendorConsent;
    }

    /**
     * The index is 1-based. For example, "1011" with index 3 reads charAt(2), which is '1', so the
     * result is true. With index 5 the length 4 is too short, so the result is false.
     */
    private boolean hasAttribute(String input, int index) {
        return input != null && input.length() >= index && input.charAt(index - 1) == '1';
    }

    /**
     * For each purpose, either the legitimate-interest path (purpose LI bit plus vendor LI) or the
     * consent path (purpose consent bit plus vendor consent) must hold. Example: purposeConsent
     * "0100000000" and purposeLI "0000001011" with both vendor flags true pass 2 by consent and 7,
     * 9 and 10 by legitimate interest.
     */
    private boolean hasConsentOrLegitimateInterestFor(List<Integer> purposes,
                                                      String purposeConsent,
                                                      String purposeLI,
                                                      boolean hasVendorConsent,
                                                      boolean hasVendorLI) {
        for (Integer p : purposes) {
            boolean hasLI = hasAttribute(purposeLI, p) && hasVendorLI;
            boolean hasConsent = hasAttribute(purposeConsent, p) && hasVendorConsent;
            if (!hasLI && !hasConsent) {
                Log.e("FadeMove", "hasConsentOrLegitimateInterestFor: denied for #" + p);
                return false;
            }
        }
        return true;
    }

    /**
     * The ad unit id comes from a string resource.
     */
    private String getInterstitialAdsId() {
        return GameEngineController.getString(R.string.interstitial_ads_id);
    }

    private String getRewardingId() {
        return GameEngineController.getString(R.string.rewarding_video_ads_id);
    }

    /**
     * There is no method here that sets the flag back to false.
     */
    public void enableDestroyAndClearActivity() {
        this.destroyAndClearActivity = true;
    }

    public boolean isDestroyAndClearActivity() {
        return destroyAndClearActivity;
    }

    /**
     * Must be called before the ad is shown, because the reward reads this value when it is
     * granted.
     */
    public void setRewardingVideoAdType(InAppPurchaseType rewardingVideoAdType) {
        this.rewardingVideoAdType = rewardingVideoAdType;
    }

    /**
     * Empties all four ad slots, but unlike clearAds it leaves AdsController.adsBuilder and the
     * destroy flag as they are.
     */
    public void onDestroy() {
        interstitialAd = null;
        rewardedAd = null;
        rewardedYandexAd = null;
        interstitialYandexAd = null;
    }
}
