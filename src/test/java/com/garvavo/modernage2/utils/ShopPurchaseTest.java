/*
 * Checks under Robolectric that buying shop products adds nothing to the player when the billing
 * stub cancels each purchase flow, and still nothing when an owned purchase whose signature
 * doesn't verify is reported. Each check compares one summary string of the player's crystals,
 * gold, permanent gold and recorded purchases, taken before and after. The store's answer lives in
 * the stub's static fields, so it is set back after each test.
 */
package com.garvavo.modernage2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.models.PlayerCountry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ShopPurchaseTest {

    @After
    public void resetStore() {
        // The stub keeps its answers in static fields that outlive a test, so this restores its
        // starting answer (a cancelled flow and no owned purchases) and a later test doesn't see
        // the purchase added below.
        BillingClient.setTestAnswer(BillingClient.BillingResponseCode.USER_CANCELED, null, new ArrayList<>());
    }

    @Test
    public void unpaidOrBadlySignedPurchasesGrantNothing() throws Exception {
        MapActivity map = startOnline();
        String before = wealth();

        for (InAppPurchaseType type : new InAppPurchaseType[]{InAppPurchaseType.GEMS_600, InAppPurchaseType.GOLD_500K,
                InAppPurchaseType.PREMIUM, InAppPurchaseType.GEMS_SUBSCRIPTION}) {
            // With the answer left by resetStore, or the stub's own defaults, each purchase flow
            // reports USER_CANCELED with a null purchase list.
            map.buyInAppShopProduct(type, false);
            GameHost.run(2);
        }

        assertFalse(UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof EventInfoDialog);
        assertEquals(before, wealth());

        // The rule the grant rests on: a purchase whose signature doesn't verify is not granted.
        String json = "{\"productId\":\"" + InAppShopFactory.getProductIdForType(InAppPurchaseType.GEMS_600, false)
                + "\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"quantity\":1,\"acknowledged\":false}";
        // The flow answer stays cancelled and only the owned list changes; the stub's
        // queryPurchasesAsync returns a copy of that list, so the purchase reaches the game only
        // when purchases are queried.
        BillingClient.setTestAnswer(BillingClient.BillingResponseCode.USER_CANCELED, null,
                Collections.singletonList(new Purchase(json, "AAAA")));
        map.deleteBilling();
        map.setBillingUpdate();
        GameHost.run(2);

        assertEquals(before, wealth());
    }

    private static MapActivity startOnline() throws InterruptedException {
        MapActivity map = GameHost.start();
        GameHost.online(map, null);
        return map;
    }

    private static String wealth() {
        PlayerCountry player = ModelController.getPlayer();
        // Joining all four values into one string lets a single assertEquals catch a change in any
        // of them.
        return player.getResourcesByType(FossilBuildingType.CRISTAL) + " " + player.getResourcesByType(FossilBuildingType.GOLD)
                + " " + player.getGoldForever() + " [" + ModelController.getPurchases().getStringPurchases() + "]";
    }
}
