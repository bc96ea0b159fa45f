/*
 * Lists every item the in-app shop knows: gold and gem packs, subscriptions, event and restore
 * items, officers, social links, programs, discounted variants and sale bundles. Only the sale
 * bundles carry a title string and a dialog layout resource; every other constant goes through the
 * no-argument constructor and keeps 0 in both fields. The static lists group constants into sets
 * that other code can test by membership. They are built after all the constants exist, so each
 * list can refer to any of them.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;

import java.util.List;

public enum InAppPurchaseType {
    GOLD_500K,
    GOLD_3000K,
    GOLD_7000K,
    GOLD_16000K,
    GOLD_45000K,
    GOLD_100000K,
    GOLD_FOREVER_500,
    GOLD_FOREVER_3K,
    GOLD_FOREVER_7K,
    GOLD_FOREVER_16K,
    GOLD_FOREVER_45K,
    GOLD_FOREVER_100K,
    GEMS_600,
    GEMS_3940,
    GEMS_8250,
    GEMS_17250,
    GEMS_45000,
    GEMS_93750,
    GOLD_SUBSCRIPTION,
    GOLD_SUBSCRIPTION_OFFER,
    GEMS_SUBSCRIPTION,
    GEMS_SUBSCRIPTION_OFFER,
    VIP_STATUS,

    HEADER_EVENTS,
    EPIDEMIES,
    ATTACKS,
    RIOTS,
    PACK_EVENTS,

    HEADER_RESTORE,
    PREMIUM,
    ACCELERATION,
    ADS,
    PACK_PREMIUM,

    ADMOB_SINGLE_PURCHASE,
    ADMOB_PURCHASE,
    ADMOB_GEMS,

    TAPJOY_OFFERWALL,

    NAVY_OFFICER,
    MILITARY_OFFICER,
    GENERAL_OFFICER,
    BUILDING_OFFICER,
    INFRASTRUCTURE_OFFICER,
    COMMERCE_OFFICER,
    FINANCE_OFFICER,
    CENTRAL_BANK_OFFICER,
    TOURISM_OFFICER,
    EDUCATION_OFFICER,
    SCIENCE_OFFICER,
    FOREIGN_OFFICER,
    HEALTH_OFFICER,
    JUSTICE_OFFICER,
    DEFENCE_OFFICER,
    NATIONAL_GUARD_OFFICER,
    POLICE_OFFICER,
    INTELLIGENCE_OFFICER,
    ENVIRONMENT_OFFICER,
    HOUSING_OFFICER,
    CULTURE_OFFICER,
    SPORT_OFFICER,
    ENERGY_OFFICER,
    SPACE_LOGISTICS_OFFICER,
    ALL_MINISTRY,

    FACEBOOK,
    DISCORD,
    INSTAGRAM,
    TWITTER,
    REDDIT,
    TIKTOK,
    INVITE_FRIENDS_FACEBOOK,
    INVITE_FRIENDS_X,

    NUCLEAR_PROGRAM,
    SPACE_PROGRAM,
    LIBERALISM,

    GEMS_93750_DISCOUNT_80,
    GEMS_45000_DISCOUNT_80,
    GOLD_45000K_DISCOUNT_80,
    GOLD_100000K_DISCOUNT_80,
    GOLD_FOREVER_45K_DISCOUNT_80,
    GOLD_FOREVER_100K_DISCOUNT_80,

    PREMIUM_ACCOUNT,
    PREMIUM_ACCOUNT_30,
    PREMIUM_ACCOUNT_OFFER,
    PREMIUM_ACCOUNT_30_OFFER,

    /**
     * Sale bundles pass a title string and dialog layout to the two-argument constructor. Several
     * share one pair: for example, all four QUICK_REBUILD_ARMY variants open the same layout with
     * the same title.
     */
    EASY_START(R.string.gems_light_start, R.layout.dialog_sale_sell_out_easy_start),
    GEMS_MADNESS(R.string.gems_madness, R.layout.dialog_sale_sell_out_gems_madness),
    TOP_3_SALES(R.string.gems_top_sell, R.layout.dialog_sale_sell_out_top_3),
    TOP_3_SINGLE_SALES(R.string.gems_top_sell, R.layout.dialog_sale_sell_out_top_3),
    ROYAL_SET(R.string.gems_presidential_set, R.layout.dialog_sale_sell_out_president),
    QUICK_REBUILD_ARMY(R.string.quick_recovery_army_title, R.layout.dialog_sale_quick_rebuild_army),
    QUICK_REBUILD_ARMY_5(R.string.quick_recovery_army_title, R.layout.dialog_sale_quick_rebuild_army),
    QUICK_REBUILD_ARMY_10(R.string.quick_recovery_army_title, R.layout.dialog_sale_quick_rebuild_army),
    QUICK_REBUILD_ARMY_20(R.string.quick_recovery_army_title, R.layout.dialog_sale_quick_rebuild_army),
    QUICK_REBUILD_RESOURCES(R.string.quick_recovery_resources_title, R.layout.dialog_sale_quick_rebuild_resources),
    QUICK_REBUILD_RESOURCES_5(R.string.quick_recovery_resources_title, R.layout.dialog_sale_quick_rebuild_resources),
    QUICK_REBUILD_RESOURCES_10(R.string.quick_recovery_resources_title, R.layout.dialog_sale_quick_rebuild_resources),
    QUICK_REBUILD_RESOURCES_20(R.string.quick_recovery_resources_title, R.layout.dialog_sale_quick_rebuild_resources),
    BACK_TO_TRONE(R.string.back_to_trone_title, R.layout.dialog_sale_sell_out_back_to_trone),
    WELCOME_PACKAGE(R.string.welcome_package_title, R.layout.dialog_sale_sell_out_welcome_package),
    IMMORTAL_ARMY(R.string.immortal_army_title, R.layout.dialog_sale_sell_out_immortal_army),
    /**
     * The layout is picked once, when the enum class is initialised, from
     * DisplayMetricsHelper.isWideScreen(). If the screen answer changes later, this constant keeps
     * the first choice.
     */
    PERFECT_PACKAGE(R.string.perfect_package_title,
            DisplayMetricsHelper.isWideScreen()
                    ? R.layout.dialog_sale_sell_out_perfect_package_large
                    : R.layout.dialog_sale_sell_out_perfect_package),
    PEOPLES_SUPPORT(R.string.popular_vote, R.layout.dialog_sale_out_peoples_support)
    ;
    /**
     * These fields are public and not final, so any code can overwrite them for every user of the
     * constant. For constants built without arguments they read 0, so check for 0 before using
     * either one as a resource id.
     */
    public int title;
    public int dialog;


    /**
     * Returns the constant whose name matches exactly, case included, or null when there is no
     * match. Enum.valueOf throws on an unknown name and on a null argument, and both cases are
     * caught here and turned into null. Callers must therefore handle null.
     */
    public static InAppPurchaseType fromString(String it) {
        try {
            return InAppPurchaseType.valueOf(it);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lists are built with List.of, so they are unmodifiable and reject null elements. This one
     * holds three of the four entries placed after HEADER_EVENTS and leaves out PACK_EVENTS.
     */
    public static final List<InAppPurchaseType> events = List.of(
            EPIDEMIES, ATTACKS, RIOTS
    );

    public static final List<InAppPurchaseType> social = List.of(
            FACEBOOK, DISCORD, INSTAGRAM, TWITTER, REDDIT, TIKTOK, INVITE_FRIENDS_FACEBOOK, INVITE_FRIENDS_X
    );

    /**
     * Holds the six entries of saleList, followed by their six _DISCOUNT_80 counterparts in the
     * same order. For example, index 0 is GEMS_93750 and index 6 is GEMS_93750_DISCOUNT_80.
     * Changing one half without the other breaks that pairing.
     */
    public static final List<InAppPurchaseType> saleListBilling = List.of(
            GEMS_93750,
            GEMS_45000,
            GOLD_45000K,
            GOLD_100000K,
            GOLD_FOREVER_45K,
            GOLD_FOREVER_100K,

            GEMS_93750_DISCOUNT_80,
            GEMS_45000_DISCOUNT_80,
            GOLD_45000K_DISCOUNT_80,
            GOLD_100000K_DISCOUNT_80,
            GOLD_FOREVER_45K_DISCOUNT_80,
            GOLD_FOREVER_100K_DISCOUNT_80
    );

    public static final List<InAppPurchaseType> saleList = List.of(
            GEMS_93750,
            GEMS_45000,
            GOLD_45000K,
            GOLD_100000K,
            GOLD_FOREVER_45K,
            GOLD_FOREVER_100K
    );

    /**
     * Covers the gold and gem packs, every sale bundle, the event and restore items, every officer
     * entry and the three programs. It leaves out the subscriptions, premium accounts, discounted
     * variants, HEADER_ entries, ad and offerwall entries and the social entries.
     */
    public static final List<InAppPurchaseType> localePrice = List.of(
            GOLD_500K,
            GOLD_3000K,
            GOLD_7000K,
            GOLD_16000K,
            GOLD_45000K,
            GOLD_100000K,
            GOLD_FOREVER_500,
            GOLD_FOREVER_3K,
            GOLD_FOREVER_7K,
            GOLD_FOREVER_16K,
            GOLD_FOREVER_45K,
            GOLD_FOREVER_100K,
            GEMS_600,
            GEMS_3940,
            GEMS_8250,
            GEMS_17250,
            GEMS_45000,
            GEMS_93750,
            EASY_START,
            GEMS_MADNESS,
            TOP_3_SALES,
            TOP_3_SINGLE_SALES,
            ROYAL_SET,
            QUICK_REBUILD_ARMY,
            QUICK_REBUILD_ARMY_5,
            QUICK_REBUILD_ARMY_10,
            QUICK_REBUILD_ARMY_20,
            QUICK_REBUILD_RESOURCES,
            QUICK_REBUILD_RESOURCES_5,
            QUICK_REBUILD_RESOURCES_10,
            QUICK_REBUILD_RESOURCES_20,
            BACK_TO_TRONE,
            PEOPLES_SUPPORT,
            WELCOME_PACKAGE,
            IMMORTAL_ARMY,
            PERFECT_PACKAGE,
            EPIDEMIES,
            ATTACKS,
            RIOTS,
            PACK_EVENTS,
            PREMIUM,
            ACCELERATION,
            ADS,
            PACK_PREMIUM,
            NAVY_OFFICER,
            MILITARY_OFFICER,
            GENERAL_OFFICER,
            BUILDING_OFFICER,
            INFRASTRUCTURE_OFFICER,
            COMMERCE_OFFICER,
            FINANCE_OFFICER,
            CENTRAL_BANK_OFFICER,
            TOURISM_OFFICER,
            EDUCATION_OFFICER,
            SCIENCE_OFFICER,
            FOREIGN_OFFICER,
            HEALTH_OFFICER,
            JUSTICE_OFFICER,
            DEFENCE_OFFICER,
            NATIONAL_GUARD_OFFICER,
            POLICE_OFFICER,
            INTELLIGENCE_OFFICER,
            ENVIRONMENT_OFFICER,
            HOUSING_OFFICER,
            CULTURE_OFFICER,
            SPORT_OFFICER,
            ENERGY_OFFICER,
            SPACE_LOGISTICS_OFFICER,
            ALL_MINISTRY,
            NUCLEAR_PROGRAM,
            LIBERALISM,
            SPACE_PROGRAM
    );

    /**
     * Only the base subscription constants are listed. GOLD_SUBSCRIPTION_OFFER,
     * GEMS_SUBSCRIPTION_OFFER, PREMIUM_ACCOUNT_30 and the PREMIUM_ACCOUNT offer variants are not
     * members.
     */
    public static final List<InAppPurchaseType> subscription = List.of(
            GOLD_SUBSCRIPTION,
            GEMS_SUBSCRIPTION,
            PREMIUM_ACCOUNT
    );

    /**
     * Made of the twelve entries of recommendedGold, the six of recommendedGems, and the first
     * five sale bundles. It runs from EASY_START to ROYAL_SET and leaves out the QUICK_REBUILD
     * entries and the bundles after them.
     */
    public static final List<InAppPurchaseType> noMusic = List.of(
            GOLD_500K,
            GOLD_3000K,
            GOLD_7000K,
            GOLD_16000K,
            GOLD_45000K,
            GOLD_100000K,
            GOLD_FOREVER_500,
            GOLD_FOREVER_3K,
            GOLD_FOREVER_7K,
            GOLD_FOREVER_16K,
            GOLD_FOREVER_45K,
            GOLD_FOREVER_100K,
            GEMS_600,
            GEMS_3940,
            GEMS_8250,
            GEMS_17250,
            GEMS_45000,
            GEMS_93750,
            EASY_START,
            GEMS_MADNESS,
            TOP_3_SALES,
            TOP_3_SINGLE_SALES,
            ROYAL_SET
    );

    public static final List<InAppPurchaseType> recommendedGold = List.of(
            GOLD_500K,
            GOLD_3000K,
            GOLD_7000K,
            GOLD_16000K,
            GOLD_45000K,
            GOLD_100000K,
            GOLD_FOREVER_500,
            GOLD_FOREVER_3K,
            GOLD_FOREVER_7K,
            GOLD_FOREVER_16K,
            GOLD_FOREVER_45K,
            GOLD_FOREVER_100K
    );

    public static final List<InAppPurchaseType> recommendedGems = List.of(
            GEMS_600,
            GEMS_3940,
            GEMS_8250,
            GEMS_17250,
            GEMS_45000,
            GEMS_93750
    );

    /**
     * Used by every constant declared without arguments, leaving title and dialog at 0.
     */
    InAppPurchaseType() {
    }

    InAppPurchaseType(int title, int dialog) {
        this.title = title;
        this.dialog = dialog;
    }
}
