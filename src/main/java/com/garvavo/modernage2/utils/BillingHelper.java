/*
 * Connects the game to Google Play Billing, starts purchase flows for shop items and
 * subscriptions, and turns the purchases that come back into in-game rewards. Purchases from the
 * update listener, and from the owned-purchase queries run when a connection opens, go through
 * handlePurchases. handlePurchases consumes or acknowledges each known product, and its callbacks
 * call applyPurchase, which checks the signature, grants the item, updates the open dialog and
 * saves the game. Shared fields tie the steps together: billingClient is rebuilt or nulled as
 * connections change, isCurrentAddPurchase blocks a new buy while one is processed, and
 * speedBuyHackShop counts recent buy requests. A thanks dialog raised while the activity is paused
 * is held until openThanks is called.
 */
package com.garvavo.modernage2.utils;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.BaseBillingActivity;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.ShopPagerAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InAppShopController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.AvatarSaleDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.dialogs.IdeologyLiberalismDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.NuclearProgramDialog;
import com.garvavo.modernage2.dialogs.OfficersSelectionDialog;
import com.garvavo.modernage2.dialogs.PremiumAccountDialog;
import com.garvavo.modernage2.dialogs.Sale2XCrystalDialog;
import com.garvavo.modernage2.dialogs.SaleSellOutDialog;
import com.garvavo.modernage2.dialogs.StartSpaceProgramDialog;
import com.garvavo.modernage2.dialogs.SubscriptionDialog;
import com.garvavo.modernage2.dialogs.ThanksDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.repository.DBSave;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper {
    /**
     * Callback for getQueryPurchasesSUBS; it receives the matching subscription purchase, or null
     * when none matches, the query fails or the client is not ready.
     */
    public interface QuerySUBS {
        void getQueryPurchases(Purchase purchase);
    }

    /**
     * Null before the first connection, after deleteBilling, and after a connection made by
     * startBillingConnection reports a disconnect; every public entry point checks it before use.
     */
    private BillingClient billingClient;
    /**
     * Set when a successful purchase update arrives. It is cleared by applyPurchase, or by a
     * pending or unspecified purchase state. While it is true, buyInAppShopProduct starts no new
     * flow.
     */
    private boolean isCurrentAddPurchase = false;
    /**
     * Receives the result of each launched billing flow. It acts only while the client is still
     * ready, so updates that arrive after deleteBilling are dropped.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (billingClient != null && billingClient.isReady()) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Marked before processing starts, so a second buy request cannot open another
                // flow until the grant path clears the flag.
                isCurrentAddPurchase = true;
                handlePurchases(purchases);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // ITEM_ALREADY_OWNED comes with no usable purchase list, so both product types are
                // queried and every owned purchase is run through handlePurchases. This lets an
                // item that was never consumed be consumed and granted now.
                QueryPurchasesParams queryALLPurchaseParams =
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build();
                // The two queries are asynchronous and independent; their callbacks may run in
                // either order, and each hands only its own list to handlePurchases.
                billingClient.queryPurchasesAsync(queryALLPurchaseParams, (billingResult2, list) -> {
                    if (billingResult2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        handlePurchases(list);
                    }
                });
                QueryPurchasesParams queryALLSUBSParams =
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build();
                billingClient.queryPurchasesAsync(queryALLSUBSParams, (billingResult2, list) -> {
                    if (billingResult2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        handlePurchases(list);
                    }
                });
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                KievanLog.error("BaseBillingActivity -> Purchase Canceled");
            } else {
                KievanLog.error("BaseBillingActivity -> Error " + billingResult.getDebugMessage());
            }
        }
    };
    /**
     * Guards the setup callback of the reconnect in buyInAppShopProduct, so only the first setup
     * result launches the purchase or shows the error dialog.
     */
    boolean reconect = true;

    /**
     * Used to build the client, launch billing flows, read the license key and pick the follow-up
     * UI; startBillingConnection replaces it with the activity it is given.
     */
    private Activity contextActivity;
    /**
     * Thanks dialog and its arguments held by saveIfNeedDialog while the activity is paused;
     * openThanks shows them once and clears both.
     */
    private ThanksDialog dialog;
    private Bundle bundle;
    /**
     * Raised by each buy request that passes the early checks and lowered 1000 ms later by a
     * timer. While it is above zero, applyPurchase and the acknowledged non-consumable branch of
     * handlePurchases return without granting.
     */
    int speedBuyHackShop = 0;

    /**
     * Only stores the activity; no connection exists until setBillingUpdate is called.
     */
    public BillingHelper(BaseBillingActivity contextActivity) {
        this.contextActivity = contextActivity;
    }

    /**
     * Opens a connection when there is no ready client. A ready client built for another activity
     * is closed and rebuilt for the new one, while a ready client for the same activity is left as
     * it is.
     */
    public void setBillingUpdate(Activity context) {
        if (billingClient == null || !billingClient.isReady()) {
            startBillingConnection(context);
        } else {
            if (context != contextActivity) {
                billingClient.endConnection();
                startBillingConnection(context);
            }
        }
    }

    private void startBillingConnection(Activity context) {
        // The activity is switched before the client is built, so the client, the flows it
        // launches and the destroyed check below all use the new activity.
        contextActivity = context;
        // Pending one-time purchases are enabled, so the listener can report PENDING states, which
        // handlePurchases handles by clearing the in-progress flag.
        billingClient = BillingClient.newBuilder(contextActivity)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .setListener(purchasesUpdatedListener)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // If the activity was destroyed before setup finished, the owned-purchase
                    // queries are skipped. The client stays connected until another
                    // setBillingUpdate or deleteBilling.
                    if (!contextActivity.isDestroyed()) {
                        // Once connected, owned INAPP and SUBS purchases are fetched so that
                        // anything bought but not yet consumed or applied is handled now.
                        QueryPurchasesParams queryALLPurchaseParams =
                                QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build();
                        billingClient.queryPurchasesAsync(queryALLPurchaseParams, (billingResult2, list) -> {
                            if (billingResult2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                handlePurchases(list);
                            }
                        });
                        QueryPurchasesParams queryALLSUBSParams =
                                QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build();
                        billingClient.queryPurchasesAsync(queryALLSUBSParams, (billingResult2, list) -> {
                            if (billingResult2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                handlePurchases(list);
                            }
                        });
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the client makes the next setBillingUpdate build a fresh one; until
                // then buyInAppShopProduct and the query methods return early.
                billingClient = null;
            }
        });
    }

    /**
     * Finds the user's subscription in the given family. The callback runs once: at once with null
     * if the client is not ready, or else from the query callback with the match or null.
     */
    public void getQueryPurchasesSUBS(InAppPurchaseType type, QuerySUBS querySUBS) {
        if (billingClient == null || !billingClient.isReady()) {
            querySUBS.getQueryPurchases(null);
            return;
        }

        QueryPurchasesParams queryPurchaseParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();
        billingClient.queryPurchasesAsync(queryPurchaseParams, (billingResult, list) -> {
            Purchase purchase = null;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (!list.isEmpty()) {
                    // Every product of every purchase is checked, so if several match, the last
                    // match is kept; a type with no case here always yields null.
                    for (Purchase listSub : list) {
                        for (String sku : listSub.getProducts()) {
                            switch (type) {
                                case GEMS_SUBSCRIPTION:
                                    // Example: with type GOLD_SUBSCRIPTION and one purchase whose
                                    // products are ["gold_subscription_offer"], that purchase is
                                    // passed on; with PREMIUM_ACCOUNT the same list yields null.
                                    if (sku.equals("gems_subscription") ||
                                            sku.equals("gems_subscription_300") ||
                                            sku.equals("gems_subscription_1_200") ||
                                            sku.equals("gems_subscription_offer") ||
                                            sku.equals("gems_subscription_benefits")) {
                                        purchase = listSub;
                                    }
                                    break;
                                case GOLD_SUBSCRIPTION:
                                    if (sku.equals("gold_subscription") ||
                                            sku.equals("gold_subscription_250_000") ||
                                            sku.equals("gold_subscription_1_000_000") ||
                                            sku.equals("gold_subscription_offer") ||
                                            sku.equals("gold_subscription_benefits")) {
                                        purchase = listSub;
                                    }
                                    break;
                                case PREMIUM_ACCOUNT:
                                    if (sku.equals("premium_account") ||
                                            sku.equals("premium_account2") ||
                                            sku.equals("premium_account3") ||
                                            sku.equals("premium_account_offer") ||
                                            sku.equals("premium_account3_benefits")) {
                                        purchase = listSub;
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            // Reached for every response code, so a failed query also reports null.
            querySUBS.getQueryPurchases(purchase);
        });
    }

    /**
     * Starts buying the given shop type, using the sale product id when sale is true. It returns
     * with no message in the 3D map activity, when there is no client, or while a purchase is
     * being processed. With no network it shows an info dialog.
     */
    public void buyInAppShopProduct(InAppPurchaseType type, boolean sale) {
        KievanLog.main("BaseBillingActivity -> trying to buy " + type + (sale?" with sale out -50%":""));
        if (contextActivity instanceof Map3DActivity) {
            return;
        }

        if (billingClient == null || isCurrentAddPurchase) {
            return;
        }

        if(!GameEngineController.isNetworkAvailable()) {
            KievanLog.main("BaseActivity -> buyInAppShopProduct() -> no Internet, stop buying");
            GameEngineController.onEvent(new EventInfoDialog(),
                    new BundleUtil().multiply().mes(R.string.in_app_shop_error_no_internet).get());
            return;
        }
        // Counted before the product id is resolved, so every request that passes the network
        // check holds off granting for one second.
        speedBuyHackShop++;
        TimerController.postDelayed(() -> speedBuyHackShop--, 1000L);
        String productId = InAppShopFactory.getProductIdForType(type, sale);

        // A client that exists but is not ready is replaced by a new one, and the purchase is
        // launched from that client's setup callback.
        if (billingClient.isReady()) {
            initiatePurchase(type, productId);
        } else {
            // Set again before each reconnect so its first setup result is handled.
            reconect = true;

            billingClient = BillingClient.newBuilder(contextActivity)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts()
                            .build())
                    .setListener(purchasesUpdatedListener)
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Later setup callbacks on this client find the flag false and do nothing.
                    if (reconect) {
                        reconect = false;
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            initiatePurchase(type, productId);
                        } else {
                            // On a failed setup the user gets the no-services dialog, and no
                            // purchase is launched.
                            GameEngineController.onEvent(new EventInfoDialog(),
                                    new BundleUtil().mes(R.string.in_app_shop_error_no_gp_services).get());
                            KievanLog.error("BaseBillingActivity -> Error " + billingResult.getDebugMessage());
                        }
                    }
                }

                // Disconnects here are not handled: billingClient keeps the disconnected instance,
                // so a later buy sees isReady false and reconnects through the branch above.
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    /**
     * After this, buy, query and price calls return early until setBillingUpdate reconnects.
     */
    public void deleteBilling() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Resolves the product type, fetches the product details and launches the billing flow on the
     * UI thread. If the device does not support subscriptions, a subscription buy returns without
     * any message.
     */
    private void initiatePurchase(InAppPurchaseType type, String productId) {
        String billingType = BillingClient.ProductType.INAPP;

        // The product id is mapped back to a type, so an id counts as a subscription only if the
        // factory maps it to a type in the subscription set.
        if (InAppPurchaseType.subscription.contains(InAppShopFactory.getTypeForProductId(productId))) {
            BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
            boolean isOk = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
            if (isOk) {
                billingType = BillingClient.ProductType.SUBS;
            } else {
                return;
            }
        }

        // Only the one product id is requested, so the details list holds at most that product.
        List<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(billingType)
                .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsResult) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (!productDetailsResult.getProductDetailsList().isEmpty()) {
                    // The flow must start on the UI thread; the client is checked again there
                    // because deleteBilling may have cleared it while the details query ran.
                    contextActivity.runOnUiThread(() -> {
                        if (billingClient == null) {
                            return;
                        }
                        for (ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
                            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();

                            ImmutableList productDetailsParamsList;
                            BillingFlowParams.ProductDetailsParams productDetailsParams = null;

                            // Subscriptions come with offer details and need an offer token;
                            // one-time products have none and are launched with their details
                            // alone.
                            if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                                // Premium types look first for offers under the base plan id from
                                // the A/B controller.
                                if (type == InAppPurchaseType.PREMIUM_ACCOUNT) {
                                    productDetailsParams = getSubscriptionDetails(productDetails, subscriptionOfferDetails, ABTestingController.getPremiumAccount7());
                                } else if (type == InAppPurchaseType.PREMIUM_ACCOUNT_30) {
                                    productDetailsParams = getSubscriptionDetails(productDetails, subscriptionOfferDetails, ABTestingController.getPremiumAccount30());
                                }
                                // If no offer matched that base plan, or the type has no plan
                                // lookup, any offer of the product is used.
                                if (productDetailsParams == null) {
                                    productDetailsParams = getSubscriptionDetails(productDetails, subscriptionOfferDetails, null);
                                }
                            } else {
                                 productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build();

                            }
                            // A single-product list, so each billing flow buys exactly one
                            // product.
                            productDetailsParamsList = ImmutableList.of(productDetailsParams);

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            billingClient.launchBillingFlow(contextActivity, billingFlowParams);
                        }
                    });
                } else {
                    KievanLog.error("BaseBillingActivity -> Purchase Item not Found");
                }
            } else {
                KievanLog.error("BaseBillingActivity -> Error " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Picks the offer token for a subscription. The first loop takes the first offer that has an
     * offer id; the second loop falls back to the first offer of any kind. With a non-null
     * offerTag both loops consider only offers whose base plan id equals it, so a tag that matches
     * nothing returns null.
     */
    public BillingFlowParams.ProductDetailsParams getSubscriptionDetails(ProductDetails productDetails, List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails,
                                                                         String offerTag) {
        BillingFlowParams.ProductDetailsParams productDetailsParams = null;
        // Example: offers [plan "m", no offer id] and [plan "m", offer id "intro"] with tag "m"
        // give the second offer's token; with tag "y" both are skipped and null is returned.
        for (ProductDetails.SubscriptionOfferDetails item : subscriptionOfferDetails) {
            if (offerTag != null) {
                if (!item.getBasePlanId().equals(offerTag)) {
                    continue;
                }
            }

            // The null check keeps the first matching offer rather than the last.
            if (item.getOfferId() != null && productDetailsParams == null) {
                productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(item.getOfferToken())
                        .build();
            }

        }

        // Runs only to fill a still-null result, such as a plan whose offers all lack an offer id.
        for (ProductDetails.SubscriptionOfferDetails item : subscriptionOfferDetails) {

            if (offerTag != null) {
                if (!item.getBasePlanId().equals(offerTag)) {
                    continue;
                }
            }

            if (productDetailsParams == null) {
                productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(item.getOfferToken())
                        .build();
            }
        }

        // Null only when the list is empty or no offer has the requested base plan id.
        return productDetailsParams;
    }

    /**
     * Processes purchases from the update listener or from an owned-purchase query. Products
     * unknown to the factory are skipped. Purchased items are consumed or acknowledged, and each
     * async callback calls applyPurchase. Pending and unspecified states only clear the
     * in-progress flag.
     */
    private void handlePurchases(List<Purchase> purchases) {
        // Computed before the loop because, for a two-item list, it may reverse the list in place,
        // which changes the order below.
        boolean isNeedRecommendedX2 = isNeedRecommendedX2(purchases);
        for (Purchase purchase : purchases) {
            for (String productId : purchase.getProducts()) {
                if (InAppShopFactory.getTypeForProductId(productId) == null) {
                    continue;
                }

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        // Consuming also acknowledges, so consumables go through consumeAsync
                        // whether or not they are already acknowledged.
                        if (InAppShopFactory.isConsumable(productId)) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            // The list size is passed on so that applyPurchase and the signature
                            // check can tell a lone purchase from one bought with another.
                            billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                                applyPurchase(productId, billingResult, purchase, purchases.size(), isNeedRecommendedX2);
                            });
                        } else {
                            // Non-consumables are acknowledged once; on later queries they arrive
                            // acknowledged and take the branch further down.
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                                applyPurchase(productId, billingResult, purchase, purchases.size(), isNeedRecommendedX2);
                            });
                        }
                    } else {
                        // An acknowledged consumable has not been consumed yet, so it is consumed
                        // now and granted from the callback.
                        if (InAppShopFactory.isConsumable(productId)) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
                                applyPurchase(productId, billingResult, purchase, purchases.size(), isNeedRecommendedX2);
                            });
                        } else {
                            // This return, and the one after a failed signature check, leave the
                            // whole method, so purchases later in the list are not processed in
                            // that call.
                            if (speedBuyHackShop > 0) {
                                return;
                            }
                            if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature(), purchases.size())) {
                                KievanLog.error("BaseBillingActivity -> Error : Invalid Purchase");
                                return;
                            }
                            // Acknowledged non-consumables are applied again each time they are
                            // processed, with no score, dialog or save after them.
                            InAppShopController.applyPurchase(productId, true, purchase, true);
                        }
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // A pending purchase is not granted; the flag is cleared so the user can start
                    // another buy.
                    KievanLog.google("Purchase is Pending. Please complete Transaction");
                    isCurrentAddPurchase = false;
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    KievanLog.google("Purchase Status Unknown");
                    isCurrentAddPurchase = false;
                }
            }
        }
    }

    /**
     * Synchronized so that callbacks for different purchases from one list run their grant steps
     * one at a time. A grant needs a successful consume or acknowledge, a zero request count and a
     * valid signature. The two early returns leave isCurrentAddPurchase unchanged.
     */
    private synchronized void applyPurchase(String productId, BillingResult billingResult, Purchase purchase, int sise, boolean isNeedRecommendedX2) {
        KievanLog.google("BillingHelper sku " + productId + " / countShop "+purchase.getQuantity()+ " / billingResult " + billingResult);

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (speedBuyHackShop > 0) {
                return;
            }
            // sise is the size of the list the purchase came from; the check uses it to reject a
            // lone purchase that matches isRecommendedWithoutProtect.
            if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature(), sise)) {
                KievanLog.error("BaseBillingActivity -> Error : Invalid Purchase");
                return;
            }

            InAppShopController.applyPurchase(productId, false, purchase, isNeedRecommendedX2);
            // sise == 1 tells afterApplyPurchase whether the purchase arrived alone, which decides
            // if a recommended item shows a thanks dialog.
            afterApplyPurchase(productId, purchase.getQuantity(), sise == 1, purchase.getOriginalJson());
            DBSave.saveGame(false);
        }

        // A failed consume or acknowledge also ends up here.
        isCurrentAddPurchase = false;
    }

    /**
     * Follow-up after a grant: adds avatar score, closes the subscription dialog after a gold or
     * gem subscription, updates whichever dialog is open, and passes a thanks dialog to
     * saveIfNeedDialog.
     */
    private void afterApplyPurchase(String productId, int purchaseCount, boolean isSinglePurchase, String originalJson) {
        // Dialog open at the time of the grant, if any; the branches below act on its concrete
        // type.
        BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
        boolean isMenuShop = dialog instanceof MenuShopDialog;
        // The map's VIP animation is prepared only when the purchase was not made from the shop
        // menu.
        if (!isMenuShop && contextActivity instanceof MapActivity) {
            ((MapActivity)contextActivity).vipAnimationWillBeCalled();
        }

        // Score scales with quantity: a product worth 10 with quantity 3 adds 30.
        AvatarController.addScore(InAppShopFactory.getScoreForPurchases(productId) * purchaseCount);
        // Gem and gold subscription ids, including offer and benefits variants; premium account
        // ids are not in this list.
        if (productId.equals("gems_subscription") ||
                productId.equals("gems_subscription_300") ||
                productId.equals("gems_subscription_1_200") ||
                productId.equals("gold_subscription") ||
                productId.equals("gold_subscription_250_000") ||
                productId.equals("gold_subscription_1_000_000") ||
                productId.equals("gems_subscription_offer") ||
                productId.equals("gold_subscription_offer") ||
                productId.equals("gems_subscription_benefits") ||
                productId.equals("gold_subscription_benefits")) {
            CalendarController.stopGame();
            OnOneClickListener.globalDelayedReset(500);
            UpdatesListener.close(SubscriptionDialog.class);
        }

        InAppPurchaseType type = InAppShopFactory.getTypeForProductId(productId);

        // A recommended product whose JSON matches isRecommendedWithoutProtect gets a thanks
        // dialog only when it was the only purchase in its list; an open 2x crystal dialog is
        // closed first. Bought as part of a pair, it shows nothing.
        if (InAppShopFactory.recomendationId.contains(productId) && isRecommendedWithoutProtect(originalJson)) {
            if (isSinglePurchase) {
                if (dialog instanceof Sale2XCrystalDialog) {
                    dialog.dismiss();
                }
                saveIfNeedDialog(new ThanksDialog(),
                        new BundleUtil().put("productId", productId).get(), type);
            }
        } else  {
            // Otherwise the open dialog sets the follow-up: sale and premium dialogs play the
            // sell-out animation and close, program and officer dialogs just close, and the shop
            // menu refreshes its tabs.
            if(dialog instanceof AvatarSaleDialog) {
                ((AvatarSaleDialog)dialog).animation();
            } else if (dialog instanceof SaleSellOutDialog || dialog instanceof Sale2XCrystalDialog || dialog instanceof PremiumAccountDialog) {

                SellOutInfoController.animation();
                dialog.dismiss();

            } else if (dialog instanceof StartSpaceProgramDialog || dialog instanceof NuclearProgramDialog || dialog instanceof IdeologyLiberalismDialog || dialog instanceof OfficersSelectionDialog) {
                dialog.dismiss();

            } else if (isMenuShop) {
                // Adapter refresh is UI work, so it is posted to the UI thread with the dialog
                // found above.
                GameEngineController.runOnUiThread(() -> {
                    BaseMenuAdapter baseMenuAdapter = dialog.adapter;
                    if (baseMenuAdapter instanceof ShopPagerAdapter) {
                        ShopPagerAdapter adapter = ((ShopPagerAdapter) baseMenuAdapter);
                        // Refreshes the current tab and, between tabs 0 and 1, the other one too;
                        // on any other tab only the current one is refreshed. Example: currentTab
                        // 1 refreshes tabs 1 and 0.
                        adapter.adapters.get(adapter.currentTab).notifyDataSetChanged();
                        if (adapter.currentTab == 1) {
                            adapter.adapters.get(0).notifyDataSetChanged();
                        } else if (adapter.currentTab == 0) {
                            adapter.adapters.get(1).notifyDataSetChanged();
                        }
                    }
                });

                SellOutInfoController.animation();
            }

            // Officer products get their thanks dialog without sound.
            if (InAppShopFactory.isOfficerProductId(productId)) {
                saveIfNeedDialog(new ThanksDialog(),
                        new BundleUtil().put("productId", productId).noSound().get(), type);
            } else {
                saveIfNeedDialog(new ThanksDialog(),
                        new BundleUtil().put("productId", productId).get(), type);
            }
        }
    }

    /**
     * Chooses how the thanks dialog appears. While the activity is paused it is stored for
     * openThanks, replacing any stored earlier. For recommended gold or gem types, when the
     * matching SellOutInfoController check returns true, only the VIP status is refreshed and no
     * thanks dialog is shown. Otherwise it is shown at once.
     */
    public void saveIfNeedDialog(ThanksDialog thanksDialog, Bundle bundle, InAppPurchaseType type) {
        if (contextActivity instanceof BaseActivity && ((BaseActivity)contextActivity).isPaused()) {
            dialog = thanksDialog;
            this.bundle = bundle;
        } else if (InAppPurchaseType.recommendedGold.contains(type) && SellOutInfoController.showSubscriptionGoldDialog()) {
            updateVipStatus();
        } else if (InAppPurchaseType.recommendedGems.contains(type) && SellOutInfoController.showSubscriptionGemsDialog()) {
            updateVipStatus();
        } else {
            GameEngineController.onEvent(thanksDialog, bundle);
        }
    }

    /**
     * Only the map activity has a VIP status to refresh; other activities do nothing.
     */
    private void updateVipStatus() {
        if (contextActivity instanceof MapActivity) {
            ((MapActivity)contextActivity).updateVipStatus();
        }
    }

    /**
     * Shows the dialog stored while paused, if any, and clears both fields, so a second call shows
     * nothing.
     */
    public void openThanks() {
        if (dialog != null) {
            GameEngineController.onEvent(dialog, bundle);
        }
        dialog = null;
        bundle = null;
    }

    /**
     * Gives the flag passed to InAppShopController.applyPurchase. It is false only for exactly two
     * purchases, both with products, whose first products are both recommended gems, both
     * recommended gold, or one of each with both 2x bonus flags on. Every other case, unknown
     * types included, gives true.
     */
    public boolean isNeedRecommendedX2(List<Purchase> purchases) {
        if (purchases.size() == 2) {
            if (!purchases.get(0).getProducts().isEmpty() && !purchases.get(1).getProducts().isEmpty()) {
                // If the first purchase matches isRecommendedWithoutProtect, the list is reversed
                // in place; the caller iterates the same list, so its order changes too.
                if (isRecommendedWithoutProtect(purchases.get(0).getOriginalJson())) {
                    Collections.reverse(purchases);
                }

                InAppPurchaseType inAppPurchaseTypeFirst = InAppShopFactory.getTypeForProductId(purchases.get(0).getProducts().get(0));
                InAppPurchaseType inAppPurchaseTypeSecond = InAppShopFactory.getTypeForProductId(purchases.get(1).getProducts().get(0));
                if (inAppPurchaseTypeFirst == null || inAppPurchaseTypeSecond == null) {
                    return true;
                } else {
                    if ((InAppPurchaseType.recommendedGems.contains(inAppPurchaseTypeFirst) && InAppPurchaseType.recommendedGems.contains(inAppPurchaseTypeSecond)) ||
                            (InAppPurchaseType.recommendedGold.contains(inAppPurchaseTypeFirst) && InAppPurchaseType.recommendedGold.contains(inAppPurchaseTypeSecond))) {
                        return false;
                    } else {
                        // Example: gems then gold, both recommended, with TWO_X_BONUS_GOLD on and
                        // TWO_X_BONUS_GEMS off, skips this return and falls through to true.
                        if (InAppPurchaseType.recommendedGems.contains(inAppPurchaseTypeFirst) && InAppPurchaseType.recommendedGold.contains(inAppPurchaseTypeSecond)) {
                            if (ABTestingController.TWO_X_BONUS_GOLD && ABTestingController.TWO_X_BONUS_GEMS) {
                                return false;
                            }
                        } else if (InAppPurchaseType.recommendedGold.contains(inAppPurchaseTypeFirst) && InAppPurchaseType.recommendedGems.contains(inAppPurchaseTypeSecond)) {
                            if (ABTestingController.TWO_X_BONUS_GOLD && ABTestingController.TWO_X_BONUS_GEMS) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Loads localized prices in three details queries: regular one-time products, subscriptions,
     * and sale one-time products, each stored in the factory. Nothing is requested if the client
     * is not ready.
     */
    public void setLocalePrice() {
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }

        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (InAppPurchaseType productId : InAppPurchaseType.localePrice) {
            String id = InAppShopFactory.getProductIdForType(productId, false);
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(list).build();
        // Each returned product's price is stored with the sale flag false.
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsResult) -> {
            for (ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
                InAppShopFactory.putLocalePrice(productDetails, false);
            }
        });


        List<QueryProductDetailsParams.Product> listSUBS = new ArrayList<>();
        // Subscription ids use the non-sale product id and are queried as SUBS.
        for (InAppPurchaseType productId : InAppPurchaseType.subscription) {
            String id = InAppShopFactory.getProductIdForType(productId, false);
            listSUBS.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }

        final QueryProductDetailsParams paramsSUBS = QueryProductDetailsParams.newBuilder()
                .setProductList(listSUBS).build();
        billingClient.queryProductDetailsAsync(paramsSUBS, (billingResult, productDetailsResult) -> {
            for (ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
                InAppShopFactory.putLocalePriceSubscribe(productDetails);
            }
        });


        List<QueryProductDetailsParams.Product> listSale = new ArrayList<>();
        for (InAppPurchaseType productId : InAppPurchaseType.saleListBilling) {
            // Sale ids come from getProductIdForType with sale true, and their prices are stored
            // with the sale flag set.
            String id = InAppShopFactory.getProductIdForType(productId, true);
            listSale.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams paramsSale = QueryProductDetailsParams.newBuilder()
                .setProductList(listSale).build();
        billingClient.queryProductDetailsAsync(paramsSale, (billingResult, productDetailsResult) -> {
            for (ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
                InAppShopFactory.putLocalePrice(productDetails, true);
            }
        });
    }

    // True when the purchase JSON has an orderId but no "acknowledged" field
    public static boolean isRecommendedWithoutProtect(String originalJson) {
        try {
            JSONObject jsonObject = new JSONObject(originalJson);
            // isNull is true for a missing key or a JSON null. Example: {"orderId":"a"} gives
            // true, and adding "acknowledged":false gives false. JSON that fails to parse is
            // logged and gives false.
            return jsonObject.isNull("acknowledged") && !jsonObject.isNull("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks the purchase signature with the license key from resources. A lone purchase matching
     * isRecommendedWithoutProtect is rejected before any check; in a list of two or more, the same
     * purchase goes to the signature check. An IOException counts as invalid.
     */
    private boolean verifyValidSignature(String signedData, String signature, int sise) {
        if (sise == 1 && isRecommendedWithoutProtect(signedData)) {
            return false;
        }
        try {
            return InAppShopSecurity.verifyPurchase(contextActivity.getString(R.string.google_play_license_key),
                    signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
