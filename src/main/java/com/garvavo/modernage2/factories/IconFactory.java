/*
 * Maps game values to Android drawable resource ids and to shop display data. Most calls keep no
 * state between them. The three trade-icon lookups first classify a resource name with
 * IndustryType.getInd and switch on that category. Where a category holds several items, a second
 * lookup picks the specific item. Categories with no case fall through to a shared electricity
 * icon. Numeric lookups choose icons by threshold bands, and getMoney builds a new
 * InAppShopMoneyItemData for each purchase type. The only shared state is a grayscale color
 * filter, built once when the class loads.
 */
package com.garvavo.modernage2.factories;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.models.InAppShopMoneyItemData;
import com.garvavo.modernage2.utils.NumberHelp;

/**
 * Every member is static, so callers use the class directly and never need an instance.
 */
public class IconFactory {

    /**
     * Built once by the static block below and then shared, so every user of the field refers to
     * the same filter object.
     */
    public static final ColorMatrixColorFilter colorBlackWhiteFilter;
    static {
        // Grayscale filter
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 sets each pixel's red, green and blue to one weighted luminance value,
        // turning colored drawables gray while alpha passes through unchanged.
        matrix.setSaturation(0);
        colorBlackWhiteFilter = new ColorMatrixColorFilter(matrix);
    }

    /**
     * Returns the large trade icon for a resource name. Food items take the icon straight from the
     * food enum's icon field, and fossils use its resourceIcon field. Military equipment and its
     * plants map onto four shared drawables. Categories with no case here, such as SPACE_PARTS or
     * POPULATION, which getResourceTrade does handle, reach the electricity icon after the switch.
     */
    public static int getResourceTradeBig(String resourceName) {
        // Switching on a null enum throws NullPointerException, so the name must classify to some
        // IndustryType before any icon can be chosen.
        IndustryType industryType = IndustryType.getInd(resourceName);
        switch (industryType) {
            case FOOD:
                return IndustryType.getFood(resourceName).icon;
            case FOSSIL:
                // A GOLD_PER_DAY name in this branch is replaced by FossilBuildingType.GOLD's
                // name, so getFossil looks up gold instead and both share one icon.
                if (resourceName.equals(OtherResourceType.GOLD_PER_DAY.name()))
                    resourceName = FossilBuildingType.GOLD.name();
                return IndustryType.getFossil(resourceName).resourceIcon;
            case MILITARY_EQUIPMENT:
                // Every branch of this inner switch returns, default included, so control never
                // falls through into the MILITARY_EQUIPMENT_BUILD label below. Any branch added
                // later must also return. Equipment without its own case gets the shield icon.
                switch (IndustryType.getMilitaryEquipment(resourceName)) {
                    default:
                        return R.drawable.ic_resources_shield;
                    case MACHINE_BUILDING:
                        return R.drawable.ic_resources_bow;
                    case MOTOR:
                        return R.drawable.ic_resources_spear;
                    case SHIP:
                        return R.drawable.ic_resources_warship;
                }
            case MILITARY_EQUIPMENT_BUILD:
                // Plant values reuse the equipment icons one for one: MOTOR_PLANT shares the spear
                // with MOTOR, and SHIP_PLANT shares the warship with SHIP.
                switch (IndustryType.getBuild(resourceName)) {
                    default:
                        return R.drawable.ic_resources_shield;
                    case MACHINE_BUILDING_PLANT:
                        return R.drawable.ic_resources_bow;
                    case MOTOR_PLANT:
                        return R.drawable.ic_resources_spear;
                    case SHIP_PLANT:
                        return R.drawable.ic_resources_warship;
                }
            case GOLD:
                return R.drawable.ic_big_tb_money;
            case ARMY_UNIT:
                return R.drawable.ic_attack_warship;
            case GEMS:
                return R.drawable.ic_gems;
        }
        // Reached for every IndustryType without a case above, so an unmapped category shows the
        // electricity icon instead of failing.
        return R.drawable.ic_big_resources_electricity;
    }

    /**
     * Uses the same classification as getResourceTradeBig but returns the mission-sized drawables.
     * Here food and fossil items are mapped one by one instead of being read from enum icon
     * fields. GEMS and CRISTAL both use the shop gems tab icon, and fossil GOLD uses the coin
     * rather than the money icon of the GOLD category.
     */
    public static int getResourceTradeBigMissions(String resourceName) {
        IndustryType industryType = IndustryType.getInd(resourceName);
        switch (industryType) {
            case FOOD:
                // The default sits among the cases but still only runs when nothing matches,
                // giving the salt icon to any food value not listed. Because it returns, control
                // never falls into the FOSSIL label.
                switch (IndustryType.getFood(resourceName)) {
                    case BREAD:
                        return R.drawable.ic_big_missions_resources_bread;
                    case CEREALS:
                        return R.drawable.ic_big_missions_resources_cereals;
                    case FAST_FOOD:
                        return R.drawable.ic_big_missions_resources_fast_food;
                    case FRUIT:
                        return R.drawable.ic_big_missions_resources_fruit;
                    case MEAT:
                        return R.drawable.ic_big_missions_resources_meat;
                    case NUTRITIONAL_SUPPLEMENTS:
                        return R.drawable.ic_big_missions_resources_nutritional_supplements;
                    case PREMIUM_PRODUCTS:
                        return R.drawable.ic_big_missions_resources_premium_products;
                    default:
                        return R.drawable.ic_big_missions_resources_salt;
                    case SUGAR:
                        return R.drawable.ic_big_missions_resources_sugar;
                    case SWEETS:
                        return R.drawable.ic_big_missions_resources_sweets;
                    case VEGETABLES:
                        return R.drawable.ic_big_missions_resources_vegetables;
                    case WATER:
                        return R.drawable.ic_big_missions_resources_water;
                }
            case FOSSIL:
                if (resourceName.equals(OtherResourceType.GOLD_PER_DAY.name()))
                    resourceName = FossilBuildingType.GOLD.name();
                // Iron has no case of its own; it and any other fossil without a case land on the
                // default's iron icon.
                switch (IndustryType.getFossil(resourceName)) {
                    case ALUMINUM:
                        return R.drawable.ic_big_missions_resources_aluminum;
                    case GOLD:
                        return R.drawable.ic_coin;
                    default:
                        return R.drawable.ic_big_missions_resources_iron;
                    case OIL:
                        return R.drawable.ic_big_missions_resources_oil;
                    case QUARRY:
                        return R.drawable.ic_big_missions_resources_rock;
                    case RUBBER:
                        return R.drawable.ic_big_missions_resources_tire;
                    case SAWMILL:
                        return R.drawable.ic_big_missions_resources_wood;
                    case URANIUM:
                        return R.drawable.ic_big_missions_resources_uran;
                    case CRISTAL:
                        return R.drawable.ic_tab_shop_gems;
                }
            case MILITARY_EQUIPMENT:
                switch (IndustryType.getMilitaryEquipment(resourceName)) {
                    default:
                        return R.drawable.ic_big_missions_resources_shield;
                    case MACHINE_BUILDING:
                        return R.drawable.ic_big_missions_resources_bow;
                    case MOTOR:
                        return R.drawable.ic_big_missions_resources_spear;
                    case SHIP:
                        return R.drawable.ic_big_missions_resources_warship;
                }
            case MILITARY_EQUIPMENT_BUILD:
                switch (IndustryType.getBuild(resourceName)) {
                    default:
                        return R.drawable.ic_big_missions_resources_shield;
                    case MACHINE_BUILDING_PLANT:
                        return R.drawable.ic_big_missions_resources_bow;
                    case MOTOR_PLANT:
                        return R.drawable.ic_big_missions_resources_spear;
                    case SHIP_PLANT:
                        return R.drawable.ic_big_missions_resources_warship;
                }
            case GOLD:
                return R.drawable.ic_big_tb_money;
            case ARMY_UNIT:
                return R.drawable.ic_attack_warship;
            case GEMS:
                return R.drawable.ic_tab_shop_gems;
        }
        return R.drawable.ic_big_resources_electricity;
    }

    /**
     * Returns the regular-size trade icon and covers the most categories of the three trade
     * lookups. It adds space parts, space transport, space resources, population and both
     * experience kinds. The space and population cases read the icon field of the enum value that
     * the matching IndustryType lookup returns.
     */
    public static int getResourceTrade(String resourceName) {
        IndustryType industryType = IndustryType.getInd(resourceName);
        switch (industryType) {
            case FOOD:
                switch (IndustryType.getFood(resourceName)) {
                    case BREAD:
                        return R.drawable.ic_resources_bread;
                    case CEREALS:
                        return R.drawable.ic_resources_cereals;
                    case FAST_FOOD:
                        return R.drawable.ic_resources_fast_food;
                    case FRUIT:
                        return R.drawable.ic_resources_fruit;
                    case MEAT:
                        return R.drawable.ic_resources_meat;
                    case NUTRITIONAL_SUPPLEMENTS:
                        return R.drawable.ic_resources_nutritional_supplements;
                    case PREMIUM_PRODUCTS:
                        return R.drawable.ic_resources_premium_products;
                    default:
                        return R.drawable.ic_resources_salt;
                    case SUGAR:
                        return R.drawable.ic_resources_sugar;
                    case SWEETS:
                        return R.drawable.ic_resources_sweets;
                    case VEGETABLES:
                        return R.drawable.ic_resources_vegetables;
                    case WATER:
                        return R.drawable.ic_resources_water;
                }
            case FOSSIL:
                if (resourceName.equals(OtherResourceType.GOLD_PER_DAY.name()))
                    resourceName = FossilBuildingType.GOLD.name();
                // A switch expression over an enum with no default must list every constant to
                // compile, so adding a fossil constant needs a new arm here. A null from getFossil
                // would throw NullPointerException.
                return switch (IndustryType.getFossil(resourceName)) {
                    case ALUMINUM -> R.drawable.ic_resources_aluminum;
                    // Fossil GOLD, and so a GOLD_PER_DAY name rewritten above, shares ic_tb_money
                    // with the GOLD category further down.
                    case GOLD -> R.drawable.ic_tb_money;
                    case IRON -> R.drawable.ic_resources_iron;
                    case OIL -> R.drawable.ic_resources_oil;
                    case QUARRY -> R.drawable.ic_resources_rock;
                    case RUBBER -> R.drawable.ic_resources_tire;
                    case SAWMILL -> R.drawable.ic_resources_wood;
                    case URANIUM -> R.drawable.ic_resources_uran;
                    case CRISTAL -> R.drawable.ic_gems;
                };
            case MILITARY_EQUIPMENT:
                switch (IndustryType.getMilitaryEquipment(resourceName)) {
                    default:
                        return R.drawable.ic_resources_shield;
                    case MACHINE_BUILDING:
                        return R.drawable.ic_resources_bow;
                    case MOTOR:
                        return R.drawable.ic_resources_spear;
                    case SHIP:
                        return R.drawable.ic_resources_warship;
                }
            case MILITARY_EQUIPMENT_BUILD:
                switch (IndustryType.getBuild(resourceName)) {
                    default:
                        return R.drawable.ic_resources_shield;
                    case MACHINE_BUILDING_PLANT:
                        return R.drawable.ic_resources_bow;
                    case MOTOR_PLANT:
                        return R.drawable.ic_resources_spear;
                    case SHIP_PLANT:
                        return R.drawable.ic_resources_warship;
                }
            case GOLD:
                return R.drawable.ic_tb_money;
            case ARMY_UNIT:
                return R.drawable.ic_attack_warship;
            case GEMS:
                return R.drawable.ic_gems;
            case SPACE_PARTS:
                return IndustryType.getSpaceParts(resourceName).icon;
            case SPACE_TRANSPORT:
                return IndustryType.getSpaceTransport(resourceName).icon;
            case SPACE_RESOURCES:
                return IndustryType.getSpaceResources(resourceName).icon;
            case POPULATION:
                return IndustryType.getPopulation(resourceName).icon;
            case EXPERIENCE:
                return R.drawable.ic_upgrade_army_level;
            case EXPERIENCE_MISSION:
                return R.drawable.ic_resources_experience_missions;
        }
        return R.drawable.ic_big_resources_electricity;
    }

    /**
     * Picks a small building icon by asking the building enum that matches the resource's
     * category. Food goes through DomesticBuildingType.fromString and military equipment through
     * MilitaryEquipmentType.fromStringResource. Fossil and every other category go through
     * FossilBuildingType.fromString, so the FOSSIL case and the trailing return do the same thing.
     */
    public static int getBuildSmallByResource(String resourceName) {
        IndustryType industryType = IndustryType.getInd(resourceName);
        switch (industryType) {
            case FOOD:
                return DomesticBuildingType.fromString(resourceName).smallIcon;
            case MILITARY_EQUIPMENT:
                return MilitaryEquipmentType.fromStringResource(resourceName).smallIcon;
            case FOSSIL:
                return FossilBuildingType.fromString(resourceName).smallIcon;
        }
        return FossilBuildingType.fromString(resourceName).smallIcon;
    }

    /**
     * Only the military and fossil build categories have their own research icon; every other
     * IndustryType, FOOD included, gets the domestic one.
     */
    public static int getResearch(IndustryType industryType) {
        switch (industryType) {
            case MILITARY_EQUIPMENT_BUILD:
                return R.drawable.ic_experience_military;
            case FOSSIL_BUILD:
                return R.drawable.ic_experience_fossil;
            default:
                return R.drawable.ic_experience_domestic;
        }
    }

    /**
     * Maps a purchase type to its large shop icon. Six special packs have their own drawable, and
     * every other type falls to the generic premium icon, including the gold and gem tiers that
     * getMoney handles.
     */
    public static int getPremium(InAppPurchaseType inAppPurchaseType) {
        switch (inAppPurchaseType) {
            case ACCELERATION:
                return R.drawable.ic_shop_special_acceleration;
            case ADS:
                return R.drawable.ic_shop_special_no_ads;
            case ATTACKS:
                return R.drawable.ic_shop_special_war;
            case EPIDEMIES:
                return R.drawable.ic_shop_special_disaster;
            case RIOTS:
                return R.drawable.ic_shop_special_revolution;
            case PACK_EVENTS:
                return R.drawable.ic_shop_special_two;
        }
        return R.drawable.ic_shop_special_premium;
    }

    /**
     * Small-icon counterpart of getPremium. ACCELERATION and ADS have no case here, so unlike in
     * getPremium they show the generic premium icon. PACK_EVENTS uses the same drawable in both
     * methods.
     */
    public static int getPremiumSmallIcon(InAppPurchaseType inAppPurchaseType) {
        switch (inAppPurchaseType) {
            case ATTACKS:
                return R.drawable.ic_military_no_war;
            case EPIDEMIES:
                return R.drawable.ic_disaster_alert;
            case RIOTS:
                return R.drawable.ic_uprisings;
            case PACK_EVENTS:
                return R.drawable.ic_shop_special_two;
        }
        return R.drawable.ic_shop_special_premium;
    }

    /**
     * Builds a new InAppShopMoneyItemData on each call from five values. These are the purchase
     * type, an amount passed through NumberHelp.get from an ABTestingController key, the pack
     * drawable, a badge label and a price string. Labels and prices are fixed literals, so
     * changing a shown price means editing this method.
     */
    public static InAppShopMoneyItemData getMoney(InAppPurchaseType inAppShopDataType) {
        switch (inAppShopDataType) {
            // One-time gold tiers use keys GOLD_SHOP_2 to GOLD_SHOP_6; GOLD_SHOP_1 is used only by
            // the fallback at the end.
            case GOLD_3000K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_SHOP_2),
                        R.drawable.ic_shop_money_3_000_000,
                        "",
                        "4,99$"
                        );
            // Each price step carries the same badge across the gold, gold-per-day and gem tiers:
            // 9,99$ is "most popular", 19,99$ is "best", and the other steps are blank.
            case GOLD_7000K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_SHOP_3),
                        R.drawable.ic_shop_money_7_000_000,
                        "most popular",
                        "9,99$"
                );
            case GOLD_16000K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_SHOP_4),
                        R.drawable.ic_shop_money_16_000_000,
                        "best",
                        "19,99$"
                );
            case GOLD_45000K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_SHOP_5),
                        R.drawable.ic_shop_money_45_000_000,
                        "",
                        "49,99$"
                );
            case GOLD_100000K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_SHOP_6),
                        R.drawable.ic_shop_money_100_000_000,
                        "",
                        "99,99$"
                );
            // Gold-per-day tiers reuse the one-time gold drawables and prices. For example,
            // GOLD_FOREVER_3K shows ic_shop_money_3_000_000 at 4,99$ just like GOLD_3000K. Their
            // amounts come from the separate GOLD_PER_DAY_SHOP keys.
            case GOLD_FOREVER_500:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_PER_DAY_SHOP_1),
                        R.drawable.ic_shop_money_500_000,
                        "",
                        "0,99$"
                );
            case GOLD_FOREVER_3K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_PER_DAY_SHOP_2),
                        R.drawable.ic_shop_money_3_000_000,
                        "",
                        "4,99$"
                );
            case GOLD_FOREVER_7K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_PER_DAY_SHOP_3),
                        R.drawable.ic_shop_money_7_000_000,
                        "most popular",
                        "9,99$"
                );
            case GOLD_FOREVER_16K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_PER_DAY_SHOP_4),
                        R.drawable.ic_shop_money_16_000_000,
                        "best",
                        "19,99$"
                );
            case GOLD_FOREVER_45K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_PER_DAY_SHOP_5),
                        R.drawable.ic_shop_money_45_000_000,
                        "",
                        "49,99$"
                );
            case GOLD_FOREVER_100K:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GOLD_PER_DAY_SHOP_6),
                        R.drawable.ic_shop_money_100_000_000,
                        "",
                        "99,99$"
                );
            // Gem tiers have their own drawables but follow the same six price steps, from 0,99$
            // to 99,99$.
            case GEMS_600:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GEMS_SHOP_1),
                        R.drawable.ic_shop_gems_600,
                        "",
                        "0,99$"
                );
            case GEMS_3940:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GEMS_SHOP_2),
                        R.drawable.ic_shop_gems_4k,
                        "",
                        "4,99$"
                );
            case GEMS_8250:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GEMS_SHOP_3),
                        R.drawable.ic_shop_gems_8k,
                        "most popular",
                        "9,99$"
                );
            case GEMS_17250:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GEMS_SHOP_4),
                        R.drawable.ic_shop_gems_17k,
                        "best",
                        "19,99$"
                );
            case GEMS_45000:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GEMS_SHOP_5),
                        R.drawable.ic_shop_gems_45k,
                        "",
                        "49,99$"
                );
            case GEMS_93750:
                return new InAppShopMoneyItemData(
                        inAppShopDataType,
                        NumberHelp.get(ABTestingController.GEMS_SHOP_6),
                        R.drawable.ic_shop_gems_94k,
                        "",
                        "99,99$"
                );
        }
        // Any purchase type without a case, such as ACCELERATION, gets the cheapest gold pack:
        // GOLD_SHOP_1, ic_shop_money_500_000 and 0,99$.
        return new InAppShopMoneyItemData(
                inAppShopDataType,
                NumberHelp.get(ABTestingController.GOLD_SHOP_1),
                R.drawable.ic_shop_money_500_000,
                "",
                "0,99$"
        );
    }

    /**
     * Bands tensity into three icons: below 21 low, 21 to 50 medium, 51 and up high. For example,
     * 20 is low, 21 medium and 51 high, and negative values are low. The cut points match
     * getTensityIcon, but the drawables are the country-info ones.
     */
    public static int getCountryInfoTensityIcon(int tensity) {
        if (tensity < 21) {
            return R.drawable.ic_country_info_tensity_low;
        } else if (tensity < 51) {
            return R.drawable.ic_country_info_tensity_medium;
        } else {
            return R.drawable.ic_country_info_tensity_high;
        }
    }

    /**
     * Returns the VIP digit drawable for levels 0 to 18. Any other value also gets the 18 image
     * from the return after the switch, so 25 and -1 both show 18.
     */
    public static int getLvlVipImage(int lvl) {
        switch (lvl) {
            case 0:
               return R.drawable.ic_vip_number_0;
            case 1:
                return R.drawable.ic_vip_number_1;
            case 2:
                return R.drawable.ic_vip_number_2;
            case 3:
                return R.drawable.ic_vip_number_3;
            case 4:
                return R.drawable.ic_vip_number_4;
            case 5:
                return R.drawable.ic_vip_number_5;
            case 6:
                return R.drawable.ic_vip_number_6;
            case 7:
                return R.drawable.ic_vip_number_7;
            case 8:
                return R.drawable.ic_vip_number_8;
            case 9:
                return R.drawable.ic_vip_number_9;
            case 10:
                return R.drawable.ic_vip_number_10;
            case 11:
                return R.drawable.ic_vip_number_11;
            case 12:
                return R.drawable.ic_vip_number_12;
            case 13:
                return R.drawable.ic_vip_number_13;
            case 14:
                return R.drawable.ic_vip_number_14;
            case 15:
                return R.drawable.ic_vip_number_15;
            case 16:
                return R.drawable.ic_vip_number_16;
            case 17:
                return R.drawable.ic_vip_number_17;
            case 18:
                return R.drawable.ic_vip_number_18;
        }
        return R.drawable.ic_vip_number_18;
    }

    /**
     * A higher attitude gives a calmer icon: above 80 low tensity, 31 to 80 medium, 30 or below
     * high. For example, 81 gives low, 80 medium and 30 high.
     */
    public static int getTaxAttitudeSmileIcon(int taxAttitude) {
        if (taxAttitude > 80) {
            return R.drawable.ic_tensity_low;
        } else if (taxAttitude > 30) {
            return R.drawable.ic_tensity_medium;
        } else {
            return R.drawable.ic_tensity_high;
        }
    }

    /**
     * Here lower values are calmer, the reverse of getTaxAttitudeSmileIcon: 20 or below low, 21 to
     * 50 medium, 51 and up high.
     */
    public static int getTensityIcon(int tensity){
        if (tensity < 21) {
            return R.drawable.ic_tensity_low;
        } else if (tensity < 51) {
            return R.drawable.ic_tensity_medium;
        } else {
            return R.drawable.ic_tensity_high;
        }
    }

    /**
     * Unlike getTensityIcon, a higher value is friendlier here, split into four bands: up to 39
     * high, 40 to 59 medium, 60 to 79 friendship, and 80 and above low. For example, 59 gives
     * medium and 60 friendship.
     */
    public static int getTensityIconDiplomacy(int tensity){
        if(tensity <= 39){
            // Война
            return R.drawable.ic_tensity_high;
        }
        else if(tensity <= 59){
            // Подготовка
            return R.drawable.ic_tensity_medium;
        }
        else if(tensity <= 79){
            // Нейтрал
            return R.drawable.ic_tensity_friendship;
        }
        else {
            // Мир
            return R.drawable.ic_tensity_low;
        }
    }

    /**
     * Uses the same inclusive bounds as getTaxAttitudeSmileIcon, tested in the opposite order, so
     * both return the same icon for every int: 30 or less high, 31 to 80 medium, above 80 low.
     */
    public static int getTributeIcon(int tax){
        if (tax <= 30){
            return R.drawable.ic_tensity_high;
        } else if (tax <= 80){
            return R.drawable.ic_tensity_medium;
        }else {
            return R.drawable.ic_tensity_low;
        }
    }
}
