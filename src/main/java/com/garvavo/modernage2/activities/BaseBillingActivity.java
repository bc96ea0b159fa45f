/*
 * A single BillingHelper is shared by every activity through a static field. It is created on the
 * first onCreate that finds the field null, and later activities reuse it. Every other method
 * forwards to that helper, so a subclass's onCreate must have run first.
 */
package com.garvavo.modernage2.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.utils.BillingHelper;

/**
 * The shop's billing layer: hands purchases and queries on to one BillingHelper.
 */
public class BaseBillingActivity extends AppCompatActivity {
    /**
     * The field is static, so it outlives the activity whose onCreate created it.
     */
    private static BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (billingHelper == null) {
            billingHelper = new BillingHelper(this);
        }
    }

    public void setBillingUpdate() {
        // Hands the current activity to the shared helper, which may have been built by a
        // different activity.
        billingHelper.setBillingUpdate(this);
    }

    public void buyInAppShopProduct(InAppPurchaseType type, boolean sale) {
        billingHelper.buyInAppShopProduct(type, sale);
    }

    public void getQueryPurchasesSUBS(InAppPurchaseType type, BillingHelper.QuerySUBS querySUBS) {
        billingHelper.getQueryPurchasesSUBS(type, querySUBS);
    }

    public void setLocalePrice() {
        billingHelper.setLocalePrice();
    }

    public void deleteBilling() {
        billingHelper.deleteBilling();
    }
}
