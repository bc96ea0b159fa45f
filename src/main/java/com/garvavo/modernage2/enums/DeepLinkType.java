package com.garvavo.modernage2.enums;

import android.content.Intent;

import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.services.HolidayNotificationWorker;

/**
 * A holiday sale the app was opened for, from the holiday notification's "holiday_type" extra.
 * Constants are named after HolidaySalesType. current stays set until AvatarSaleDialog reads it.
 */
public enum DeepLinkType {
    PATRIOTIC,
    VOCATIONAL,
    VALENTINE,
    EASTER,
    HALLOWEEN,
    THANKSGIVING,
    FRIDAY,
    MONDAY,
    CHRISTMAS,
    NEW_YEAR,
    MARCH_8,
    COMMON;

    public static DeepLinkType current;

    public HolidaySalesType getHolidaySalesType() {
        return HolidaySalesType.valueOf(name());
    }

    /**
     * The current avatar discount offer, in its DISCOUNT_80 form for any holiday but COMMON.
     */
    public InAppPurchaseType getPurchase() {
        return AvatarController.startAvatarDiscountBonus(this != COMMON);
    }

    /**
     * An intent without a known holiday leaves current as it is.
     */
    public static void setIntentDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }
        DeepLinkType type = fromString(intent.getStringExtra(HolidayNotificationWorker.KEY_HOLIDAY_TYPE));
        if (type != null) {
            current = type;
        }
    }

    /**
     * Holiday links open a sale and carry no resources, so nothing is added to the player.
     */
    public static void addResourcesPlayer(boolean isTimeSynchronized) {
    }

    public static DeepLinkType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
