/*
 * Connects the Tapjoy SDK once when the offerwall A/B flag, tutorial state and a shared preference
 * allow it, credits earned offerwall currency to the player as CRISTAL, and keeps an "Offerwall"
 * placement preloaded. The static fields are shared state: initTapJoy guards connecting and
 * balance queries, placementWeakReference holds the last content-ready placement, placeContent
 * records whether the last request had content, and showRequest marks a tap made while nothing was
 * ready. callShowOffers either shows ready content at once or opens a loading dialog and requests
 * content; onContentReady then closes that dialog and shows the placement, and closing the content
 * triggers the next preload.
 */
package com.garvavo.modernage2.utils;

import android.app.Activity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.LoadingTapJoyDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TutorialType;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Hashtable;

public class TapJoyUtils {

    /**
     * Starts true so the first tap tries to load; a request that succeeds without content sets it
     * false, and callShowOffers then shows the bad-internet dialog until a later request reports
     * content.
     */
    private static boolean placeContent = true;
    /**
     * Held weakly, so the placement may be collected; every read checks get() for null.
     */
    private static WeakReference<TJPlacement> placementWeakReference;
    private static boolean initTapJoy = false;
    /**
     * Set by callShowOffers when the user has to wait, and cleared in onContentReady whether or
     * not the content was shown.
     */
    private static boolean showRequest = false;

    /**
     * loadOfferwall runs at once, without waiting for onConnectSuccess.
     */
    public static void connectAndLoad(Activity activity){
        initTapjoyConnect(activity);
        loadOfferwall(activity);
    }

    public static void initTapjoyConnect(final Activity activity){
        if(ABTestingController.OFFERWALL_EVENT && !initTapJoy &&
                InteractiveController.getTutorialType() != TutorialType.FIRST_TUTORIAL &&
                Shared.getBoolean("FirstLoadGameSelectCountry")) {
            // Set before connect returns so repeated calls during connection do not connect twice;
            // onConnectFailure resets it so a later call retries.
            initTapJoy = true;
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            Tapjoy.connect(activity.getApplicationContext(),
                    GameEngineController.getString(R.string.offerwall_sdk_key),
                    connectFlags, new TJConnectListener() {
                        @Override
                        public void onConnectSuccess() {
                            KievanLog.main("Tapjoy-> SDK initialized");
                            Tapjoy.setActivity(activity);
                            // Each earned amount is logged as an offerwall event and added to the
                            // player as CRISTAL, converting the int amount to BigDecimal.
                            Tapjoy.setEarnedCurrencyListener((currency, amount) -> {
                                ABTestingController.logEvent("offerwall_event");
                                KievanLog.main("Tapjoy-> addReward: " + amount);
                                ModelController.getPlayer().addResourcesByType(FossilBuildingType.CRISTAL,
                                        new BigDecimal(amount));
                            });
                            updateTapJoyBalance(activity);
                        }

                        @Override
                        public void onConnectFailure(int error, String errorMsg) {
                            super.onConnectFailure(error, errorMsg);
                            initTapJoy = false;
                            KievanLog.error("Tapjoy error code: " + error + " " + errorMsg);
                        }
                    });
        }
    }

    public static void callShowOffers(Activity activity){
        if (GameEngineController.isNetworkAvailable() && placeContent){
            // Shows at once only when a placement is held, not collected, and reports its content
            // ready.
            if (placementWeakReference != null && placementWeakReference.get() != null
                    && placementWeakReference.get().isContentReady()){
                SoundEffectsUtils.clickPlayer();
                placementWeakReference.get().showContent();
                // A held placement is shown once; the dismiss callback requests the next one.
                placementWeakReference = null;
                return;
            }
            // Drops a stale or unready placement so loadOfferwall does not return early and skip
            // the request.
            placementWeakReference = null;
            GameEngineController.onEvent(new LoadingTapJoyDialog(), null);
            showRequest = true;
            loadOfferwall(activity);
        } else {
            // Reached when offline or after a request reported no content; shows the trade
            // personage dialog with the bad-internet message.
            GameEngineController.onEvent(new ContentHeightBasePersonageDialog(),
                    new BundleUtil()
                            .bool(true)
                            .multiply()
                            .res(PersonageRacesType.getTrade())
                            .mes(R.string.rewarding_video_ads_bad_internet)
                            .get());
        }
    }

    public static void loadOfferwall(Activity activity){
        updateTapJoyBalance(activity);
        // The balance is refreshed first; a new request is skipped while a placement is still
        // held.
        if(placementWeakReference != null && placementWeakReference.get() != null) return;
        // The listener keeps only a weak reference, so it does not keep the Activity reachable.
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        TJPlacement mActivityPlacement = Tapjoy.getPlacement("Offerwall", new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                KievanLog.main("Tapjoy -> onRequestSuccess for placement "+placement.getName());
                placeContent = placement.isContentAvailable();
                if (!placement.isContentAvailable()) {
                    KievanLog.main("Tapjoy -> No Offerwall content available");
                }
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                KievanLog.error("Tapjoy -> Offerwall error: " + error.message);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                KievanLog.main("Tapjoy -> onContentReady for placement "+placement.getName());
                // Stored on every content-ready event so a later callShowOffers can show it
                // without a new request.
                placementWeakReference = new WeakReference<>(placement);
                if (showRequest) {
                    BaseDialog tapJoyDialog = UpdatesListener.getType(LoadingTapJoyDialog.class);
                    // Content is shown only while the loading dialog is still open; otherwise it
                    // stays stored for the next tap.
                    if (tapJoyDialog instanceof LoadingTapJoyDialog) {
                        ((LoadingTapJoyDialog)tapJoyDialog).dismiss();
                        placement.showContent();
                    }
                }
                showRequest = false;
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                KievanLog.main("Tapjoy -> onContentShow for placement "+placement.getName());
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                KievanLog.main("Tapjoy -> onContentDismiss for placement "+placement.getName());
                // Preloads the next offerwall on the UI thread once the shown one is closed.
                activityWeakReference.get().runOnUiThread(()-> loadOfferwall(activityWeakReference.get()));
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) { }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) { }

            @Override
            public void onClick(TJPlacement placement) {
                KievanLog.main("Tapjoy -> onClick for placement "+placement.getName());
            }
        });
        mActivityPlacement.requestContent();
    }
    public static void updateTapJoyBalance(Activity activity){
        // Does nothing until initTapjoyConnect has started a connection; the response is only
        // logged and changes no game state.
        if(!initTapJoy) return;
        Tapjoy.setActivity(activity);
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                KievanLog.main("Tapjoy -> currencyName: " + currencyName
                        + " / balance: " + balance);
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                KievanLog.error("Tapjoy -> getCurrencyBalance error: " + error);
            }
        });
    }


    /**
     * Clearing the placement makes the next callShowOffers or loadOfferwall request fresh content.
     */
    public static void resetPlacement() {
        placementWeakReference = null;
    }
}
