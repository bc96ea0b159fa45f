/*
 * Turns Google Play purchases into game state and keeps the time-limited ones up to date.
 * applyPurchase is the entry point for a bought or restored product: it maps the product id to an
 * InAppPurchaseType and grants currency, flags, officers, units or timed event protection, and
 * logs analytics only for new purchases. Protection from riots, epidemics and attacks each keeps a
 * finish time in Shared preferences; initPurchasesTime extends it and updatePurchases with
 * checkPurchases expires it. Gold, gems and premium-account subscriptions keep their finish times
 * in the purchases model: refreshSubscriptions and updateSubscription reconcile them with the
 * store, and initSubscriptionTime fetches the real expiry from the Android Publisher API, then
 * either grants benefits or prompts a renewal. Static fields shared by these calls hold a guard
 * for the expiry lookup and a subscription type whose renewal prompt is waiting until a dialog can
 * be shown.
 */
package com.garvavo.modernage2.controllers;

import com.android.billingclient.api.Purchase;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.androidpublisher.AndroidPublisher;
import com.google.api.services.androidpublisher.model.SubscriptionPurchase;
import com.google.auth.http.HttpCredentialsAdapter;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.MenuMinistryAdapterV2;
import com.garvavo.modernage2.adapters.MenuShopBaseAdapter;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.PremiumAccountDialog;
import com.garvavo.modernage2.dialogs.SubscriptionDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.InAppShopPurchases;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.utils.BillingHelper;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import static com.garvavo.modernage2.controllers.ModelController.getPlayer;
import static com.garvavo.modernage2.controllers.ModelController.getPurchases;
import static com.garvavo.modernage2.controllers.OfficersController.setPaidOfficer;

/**
 * All members are static and work on the shared model returned by getPurchases() and getPlayer(),
 * so every caller reads and writes the same purchase state.
 */
public class InAppShopController {

    /**
     * Guard that lets refreshSubscriptions schedule only one initSubscription while the flag is
     * set; initSubscription clears it once initSubscriptionTime returns, which can happen before
     * that method's store callback has run.
     */
    private static boolean querySubTime = false;
    /**
     * Subscription type whose expiry prompt could not open because no dialog was allowed at that
     * moment; updateSubscription shows the prompt later and resets this to null.
     */
    private static InAppPurchaseType recoverySubscription = null;
    /**
     * One day in milliseconds, 86,400,000, which still fits in an int.
     */
    private static final int dayMillis = 60 * 60 * 24 * 1000;

    /**
     * Builds a new InAppShopPurchases snapshot by copying values one by one from the live
     * purchases model. Only the fields set here are copied: the three subscriptions contribute
     * their start and finish times but not their on/off flags, and the timed riot, epidemic and
     * attack flags and the liberalism flag are not included.
     */
    public static InAppShopPurchases getNonConsumablePurchases() {
        InAppShopPurchases inAppShopPurchases = new InAppShopPurchases();

        inAppShopPurchases.setAdsDisabled(getPurchases().getAdsDisabled());
        inAppShopPurchases.setPremiumEnabled(getPurchases().getPremiumEnabled());
        inAppShopPurchases.setAccelerationEnabled(getPurchases().getAccelerationEnabled());

        inAppShopPurchases.setGoldSubStartTime(getPurchases().getGoldSubStartTime());
        inAppShopPurchases.setGoldSubFinishTime(getPurchases().getGoldSubFinishTime());

        inAppShopPurchases.setGemsSubStartTime(getPurchases().getGemsSubStartTime());
        inAppShopPurchases.setGemsSubFinishTime(getPurchases().getGemsSubFinishTime());

        inAppShopPurchases.setPremiumAccountSubStartTime(getPurchases().getPremiumAccountSubStartTime());
        inAppShopPurchases.setPremiumAccountSubFinishTime(getPurchases().getPremiumAccountSubFinishTime());

        inAppShopPurchases.setNavyOfficer(getPurchases().getNavyOfficer());
        inAppShopPurchases.setMilitaryOfficer(getPurchases().getMilitaryOfficer());
        inAppShopPurchases.setGeneralOfficer(getPurchases().getGeneralOfficer());
        inAppShopPurchases.setBuildingOfficer(getPurchases().getBuildingOfficer());
        inAppShopPurchases.setNationalGuardOfficer(getPurchases().getNationGuardOfficer());
        inAppShopPurchases.setInfrastructureOfficer(getPurchases().getInfrastructureOfficer());
        inAppShopPurchases.setEnvironmentOfficer(getPurchases().getEnvironmentOfficer());
        inAppShopPurchases.setEducationOfficer(getPurchases().getEducationOfficer());
        inAppShopPurchases.setScienceOfficer(getPurchases().getScienceOfficer());
        inAppShopPurchases.setHousingOfficer(getPurchases().getHousingOfficer());
        inAppShopPurchases.setForeignOfficer(getPurchases().getForeignOfficer());
        inAppShopPurchases.setFinanceOfficer(getPurchases().getFinanceOfficer());
        inAppShopPurchases.setDefenceOfficer(getPurchases().getDefenceOfficer());
        inAppShopPurchases.setCultureOfficer(getPurchases().getCultureOfficer());
        inAppShopPurchases.setPoliceOfficer(getPurchases().getPoliceOfficer());
        inAppShopPurchases.setHealthOfficer(getPurchases().getHealthOfficer());
        inAppShopPurchases.setSportOfficer(getPurchases().getSportOfficer());
        inAppShopPurchases.setEnergyOfficer(getPurchases().getEnergyOfficer());
        inAppShopPurchases.setCommerceOfficer(getPurchases().getCommerceOfficer());
        inAppShopPurchases.setIntelligenceOfficer(getPurchases().getIntelligenceOfficer());
        inAppShopPurchases.setJusticeOfficer(getPurchases().getJusticeOfficer());
        inAppShopPurchases.setTourismOfficer(getPurchases().getTourismOfficer());
        inAppShopPurchases.setCentralBankOfficer(getPurchases().getCentralBankOfficer());
        inAppShopPurchases.setSpaceLogisticsOfficer(getPurchases().getSpaceLogisticsOfficer());
        return inAppShopPurchases;
    }

    /**
     * True only when the subscription flag is on and time is still left. A flag that stays true
     * after the finish time has passed yields false, so callers that use this method stop applying
     * benefits at expiry.
     */
    public static boolean isGoldSubscriptionAndTime() {
        return getPurchases().isGoldSubscription() && getSubscriptionTimeLeft(InAppPurchaseType.GOLD_SUBSCRIPTION) > 0;
    }

    public static boolean isGemsSubscriptionAndTime() {
        return getPurchases().isGemsSubscription() && getSubscriptionTimeLeft(InAppPurchaseType.GEMS_SUBSCRIPTION) > 0;
    }

    public static boolean isPremiumAccountSubscriptionAndTime() {
        return getPurchases().isPremiumAccountSubscription() && getSubscriptionTimeLeft(InAppPurchaseType.PREMIUM_ACCOUNT) > 0;
    }

    /**
     * Brings the local subscription flag in line with what the store reports for subType, then
     * hands off to initSubscription on the timer thread so the finish time can be refreshed.
     */
    public static void refreshSubscriptions(InAppPurchaseType subType) {
        KievanLog.main("InAppShopController -> refreshSubscriptions()");

        // Read before the asynchronous query, so the callback compares the store result against
        // the state that existed when the refresh began.
        boolean isSubscription = getPurchases().isSubscription(subType);

        // The callback gets a Purchase when the store lists one for this type and null otherwise;
        // null means "not subscribed".
        GameEngineController.getBase().getQueryPurchasesSUBS(subType, purchase -> {
            boolean subscribe = purchase != null;
            // Writes only on a change, e.g. local true with no store purchase sets false, and
            // matching values leave the model untouched.
            if (isSubscription != subscribe) {
                getPurchases().setSubscription(subscribe, subType);
            }
            // Only the first callback to arrive while the flag is clear schedules
            // initSubscription; later refreshes skip scheduling until initSubscription resets the
            // flag.
            if (!querySubTime) {
                querySubTime = true;
                TimerController.execute(() -> initSubscription(subType));
            }
        });
    }

    /**
     * Runs the expiry lookup for type and then reopens the querySubTime guard so a later
     * refreshSubscriptions can schedule another lookup.
     */
    public static void initSubscription(InAppPurchaseType type) {
        initSubscriptionTime(type);
        querySubTime = false;
    }

    /**
     * Queries the store for type again. If a purchase exists, the network is up and the local time
     * has run out, it asks the Android Publisher API for the real expiry. After that it decides
     * whether the renewal prompt should be shown or postponed.
     */
    private static void initSubscriptionTime(InAppPurchaseType type) {
        GameEngineController.getBase().getQueryPurchasesSUBS(type, purchase -> {
            boolean isLocalUpdate = false;
            SubscriptionPurchase subscriptionPurchase = null;

            // The server is contacted only when the local time left is zero or negative, so an
            // active period never triggers a network call. A missing purchase or no network skips
            // straight to the dialog check below.
            if (purchase != null && GameEngineController.isNetworkAvailable() && getSubscriptionTimeLeft(type) <= 0) {
                // stays set only when the server query fails
                isLocalUpdate = true;

                try {
                    // The service-account credentials are read from a JSON file bundled in the
                    // app's assets.
                    InputStream credentialsAssetStream = GameEngineController.getContext().getAssets().open("SERVICE_ACCOUNT_KEY.json");
                    GoogleCredentials baseCredentials = GoogleCredentials.fromStream(credentialsAssetStream);
                    // Scoped to the androidpublisher OAuth scope that the subscriptions().get call
                    // needs.
                    GoogleCredentials scoped = baseCredentials.createScoped("https://www.googleapis.com/auth/androidpublisher");

                    AndroidPublisher service =
                            new AndroidPublisher.Builder(
                                    new NetHttpTransport(),
                                    GsonFactory.getDefaultInstance(),
                                    new HttpCredentialsAdapter(scoped)
                            )
                                    .setApplicationName(GameEngineController.getString(R.string.app_name))
                                    .build();
                    // Each product id in the purchase is looked up in turn, and every response
                    // writes the same type's times, so with several products the last response
                    // decides the stored start and finish.
                    for (String product : purchase.getProducts()) {
                        SubscriptionPurchase    request = service.purchases().subscriptions()
                                .get(purchase.getPackageName(),
                                        product,
                                        purchase.getPurchaseToken()).execute();
                        subscriptionPurchase = request;
                        // The finish time comes from the server's expiry in milliseconds; the
                        // start time comes from the local Purchase record, not from the server
                        // response.
                        getPurchases().setSubFinishTime(subscriptionPurchase.getExpiryTimeMillis(), type);
                        getPurchases().setSubStartTime(purchase.getPurchaseTime(), type);
                    }

                    // Time left is measured against the stored "CurrentTimeAndroid" value, so a
                    // server expiry later than that value counts as an active subscription.
                    if (getSubscriptionTimeLeft(type) > 0) {
                        // Marks this type as having been active. When it later expires, the check
                        // at the end of this callback can show the renewal prompt once.
                        Shared.putBoolean(type.name().concat("OpenDialog"), true);

                        // Grants the benefit for each subscription type; the premium account also
                        // refreshes its 30-day premium time. Types not listed grant nothing here.
                        switch (type) {
                            case GOLD_SUBSCRIPTION:
                                FreeEverydayGiftController.applyGoldSubscription();
                                break;
                            case GEMS_SUBSCRIPTION:
                                FreeEverydayGiftController.applyGemsSubscription();
                                break;
                            case PREMIUM_ACCOUNT:
                                FreeEverydayGiftController.applyPremiumAccount();
                                FreeEverydayGiftController.updateSubscriptionPremiumTime30Day();
                                break;
                        }

                        // Saves the game so the new times and granted benefits are stored.
                        DBSave.saveGame(false);
                    }
                    // Reached only when no IOException occurred; with the flag cleared, the dialog
                    // check below can still fire if the server's expiry is also already past.
                    isLocalUpdate = false;
                } catch (IOException e) {
                    KievanLog.error("InAppShopController -> initSubscriptionTime - > " + e.getMessage());
                    e.printStackTrace();
                }
                // Logs the last server response, or null when the query failed before any response
                // arrived.
                KievanLog.main("InAppShopController -> initSubscriptionTime - > purchase - " + subscriptionPurchase);
            }
            // The renewal prompt needs three things: the type was seen active earlier (OpenDialog
            // flag), its time is now used up, and the expiry was not left unchecked because the
            // server call failed. Example: with the network up and a server expiry in the past,
            // isLocalUpdate is false and the prompt is considered.
            if (Shared.getBoolean(type.name().concat("OpenDialog")) && getSubscriptionTimeLeft(type) <= 0 && !isLocalUpdate) {
                // Cleared before the dialog is shown, so one active period leads to at most one
                // renewal prompt.
                Shared.putBoolean(type.name().concat("OpenDialog"), false);

                if (!GameEngineController.isNotAvailableStartAnyDialog()) {
                    openSubscriptionDialog(type);

                } else {
                    // Remembered instead of shown; updateSubscription opens the prompt for this
                    // type once dialogs are allowed and the base activity is not paused.
                    recoverySubscription = type;
                }
            }
        });
    }

    /**
     * Shows the "subscription expired, extend it?" personage dialog, but only when the network is
     * available; without network the call does nothing. Confirming opens the matching purchase
     * dialog.
     */
    public static void openSubscriptionDialog(InAppPurchaseType type) {
        if (GameEngineController.isNetworkAvailable()) {
            GameEngineController.onEvent(
                    new BasePersonageDialog(),
                    new BundleUtil()
                            .mes(R.string.title_subscription_expired_want_to_extend_it)
                            .res(PersonageRacesType.getTrade())
                            .confirm(StorageListener.put(() -> {
                                        // The confirm action is stored through StorageListener and
                                        // runs only when the player accepts. SubscriptionDialog
                                        // gets false for gold and true for gems; the premium
                                        // account opens its own dialog with no arguments, and any
                                        // other type opens nothing.
                                        if (type == InAppPurchaseType.GOLD_SUBSCRIPTION) {
                                            GameEngineController.onEvent(new SubscriptionDialog(), new BundleUtil().bool(false).get());
                                        } else if (type == InAppPurchaseType.GEMS_SUBSCRIPTION) {
                                            GameEngineController.onEvent(new SubscriptionDialog(), new BundleUtil().bool(true).get());
                                        } else if (type == InAppPurchaseType.PREMIUM_ACCOUNT) {
                                            GameEngineController.onEvent(new PremiumAccountDialog(), null);
                                        }
                            }))
                            .get()
            );
        }
    }

    /**
     * Finish time minus the stored "CurrentTimeAndroid" value (default 0), not minus
     * System.currentTimeMillis(). Example: finish 1,000,000 and stored current 400,000 give
     * 600,000; a result of zero or less means expired to every caller in this class.
     */
    public static long getSubscriptionTimeLeft(InAppPurchaseType type) {
        return getPurchases().getSubFinishTime(type) - Shared.getLong("CurrentTimeAndroid", 0);
    }

    /**
     * Reads the stored finish time for the three timed protections through the purchases model,
     * each under its own Shared key; any other type returns 0.
     */
    public static long getPurchasesFinishTime(InAppPurchaseType type) {
        long finishTime = 0L;

        switch (type) {
            case RIOTS:
                finishTime = getPurchases().getPurchaseDisabledFinishTime("RiotsDisabledFinishTime");
                break;
            case EPIDEMIES:
                finishTime = getPurchases().getPurchaseDisabledFinishTime("EpidemicsDisabledFinishTime");
                break;
            case ATTACKS:
                finishTime = getPurchases().getPurchaseDisabledFinishTime("AttacksDisabledFinishTime");
                break;
        }

        return finishTime;
    }

    /**
     * Remaining protection time measured against the device clock. It is computed only when the
     * finish-time key exists; otherwise the result is 0. As a side effect, a negative result also
     * clears the disabled flag. Example: finish 5,000 ms before now clears the flag and returns 0,
     * while a result of exactly 0 returns 0 without clearing it.
     */
    public static long getPurchasesTimeLeft(InAppPurchaseType type) {
        if (hasSharedPurchasesConstants(type)) {
            long timeLeft = getPurchasesFinishTime(type) - System.currentTimeMillis();
            if (timeLeft < 0) {
                getPurchases().setPurchaseDisabled(type, false);
                return 0;
            } else {
                return timeLeft;
            }
        }
        return 0L;
    }

    /**
     * Returns the stored on/off flag for the protection, not a time comparison; any type other
     * than the three timed ones gives false.
     */
    public static boolean isPurchasesInTime(InAppPurchaseType type) {
        boolean value = false;

        switch (type) {
            case RIOTS:
                value = getPurchases().getRiotsDisabled();
                break;
            case EPIDEMIES:
                value = getPurchases().getEpidemiesDisabled();
                break;
            case ATTACKS:
                value = getPurchases().getAttacksDisabled();
                break;
        }

        return value;
    }

    /**
     * Adds one protection period of a day minus one second. When the flag is already on, the
     * period is added to the stored finish time; otherwise it starts from now. The choice follows
     * the flag alone, so the stored finish time is the base whenever the flag is true.
     */
    public static void initPurchasesTime(InAppPurchaseType type) {
        // Fresh finish time: now + 86,399,000 ms. Example: a first purchase at time T ends at T +
        // 86,399,000, and a second one while the flag is on moves it to T + 172,798,000.
        long time = System.currentTimeMillis() + dayMillis - 1000;

        switch (type) {
            case RIOTS:
                if (isPurchasesInTime(type)) {
                    Shared.putLong("RiotsDisabledFinishTime", Shared.getLong("RiotsDisabledFinishTime", 0) + dayMillis - 1000);
                } else {
                    Shared.putLong("RiotsDisabledFinishTime", time);
                }
                getPurchases().setRiotsDisabled(true);
                break;
            case EPIDEMIES:
                if (isPurchasesInTime(type)) {
                    Shared.putLong("EpidemicsDisabledFinishTime", Shared.getLong("EpidemicsDisabledFinishTime", 0) + dayMillis - 1000);
                } else {
                    Shared.putLong("EpidemicsDisabledFinishTime", time);
                }
                getPurchases().setEpidemiesDisabled(true);
                break;
            case ATTACKS:
                if (isPurchasesInTime(type)) {
                    Shared.putLong("AttacksDisabledFinishTime", Shared.getLong("AttacksDisabledFinishTime", 0) + dayMillis - 1000);
                } else {
                    Shared.putLong("AttacksDisabledFinishTime", time);
                }
                getPurchases().setAttacksDisabled(true);
                // Buying attack protection also removes current invasions through
                // InvasionController, called with the argument -1.
                InvasionController.deleteInvasionsOnPlayer(-1);
                break;
        }
    }

    /**
     * Turns the protection off and writes 0 as its finish time. The key then exists with value 0,
     * so hasSharedPurchasesConstants still reports it and checkPurchases treats it as already
     * reset.
     */
    public static void setPurchasesInitialValue(InAppPurchaseType type) {
        switch (type) {
            case RIOTS:
                getPurchases().setRiotsDisabled(false);
                Shared.putLong("RiotsDisabledFinishTime", 0L);
                break;
            case EPIDEMIES:
                getPurchases().setEpidemiesDisabled(false);
                Shared.putLong("EpidemicsDisabledFinishTime", 0L);
                break;
            case ATTACKS:
                getPurchases().setAttacksDisabled(false);
                Shared.putLong("AttacksDisabledFinishTime", 0L);
                break;
        }
    }

    /**
     * Goes through every enum value but checks only the three timed protections.
     */
    public static void updatePurchases() {
        for (InAppPurchaseType type : InAppPurchaseType.values()) {
            if (type.equals(InAppPurchaseType.EPIDEMIES) || type.equals(InAppPurchaseType.ATTACKS) || type.equals(InAppPurchaseType.RIOTS)) {
                checkPurchases(type);
            }
        }
    }

    /**
     * Keeps a protection's flag in line with its finish time. Expired with a nonzero finish time
     * leads to a full reset. Still running with the flag off turns the flag back on. Example:
     * after a reset the finish is 0, so the time-left call returns 0 and clears the flag, the
     * first branch is skipped because the finish is 0, and the second branch does nothing.
     */
    private static void checkPurchases(InAppPurchaseType type) {
        if (getPurchasesTimeLeft(type) <= 0 && getPurchasesFinishTime(type) != 0L) {
            setPurchasesInitialValue(type);
        } else {
            if (!getPurchases().getPurchaseDisabled(type) && getPurchasesTimeLeft(type) > 0) {
                getPurchases().setPurchaseDisabled(type, true);
            }
        }
    }

    /**
     * For the three timed protections, reports whether their finish-time key has ever been
     * written, including a reset value of 0.
     */
    public static boolean hasSharedPurchasesConstants(InAppPurchaseType type) {
        String key = "";

        switch (type) {
            case RIOTS:
                key = "RiotsDisabledFinishTime";
                break;
            case EPIDEMIES:
                key = "EpidemicsDisabledFinishTime";
                break;
            case ATTACKS:
                key = "AttacksDisabledFinishTime";
                break;
        }

        // Tests only whether the key is present in the shared preferences, not what value it
        // holds.
        return GameEngineController.getShared().contains(key);
    }

    /**
     * True if any one of the three timed protections has a stored finish-time key.
     */
    public static boolean hasSharedAnyConstantsPurchases() {
        if (hasSharedPurchasesConstants(InAppPurchaseType.EPIDEMIES)) {
            return true;
        }
        if (hasSharedPurchasesConstants(InAppPurchaseType.ATTACKS)) {
            return true;
        }
        return hasSharedPurchasesConstants(InAppPurchaseType.RIOTS);
    }

    /**
     * Called to re-check one subscription type. If this type's prompt was postponed and dialogs
     * can open now, it shows the prompt when the subscription is off or expired and then forgets
     * the postponement. Otherwise, when the flag is still on but the time has run out and dialogs
     * are allowed, it asks the store again through refreshSubscriptions.
     */
    public static void updateSubscription(InAppPurchaseType type) {
        if (
                recoverySubscription == type
                        &&
                        !GameEngineController.isNotAvailableStartAnyDialog()
                        &&
                        !GameEngineController.getBase().paused
        ) {
            // The postponed prompt is skipped when the subscription became active again in the
            // meantime, yet recoverySubscription is still cleared below.
            if (!getPurchases().isSubscription(type) || InAppShopController.getSubscriptionTimeLeft(type) <= 0) {
                openSubscriptionDialog(type);
            }

            recoverySubscription = null;
        } else {
            if (getPurchases().isSubscription(type) && getSubscriptionTimeLeft(type) <= 0 && !GameEngineController.isNotAvailableStartAnyDialog()) {
                refreshSubscriptions(type);
            }
        }
    }

    /**
     * Formats a remaining time for display. Zero or negative gives "00:00:00". More than one day
     * gives a whole-day count through R.string.days, e.g. 90,000,000 ms shows 1 day. Otherwise it
     * gives HH:MM:SS, e.g. 3,661,000 ms shows "01:01:01" and exactly 86,400,000 ms shows
     * "24:00:00".
     */
    public static String getTimeStr(long millis) {
        if (millis <= 0) {
            return "00:00:00";
        } else if (millis > dayMillis) {
            return GameEngineController.getString(
                    R.string.days,
                    String.valueOf((int) (millis / dayMillis))
            );
        } else {
            int seconds = (int) (millis / 1000) % 60;
            int minutes = (int) ((millis / (1000 * 60)) % 60);
            // In this branch hours are at most 24, so the % 60 never changes the value.
            int hours = (int) ((millis / (1000 * 60 * 60)) % 60);

            // Uses the game's format locale so that the digits are rendered consistently for the
            // chosen language.
            return (String.format(StringsFactory.getFormatLocale(), "%02d:%02d:%02d", hours, minutes, seconds));
        }
    }

    /**
     * Delay until the next display change. Above one day, the remainder brings the countdown to
     * the next whole-day boundary; otherwise it ticks every second. Example: 90,000,000 ms left
     * returns 3,600,000, after which exactly one day remains and the display switches to HH:MM:SS.
     */
    public static long getTimerPeriod(long timeLeft) {
        return (timeLeft > dayMillis)
                ? timeLeft % dayMillis
                : 1000;
    }

    /**
     * Doubles the gold of the first paid purchase when the A/B gold bonus is on and the purchase
     * is not a recommendation, e.g. 10 becomes 20. The IS_FIRST_PURCHASE flag is shared with
     * getGemsIncrease, so one doubled purchase of either currency uses up the bonus for both. The
     * flag is written only when the doubling happens.
     */
    private static int getBudgetIncrease(int count, boolean recommended) {
        if (!Shared.getBoolean("IS_FIRST_PURCHASE") && ABTestingController.TWO_X_BONUS_GOLD && !recommended) {
            Shared.putBoolean("IS_FIRST_PURCHASE", true);
            return count * 2;
        }
        return count;
    }

    /**
     * Gems version of getBudgetIncrease with its own A/B switch but the same one-time
     * IS_FIRST_PURCHASE flag.
     */
    private static int getGemsIncrease(int count, boolean recommended) {
        if (!Shared.getBoolean("IS_FIRST_PURCHASE") && ABTestingController.TWO_X_BONUS_GEMS && !recommended) {
            Shared.putBoolean("IS_FIRST_PURCHASE", true);
            return count * 2;
        }
        return count;
    }

    /**
     * Raises permanent gold (goldForever) by count, optionally starting the shop tab's purchase
     * animation. The budget-growth recalculation and the toolbar refresh are posted through
     * TimerController, so they run after this call returns.
     */
    public static void addMoneyForever(InAppPurchaseType type, MenuShopBaseAdapter adapter, int count) {
        if (adapter != null) {
            adapter.animation(type, GameEngineController.getBase());
        }
        getPlayer().setGoldForever(getPlayer().getGoldForever().add(BigDecimal.valueOf(count)));
        TimerController.post(() -> {
            TributeController.updateBudgetGrowth();
            MenuShopDialog.updateToolbarListener();
        });
    }

    /**
     * Adds count as a one-off resource: crystals when gems is true, gold otherwise. The animation
     * plays only when a shop tab adapter is given.
     */
    public static void addMoneyAnimation(InAppPurchaseType type, MenuShopBaseAdapter adapter, int count, boolean gems) {
        if (adapter != null) {
            adapter.animation(type, GameEngineController.getBase());
        }
        getPlayer().addResourcesByType(
                gems ? FossilBuildingType.CRISTAL : FossilBuildingType.GOLD,
                BigDecimal.valueOf(count)
        );
    }

    /**
     * Applies one store purchase. The product id is resolved to a type, then the matching branch
     * grants its content quantity times. For restores (isRestore) analytics is skipped, along with
     * some one-time grants; the comments on the cases below say which. An unknown product id
     * returns early and changes nothing.
     */
    public static void applyPurchase(String sku, boolean isRestore, Purchase purchase, boolean isReward) {
        int quantity = purchase.getQuantity();
        String originalJson = purchase.getOriginalJson();
        MenuShopBaseAdapter adapter = null;

        BaseDialog dialog = UpdatesListener.getType(MenuShopDialog.class);
        if (dialog instanceof MenuShopDialog) {
            // The purchase animation targets the currently open shop tab, if a MenuShopDialog is
            // showing.
            adapter = ((MenuShopDialog) dialog).getCurrentTabAdapter();
            // A recommended product bought through the recommendation path gets no tab animation.
            if (InAppShopFactory.recomendationId.contains(sku) && BillingHelper.isRecommendedWithoutProtect(originalJson))
                adapter = null;
        }

        // Only this flag blocks the first-purchase doubling; rewards never count as
        // recommendations.
        boolean isRecommendation = InAppShopFactory.recomendationId.contains(sku) && !isReward && BillingHelper.isRecommendedWithoutProtect(originalJson);
        InAppPurchaseType type = InAppShopFactory.getTypeForProductId(sku);
        // Product ids that InAppShopFactory does not know stop here, before any flag, grant or
        // Crashlytics key is written.
        if (type == null) return;

        // Set for every new purchase and for restored subscriptions, but not for other restored
        // products.
        if (!isRestore || InAppPurchaseType.subscription.contains(type)) {
            Shared.putBoolean("SellOutPeoplesSupport", true);
        }

        BaseActivity base = GameEngineController.getBase();

        switch (type) {
            case RIOTS:
                // Each unit of quantity adds a day minus one second, e.g. quantity 3 starting with
                // no protection ends 259,197,000 ms after now.
                for (int a = 0; a < quantity; a++) {
                    initPurchasesTime(InAppPurchaseType.RIOTS);
                }

                if (!isRestore) {
                    ABTestingController.logEvent("disable_riot_buy");
                }
                break;
            case EPIDEMIES:
                for (int a = 0; a < quantity; a++) {
                    initPurchasesTime(InAppPurchaseType.EPIDEMIES);
                }

                // Epidemic protection also resets the current pandemic and its cooldown to 0.
                ModelController.getEvents().setPandemic(0);
                ModelController.getEvents().setPandemicCoolDown(0);

                if (!isRestore) {
                    ABTestingController.logEvent("disable_epidemy_buy");
                }
                break;
            case ATTACKS:
                for (int a = 0; a < quantity; a++) {
                    initPurchasesTime(InAppPurchaseType.ATTACKS);
                }

                if (!isRestore) {
                    ABTestingController.logEvent("disable_war_buy");
                }
                break;
            case GOLD_500K:
                // Gold granted is the A/B amount for this pack times quantity, doubled once when
                // getBudgetIncrease allows it. The other gold packs below follow the same pattern
                // with their own amounts.
                addMoneyAnimation(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_SHOP_1 * quantity,
                        isRecommendation
                ), false);

                if (!isRestore) {
                    ABTestingController.logEvent("gold_shop_1_buy", quantity);
                }
                break;
            case GOLD_3000K:
                addMoneyAnimation(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_SHOP_2 * quantity,
                        isRecommendation
                ), false);

                if (!isRestore) {
                    ABTestingController.logEvent("gold_shop_2_buy", quantity);
                }
                break;
            case GOLD_7000K:
                addMoneyAnimation(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_SHOP_3 * quantity,
                        isRecommendation
                ), false);

                if (!isRestore) {
                    ABTestingController.logEvent("gold_shop_3_buy", quantity);
                }
                break;
            case GOLD_16000K:
                addMoneyAnimation(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_SHOP_4 * quantity,
                        isRecommendation
                ), false);

                if (!isRestore) {
                    ABTestingController.logEvent("gold_shop_4_buy", quantity);
                }
                break;
            // The discounted product grants the same gold and logs the same event as the
            // full-price one.
            case GOLD_45000K:
            case GOLD_45000K_DISCOUNT_80:
                addMoneyAnimation(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_SHOP_5 * quantity,
                        isRecommendation
                ), false);

                if (!isRestore) {
                    ABTestingController.logEvent("gold_shop_5_buy", quantity);
                }
                break;

            case GOLD_100000K:
            case GOLD_100000K_DISCOUNT_80:
                addMoneyAnimation(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_SHOP_6 * quantity,
                        isRecommendation
                ), false);

                if (!isRestore) {
                    ABTestingController.logEvent("gold_shop_6_buy", quantity);
                }
                break;

            // "Forever" packs raise permanent gold through addMoneyForever instead of adding
            // one-off gold, with the same quantity scaling and first-purchase doubling.
            case GOLD_FOREVER_500:
                addMoneyForever(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_PER_DAY_SHOP_1 * quantity,
                        isRecommendation
                ));

                if (!isRestore) {
                    ABTestingController.logEvent("gold_perday_shop_1_buy", quantity);
                }
                break;
            case GOLD_FOREVER_3K:
                addMoneyForever(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_PER_DAY_SHOP_2 * quantity,
                        isRecommendation
                ));

                if (!isRestore) {
                    ABTestingController.logEvent("gold_perday_shop_2_buy", quantity);
                }
                break;
            case GOLD_FOREVER_7K:
                addMoneyForever(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_PER_DAY_SHOP_3 * quantity,
                        isRecommendation
                ));

                if (!isRestore) {
                    ABTestingController.logEvent("gold_perday_shop_3_buy", quantity);
                }
                break;
            case GOLD_FOREVER_16K:
                addMoneyForever(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_PER_DAY_SHOP_4 * quantity,
                        isRecommendation
                ));

                if (!isRestore) {
                    ABTestingController.logEvent("gold_perday_shop_4_buy", quantity);
                }
                break;

            case GOLD_FOREVER_45K:
            case GOLD_FOREVER_45K_DISCOUNT_80:
                addMoneyForever(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_PER_DAY_SHOP_5 * quantity,
                        isRecommendation
                ));

                if (!isRestore) {
                    ABTestingController.logEvent("gold_perday_shop_5_buy", quantity);
                }
                break;

            case GOLD_FOREVER_100K:
            case GOLD_FOREVER_100K_DISCOUNT_80:
                addMoneyForever(type, adapter, getBudgetIncrease(
                        ABTestingController.GOLD_PER_DAY_SHOP_6 * quantity,
                        isRecommendation
                ));

                if (!isRestore) {
                    ABTestingController.logEvent("gold_perday_shop_6_buy", quantity);
                }
                break;
            // Each unit of quantity extends all three protections by one period each.
            case PACK_EVENTS:
                for (int a = 0; a < quantity; a++) {
                    initPurchasesTime(InAppPurchaseType.EPIDEMIES);
                    initPurchasesTime(InAppPurchaseType.ATTACKS);
                    initPurchasesTime(InAppPurchaseType.RIOTS);
                }

                if (!isRestore) {
                    ABTestingController.logEvent("pack_impermanent_buy");
                }
                break;
            // The one-time unlock packs below only switch on a flag; a restore sets the same flag
            // without logging.
            case PREMIUM:
                getPurchases().setPremiumEnabled(true);

                if (!isRestore) {
                    ABTestingController.logEvent("premium_buy");
                }
                break;
            case ACCELERATION:
                getPurchases().setAccelerationEnabled(true);

                if (!isRestore) {
                    ABTestingController.logEvent("button_boost_buy");
                }
                break;
            // Besides the flag, ads are reset right away on the base activity, when there is one.
            case ADS:
                getPurchases().setAdsDisabled(true);
                if (base != null) {
                    base.resetAds();
                }

                if (!isRestore) {
                    ABTestingController.logEvent("ads_disable_buy");
                }
                break;
            // Sets the premium, acceleration and no-ads flags together; this branch logs no
            // analytics event for new purchases or restores.
            case PACK_PREMIUM:
                getPurchases().setPremiumEnabled(true);
                getPurchases().setAccelerationEnabled(true);
                getPurchases().setAdsDisabled(true);
                if (base != null) {
                    base.resetAds();
                }
                break;
            case LIBERALISM:
                getPurchases().setLiberalism(true);

                if (!isRestore) {
                    ABTestingController.logEvent("liberalizm_buy");
                }
                break;
            // Officer purchases always set the ownership flag. setPaidOfficer and the analytics
            // event run only for new purchases, so a restore brings back ownership without calling
            // them. Every officer case down to the combined ministry pack follows this pattern.
            case NAVY_OFFICER:
                getPurchases().setNavyOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.NAVY_OFFICER);
                    ABTestingController.logEvent("commander_fleet_buy");
                }
                break;
            case MILITARY_OFFICER:
                getPurchases().setMilitaryOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.MILITARY_OFFICER);
                    ABTestingController.logEvent("commander_ground_forces_buy");
                }
                break;
            case GENERAL_OFFICER:
                getPurchases().setGeneralOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.GENERAL_OFFICER);
                    ABTestingController.logEvent("chief_of_general_staff_buy");
                }
                break;
            case BUILDING_OFFICER:
                getPurchases().setBuildingOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.BUILDING_OFFICER);
                    ABTestingController.logEvent("minister_of_construction_buy");
                }
                break;
            case NATIONAL_GUARD_OFFICER:
                getPurchases().setNationalGuardOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.NATIONAL_GUARD_OFFICER);
                    ABTestingController.logEvent("commander_of_national_guard_buy");
                }
                break;
            case INFRASTRUCTURE_OFFICER:
                getPurchases().setInfrastructureOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.INFRASTRUCTURE_OFFICER);
                    ABTestingController.logEvent("minister_of_infrastructure_buy");
                }
                break;
            case ENVIRONMENT_OFFICER:
                getPurchases().setEnvironmentOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.ENVIRONMENT_OFFICER);
                    ABTestingController.logEvent("minister_of_environment_buy");
                }
                break;
            case EDUCATION_OFFICER:
                getPurchases().setEducationOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.EDUCATION_OFFICER);
                    ABTestingController.logEvent("minister_of_education_buy");
                }
                break;
            case SCIENCE_OFFICER:
                getPurchases().setScienceOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.SCIENCE_OFFICER);
                    ABTestingController.logEvent("minister_of_science_buy");
                }
                break;
            case HOUSING_OFFICER:
                getPurchases().setHousingOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.HOUSING_OFFICER);
                    ABTestingController.logEvent("minister_of_housing_buy");
                }
                break;
            case FOREIGN_OFFICER:
                getPurchases().setForeignOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.FOREIGN_OFFICER);
                    ABTestingController.logEvent("foreign_secretary_buy");
                }
                break;
            case FINANCE_OFFICER:
                getPurchases().setFinanceOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.FINANCE_OFFICER);
                    ABTestingController.logEvent("minister_of_finance_buy");
                }
                break;
            case DEFENCE_OFFICER:
                getPurchases().setDefenceOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.DEFENCE_OFFICER);
                    ABTestingController.logEvent("defense_minister_buy");
                }
                break;
            case CULTURE_OFFICER:
                getPurchases().setCultureOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.CULTURE_OFFICER);
                    ABTestingController.logEvent("minister_of_culture_buy");
                }
                break;
            case POLICE_OFFICER:
                getPurchases().setPoliceOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.POLICE_OFFICER);
                    ABTestingController.logEvent("chief_of_police_buy");
                }
                break;
            case HEALTH_OFFICER:
                getPurchases().setHealthOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.HEALTH_OFFICER);
                    ABTestingController.logEvent("minister_of_health_buy");
                }
                break;
            case SPORT_OFFICER:
                getPurchases().setSportOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.SPORT_OFFICER);
                    ABTestingController.logEvent("minister_of_sports_buy");
                }
                break;
            case ENERGY_OFFICER:
                getPurchases().setEnergyOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.ENERGY_OFFICER);
                    ABTestingController.logEvent("minister_of_energy_buy");
                }
                break;
            case COMMERCE_OFFICER:
                getPurchases().setCommerceOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.COMMERCE_OFFICER);
                    ABTestingController.logEvent("minister_of_commerce_buy");
                }
                break;
            case INTELLIGENCE_OFFICER:
                getPurchases().setIntelligenceOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.INTELLIGENCE_OFFICER);
                    ABTestingController.logEvent("director_of_intelligence_buy");
                }
                break;
            case JUSTICE_OFFICER:
                getPurchases().setJusticeOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.JUSTICE_OFFICER);
                    ABTestingController.logEvent("minister_of_justice_buy");
                }
                break;
            case TOURISM_OFFICER:
                getPurchases().setTourismOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.TOURISM_OFFICER);
                    ABTestingController.logEvent("minister_of_tourism_buy");
                }
                break;
            case CENTRAL_BANK_OFFICER:
                getPurchases().setCentralBankOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.CENTRAL_BANK_OFFICER);
                    ABTestingController.logEvent("head_of_central_bank_buy");
                }
                break;
            case SPACE_LOGISTICS_OFFICER:
                getPurchases().setSpaceLogisticsOfficer(true);

                if (!isRestore) {
                    setPaidOfficer(OfficerType.SPACE_LOGISTICS_OFFICER);
                    ABTestingController.logEvent("minister_of_space_logistics_buy");
                }
                break;
            // Sets all 24 officer flags. For a new purchase it also plays the appointment sound,
            // pauses the minister music, marks each officer as paid, logs one event and refreshes
            // the ministry list adapter.
            case ALL_MINISTRY:
                getPurchases().setNavyOfficer(true);
                getPurchases().setMilitaryOfficer(true);
                getPurchases().setGeneralOfficer(true);
                getPurchases().setBuildingOfficer(true);
                getPurchases().setNationalGuardOfficer(true);
                getPurchases().setInfrastructureOfficer(true);
                getPurchases().setEnvironmentOfficer(true);
                getPurchases().setEducationOfficer(true);
                getPurchases().setScienceOfficer(true);
                getPurchases().setHousingOfficer(true);
                getPurchases().setForeignOfficer(true);
                getPurchases().setFinanceOfficer(true);
                getPurchases().setDefenceOfficer(true);
                getPurchases().setCultureOfficer(true);
                getPurchases().setPoliceOfficer(true);
                getPurchases().setHealthOfficer(true);
                getPurchases().setSportOfficer(true);
                getPurchases().setEnergyOfficer(true);
                getPurchases().setCommerceOfficer(true);
                getPurchases().setIntelligenceOfficer(true);
                getPurchases().setJusticeOfficer(true);
                getPurchases().setTourismOfficer(true);
                getPurchases().setCentralBankOfficer(true);
                getPurchases().setSpaceLogisticsOfficer(true);

                if (!isRestore) {
                    SoundEffectsUtils.appointMinister();
                    SoundEffectsUtils.setPauseMinisterMusic();

                    setPaidOfficer(OfficerType.NAVY_OFFICER);
                    setPaidOfficer(OfficerType.MILITARY_OFFICER);
                    setPaidOfficer(OfficerType.GENERAL_OFFICER);
                    setPaidOfficer(OfficerType.BUILDING_OFFICER);
                    setPaidOfficer(OfficerType.NATIONAL_GUARD_OFFICER);
                    setPaidOfficer(OfficerType.INFRASTRUCTURE_OFFICER);
                    setPaidOfficer(OfficerType.ENVIRONMENT_OFFICER);
                    setPaidOfficer(OfficerType.EDUCATION_OFFICER);
                    setPaidOfficer(OfficerType.SCIENCE_OFFICER);
                    setPaidOfficer(OfficerType.HOUSING_OFFICER);
                    setPaidOfficer(OfficerType.FOREIGN_OFFICER);
                    setPaidOfficer(OfficerType.FINANCE_OFFICER);
                    setPaidOfficer(OfficerType.DEFENCE_OFFICER);
                    setPaidOfficer(OfficerType.CULTURE_OFFICER);
                    setPaidOfficer(OfficerType.POLICE_OFFICER);
                    setPaidOfficer(OfficerType.HEALTH_OFFICER);
                    setPaidOfficer(OfficerType.SPORT_OFFICER);
                    setPaidOfficer(OfficerType.ENERGY_OFFICER);
                    setPaidOfficer(OfficerType.COMMERCE_OFFICER);
                    setPaidOfficer(OfficerType.INTELLIGENCE_OFFICER);
                    setPaidOfficer(OfficerType.JUSTICE_OFFICER);
                    setPaidOfficer(OfficerType.TOURISM_OFFICER);
                    setPaidOfficer(OfficerType.CENTRAL_BANK_OFFICER);
                    setPaidOfficer(OfficerType.SPACE_LOGISTICS_OFFICER);

                    ABTestingController.logEvent("all_ministers");
                    UpdatesListener.update(MenuMinistryAdapterV2.class);
                }
                break;
            case NUCLEAR_PROGRAM:
                // Starts the nuclear program and grants its achievement only when the status
                // equals BigDecimal.ZERO. BigDecimal.equals also compares scale, so a status of
                // 0.0 would not match. This also runs for restores.
                if (getPlayer().getNuclearProgram().getNuclearProgramStatus().equals(BigDecimal.ZERO)) {
                    NuclearProgramController.startNuclearProgram();

                    AchievementController.applyAchievement(MissionType.NUCLEAR_PROGRAM);
                }
                if (!isRestore) {
                    ABTestingController.logEvent("nuclear_program_buy");
                }
                break;
            case SPACE_PROGRAM:
                // Starts the space program with its sound only if it has not started yet, so
                // repeated or restored purchases start it once.
                if (SpaceProgramProgress.getInstance().isNotStarted()) {
                    SoundEffectsUtils.spaceProgram();
                    SpaceProgramProgress.getInstance().start();
                }
                if (!isRestore) {
                    ABTestingController.logEvent("space_program_buy");
                }
                break;
            // Gem packs use getGemsIncrease and the crystal resource, but otherwise work like the
            // gold packs above.
            case GEMS_600:
                addMoneyAnimation(type, adapter, getGemsIncrease(
                        ABTestingController.GEMS_SHOP_1 * quantity,
                        isRecommendation
                ), true);

                if (!isRestore) {
                    ABTestingController.logEvent("gems_shop_1_buy", quantity);
                }
                break;
            case GEMS_3940:
                addMoneyAnimation(type, adapter, getGemsIncrease(
                        ABTestingController.GEMS_SHOP_2 * quantity,
                        isRecommendation
                ), true);

                if (!isRestore) {
                    ABTestingController.logEvent("gems_shop_2_buy", quantity);
                }
                break;
            case GEMS_8250:
                addMoneyAnimation(type, adapter, getGemsIncrease(
                        ABTestingController.GEMS_SHOP_3 * quantity,
                        isRecommendation
                ), true);

                if (!isRestore) {
                    ABTestingController.logEvent("gems_shop_3_buy", quantity);
                }
                break;
            case GEMS_17250:
                addMoneyAnimation(type, adapter, getGemsIncrease(
                        ABTestingController.GEMS_SHOP_4 * quantity,
                        isRecommendation
                ), true);

                if (!isRestore) {
                    ABTestingController.logEvent("gems_shop_4_buy", quantity);
                }
                break;

            case GEMS_45000:
            case GEMS_45000_DISCOUNT_80:
                addMoneyAnimation(type, adapter, getGemsIncrease(
                        ABTestingController.GEMS_SHOP_5 * quantity,
                        isRecommendation
                ), true);

                if (!isRestore) {
                    ABTestingController.logEvent("gems_shop_5_buy", quantity);
                }
                break;

            case GEMS_93750:
            case GEMS_93750_DISCOUNT_80:
                addMoneyAnimation(type, adapter, getGemsIncrease(
                        ABTestingController.GEMS_SHOP_6 * quantity,
                        isRecommendation
                ), true);

                if (!isRestore) {
                    ABTestingController.logEvent("gems_shop_6_buy", quantity);
                }
                break;

            // Starter bundle: gold, the two crystal parts added together, and one
            // epidemic-protection period per unit of quantity. For new purchases under the A/B
            // limit, the purchase time is stored so the offer can be limited.
            case EASY_START:
                if (!isRestore && ABTestingController.LIMITING_EASY_START) {
                    Shared.putLong("LimitingEasyStartTime", System.currentTimeMillis());
                }
                // The (long) cast makes the multiplication run in long arithmetic, so large
                // amounts times quantity do not overflow int.
                getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(
                        ABTestingController.EASY_START_GOLD * (long) quantity));
                getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(
                        (ABTestingController.EASY_STAR_GEMS_FIRST + ABTestingController.EASY_STAR_GEMS_LAST) * (long) quantity));
                for (int a = 0; a < quantity; a++) {
                    initPurchasesTime(InAppPurchaseType.EPIDEMIES);
                }

                if (!isRestore) {
                    ABTestingController.logEvent("gold_easy_start_set_buy", quantity);
                }
                break;

            case GEMS_MADNESS:
                if (!isRestore && ABTestingController.LIMITING_CRYSTAL_MADNESS) {
                    Shared.putLong("LimitingCrystalMadnessTime", System.currentTimeMillis());
                }
                // Here the two A/B values are added as ints, and the cast widens that sum before
                // the multiplication by quantity.
                getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(
                        (long) (ABTestingController.MADNESS_GEMS_FIRST + ABTestingController.MADNESS_GEMS_LAST) * quantity));

                if (!isRestore) {
                    ABTestingController.logEvent("gems_madness_set_buy", quantity);
                }
                break;

            // Both product ids share this grant. Gold, gems and bonus protection days are given
            // only for new purchases; a restore only turns acceleration on.
            case TOP_3_SALES:
            case TOP_3_SINGLE_SALES:
                if (!isRestore && ABTestingController.LIMITING_TOP_3_SALES) {
                    Shared.putLong("LimitingTop3SalesTime", System.currentTimeMillis());
                }
                if (!isRestore) {
                    for (int a = 0; a < quantity; a++) {
                        // Bonus days are given only if acceleration was already on before this
                        // purchase, because this branch enables it only after the loop. Each unit
                        // protects the first of attacks, epidemics and riots that is still off, or
                        // extends attacks when all are on. Example: quantity 2 with all three off
                        // protects attacks, then epidemics.
                        if (getPurchases().getAccelerationEnabled()) {
                            if (!getPurchases().getAttacksDisabled()) {
                                initPurchasesTime(InAppPurchaseType.ATTACKS);

                            } else if (!getPurchases().getEpidemiesDisabled()) {
                                initPurchasesTime(InAppPurchaseType.EPIDEMIES);

                            } else if (!getPurchases().getRiotsDisabled()) {
                                initPurchasesTime(InAppPurchaseType.RIOTS);

                            } else {
                                initPurchasesTime(InAppPurchaseType.ATTACKS);
                            }
                        }
                    }
                    getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(
                            ABTestingController.TOP_3_GOLD * (long) quantity));
                    getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(
                            ABTestingController.TOP_3_GEMS * (long) quantity));

                    ABTestingController.logEvent("gold_top3_set_buy", quantity);
                }

                // Acceleration is enabled for both new and restored purchases.
                getPurchases().setAccelerationEnabled(true);
                break;
            // Grants 50,000 of each basic and domestic resource, 5,000 of each military equipment
            // type, 50,000 fuel, and the A/B gold and gem amounts, all times quantity; restores
            // get the same grant. The toolbar refresh is posted to the UI thread.
            case ROYAL_SET:
                if (!isRestore && ABTestingController.LIMITING_ROYAL_SET) {
                    Shared.putLong("LimitingRoyalSetTime", System.currentTimeMillis());
                }
                for (FossilBuildingType type1 : FossilBuildingType.onlyResources) {
                    getPlayer().addResourcesByType(type1, BigDecimal.valueOf(50000L * quantity));
                }

                for (DomesticBuildingType type1 : DomesticBuildingType.list) {
                    getPlayer().addResourcesByType(type1, BigDecimal.valueOf(50000L * quantity));
                }

                for (MilitaryEquipmentType type1 : MilitaryEquipmentType.list) {
                    getPlayer().addResourcesByType(type1, BigDecimal.valueOf(5000L * quantity));
                }

                getPlayer().addResourcesByType(SpaceResourcesType.getFuel(), BigDecimal.valueOf(50000L * quantity));
                getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(
                        ABTestingController.PRESIDENT_GOLD * (long) quantity));
                getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(
                        ABTestingController.PRESIDENT_GEMS * (long) quantity));

                GameEngineController.runOnUiThread(() -> base.updateSelectedAdditionalToolbar());

                if (!isRestore) {
                    ABTestingController.logEvent("gold_presidential_set_buy", quantity);
                }
                break;
            case PERFECT_PACKAGE:
                SellOutInfoController.getPerfectPackageReward(quantity);

                if (!isRestore) {
                    ABTestingController.logEvent("perfect_package_set_buy", quantity);
                }
                GameEngineController.runOnUiThread(() -> base.updateSelectedAdditionalToolbar());
                break;

            case IMMORTAL_ARMY:
                if (!isRestore && ABTestingController.LIMITING_INVINCIBLE_ARMY) {
                    Shared.putLong("LimitingInvincibleArmyTime", System.currentTimeMillis());
                }
                // Total upkeep of the granted units, built as the per-unit maintenance cost times
                // the amount for each unit type.
                BigDecimal allCostInArmy = BigDecimal.ZERO;
                // Per unit of quantity: 15,000 cannons, 8,000 tanks, 2,000 helicopters and 1,000
                // bombers are added to the player's army.
                getPlayer().getAllUnit().addPlayerAmount(ArmyUnitType.CANNON, new BigDecimal(15000L * quantity));
                allCostInArmy = allCostInArmy.add(BigDecimal.valueOf(ArmyUnitType.CANNON.getMaintenanceCost()).multiply(new BigDecimal(15000L * quantity)));

                getPlayer().getAllUnit().addPlayerAmount(ArmyUnitType.TANK, new BigDecimal(8000L * quantity));
                allCostInArmy = allCostInArmy.add(BigDecimal.valueOf(ArmyUnitType.TANK.getMaintenanceCost()).multiply(new BigDecimal(8000L * quantity)));

                getPlayer().getAllUnit().addPlayerAmount(ArmyUnitType.HELICOPTER, new BigDecimal(2000L * quantity));
                allCostInArmy = allCostInArmy.add(BigDecimal.valueOf(ArmyUnitType.HELICOPTER.getMaintenanceCost()).multiply(new BigDecimal(2000L * quantity)));

                getPlayer().getAllUnit().addPlayerAmount(ArmyUnitType.BOMBER, new BigDecimal(1000L * quantity));
                allCostInArmy = allCostInArmy.add(BigDecimal.valueOf(ArmyUnitType.BOMBER.getMaintenanceCost()).multiply(new BigDecimal(1000L * quantity)));

                // The upkeep total is rounded up to whole gold and added to permanent gold.
                // Example: 3,750.2 becomes 3,751. Budget growth is recalculated through
                // TimerController afterwards.
                getPlayer().setGoldForever(getPlayer().getGoldForever().add(allCostInArmy.setScale(0, RoundingMode.UP)));
                TimerController.post(TributeController::updateBudgetGrowth);

                if (!isRestore) {
                    ABTestingController.logEvent("immortal_army_set_buy", quantity);
                }
                break;

            // Grants exactly what the royal set grants, but without storing a limiting timestamp.
            case WELCOME_PACKAGE:
                for (FossilBuildingType type1 : FossilBuildingType.onlyResources) {
                    getPlayer().addResourcesByType(type1, BigDecimal.valueOf(50000L * quantity));
                }

                for (DomesticBuildingType type1 : DomesticBuildingType.list) {
                    getPlayer().addResourcesByType(type1, BigDecimal.valueOf(50000L * quantity));
                }

                for (MilitaryEquipmentType type1 : MilitaryEquipmentType.list) {
                    getPlayer().addResourcesByType(type1, BigDecimal.valueOf(5000L * quantity));
                }

                getPlayer().addResourcesByType(SpaceResourcesType.getFuel(), BigDecimal.valueOf(50000L * quantity));
                getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(
                        ABTestingController.PRESIDENT_GOLD * (long) quantity));
                getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(
                        ABTestingController.PRESIDENT_GEMS * (long) quantity));

                GameEngineController.runOnUiThread(() -> base.updateSelectedAdditionalToolbar());

                if (!isRestore) {
                    ABTestingController.logEvent("welcome_package_set_buy", quantity);
                }
                break;

            case BACK_TO_TRONE:
                // Sets the rating to 100 rather than adding to it, then gives 1,000,000 gold and
                // 1,000 crystals per unit of quantity; the rating display is refreshed only when a
                // base activity exists.
                getPlayer().setRating(100d);
                getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(
                        1000000L * quantity));
                getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(
                        1000L * quantity));

                if (GameEngineController.getBase() != null) {
                    GameEngineController.getBase().updateRatingUI();
                }

                if (!isRestore) {
                    ABTestingController.logEvent("back_to_trone_set_buy", quantity);
                }
                break;
            // Same currency grant as the previous pack, but the rating is left unchanged.
            case PEOPLES_SUPPORT:
                getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(
                        1000000L * quantity));
                getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(
                        1000L * quantity));

                if (!isRestore) {
                    ABTestingController.logEvent("peoples_support_buy", quantity);
                }
                break;
            // All four sizes of this product call quickAddRebuildArmy with the purchase quantity
            // and then reset its start counter to 0.
            case QUICK_REBUILD_ARMY:
            case QUICK_REBUILD_ARMY_5:
            case QUICK_REBUILD_ARMY_10:
            case QUICK_REBUILD_ARMY_20:
                SellOutInfoController.quickAddRebuildArmy(quantity);
                SellOutInfoController.quickRebuildArmyStart = 0;

                if (!isRestore) {
                    ABTestingController.logEvent("quick_rebuild_army_set_buy", quantity);
                }
                break;
            case QUICK_REBUILD_RESOURCES:
            case QUICK_REBUILD_RESOURCES_5:
            case QUICK_REBUILD_RESOURCES_10:
            case QUICK_REBUILD_RESOURCES_20:
                // Unlike the army branch, the start counter is reset before the rebuild is added.
                SellOutInfoController.quickRebuildResourcesStart = 0;
                SellOutInfoController.quickAddRebuildResources(quantity);

                if (!isRestore) {
                    ABTestingController.logEvent("quick_rebuild_resources_set_buy", quantity);
                }
                break;
            // Sets the subscription flag. If the local time has already run out, initSubscription
            // runs on the timer thread to fetch the real expiry. On a restore, the product id
            // chooses the gold amount per period; unlisted ids leave SUBSCRIPTION_GOLD unchanged,
            // and new purchases do not change it here.
            case GOLD_SUBSCRIPTION:
                getPurchases().setGoldSubscription(true);
                if (getSubscriptionTimeLeft(type) <= 0) {
                    TimerController.execute(() -> initSubscription(type));
                }
                if (!isRestore) {
                    ABTestingController.logEvent("gold_subscription_buy");
                } else {
                    switch (sku) {
                        case "gold_subscription_offer":
                        case "gold_subscription_benefits":
                        case "gold_subscription":
                            ABTestingController.SUBSCRIPTION_GOLD = 500000;
                            break;
                        case "gold_subscription_250_000":
                            ABTestingController.SUBSCRIPTION_GOLD = 250000;
                            break;
                        case "gold_subscription_1_000_000":
                            ABTestingController.SUBSCRIPTION_GOLD = 1000000;
                            break;
                    }
                }
                break;
            // Gems counterpart of the gold subscription: same flag, expiry lookup and product-id
            // rules, with SUBSCRIPTION_GEMS set on restore.
            case GEMS_SUBSCRIPTION:
                getPurchases().setGemsSubscription(true);
                if (getSubscriptionTimeLeft(type) <= 0) {
                    TimerController.execute(() -> initSubscription(type));
                }
                if (!isRestore) {
                    ABTestingController.logEvent("gems_subscription_buy");
                } else {
                    switch (sku) {
                        case "gems_subscription_offer":
                        case "gems_subscription_benefits":
                        case "gems_subscription":
                            ABTestingController.SUBSCRIPTION_GEMS = 600;
                            break;
                        case "gems_subscription_300":
                            ABTestingController.SUBSCRIPTION_GEMS = 300;
                            break;
                        case "gems_subscription_1_200":
                            ABTestingController.SUBSCRIPTION_GEMS = 1200;
                            break;
                    }
                }
                break;
            case PREMIUM_ACCOUNT:
                // New purchases alone give 500,000 gold and 600 crystals per unit of quantity.
                // They also run updatePremiumProgram(true), which does its checks before the
                // subscription flag below is set.
                if (!isRestore) {
                    getPlayer().addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(
                            500000L * quantity));
                    getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(
                            600L * quantity));
                    updatePremiumProgram(true);
                }

                getPurchases().setPremiumAccountSubscription(true);
                if (base != null) {
                    base.resetAds();
                }
                // As with the other subscriptions, the real expiry is fetched only when no local
                // time is left.
                if (getSubscriptionTimeLeft(type) <= 0) {
                    TimerController.execute(() -> initSubscription(type));
                }

                if (!isRestore) {
                    ABTestingController.logEvent("premium_account_buy");
                }
                break;
        }

        // Reached for every known product type, new or restored, and records the model's purchase
        // summary string as a Crashlytics custom key.
        FirebaseCrashlytics.getInstance().setCustomKey("Покупки в магазине", getPurchases().getStringPurchases());
    }

    /**
     * Starts the nuclear and space programs when this is a reward purchase or the premium account
     * is active with time left. Each program starts only when its A/B switch (PREMIUM_NUCLEAR or
     * PREMIUM_SPACE) is false and the program has not started yet.
     */
    public static void updatePremiumProgram(boolean isRewardPurchase) {
        if (isRewardPurchase || InAppShopController.isPremiumAccountSubscriptionAndTime()) {
            // The same BigDecimal.equals scale rule applies here: only a status equal to ZERO with
            // scale 0 starts the program.
            if (!ABTestingController.PREMIUM_NUCLEAR && getPlayer().getNuclearProgram().getNuclearProgramStatus().equals(BigDecimal.ZERO)) {
                NuclearProgramController.startNuclearProgram();

                AchievementController.applyAchievement(MissionType.NUCLEAR_PROGRAM);
            }
            if (!ABTestingController.PREMIUM_SPACE && SpaceProgramProgress.getInstance().isNotStarted()) {
                SoundEffectsUtils.spaceProgram();
                SpaceProgramProgress.getInstance().start();
            }
        }
    }
}
