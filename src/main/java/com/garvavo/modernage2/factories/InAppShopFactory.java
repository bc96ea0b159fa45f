package com.garvavo.modernage2.factories;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.android.billingclient.api.ProductDetails;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Holds only static lookups and keeps no fields of its own state. Everything it reads or writes
 * lives outside the class, mainly in Shared and in ABTestingController flags and getters, so
 * results change when those change.
 */
public class InAppShopFactory {

    /**
     * Immutable list built with List.of, so adding, removing or a null element throws at runtime.
     * Each entry is an id that getTypeForProductId recognizes: for example,
     * "3940_crystals_multi_quantity" resolves to GEMS_3940 and "all_ministers" to ALL_MINISTRY.
     */
    public static final List<String> recomendationId = List.of(
            "500_000_multi_quantity",
            "3_000_000_multi_quantity",
            "7_000_000_multi_quantity",
            "600_crystals_multi_quantity",
            "3940_crystals_multi_quantity",
            "8250_crystals_multi_quantity",
            "all_ministers"
    );

    /**
     * Resolves the store product id to query or buy for a type. With isWithDiscount, the type's
     * ordinal selects one of twelve fixed discounted ids, and any other ordinal yields null.
     * Without it, most types defer to an ABTestingController getter, so the id can vary with the
     * test variant, while a few return a fixed literal. A type with no case in the chosen branch
     * gives null, so callers must handle a missing id.
     */
    public static String getProductIdForType(InAppPurchaseType type, boolean isWithDiscount) {
        if (isWithDiscount) {
            // cases are InAppPurchaseType ordinals
            switch (type.ordinal()) {
                // Ordinals 4, 5, 10, 11, 16 and 17 return ids with the _50_ infix.
                // getTypeForProductId folds those back onto the same types as the full-price ids;
                // for example, "45_000_000_50_multi_quantity" resolves to GOLD_45000K.
                case 4:
                    return "45_000_000_50_multi_quantity";
                case 5:
                    return "100_000_000_50_multi_quantity";
                case 10:
                    return "45_000_per_day_50_multi_quantity";
                case 11:
                    return "100_000_per_day_50_multi_quantity";
                case 16:
                    return "45000_crystals_50_multi_quantity";
                case 17:
                    return "93750_crystals_50_multi_quantity";
                // Ordinals 73 to 78 return ids with the _80_ infix. getTypeForProductId maps these
                // to the separate *_DISCOUNT_80 types rather than to the base ones, so their
                // prices land under keys of their own.
                case 73:
                    return "93750_crystals_80_multi_quantity";
                case 74:
                    return "45000_crystals_80_multi_quantity";
                case 75:
                    return "45_000_000_80_multi_quantity";
                case 76:
                    return "100_000_000_80_multi_quantity";
                case 77:
                    return "45_000_per_day_80_multi_quantity";
                case 78:
                    return "100_000_per_day_80_multi_quantity";
            }
            // Reached for every ordinal not listed above, including when a type that only has a
            // regular id is passed with isWithDiscount true.
            return null;
        } else {
            // Switches on the constant itself, so unlike the ordinal switches it keeps working if
            // the enum is reordered.
            switch (type) {
                case GOLD_500K:
                    return ABTestingController.getGoldShop1();
                case GOLD_3000K:
                    return ABTestingController.getGoldShop2();
                case GOLD_7000K:
                    return ABTestingController.getGoldShop3();
                case GOLD_16000K:
                    return ABTestingController.getGoldShop4();
                case GOLD_45000K:
                    return ABTestingController.getGoldShop5();
                case GOLD_100000K:
                    return ABTestingController.getGoldShop6();
                case GOLD_FOREVER_500:
                    return ABTestingController.getGoldPerDayShop1();
                case GOLD_FOREVER_3K:
                    return ABTestingController.getGoldPerDayShop2();
                case GOLD_FOREVER_7K:
                    return ABTestingController.getGoldPerDayShop3();
                case GOLD_FOREVER_16K:
                    return ABTestingController.getGoldPerDayShop4();
                case GOLD_FOREVER_45K:
                    return ABTestingController.getGoldPerDayShop5();
                case GOLD_FOREVER_100K:
                    return ABTestingController.getGoldPerDayShop6();
                case EPIDEMIES:
                    return ABTestingController.getPackEpidemies();
                case ATTACKS:
                    return ABTestingController.getPackRaids();
                case RIOTS:
                    return ABTestingController.getPackUprising();
                case PACK_EVENTS:
                    return ABTestingController.getPack();
                case PREMIUM:
                    return ABTestingController.getPackPremium();
                case ACCELERATION:
                    return ABTestingController.getPackAcceleration();
                case ADS:
                    return ABTestingController.getPackAD();
                // A literal id. getTypeForProductId maps both "pack_2" and "pack_2_50" back to
                // PACK_PREMIUM, so either id's price lands on the same key.
                case PACK_PREMIUM:
                    return "pack_2";
                case NAVY_OFFICER:
                    return ABTestingController.getMinisterCommanderFlert();
                case MILITARY_OFFICER:
                    return ABTestingController.getMinisterGroundForces();
                case GENERAL_OFFICER:
                    return ABTestingController.getMinisterChiefGeneralStaff();
                case BUILDING_OFFICER:
                    return ABTestingController.getMinisterConstruction();
                case CENTRAL_BANK_OFFICER:
                    return ABTestingController.getMinisterCentralBank();
                case TOURISM_OFFICER:
                    return ABTestingController.getMinisterTourism();
                case JUSTICE_OFFICER:
                    return ABTestingController.getMinisterJustice();
                case INTELLIGENCE_OFFICER:
                    return ABTestingController.getMinisterIntelligence();
                case COMMERCE_OFFICER:
                    return ABTestingController.getMinisterCommerce();
                case SPORT_OFFICER:
                    return ABTestingController.getMinisterSports();
                case HEALTH_OFFICER:
                    return ABTestingController.getMinisterHealth();
                case POLICE_OFFICER:
                    return ABTestingController.getMinisterPolice();
                case CULTURE_OFFICER:
                    return ABTestingController.getMinisterCulture();
                case DEFENCE_OFFICER:
                    return ABTestingController.getMinisterDefense();
                case FINANCE_OFFICER:
                    return ABTestingController.getMinisterFinance();
                case FOREIGN_OFFICER:
                    return ABTestingController.getMinisterForeignSecretary();
                case HOUSING_OFFICER:
                    return ABTestingController.getMinisterHousing();
                case SCIENCE_OFFICER:
                    return ABTestingController.getMinisterScience();
                case EDUCATION_OFFICER:
                    return ABTestingController.getMinisterEducation();
                case ENVIRONMENT_OFFICER:
                    return ABTestingController.getMinisterEnvironment();
                case INFRASTRUCTURE_OFFICER:
                    return ABTestingController.getMinisterInfrastructure();
                case NATIONAL_GUARD_OFFICER:
                    return ABTestingController.getMinisterNationalGuard();
                case ENERGY_OFFICER:
                    return "minister_of_energy";
                case SPACE_LOGISTICS_OFFICER:
                    return ABTestingController.getMinisterOfSpaceLogistics();
                case NUCLEAR_PROGRAM:
                    return "nuclear_program";
                case SPACE_PROGRAM:
                    return "space_program";
                case GEMS_600:
                    return ABTestingController.getGoldGemShop1();
                case GEMS_3940:
                    return ABTestingController.getGoldGemShop2();
                case GEMS_8250:
                    return ABTestingController.getGoldGemShop3();
                case GEMS_17250:
                    return ABTestingController.getGoldGemShop4();
                case GEMS_45000:
                    return ABTestingController.getGoldGemShop5();
                case GEMS_93750:
                    return ABTestingController.getGoldGemShop6();
                case EASY_START:
                    return "easy_start_multi_quantity";
                case GEMS_MADNESS:
                    return "crystal_folly_multi_quantity";
                case TOP_3_SALES:
                    return "top3_sales_multi_quantity";
                case TOP_3_SINGLE_SALES:
                    return "top3_sales_2";
                case ROYAL_SET:
                    return "royal_pack_multi_quantity";
                case LIBERALISM:
                    return ABTestingController.getLiberalizm();
                case GEMS_SUBSCRIPTION:
                    return ABTestingController.getSubscriptionGems();
                case GOLD_SUBSCRIPTION:
                    return ABTestingController.getSubscriptionGold();
                // Both premium account types share one product id. putLocalePriceSubscribe later
                // tells them apart by the subscription's offers and stores the PREMIUM_ACCOUNT_30
                // price under that type's own name.
                case PREMIUM_ACCOUNT:
                case PREMIUM_ACCOUNT_30:
                    return ABTestingController.getPremiumAccountId();
                case ALL_MINISTRY:
                    return "all_ministers";
                case IMMORTAL_ARMY:
                    return "invincible_army";
                case PERFECT_PACKAGE:
                    return "perfect_set";
                // Each rebuild tier has its own type and literal id, and getTypeForProductId maps
                // each id back one-to-one; for example, "army_recovery_9_99" gives
                // QUICK_REBUILD_ARMY_10.
                case QUICK_REBUILD_ARMY:
                    return "army_recovery_0_99";
                case QUICK_REBUILD_ARMY_5:
                    return "army_recovery_4_99";
                case QUICK_REBUILD_ARMY_10:
                    return "army_recovery_9_99";
                case QUICK_REBUILD_ARMY_20:
                    return "army_recovery_19_99";
                case QUICK_REBUILD_RESOURCES:
                    return "resource_recovery_0_99";
                case QUICK_REBUILD_RESOURCES_5:
                    return "resource_recovery_4_99";
                case QUICK_REBUILD_RESOURCES_10:
                    return "resource_recovery_9_99";
                case QUICK_REBUILD_RESOURCES_20:
                    return "resource_recovery_19_99";
                case WELCOME_PACKAGE:
                    return "welcome_pack";
                case BACK_TO_TRONE:
                    return "return_to_power";
                case PEOPLES_SUPPORT:
                    return "peoples_support";
            }
        }
        // Fallback for types without a case in the regular switch, such as the *_DISCOUNT_80
        // types, which only have ids through the ordinal table.
        return null;
    }

    /**
     * Reverse lookup from a product id to its type. Many ids fold onto one type, because price
     * tiers and variants of the same product share it: "250_000_multi_quantity",
     * "500_000_multi_quantity" and "1_000_000_multi_quantity" all give GOLD_500K. Returns null for
     * an unknown id, while a null productId makes the String switch throw NullPointerException.
     * The price cache, isOfficerProductId and isConsumable all depend on this mapping, so an id
     * missing here gets no cached price and counts as neither officer nor consumable.
     */
    public static InAppPurchaseType getTypeForProductId(String productId) {
        switch (productId) {
            case "1_000_000_multi_quantity", "250_000_multi_quantity", "500_000_multi_quantity" -> {
                return InAppPurchaseType.GOLD_500K;
            }
            case "1_500_000_multi_quantity", "3_000_000_multi_quantity", "6_000_000_multi_quantity" -> {
                return InAppPurchaseType.GOLD_3000K;
            }
            case "3_500_000_multi_quantity", "7_000_000_multi_quantity", "14_000_000_multi_quantity" -> {
                return InAppPurchaseType.GOLD_7000K;
            }
            case "8_000_000_multi_quantity", "16_000_000_multi_quantity", "32_000_000_multi_quantity" -> {
                return InAppPurchaseType.GOLD_16000K;
            }
            // The _50_ discount id is grouped with the full-price ids, so both resolve to the same
            // type. Only putLocalePrice's isDiscount flag then keeps their prices on different
            // keys.
            case "22_500_000_multi_quantity", "45_000_000_multi_quantity", "90_000_000_multi_quantity",
                    "45_000_000_50_multi_quantity" -> {
                return InAppPurchaseType.GOLD_45000K;
            }
            case "50_000_000_multi_quantity", "100_000_000_multi_quantity", "200_000_000_multi_quantity",
                    "100_000_000_50_multi_quantity" -> {
                return InAppPurchaseType.GOLD_100000K;
            }
            case "250_per_day_multi_quantity", "500_per_day_multi_quantity",
                    "1_000_per_day_multi_quantity" -> {
                return InAppPurchaseType.GOLD_FOREVER_500;
            }
            case "1_500_per_day_multi_quantity", "3_000_per_day_multi_quantity",
                    "6_000_per_day_multi_quantity" -> {
                return InAppPurchaseType.GOLD_FOREVER_3K;
            }
            case "3_500_per_day_multi_quantity", "7_000_per_day_multi_quantity",
                    "14_000_per_day_multi_quantity" -> {
                return InAppPurchaseType.GOLD_FOREVER_7K;
            }
            case "8_000_per_day_multi_quantity", "16_000_per_day_multi_quantity",
                    "32_000_per_day_multi_quantity" -> {
                return InAppPurchaseType.GOLD_FOREVER_16K;
            }
            case "22_500_per_day_multi_quantity", "45_000_per_day_multi_quantity",
                    "90_000_per_day_multi_quantity", "45_000_per_day_50_multi_quantity" -> {
                return InAppPurchaseType.GOLD_FOREVER_45K;
            }
            case "50_000_per_day_multi_quantity", "100_000_per_day_multi_quantity",
                    "200_000_per_day_multi_quantity", "100_000_per_day_50_multi_quantity" -> {
                return InAppPurchaseType.GOLD_FOREVER_100K;
            }
            case "300_crystals_multi_quantity", "600_crystals_multi_quantity",
                    "1200_crystals_multi_quantity" -> {
                return InAppPurchaseType.GEMS_600;
            }
            case "1970_crystals_multi_quantity", "3940_crystals_multi_quantity",
                    "7880_crystals_multi_quantity" -> {
                return InAppPurchaseType.GEMS_3940;
            }
            case "4125_crystals_multi_quantity", "8250_crystals_multi_quantity",
                    "16500_crystals_multi_quantity" -> {
                return InAppPurchaseType.GEMS_8250;
            }
            case "8625_crystals_multi_quantity", "17250_crystals_multi_quantity",
                    "34500_crystals_multi_quantity" -> {
                return InAppPurchaseType.GEMS_17250;
            }
            case "22500_crystals_multi_quantity", "45000_crystals_multi_quantity",
                    "90000_crystals_multi_quantity", "45000_crystals_50_multi_quantity" -> {
                return InAppPurchaseType.GEMS_45000;
            }
            case "46875_crystals_multi_quantity", "93750_crystals_multi_quantity",
                    "187500_crystals_multi_quantity", "93750_crystals_50_multi_quantity" -> {
                return InAppPurchaseType.GEMS_93750;
            }
            // Each _80_ id maps to its own DISCOUNT_80 type, unlike the _50_ ids above, so these
            // products get separate price keys and separate ordinals in the classification
            // switches.
            case "93750_crystals_80_multi_quantity" -> {
                return InAppPurchaseType.GEMS_93750_DISCOUNT_80;
            }
            case "45000_crystals_80_multi_quantity" -> {
                return InAppPurchaseType.GEMS_45000_DISCOUNT_80;
            }
            case "45_000_000_80_multi_quantity" -> {
                return InAppPurchaseType.GOLD_45000K_DISCOUNT_80;
            }
            case "100_000_000_80_multi_quantity" -> {
                return InAppPurchaseType.GOLD_100000K_DISCOUNT_80;
            }
            case "45_000_per_day_80_multi_quantity" -> {
                return InAppPurchaseType.GOLD_FOREVER_45K_DISCOUNT_80;
            }
            case "100_000_per_day_80_multi_quantity" -> {
                return InAppPurchaseType.GOLD_FOREVER_100K_DISCOUNT_80;
            }
            // Every price-suffixed variant of a product maps to the same type. The bare id without
            // a suffix, handled further down, gives the same result.
            case "disabling_epidemics_0_49" -> {
                return InAppPurchaseType.EPIDEMIES;
            }
            case "disabling_epidemics_1_49" -> {
                return InAppPurchaseType.EPIDEMIES;
            }
            case "disabling_epidemics_1_99" -> {
                return InAppPurchaseType.EPIDEMIES;
            }
            case "disabling_epidemics_2_99" -> {
                return InAppPurchaseType.EPIDEMIES;
            }
            case "nomadic_raids_0_49" -> {
                return InAppPurchaseType.ATTACKS;
            }
            case "nomadic_raids_1_49" -> {
                return InAppPurchaseType.ATTACKS;
            }
            case "nomadic_raids_1_99" -> {
                return InAppPurchaseType.ATTACKS;
            }
            case "nomadic_raids_2_99" -> {
                return InAppPurchaseType.ATTACKS;
            }
            case "disabling_uprising_0_49" -> {
                return InAppPurchaseType.RIOTS;
            }
            case "disabling_uprising_1_49" -> {
                return InAppPurchaseType.RIOTS;
            }
            case "disabling_uprising_1_99" -> {
                return InAppPurchaseType.RIOTS;
            }
            case "disabling_uprising_2_99" -> {
                return InAppPurchaseType.RIOTS;
            }
            case "disabling_ads_0_49" -> {
                return InAppPurchaseType.ADS;
            }
            case "disabling_ads_1_49" -> {
                return InAppPurchaseType.ADS;
            }
            case "disabling_ads_1_99" -> {
                return InAppPurchaseType.ADS;
            }
            case "disabling_ads_2_99" -> {
                return InAppPurchaseType.ADS;
            }
            case "premium_0_49" -> {
                return InAppPurchaseType.PREMIUM;
            }
            case "premium_1_49" -> {
                return InAppPurchaseType.PREMIUM;
            }
            case "premium_1_99" -> {
                return InAppPurchaseType.PREMIUM;
            }
            case "premium_2_99" -> {
                return InAppPurchaseType.PREMIUM;
            }
            case "button_boost_0_49" -> {
                return InAppPurchaseType.ACCELERATION;
            }
            case "button_boost_1_49" -> {
                return InAppPurchaseType.ACCELERATION;
            }
            case "button_boost_1_99" -> {
                return InAppPurchaseType.ACCELERATION;
            }
            case "button_boost_2_99" -> {
                return InAppPurchaseType.ACCELERATION;
            }
            case "minister_of_justice_0_49" -> {
                return InAppPurchaseType.JUSTICE_OFFICER;
            }
            case "minister_of_justice_0_99" -> {
                return InAppPurchaseType.JUSTICE_OFFICER;
            }
            case "minister_of_justice_2_99" -> {
                return InAppPurchaseType.JUSTICE_OFFICER;
            }
            case "minister_of_justice_3_99" -> {
                return InAppPurchaseType.JUSTICE_OFFICER;
            }
            case "minister_of_justice_4_99" -> {
                return InAppPurchaseType.JUSTICE_OFFICER;
            }
            case "foreign_secretary_0_49" -> {
                return InAppPurchaseType.FOREIGN_OFFICER;
            }
            case "foreign_secretary_0_99" -> {
                return InAppPurchaseType.FOREIGN_OFFICER;
            }
            case "foreign_secretary_2_99" -> {
                return InAppPurchaseType.FOREIGN_OFFICER;
            }
            case "foreign_secretary_3_99" -> {
                return InAppPurchaseType.FOREIGN_OFFICER;
            }
            case "foreign_secretary_4_99" -> {
                return InAppPurchaseType.FOREIGN_OFFICER;
            }
            case "minister_of_housing_0_49" -> {
                return InAppPurchaseType.HOUSING_OFFICER;
            }
            case "minister_of_housing_1_99" -> {
                return InAppPurchaseType.HOUSING_OFFICER;
            }
            case "minister_of_housing_2_99" -> {
                return InAppPurchaseType.HOUSING_OFFICER;
            }
            case "minister_of_housing_3_99" -> {
                return InAppPurchaseType.HOUSING_OFFICER;
            }
            case "minister_of_housing_4_99" -> {
                return InAppPurchaseType.HOUSING_OFFICER;
            }
            case "minister_of_sports_0_49" -> {
                return InAppPurchaseType.SPORT_OFFICER;
            }
            case "minister_of_sports_1_99" -> {
                return InAppPurchaseType.SPORT_OFFICER;
            }
            case "minister_of_sports_2_99" -> {
                return InAppPurchaseType.SPORT_OFFICER;
            }
            case "minister_of_sports_3_99" -> {
                return InAppPurchaseType.SPORT_OFFICER;
            }
            case "minister_of_sports_4_99" -> {
                return InAppPurchaseType.SPORT_OFFICER;
            }
            case "minister_of_sports" -> {
                return InAppPurchaseType.SPORT_OFFICER;
            }
            case "chief_of_police_0_49" -> {
                return InAppPurchaseType.POLICE_OFFICER;
            }
            case "chief_of_police_1_99" -> {
                return InAppPurchaseType.POLICE_OFFICER;
            }
            case "chief_of_police_2_99" -> {
                return InAppPurchaseType.POLICE_OFFICER;
            }
            case "chief_of_police_3_99" -> {
                return InAppPurchaseType.POLICE_OFFICER;
            }
            case "chief_of_police_4_99" -> {
                return InAppPurchaseType.POLICE_OFFICER;
            }
            case "chief_of_police" -> {
                return InAppPurchaseType.POLICE_OFFICER;
            }
            // Several premium account ids, including the offer and benefit variants, resolve to
            // PREMIUM_ACCOUNT. No id resolves to PREMIUM_ACCOUNT_30; its price is stored by
            // putLocalePriceSubscribe under that type's name instead.
            case "premium_account_offer", "premium_account", "premium_account2", "premium_account3", "premium_account3_benefits" -> {
                return InAppPurchaseType.PREMIUM_ACCOUNT;
            }
            case "button_boost" -> {
                return InAppPurchaseType.ACCELERATION;
            }
            case "disabling_epidemics" -> {
                return InAppPurchaseType.EPIDEMIES;
            }
            case "nomadic_raids" -> {
                return InAppPurchaseType.ATTACKS;
            }
            case "disabling_uprising" -> {
                return InAppPurchaseType.RIOTS;
            }
            case "premium" -> {
                return InAppPurchaseType.PREMIUM;
            }
            case "disabling_ads" -> {
                return InAppPurchaseType.ADS;
            }
            case "pack_1", "pack_1_50", "pack_1_0_99", "pack_1_2_99", "pack_1_3_99", "pack_1_4_99" -> {
                return InAppPurchaseType.PACK_EVENTS;
            }
            case "pack_2", "pack_2_50" -> {
                return InAppPurchaseType.PACK_PREMIUM;
            }
            case "commander_ground_forces_0_49", "commander_ground_forces_1_99", "commander_ground_forces_2_99", "commander_ground_forces_3_99", "commander_ground_forces_4_99", "commander_ground_forces" -> {
                return InAppPurchaseType.MILITARY_OFFICER;
            }
            case "commander_fleet_0_49", "commander_fleet_1_99", "commander_fleet_2_99", "commander_fleet_3_99", "commander_fleet_4_99", "commander_fleet" -> {
                return InAppPurchaseType.NAVY_OFFICER;
            }
            case "chief_of_general_staff_0_49", "chief_of_general_staff_0_99", "chief_of_general_staff_1_99", "chief_of_general_staff_2_99", "chief_of_general_staff_3_99", "chief_of_general_staff" -> {
                return InAppPurchaseType.GENERAL_OFFICER;
            }
            case "minister_of_finance_0_49", "minister_of_finance_0_99", "minister_of_finance_1_99", "minister_of_finance_2_99", "minister_of_finance_3_99", "minister_of_finance" -> {
                return InAppPurchaseType.FINANCE_OFFICER;
            }
            case "foreign_secretary" -> {
                return InAppPurchaseType.FOREIGN_OFFICER;
            }
            case "minister_of_housing" -> {
                return InAppPurchaseType.HOUSING_OFFICER;
            }
            case "minister_of_commerce_0_49", "minister_of_commerce_0_99", "minister_of_commerce_1_99", "minister_of_commerce_2_99", "minister_of_commerce_3_99", "minister_of_commerce" -> {
                return InAppPurchaseType.COMMERCE_OFFICER;
            }
            case "minister_of_culture_0_49", "minister_of_culture_1_99", "minister_of_culture_2_99", "minister_of_culture_3_99", "minister_of_culture_4_99", "minister_of_culture" -> {
                return InAppPurchaseType.CULTURE_OFFICER;
            }
            case "minister_of_environment_0_49", "minister_of_environment_1_99", "minister_of_environment_2_99", "minister_of_environment_3_99", "minister_of_environment_4_99", "minister_of_environment" -> {
                return InAppPurchaseType.ENVIRONMENT_OFFICER;
            }
            case "minister_of_infrastructure_0_49", "minister_of_infrastructure_0_99", "minister_of_infrastructure_1_99", "minister_of_infrastructure_2_99", "minister_of_infrastructure_3_99", "minister_of_infrastructure" -> {
                return InAppPurchaseType.INFRASTRUCTURE_OFFICER;
            }
            case "minister_of_education_0_49", "minister_of_education_0_99", "minister_of_education_1_99", "minister_of_education_2_99", "minister_of_education_3_99", "minister_of_education" -> {
                return InAppPurchaseType.EDUCATION_OFFICER;
            }
            case "minister_of_health_0_49", "minister_of_health_1_99", "minister_of_health_2_99", "minister_of_health_3_99", "minister_of_health_4_99", "minister_of_health" -> {
                return InAppPurchaseType.HEALTH_OFFICER;
            }
            case "defense_minister_0_49", "defense_minister_0_99", "defense_minister_1_99", "defense_minister_2_99", "defense_minister_3_99", "defense_minister" -> {
                return InAppPurchaseType.DEFENCE_OFFICER;
            }
            case "minister_of_justice" -> {
                return InAppPurchaseType.JUSTICE_OFFICER;
            }
            case "minister_of_science_0_49", "minister_of_science_0_99", "minister_of_science_1_99", "minister_of_science_2_99", "minister_of_science_3_99", "minister_of_science" -> {
                return InAppPurchaseType.SCIENCE_OFFICER;
            }
            case "minister_of_construction_0_49", "minister_of_construction_0_99", "minister_of_construction_1_99", "minister_of_construction_2_99", "minister_of_construction_3_99", "minister_of_construction" -> {
                return InAppPurchaseType.BUILDING_OFFICER;
            }
            case "head_of_central_bank_4_99", "head_of_central_bank_3_99", "head_of_central_bank_2_99", "head_of_central_bank_1_99", "head_of_central_bank_0_49", "head_of_central_bank" -> {
                return InAppPurchaseType.CENTRAL_BANK_OFFICER;
            }
            case "director_of_intelligence_0_49", "director_of_intelligence_0_99", "director_of_intelligence_2_99", "director_of_intelligence_3_99", "director_of_intelligence_4_99", "director_of_intelligence" -> {
                return InAppPurchaseType.INTELLIGENCE_OFFICER;
            }
            case "minister_of_space_logistics_0_49", "minister_of_space_logistics_0_99", "minister_of_space_logistics_1_99", "minister_of_space_logistics_2_99", "minister_of_space_logistics_3_99", "minister_of_space_logistics" -> {
                return InAppPurchaseType.SPACE_LOGISTICS_OFFICER;
            }
            case "minister_of_energy" -> {
                return InAppPurchaseType.ENERGY_OFFICER;
            }
            // Each subscription has several ids that map to one type. putLocalePriceSubscribe then
            // splits the offers of that product into a main and a second price.
            case "gems_subscription", "gems_subscription_offer",
                    "gems_subscription_benefits", "gems_subscription_300", "gems_subscription_1_200" -> {
                return InAppPurchaseType.GEMS_SUBSCRIPTION;
            }
            case "gold_subscription", "gold_subscription_offer", "gold_subscription_benefits",
                    "gold_subscription_250_000", "gold_subscription_1_000_000" -> {
                return InAppPurchaseType.GOLD_SUBSCRIPTION;
            }
            case "commander_of_national_guard_0_49", "commander_of_national_guard_0_99", "commander_of_national_guard_1_99", "commander_of_national_guard_2_99", "commander_of_national_guard_3_99", "commander_of_national_guard" -> {
                return InAppPurchaseType.NATIONAL_GUARD_OFFICER;
            }
            case "minister_of_tourism_0_49", "minister_of_tourism_1_99", "minister_of_tourism_2_99", "minister_of_tourism_3_99", "minister_of_tourism_4_99", "minister_of_tourism" -> {
                return InAppPurchaseType.TOURISM_OFFICER;
            }
            case "royal_pack_multi_quantity" -> {
                return InAppPurchaseType.ROYAL_SET;
            }
            case "easy_start_multi_quantity" -> {
                return InAppPurchaseType.EASY_START;
            }
            case "crystal_folly_multi_quantity" -> {
                return InAppPurchaseType.GEMS_MADNESS;
            }
            case "liberalism_0_49", "liberalism_0_99", "liberalism_1_99", "liberalism", "liberalism_2_99", "liberalism_3_99" -> {
                return InAppPurchaseType.LIBERALISM;
            }
            case "all_ministers" -> {
                return InAppPurchaseType.ALL_MINISTRY;
            }
            case "invincible_army" -> {
                return InAppPurchaseType.IMMORTAL_ARMY;
            }
            case "perfect_set" -> {
                return InAppPurchaseType.PERFECT_PACKAGE;
            }
            case "welcome_pack" -> {
                return InAppPurchaseType.WELCOME_PACKAGE;
            }
            case "return_to_power" -> {
                return InAppPurchaseType.BACK_TO_TRONE;
            }
            case "peoples_support" -> {
                return InAppPurchaseType.PEOPLES_SUPPORT;
            }
            case "nuclear_program" -> {
                return InAppPurchaseType.NUCLEAR_PROGRAM;
            }
            case "space_program" -> {
                return InAppPurchaseType.SPACE_PROGRAM;
            }
            case "army_recovery_0_99" -> {
                return InAppPurchaseType.QUICK_REBUILD_ARMY;
            }
            case "army_recovery_4_99" -> {
                return InAppPurchaseType.QUICK_REBUILD_ARMY_5;
            }
            case "army_recovery_9_99" -> {
                return InAppPurchaseType.QUICK_REBUILD_ARMY_10;
            }
            case "army_recovery_19_99" -> {
                return InAppPurchaseType.QUICK_REBUILD_ARMY_20;
            }
            case "resource_recovery_0_99" -> {
                return InAppPurchaseType.QUICK_REBUILD_RESOURCES;
            }
            case "resource_recovery_4_99" -> {
                return InAppPurchaseType.QUICK_REBUILD_RESOURCES_5;
            }
            case "resource_recovery_9_99" -> {
                return InAppPurchaseType.QUICK_REBUILD_RESOURCES_10;
            }
            case "resource_recovery_19_99" -> {
                return InAppPurchaseType.QUICK_REBUILD_RESOURCES_20;
            }
            case "top3_sales_multi_quantity" -> {
                return InAppPurchaseType.TOP_3_SALES;
            }
            case "top3_sales_2" -> {
                return InAppPurchaseType.TOP_3_SINGLE_SALES;
            }
        }
        // Unknown ids end here with null, which every caller in this class checks before using the
        // type.
        return null;
    }

    /**
     * True when the id resolves to a type whose ordinal lies in the range 37 to 61, twenty-five
     * positions in all. Ids that resolve to null give false. Because the test is on ordinals,
     * inserting or moving enum constants before or inside that range changes the result without
     * any compile error.
     */
    public static boolean isOfficerProductId(String productId) {
        InAppPurchaseType type = getTypeForProductId(productId);
        if (type == null) {
            return false;
        }
        // cases are InAppPurchaseType ordinals
        switch (type.ordinal()) {
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
                return true;
        }
        return false;
    }

    //если продукт сгорает после применения
    public static boolean isConsumable(String productId) {
        // Resolves the type first, so ids this class does not know are reported as non-consumable.
        // The listed ordinals are matched by position, so this list must stay in step with the
        // declaration order of InAppPurchaseType.
        InAppPurchaseType type = getTypeForProductId(productId);
        if (type == null) {
            return false;
        }
        // cases are InAppPurchaseType ordinals
        switch (type.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 24:
            case 25:
            case 26:
            case 27:
            case 70:
            case 71:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 83:
            case 84:
            case 85:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
                return true;
        }
        return false;
    }

    /**
     * Convenience overload that passes false, so the badge uses the regular, non-discounted
     * product id.
     */
    public static void setScoreNew(OpenSansTextView score, ImageView crystal, OpenSansTextView prise, InAppPurchaseType type) {
        setScoreNew(score, crystal, prise, type, false);
    }

    /**
     * Shows or hides a VIP score badge made of three views. When VIP_BLOCK_DISPLAY is off, all
     * three are GONE. When it is on, the number comes from getScoreForPurchases on the type's
     * product id, and isDiscount80 is passed as isWithDiscount to pick the discounted id table.
     * The type must have an id in that table, because a null id makes the String switch in
     * getScoreForPurchases throw NullPointerException.
     */
    public static void setScoreNew(OpenSansTextView score, ImageView crystal, OpenSansTextView prise, InAppPurchaseType type, boolean isDiscount80) {
        if (ABTestingController.VIP_BLOCK_DISPLAY) {
            // In right-to-left layouts the two text views swap contents: score gets the number and
            // prise gets the plus sign. Only in this branch is score shifted by the negative
            // margin dimension.
            if (LocaleManager.isRtl()) {
                score.setText(NumberHelp.get(getScoreForPurchases(getProductIdForType(type, isDiscount80))));
                score.setTranslationY(GameEngineController.getDimension(R.dimen.margin_neg_0_5_dp));
                prise.setText("+");
            } else {
                score.setText("+");
                prise.setText(NumberHelp.get(getScoreForPurchases(getProductIdForType(type, isDiscount80))));
            }
            // All three views are made visible on both layout branches, after their text is set.
            score.setVisibility(View.VISIBLE);
            crystal.setVisibility(View.VISIBLE);
            prise.setVisibility(View.VISIBLE);
        } else {
            score.setVisibility(View.GONE);
            crystal.setVisibility(View.GONE);
            prise.setVisibility(View.GONE);
        }
    }

    /**
     * Same flag as setScoreNew, but toggles a whole Group. Unlike setScoreNew, it tolerates a type
     * without a regular product id: the score text is left as it was, and the group is still
     * shown.
     */
    public static void bindOfficerVip(Group vip, OpenSansTextView score, InAppPurchaseType type) {
        if (ABTestingController.VIP_BLOCK_DISPLAY) {
            String productId = getProductIdForType(type, false);
            if (productId != null) {
                score.setText(NumberHelp.get(getScoreForPurchases(productId)));
            }
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }
    }

    /**
     * Prefix for cached local prices in micro-units. A full key is the prefix plus a type name,
     * for example LOCAL_PRICE_GEMS_600, and a subscription's second price adds the OFFER suffix.
     */
    public static final String PRICE = "LOCAL_PRICE_";
    private static final String OFFER = "_OFFER";
    /**
     * Separate prefix for prices stored with isDiscount in putLocalePrice; only
     * getLocalePriceDiscount reads it.
     */
    private static final String PRICE_DISCOUNT = "LOCAL_PRICE_DISCOUNT_";
    /**
     * Divisor from micro-units to whole currency units, used by getLocaleMoney: 1,000,000 micros
     * equal one unit.
     */
    public static final BigDecimal million = new BigDecimal(1000000);

    /**
     * Caches the one-time-purchase price of a product. Nothing is written when the product has no
     * one-time offer, when its id has no type, or when getMoneySymbols knows no symbol for its
     * currency; readers then keep their fallback text. The isDiscount flag picks the key. For
     * "45_000_000_50_multi_quantity" with isDiscount true, the type is GOLD_45000K and the key is
     * LOCAL_PRICE_DISCOUNT_GOLD_45000K, which leaves the full-price entry for the same type
     * untouched.
     */
    public static void putLocalePrice(ProductDetails productDetails, boolean isDiscount) {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
        InAppPurchaseType type = InAppShopFactory.getTypeForProductId(productDetails.getProductId());
        if (offerDetails == null || type == null) {
            return;
        }
        String symbol = InAppShopFactory.getMoneySymbols(offerDetails.getPriceCurrencyCode());
        if (symbol != null) {
            // Stored raw in micros; formatting and rounding happen only when read, in
            // getLocaleMoney.
            long priceAmountMicros = offerDetails.getPriceAmountMicros();
            if (!isDiscount) {
                Shared.putLong(PRICE + type.name(), priceAmountMicros);
            } else {
                Shared.putLong(PRICE_DISCOUNT + type.name(), priceAmountMicros);
            }
            // The symbol is a single global entry that every stored product overwrites. All prices
            // are therefore shown with the currency of the product cached last.
            Shared.putString("LocalPriceSymbol", symbol);
        }
    }

    /**
     * Caches subscription prices. It returns early when the product has no subscription offers, no
     * type, or an empty pricing phase list on its first offer. Otherwise the type and the offer
     * count decide how offers are split across keys: the premium account with exactly two or four
     * offers, gems or gold subscriptions with two or more, and every other case using only the
     * first offer.
     */
    public static void putLocalePriceSubscribe(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> subscriptions = productDetails.getSubscriptionOfferDetails();
        InAppPurchaseType type = InAppShopFactory.getTypeForProductId(productDetails.getProductId());
        if (subscriptions == null || type == null || subscriptions.isEmpty()) {
            return;
        }
        // Only the first offer's phase list is checked. The branches below also read phase 0 of
        // the second offer through getPriceAmount, which expects that list to be non-empty.
        if (subscriptions.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
            return;
        }
        // Premium account with more than one offer. When the count is neither two nor four,
        // neither inner branch runs and nothing is stored.
        if (subscriptions.size() > 1 && type == InAppPurchaseType.PREMIUM_ACCOUNT) {
            // With two offers, the cheaper first phase goes to PREMIUM_ACCOUNT and the other to
            // PREMIUM_ACCOUNT_30, both without a second price, so their _OFFER keys become -1. For
            // example, 4,990,000 and 14,990,000 micros store 4,990,000 under
            // LOCAL_PRICE_PREMIUM_ACCOUNT. When the prices are equal, the else branch puts offer 1
            // under PREMIUM_ACCOUNT.
            if (subscriptions.size() == 2) {
                long firstPrice = getPriceAmount(subscriptions.get(0));
                long secondPrice = getPriceAmount(subscriptions.get(1));
                if (secondPrice > firstPrice) {
                    putLocalePriceSubscribe(subscriptions.get(0), null, type.name());
                    putLocalePriceSubscribe(subscriptions.get(1), null, InAppPurchaseType.PREMIUM_ACCOUNT_30.name());
                } else {
                    putLocalePriceSubscribe(subscriptions.get(1), null, type.name());
                    putLocalePriceSubscribe(subscriptions.get(0), null, InAppPurchaseType.PREMIUM_ACCOUNT_30.name());
                }
            } else if (subscriptions.size() == 4) {
                ProductDetails.SubscriptionOfferDetails mainPrise = null;
                ProductDetails.SubscriptionOfferDetails offerPrise = null;
                ProductDetails.SubscriptionOfferDetails mainPrise2 = null;
                ProductDetails.SubscriptionOfferDetails offerPrise2 = null;
                // Sorts the four offers by whether the base plan id contains "7" or "30" and
                // whether an offer id is present. The "7" tests come first, so a plan id
                // containing both digits is taken as a 7 plan, and a later match of the same kind
                // replaces an earlier one.
                for (ProductDetails.SubscriptionOfferDetails details : subscriptions) {
                    if (details.getOfferId() != null && details.getBasePlanId().contains("7")) {
                        offerPrise = details;
                    } else if (details.getOfferId() == null && details.getBasePlanId().contains("7")) {
                        mainPrise = details;
                    } else if (details.getOfferId() != null && details.getBasePlanId().contains("30")) {
                        offerPrise2 = details;
                    } else if (details.getOfferId() == null && details.getBasePlanId().contains("30")) {
                        mainPrise2 = details;
                    }
                }
                // The entry with an offer id is passed first, so its phase-0 price is stored under
                // LOCAL_PRICE_<type> and the plan without an offer id under the _OFFER key. The
                // first argument is dereferenced, so both the 7 and the 30 group need an entry
                // with an offer id.
                putLocalePriceSubscribe(offerPrise, mainPrise, InAppPurchaseType.PREMIUM_ACCOUNT.name());
                putLocalePriceSubscribe(offerPrise2, mainPrise2, InAppPurchaseType.PREMIUM_ACCOUNT_30.name());
            }
        } else if (subscriptions.size() > 1 && (type == InAppPurchaseType.GEMS_SUBSCRIPTION || type == InAppPurchaseType.GOLD_SUBSCRIPTION)) {
            long firstPrice = getPriceAmount(subscriptions.get(0));
            long secondPrice = getPriceAmount(subscriptions.get(1));
            putLocalePriceSubscribe(
                    subscriptions.get(secondPrice > firstPrice ? 0 : 1),
                    subscriptions.get(secondPrice > firstPrice ? 1 : 0),
                    type.name()
            );
        } else {
            // A single offer, or a type without special handling: only offer 0 is stored, and its
            // _OFFER key is set to -1.
            putLocalePriceSubscribe(subscriptions.get(0), null, type.name());
        }
    }

    /**
     * Phase 0 price of an offer in micros. It throws if the offer's phase list is empty, so
     * callers read it only where that list is expected to be filled.
     */
    public static long getPriceAmount(ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails) {
        return subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
    }

    /**
     * Stores phase 0 of the first offer as LOCAL_PRICE_<type> and, when given, phase 0 of the
     * second as LOCAL_PRICE_<type>_OFFER. The type argument is a key fragment, in practice an enum
     * name. Nothing at all is written when the first offer's currency has no symbol; the second
     * offer's currency is not checked.
     */
    public static void putLocalePriceSubscribe(ProductDetails.SubscriptionOfferDetails mainPrise, ProductDetails.SubscriptionOfferDetails offerPrise, String type) {
        ProductDetails.PricingPhase price1 = mainPrise.getPricingPhases().getPricingPhaseList().get(0);
        String symbol = InAppShopFactory.getMoneySymbols(price1.getPriceCurrencyCode());
        if (symbol == null) {
            return;
        }
        long priceAmountMicros = price1.getPriceAmountMicros();
        Shared.putLong(PRICE + type, priceAmountMicros);

        // The second offer is optional, so price2 stays null when no second offer was passed.
        ProductDetails.PricingPhase price2 = offerPrise != null ? offerPrise.getPricingPhases().getPricingPhaseList().get(0) : null;
        if (price2 != null) {
            long priceAmountMicrosOffer = price2.getPriceAmountMicros();
            Shared.putLong(PRICE + type + OFFER, priceAmountMicrosOffer);
        } else {
            // Writes -1 rather than leaving the key alone, so an offer price cached on an earlier
            // run is overwritten when the product no longer has a second price.
            Shared.putLong(PRICE + type + OFFER, -1);
        }

        // Written last, and only on the path where the symbol lookup succeeded.
        Shared.putString("LocalPriceSymbol", symbol);
    }

    /**
     * Overload for a text view. Its current text is the fallback, so the layout's placeholder
     * price stays until a discounted price has been cached.
     */
    public static void getLocalePriceDiscount(InAppPurchaseType type, OpenSansTextView text) {
        String res = getLocalePriceDiscount(type, text.getText().toString());
        text.setText(res);
    }

    /**
     * Returns the cached discounted price, formatted by getLocaleMoney, only when
     * LOCALIZED_CURRENCIES is on and a LOCAL_PRICE_DISCOUNT_ entry exists for the type. Otherwise
     * text comes back unchanged.
     */
    public static String getLocalePriceDiscount(InAppPurchaseType type, String text) {//"$60.49"
        if (!ABTestingController.LOCALIZED_CURRENCIES) {
            return text;
        }
        // isExists is checked first, because the default 0 from getLong would otherwise be
        // formatted as a zero price.
        if (Shared.isExists(PRICE_DISCOUNT + type.name())) {
            long price = Shared.getLong(PRICE_DISCOUNT + type.name(), 0L);
            return getLocaleMoney(price);
        }
        return text;
    }

    /**
     * View overload that reads the current text as the fallback and writes the result back, so a
     * repeated call with a cached price gives the same text.
     */
    public static void getLocalePrice(InAppPurchaseType type, OpenSansTextView text) {
        String res = getLocalePrice(type, text.getText().toString());
        text.setText(res);
    }

    /**
     * Same rule as getLocalePriceDiscount, but reads the regular LOCAL_PRICE_ entry written by
     * putLocalePrice or putLocalePriceSubscribe. For subscriptions this is the main price only;
     * the _OFFER value is not read here.
     */
    public static String getLocalePrice(InAppPurchaseType type, String text) {//"$60.49"
        if (!ABTestingController.LOCALIZED_CURRENCIES) {
            return text;
        }
        if (Shared.isExists(PRICE + type.name())) {
            long price = Shared.getLong(PRICE + type.name(), 0L);
            return getLocaleMoney(price);
        }
        return text;
    }

    /**
     * View overload; the current text is kept whenever no reference price can be computed.
     */
    public static void getOldPrice(InAppPurchaseType type, OpenSansTextView text) {
        String res = getOldPrice(type, text.getText().toString());
        text.setText(res);
    }

    /**
     * Builds a higher reference price from cached regular prices. Unlike the two getLocalePrice
     * readers, it does not consult LOCALIZED_CURRENCIES. A missing key reads as 0, and any
     * computed price of zero or less returns text unchanged.
     */
    public static String getOldPrice(InAppPurchaseType type, String text) {//"$60.49"
        long price;
        // cases are InAppPurchaseType ordinals
        switch (type.ordinal()) {
            // Ordinal 27 sums the cached prices of EPIDEMIES, ATTACKS and RIOTS. If only some of
            // them are cached, the sum covers just those; if none are, the result is 0 and text is
            // returned.
            case 27:
                price = Shared.getLong(PRICE + InAppPurchaseType.EPIDEMIES.name(), 0L)
                        + Shared.getLong(PRICE + InAppPurchaseType.ATTACKS.name(), 0L);
                price += Shared.getLong(PRICE + InAppPurchaseType.RIOTS.name(), 0L);
                break;
            // Ordinal 32 likewise sums the cached ACCELERATION, ADS and PREMIUM prices.
            case 32:
                long priceAcceleration = Shared.getLong(PRICE + InAppPurchaseType.ACCELERATION.name(), 0L);
                long priceAds = Shared.getLong(PRICE + InAppPurchaseType.ADS.name(), 0L);
                long pricePremium = Shared.getLong(PRICE + InAppPurchaseType.PREMIUM.name(), 0L);
                price = priceAcceleration + priceAds + pricePremium;
                break;
            // The remaining cases scale the type's own price by the inverse of the share left
            // after getSellProcent's percentage: old = price * 100 / (100 - percent). Multiplying
            // before the integer division keeps precision. For ordinal 83 at 2,990,000 micros:
            // 2,990,000 * 10 / 3 = 9,966,666, shown as 9.97, and 70 percent off that is about
            // 2.99.
            case 87:
                price = Shared.getLong(PRICE + type.name(), 0L) * 10;
                break;
            case 83:
            case 84:
                price = Shared.getLong(PRICE + type.name(), 0L) * 10 / 3;
                break;
            case 85:
                price = Shared.getLong(PRICE + type.name(), 0L) * 10 / 4;
                break;
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
                price = Shared.getLong(PRICE + type.name(), 0L) * 10 / 2;
                break;
            case 96:
            case 100:
                price = Shared.getLong(PRICE + type.name(), 0L) * 20 / 3;
                break;
            case 97:
                price = Shared.getLong(PRICE + type.name(), 0L) * 20;
                break;
            case 98:
                price = Shared.getLong(PRICE + type.name(), 0L) * 10 / 5;
                break;
            // 20 / 13 matches a 35 percent discount, since 100 / 65 reduces to 20 / 13.
            case 99:
                price = Shared.getLong(PRICE + type.name(), 0L) * 20 / 13;
                break;
            // Types without a formula give 0, so the caller's text is returned.
            default:
                price = 0;
                break;
        }
        if (price > 0) {
            return getLocaleMoney(price);
        }
        return text;
    }

    /**
     * Discount percentage shown for a type, paired with the multipliers in getOldPrice. Each
     * listed ordinal returns the percent whose remaining share those multipliers invert; for
     * example, ordinal 87 returns 90, where the old price is ten times the current one. Any other
     * type gets 50. Apart from ordinals 27 and 32, getOldPrice has no formula for those types.
     */
    public static int getSellProcent(InAppPurchaseType type) {
        // cases are InAppPurchaseType ordinals
        switch (type.ordinal()) {
            case 87:
                return 90;
            case 83:
            case 84:
                return 70;
            case 85:
                return 60;
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
                return 80;
            case 96:
            case 100:
                return 85;
            case 97:
                return 95;
            case 98:
                return 50;
            case 99:
                return 35;
            default:
                return 50;
        }
    }

    /**
     * Formats micro-units as a display amount. It divides by one million to two decimals with
     * HALF_EVEN rounding, formats the result through NumberHelp, then appends the cached symbol,
     * or "$" when none was stored. The BigDecimal is exact, so ties are real ties: 1,985,000
     * becomes 1.98 because the tie goes to the even digit, while 1,995,000 becomes 2.00.
     */
    public static String getLocaleMoney(long price) {
        BigDecimal priceBg = new BigDecimal(price);
        priceBg = priceBg.divide(million, 2, RoundingMode.HALF_EVEN);
        String localePrice = NumberHelp.get(priceBg, 2);
        // The symbol always follows the number, whatever placement the currency usually has.
        localePrice += Shared.getString("LocalPriceSymbol", "$");
        return localePrice;
    }

    /**
     * Maps an ISO 4217 currency code from the billing library to the symbol appended to prices.
     * Several codes share a symbol; USD, MXN and others all give "$", so the stored symbol alone
     * cannot tell currencies apart. Returns null for any code not listed, which makes both caching
     * methods skip that product. A null code makes the switch throw.
     */
    public static String getMoneySymbols(String code) {
        return switch (code) {
            case "AUD" -> "A$";
            case "ANG\n", "ANG" -> "ƒ";
            case "AOA" -> "Kz";
            case "AED" -> "AED";
            case "ARS" -> "$";
            case "AFN" -> "؋";
            case "AMD" -> "֏";
            case "ALL" -> "L";
            case "AWG" -> "ƒ";
            case "AZN" -> "₼";
            case "BHD" -> ".د.ب";
            case "BAM" -> "KM";
            case "BIF" -> "FBu";
            case "BGN" -> "лв";
            case "BSD" -> "B$";
            case "BND" -> "B$";
            case "BMD" -> "$";
            case "BOB" -> "Bs";
            case "BRL" -> "R$";
            case "BBD" -> "$";
            case "BYN" -> "Br";
            case "BZD" -> "BZ$";
            case "BDT" -> "৳";
            case "BTN" -> "Nu";
            case "BWP" -> "P";
            case "CHF" -> "CHF";
            case "CAD" -> "CA$";
            case "GBP" -> "£";
            case "HUF" -> "ft";
            case "VND" -> "₫";
            case "HTG" -> "G";
            case "GYD" -> "G$";
            case "GMD" -> "D";
            case "GEL" -> "₾";
            case "GNF" -> "FG";
            case "GTQ" -> "Q";
            case "HKD" -> "HK$";
            case "HNL" -> "L";
            case "DKK" -> "kr";
            case "DOP" -> "RD$";
            case "DZD" -> "د.ج";
            case "DJF" -> "Fdj";
            case "EGP" -> "E£";
            case "ZAR" -> "R";
            case "ERN" -> "Nkf";
            case "ETB" -> "Br";
            case "EUR" -> "€";
            case "IDR" -> "Rp";
            case "ILS" -> "₪";
            case "INR" -> "₹";
            case "IQD" -> "ع.د";
            case "IRR" -> "﷼";
            case "ISK" -> "kr";
            case "JPY" -> "¥";
            case "JOD" -> "JD";
            case "KES" -> "KSh";
            case "KHR" -> "៛";
            case "KMF" -> "CF";
            case "KRW" -> "₩";
            case "CZK" -> "Kč";
            case "KWD" -> "ك";
            case "KGS" -> "som";
            case "KPW" -> "₩";
            case "KZT" -> "₸";
            case "XOF" -> "CFA";
            case "LAK" -> "₭";
            case "LBP" -> "ل.ل";
            case "LYD" -> "LD";
            case "LKR" -> "Rs";
            case "LSL" -> "L";
            case "LRD" -> "LD$";
            case "MAD" -> "DH";
            case "MDL" -> "L";
            case "MKD" -> "ден";
            case "MGA" -> "Ar";
            case "MVR" -> "MRf";
            case "MWK" -> "K";
            case "MYR" -> "RM";
            case "MUR" -> "₨";
            case "MRU" -> "UM";
            case "MXN" -> "$";
            case "UAH" -> "₴";
            case "MNT" -> "₮";
            case "MMK" -> "K";
            case "MZN" -> "MT";
            case "NAD" -> "N$";
            case "NPR" -> "Rs";
            case "NGN" -> "₦";
            case "NIO" -> "C$";
            case "NZD" -> "$";
            case "NOK" -> "kr";
            case "OMR" -> "ر.ع";
            case "PKR" -> "Rs";
            case "PAB" -> "B/.";
            case "PYG" -> "₲";
            case "PEN" -> "S/.";
            case "PLN" -> "zł";
            case "QAR" -> "ر.ق";
            case "RON" -> "lei";
            case "RUB" -> "₽";
            case "RSD" -> "RSD";
            case "RWF" -> "R₣";
            case "XCD" -> "$";
            case "SAR", "SCR" -> "SR";
            case "SDG" -> "SDG";
            case "SYP" -> "£S";
            case "SSP" -> "SS£";
            case "SGD" -> "S$";
            case "SLL" -> "Le";
            case "SOS" -> "Sh.So.";
            case "SEK" -> "kr";
            case "SRD" -> "Sr$";
            case "STN" -> "Db";
            case "TJS" -> "TJS";
            case "TWD" -> "NT$";
            case "TZS" -> "TSh";
            case "THB" -> "฿";
            case "TTD" -> "TT$";
            case "TND" -> "د.ت";
            case "TRY" -> "₺";
            case "TMT" -> "m";
            case "UGX" -> "USh";
            case "USD" -> "$";
            case "UYU" -> "$U";
            case "UZS" -> "som";
            case "VED" -> "Bs.";
            case "XAF" -> "FCFA";
            case "JMD" -> "J$";
            case "CNY" -> "元";
            case "GHS" -> "GH₵";
            case "KYD" -> "CI$";
            case "COP" -> "$";
            case "CLP" -> "$";
            case "CUP" -> "CUC$";
            case "CVE" -> "CVE";
            case "MOP" -> "MOP$";
            case "CRC" -> "₡";
            case "CDF" -> "FC";
            case "PHP" -> "₱";
            case "FKP" -> "FK£";
            case "HRK" -> "kn";
            case "SZL" -> "L";
            case "YER" -> "﷼";
            // An unlisted currency gives null, which the callers treat as no localized price.
            default -> null;
        };
    }

    /**
     * Returns the score shown in the VIP badges of setScoreNew and bindOfficerVip for a product
     * id. Matching is on the exact id string, so every price-tier variant needs its own entry, and
     * ids of one type can score differently. "45_000_000_multi_quantity" gives 5000, while
     * "45_000_000_50_multi_quantity" gives 2500, though both resolve to GOLD_45000K. A null id
     * throws.
     */
    public static int getScoreForPurchases(String id) {
        return switch (id) {
            case "3_000_000_multi_quantity", "3_000_per_day_multi_quantity", "1_500_per_day_multi_quantity",
                 "7880_crystals_multi_quantity", "resource_recovery_4_99", "welcome_pack",
                 "1_500_000_multi_quantity", "army_recovery_4_99", "3940_crystals_multi_quantity",
                 "1970_crystals_multi_quantity", "6_000_per_day_multi_quantity", "6_000_000_multi_quantity" -> 500;
            case "minister_of_justice_0_49", "minister_of_justice_0_99", "minister_of_justice_2_99",
                 "minister_of_justice_3_99", "minister_of_justice_4_99", "minister_of_justice",
                 "foreign_secretary_0_49", "foreign_secretary_0_99", "foreign_secretary_2_99",
                 "foreign_secretary_3_99", "foreign_secretary_4_99", "foreign_secretary",
                 "director_of_intelligence_0_49", "director_of_intelligence_0_99", "director_of_intelligence_2_99",
                 "director_of_intelligence_3_99", "director_of_intelligence_4_99", "director_of_intelligence",
                 "commander_fleet", "commander_fleet_0_49", "commander_fleet_1_99", "commander_fleet_2_99",
                 "commander_fleet_3_99", "commander_fleet_4_99" -> 200;
            // The _80_ ids for the largest packs score 2000 here, below the 10000 of the matching
            // full-price ids such as "93750_crystals_multi_quantity".
            case "93750_crystals_80_multi_quantity", "100_000_000_80_multi_quantity", "16_000_000_multi_quantity",
                 "8625_crystals_multi_quantity", "32_000_000_multi_quantity", "32_000_per_day_multi_quantity",
                 "army_recovery_19_99", "8_000_per_day_multi_quantity", "100_000_per_day_80_multi_quantity",
                 "16_000_per_day_multi_quantity", "17250_crystals_multi_quantity", "8_000_000_multi_quantity",
                 "34500_crystals_multi_quantity", "resource_recovery_19_99" -> 2000;
            case "minister_of_commerce", "minister_of_commerce_0_49", "minister_of_commerce_0_99",
                 "minister_of_commerce_1_99", "minister_of_commerce_2_99", "minister_of_commerce_3_99",
                 "minister_of_education", "minister_of_education_0_49", "minister_of_education_0_99",
                 "minister_of_education_1_99", "minister_of_education_2_99", "minister_of_education_3_99",
                 "minister_of_space_logistics", "minister_of_space_logistics_0_49", "minister_of_space_logistics_0_99",
                 "minister_of_space_logistics_1_99", "minister_of_space_logistics_2_99", "minister_of_space_logistics_3_99",
                 "minister_of_finance", "minister_of_finance_0_49", "minister_of_finance_0_99",
                 "minister_of_finance_1_99", "minister_of_finance_2_99", "minister_of_finance_3_99",
                 "chief_of_general_staff", "chief_of_general_staff_0_49", "chief_of_general_staff_0_99",
                 "chief_of_general_staff_1_99", "chief_of_general_staff_2_99", "chief_of_general_staff_3_99",
                 "minister_of_science", "minister_of_science_0_49", "minister_of_science_0_99",
                 "minister_of_science_1_99", "minister_of_science_2_99", "minister_of_science_3_99",
                 "commander_of_national_guard", "commander_of_national_guard_0_49", "commander_of_national_guard_0_99",
                 "commander_of_national_guard_1_99", "commander_of_national_guard_2_99", "commander_of_national_guard_3_99",
                 "defense_minister", "defense_minister_0_49", "defense_minister_0_99",
                 "defense_minister_1_99", "defense_minister_2_99", "defense_minister_3_99",
                 "minister_of_infrastructure", "minister_of_infrastructure_0_49", "minister_of_infrastructure_0_99",
                 "minister_of_infrastructure_1_99", "minister_of_infrastructure_2_99", "minister_of_infrastructure_3_99",
                 "minister_of_construction", "minister_of_construction_0_49", "minister_of_construction_0_99",
                 "minister_of_construction_1_99", "minister_of_construction_2_99", "minister_of_construction_3_99",
                 "minister_of_energy" -> 500;
            case "600_crystals_multi_quantity", "1_000_000_multi_quantity", "return_to_power",
                 "1_000_per_day_multi_quantity", "1200_crystals_multi_quantity", "resource_recovery_0_99",
                 "300_crystals_multi_quantity", "250_per_day_multi_quantity", "250_000_multi_quantity",
                 "peoples_support", "army_recovery_0_99", "500_per_day_multi_quantity", "500_000_multi_quantity" -> 100;
            case "royal_pack_multi_quantity" -> 1000;
            case "90000_crystals_multi_quantity", "93750_crystals_50_multi_quantity", "22_500_per_day_multi_quantity",
                 "100_000_000_50_multi_quantity", "45_000_per_day_multi_quantity", "90_000_per_day_multi_quantity",
                 "22_500_000_multi_quantity", "90_000_000_multi_quantity", "45_000_000_multi_quantity",
                 "100_000_per_day_50_multi_quantity", "22500_crystals_multi_quantity", "45000_crystals_multi_quantity" -> 5000;
            case "minister_of_housing", "minister_of_housing_0_49", "minister_of_housing_1_99",
                 "minister_of_housing_2_99", "minister_of_housing_3_99", "minister_of_housing_4_99",
                 "minister_of_culture", "minister_of_culture_0_49", "minister_of_culture_1_99",
                 "minister_of_culture_2_99", "minister_of_culture_3_99", "minister_of_culture_4_99",
                 "disabling_ads", "disabling_ads_0_49", "disabling_ads_1_49", "disabling_ads_1_99", "disabling_ads_2_99",
                 "minister_of_health", "minister_of_health_0_49", "minister_of_health_1_99",
                 "minister_of_health_2_99", "minister_of_health_3_99", "minister_of_health_4_99",
                 "premium", "premium_0_49", "premium_1_49", "premium_1_99", "premium_2_99",
                 "commander_ground_forces", "commander_ground_forces_0_49", "commander_ground_forces_1_99",
                 "commander_ground_forces_2_99", "commander_ground_forces_3_99", "commander_ground_forces_4_99",
                 "chief_of_police", "chief_of_police_0_49", "chief_of_police_1_99",
                 "chief_of_police_2_99", "chief_of_police_3_99", "chief_of_police_4_99",
                 "minister_of_environment", "minister_of_environment_0_49", "minister_of_environment_1_99",
                 "minister_of_environment_2_99", "minister_of_environment_3_99", "minister_of_environment_4_99",
                 "head_of_central_bank", "head_of_central_bank_0_49", "head_of_central_bank_1_99",
                 "head_of_central_bank_2_99", "head_of_central_bank_3_99", "head_of_central_bank_4_99",
                 "minister_of_tourism", "minister_of_tourism_0_49", "minister_of_tourism_1_99",
                 "minister_of_tourism_2_99", "minister_of_tourism_3_99", "minister_of_tourism_4_99",
                 "minister_of_sports", "minister_of_sports_0_49", "minister_of_sports_1_99",
                 "minister_of_sports_2_99", "minister_of_sports_3_99", "minister_of_sports_4_99",
                 "button_boost", "button_boost_0_49", "button_boost_1_49", "button_boost_1_99", "button_boost_2_99",
                 "pack_2_50" -> 100;
            case "3_500_per_day_multi_quantity", "45_000_per_day_80_multi_quantity", "45_000_000_80_multi_quantity",
                 "14_000_000_multi_quantity", "resource_recovery_9_99", "4125_crystals_multi_quantity",
                 "16500_crystals_multi_quantity", "invincible_army", "3_500_000_multi_quantity",
                 "45000_crystals_80_multi_quantity", "army_recovery_9_99", "7_000_per_day_multi_quantity",
                 "8250_crystals_multi_quantity", "14_000_per_day_multi_quantity", "7_000_000_multi_quantity",
                 "perfect_set" -> 1000;
            case "100_000_per_day_multi_quantity", "200_000_per_day_multi_quantity", "100_000_000_multi_quantity",
                 "200_000_000_multi_quantity", "46875_crystals_multi_quantity", "50_000_000_multi_quantity",
                 "93750_crystals_multi_quantity", "187500_crystals_multi_quantity", "50_000_per_day_multi_quantity" -> 10000;
            case "premium_account_offer", "premium_account", "premium_account2", "premium_account3",
                 "premium_account3_benefits", "pack_2", "space_program",
                 "gems_subscription", "gems_subscription_300", "gems_subscription_1_200",
                 "gems_subscription_offer", "gems_subscription_benefits",
                 "gold_subscription", "gold_subscription_1_000_000", "gold_subscription_offer",
                 "gold_subscription_250_000", "gold_subscription_benefits" -> 200;
            case "disabling_uprising", "disabling_uprising_0_49", "disabling_uprising_1_49",
                 "disabling_uprising_1_99", "disabling_uprising_2_99",
                 "nomadic_raids", "nomadic_raids_0_49", "nomadic_raids_1_49",
                 "nomadic_raids_1_99", "nomadic_raids_2_99",
                 "disabling_epidemics", "disabling_epidemics_0_49", "disabling_epidemics_1_49",
                 "disabling_epidemics_1_99", "disabling_epidemics_2_99" -> 100;
            case "pack_1", "pack_1_50", "pack_1_0_99", "pack_1_2_99", "pack_1_3_99", "pack_1_4_99" -> 200;
            case "45_000_per_day_50_multi_quantity", "45_000_000_50_multi_quantity",
                 "45000_crystals_50_multi_quantity" -> 2500;
            case "crystal_folly_multi_quantity", "top3_sales_multi_quantity", "top3_sales_2" -> 1000;
            // "premium_subscription" has a score but no case in getTypeForProductId, so it gets a
            // badge value yet no type or cached price.
            case "nuclear_program", "premium_subscription" -> 100;
            case "easy_start_multi_quantity" -> 500;
            case "all_ministers" -> 5000;
            case "liberalism", "liberalism_0_49", "liberalism_0_99", "liberalism_1_99",
                 "liberalism_2_99", "liberalism_3_99" -> 500;
            // Unknown ids score 0, and setScoreNew still displays that value while the VIP flag is
            // on.
            default -> 0;
        };
    }
}
