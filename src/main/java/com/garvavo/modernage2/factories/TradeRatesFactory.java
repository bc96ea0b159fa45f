/*
 * Prices tradable resources that are named by strings. A name is sorted into an IndustryType, then
 * into that category's sub-type enum, which selects one of the constant rates below. The
 * two-argument overloads scale that rate by an A/B cost factor, add a 1.5 surcharge while an
 * active production-restriction meeting targets the resource, and can apply law, religion,
 * organization, avatar, research, officer and newspaper modifiers. Country prices multiply this
 * global price by the country's rate table, which createTradeRates fills with random multipliers
 * near 1. Every member is static, and the controllers supply all outside input at call time.
 */
package com.garvavo.modernage2.factories;

import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.InternationalOrganizationController;
import com.garvavo.modernage2.controllers.LawsController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.NewspaperController;
import com.garvavo.modernage2.controllers.OfficersController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.TradeRates;
import com.garvavo.modernage2.utils.RandomHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class TradeRatesFactory {

    /**
     * Food buy rates per unit. Each is exactly 11 times the matching SELL_ food rate: water is
     * 0.002214 × 11 = 0.024354, and bread is 0.0158142857142857 × 11 ≈ 0.173957. So before
     * modifiers, buying costs eleven times what selling earns.
     */
    public static final double BUY_WATER = 0.024354;
    public static final double BUY_CEREALS = 0.48708;
    public static final double BUY_SALT = 0.8118;
    public static final double BUY_MEAT = 0.24354;
    public static final double BUY_SWEETS = 0.24354;
    public static final double BUY_FRUIT = 0.24354;
    public static final double BUY_VEGETABLES = 0.16236;
    public static final double BUY_SUGAR = 0.73062;
    public static final double BUY_PREMIUM_PRODUCTS = 0.97416;
    public static final double BUY_FAST_FOOD = 0.24354;
    public static final double BUY_NUTRITIONAL_SUPPLEMENTS = 0.4566375;
    public static final double BUY_BREAD = 0.173957142857143;

    /**
     * Buy rates for space resources. They have no SELL_ counterpart, so getSellPriceForType
     * returns 1 for these resources.
     */
    public static final double BUY_OXYGEN = 100;
    public static final double BUY_HELIUM_3 = 1000;
    public static final double BUY_ROCKET_FUEL = 500;

    /**
     * Buy rates for military-equipment plants. MOTOR_PLANT doubles as the fallback for any
     * military sub-type other than SHIP and MACHINE_BUILDING.
     */
    public static final double BUY_MOTOR_PLANT = 71.86285333;
    public static final double BUY_STEEL_PLANT = 71.86285333;
    public static final double BUY_MACHINE_BUILDING_PLANT = 142.6055767;
    public static final double BUY_SHIP_PLANT = 159.03415;

    /**
     * Fossil building buy rates, again eleven times their SELL_ values. For example, 0.75 = 11 ×
     * 0.06818181818 to the digits shown. IRON_MINE is also the buy fallback for fossil sub-types
     * with no case of their own.
     */
    public static final double BUY_RUBBER_MINE = 8.400975;
    public static final double BUY_OIL_MINE = 13.178;
    public static final double BUY_SAWMILL = 1.2354375;
    public static final double BUY_QUARRY = 0.75;
    public static final double BUY_IRON_MINE = 2.19633333333333;
    public static final double BUY_URANIUM_MINE = 82.3625;
    public static final double BUY_ALUMINUM_MINE = 49.4175;

    /**
     * Sell rates, one eleventh of the matching BUY_ rates. SALT has no case in the food switches,
     * so it is reached only as the fallback.
     */
    public static final double SELL_WATER = 0.002214;
    public static final double SELL_CEREALS = 0.04428;
    public static final double SELL_SALT = 0.0738;
    public static final double SELL_MEAT = 0.02214;
    public static final double SELL_SWEETS = 0.02214;
    public static final double SELL_FRUIT = 0.02214;
    public static final double SELL_VEGETABLES = 0.01476;
    public static final double SELL_SUGAR = 0.06642;
    public static final double SELL_PREMIUM_PRODUCTS = 0.08856;
    public static final double SELL_FAST_FOOD = 0.02214;
    public static final double SELL_NUTRITIONAL_SUPPLEMENTS = 0.0415125;
    public static final double SELL_BREAD = 0.0158142857142857;

    public static final double SELL_MOTOR_PLANT = 6.532986667;
    public static final double SELL_STEEL_PLANT = 6.532986667;
    public static final double SELL_MACHINE_BUILDING_PLANT = 12.96414333;
    public static final double SELL_SHIP_PLANT = 14.45765;

    public static final double SELL_RUBBER_MINE = 0.763725;
    public static final double SELL_OIL_MINE = 1.198;
    public static final double SELL_SAWMILL = 0.1123125;
    public static final double SELL_QUARRY = 0.06818181818;
    public static final double SELL_IRON_MINE = 0.199666667;
    public static final double SELL_URANIUM_MINE = 7.4875;
    public static final double SELL_ALUMINUM_MINE = 4.4925;

    /**
     * Space part prices, used only on the buy side. The F suffix makes each one a float literal
     * widened to double, and these whole numbers survive that conversion exactly.
     */
    public static final double PROPULSION_SYSTEM = 11000F;
    public static final double CARGO_BAY = 50000F;
    public static final double NAVIGATION_MODULE = 40000F;
    public static final double LIVING_BAY = 30000F;
    public static final double DOCKING_MODULE = 16000F;
    public static final double SPACE_POWER_PLANT = 55000F;
    public static final double COMMAND_MODULE = 28000F;
    public static final double GRAVITY_MODULE = 60000F;

    /**
     * Buy price of the only space transport matched by name. Any other transport type costs 1.
     */
    public static final double CONSTRUCTION_SHUTTLE = 500000F;

    /**
     * Returns the unmodified buy rate for a resource name in two steps. IndustryType.getInd picks
     * the category, then that category's own parser picks the sub-type. Each category has a
     * fallback after its inner switch: motor plant, iron mine, salt and oxygen, or 1 for
     * population, transport and parts. A null from getInd or from an inner parser makes the enum
     * switch throw NullPointerException.
     */
    public static double getBuyPriceForType(String resourceType) {
        IndustryType industryType = IndustryType.getInd(resourceType);

        switch (industryType) {
            case MILITARY_EQUIPMENT:
                switch (IndustryType.getMilitaryEquipment(resourceType)) {
                    case SHIP: return BUY_SHIP_PLANT;
                    case MACHINE_BUILDING: return BUY_MACHINE_BUILDING_PLANT;
                }
                return BUY_MOTOR_PLANT;
            case POPULATION:
                switch (PopulationType.fromString(resourceType)) {
                    // Population prices come from each PopulationType's goldCost field rather than
                    // from a constant in this class.
                    case ENGINEERS: return PopulationType.ENGINEERS.goldCost;
                    case COLONISTS: return PopulationType.COLONISTS.goldCost;
                    case PILOTS: return PopulationType.PILOTS.goldCost;
                    case SCIENTISTS: return PopulationType.SCIENTISTS.goldCost;
                }
                return 1;
            case SPACE_TRANSPORT:
                switch (SpaceTransportType.fromString(resourceType)) {
                    case CONSTRUCTION_SHUTTLE: return CONSTRUCTION_SHUTTLE;
                }
                return 1;
            case SPACE_PARTS:
                switch (SpacePartsType.fromString(resourceType)) {
                    case CARGO_BAY: return CARGO_BAY;
                    case LIVING_BAY: return LIVING_BAY;
                    case COMMAND_MODULE: return COMMAND_MODULE;
                    case DOCKING_MODULE: return DOCKING_MODULE;
                    case PROPULSION_SYSTEM: return PROPULSION_SYSTEM;
                    case SPACE_POWER_PLANT: return SPACE_POWER_PLANT;
                    case NAVIGATION_MODULE: return NAVIGATION_MODULE;
                    case GRAVITY_MODULE: return GRAVITY_MODULE;
                }
                return 1;
            case FOSSIL:
                switch (IndustryType.getFossil(resourceType)) {
                    case QUARRY: return BUY_QUARRY;
                    case OIL: return BUY_OIL_MINE;
                    case SAWMILL: return BUY_SAWMILL;
                    case ALUMINUM: return BUY_ALUMINUM_MINE;
                    case RUBBER: return BUY_RUBBER_MINE;
                    case URANIUM: return BUY_URANIUM_MINE;
                    // GOLD and CRISTAL buy at a flat 1 instead of falling through to the iron-mine
                    // rate.
                    case GOLD:
                        return 1;
                    case CRISTAL:
                        return 1;
                }
                return BUY_IRON_MINE;
            case FOOD:
                switch (IndustryType.getFood(resourceType)) {
                    case WATER: return BUY_WATER;
                    case CEREALS: return BUY_CEREALS;
                    case MEAT: return BUY_MEAT;
                    case SWEETS: return BUY_SWEETS;
                    case FRUIT: return BUY_FRUIT;
                    case VEGETABLES: return BUY_VEGETABLES;
                    case SUGAR: return BUY_SUGAR;
                    case PREMIUM_PRODUCTS: return BUY_PREMIUM_PRODUCTS;
                    case FAST_FOOD: return BUY_FAST_FOOD;
                    case NUTRITIONAL_SUPPLEMENTS: return BUY_NUTRITIONAL_SUPPLEMENTS;
                    case BREAD: return BUY_BREAD;
                }
                return BUY_SALT;
            default:
                // remaining industries are space resources
                switch (IndustryType.getSpaceResources(resourceType)) {
                    case HELIUM_3: return BUY_HELIUM_3;
                    case ROCKET_FUEL: return BUY_ROCKET_FUEL;
                }
                return BUY_OXYGEN;
        }
    }

    /**
     * Sell-side lookup that prices only the food, fossil and military categories. Population,
     * space transport, space parts and space resources all sell for 1.
     */
    public static double getSellPriceForType(String resourceType) {
        IndustryType industryType = IndustryType.getInd(resourceType);

        switch (industryType) {
            case FOOD:
                switch (IndustryType.getFood(resourceType)) {
                    case WATER: return SELL_WATER;
                    case CEREALS: return SELL_CEREALS;
                    case MEAT: return SELL_MEAT;
                    case SWEETS: return SELL_SWEETS;
                    case FRUIT: return SELL_FRUIT;
                    case VEGETABLES: return SELL_VEGETABLES;
                    case SUGAR: return SELL_SUGAR;
                    case PREMIUM_PRODUCTS: return SELL_PREMIUM_PRODUCTS;
                    case FAST_FOOD: return SELL_FAST_FOOD;
                    case NUTRITIONAL_SUPPLEMENTS: return SELL_NUTRITIONAL_SUPPLEMENTS;
                    case BREAD: return SELL_BREAD;
                }
                return SELL_SALT;
            case FOSSIL:
                // This fossil switch has no cases for GOLD or CRISTAL, so those sub-types reach
                // SELL_IRON_MINE.
                switch (IndustryType.getFossil(resourceType)) {
                    case SAWMILL: return SELL_SAWMILL;
                    case QUARRY: return SELL_QUARRY;
                    case OIL: return SELL_OIL_MINE;
                    case ALUMINUM: return SELL_ALUMINUM_MINE;
                    case RUBBER: return SELL_RUBBER_MINE;
                    case URANIUM: return SELL_URANIUM_MINE;
                }
                return SELL_IRON_MINE;
            case MILITARY_EQUIPMENT:
                switch (IndustryType.getMilitaryEquipment(resourceType)) {
                    case MACHINE_BUILDING: return SELL_MACHINE_BUILDING_PLANT;
                    case SHIP: return SELL_SHIP_PLANT;
                }
                return SELL_MOTOR_PLANT;
            default:
                return 1;
        }
    }

    /**
     * Builds the market buy price as base rate × COST_TRADE_BUY × a multiplier. Without modifiers
     * the multiplier is 1, or 1.5 under restriction. For example, water at 0.024354 with a
     * COST_TRADE_BUY of 1 and an active restriction gives 0.036531.
     */
    public static BigDecimal getBuyPriceForType(String resourceType, boolean withModifiers) {
        IndustryType industryType = IndustryType.getInd(resourceType);

        double coefficient = getBuyPriceForType(resourceType) * ABTestingController.COST_TRADE_BUY;

        double currentRestrictionCoef;

        // Short-circuit evaluation skips the meeting scan for military equipment, so military
        // items never get the 1.5 surcharge.
        if (industryType != IndustryType.MILITARY_EQUIPMENT && getCoefficientProdRestricted(resourceType)) {
            currentRestrictionCoef = 1.5;
        } else {
            currentRestrictionCoef = 1;
        }

        double currentReligiousCoef = currentRestrictionCoef;

        if (withModifiers) {
            double buy = LawsController.getBasePriceBuyCoeff();
            double religion = ReligionController.getBasePriceCoeff();
            double internationalOrganization = InternationalOrganizationController.getWorldTrade();
            double marine = InternationalOrganizationController.getMaritimeOrganization();
            // The law buy coefficient raises the multiplier, while the religion, world-trade and
            // maritime coefficients lower it; the newspaper bonus then scales the sum. For
            // example, base 1, law 0.1, religion 0.05, world trade 0.02 and maritime 0 give 1.03
            // before the newspaper factor.
            currentReligiousCoef = (currentRestrictionCoef + buy - religion - internationalOrganization - marine) * NewspaperController.getBonusTradeCost(resourceType);
        }

        // new BigDecimal(double) keeps the exact binary value of the product, so the result has a
        // long, unrounded scale. Callers that need fixed decimals have to round it themselves.
        return new BigDecimal(coefficient * currentReligiousCoef);
    }

    /**
     * Sell-side counterpart of the buy overload. It uses COST_TRADE_SELL and applies the same
     * restriction rule and 1.5 surcharge.
     */
    public static BigDecimal getSellPriceForType(String resourceType, boolean withModifiers) {
        IndustryType industryType = IndustryType.getInd(resourceType);

        double coefficient = getSellPriceForType(resourceType) * ABTestingController.COST_TRADE_SELL;

        double currentRestrictionCoef;

        if (industryType != IndustryType.MILITARY_EQUIPMENT && getCoefficientProdRestricted(resourceType)) {
            currentRestrictionCoef = 1.5;
        } else {
            currentRestrictionCoef = 1;
        }

        double currentReligiousCoef = currentRestrictionCoef;

        if (withModifiers) {
            double religious = ReligionController.getBasePriceCoeff();
            double avatar = AvatarController.getIncomeFromSale();
            double coefSale = LawsController.getBasePriceSellCoeff();
            double coefDiscount = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FIVE_ADDED_VALUE);
            double coeffCommerce = OfficersController.getCommerceCoeff();
            double internationalOrganization = InternationalOrganizationController.getWorldTrade();
            double marine = InternationalOrganizationController.getMaritimeOrganization();
            // Every modifier here is added, religion included, so each bonus raises what a sale
            // earns. For example, base 1 with religion 0.05, sale law 0.1 and all others 0 gives
            // 1.15 times the newspaper factor.
            currentReligiousCoef = (currentRestrictionCoef + religious + avatar + coefSale + coefDiscount + coeffCommerce + internationalOrganization + marine) * NewspaperController.getBonusTradeCost(resourceType);
        }

        return new BigDecimal(coefficient * currentReligiousCoef);
    }

    /**
     * Returns true at the first active meeting whose type is PRODUCTION_RESTRICTED and whose
     * resource string equals this one; an empty meeting list gives false. The string comparison is
     * case-sensitive, so the meeting must store the resource under exactly the name callers pass.
     */
    private static boolean getCoefficientProdRestricted(String resourceType) {
        List<Meeting> meetings = MeetingsController.getActiveMeetings();

        boolean restricted = false;
        for (Meeting meeting : meetings) {
            if (meeting.getType().equals(MeetingsType.PRODUCTION_RESTRICTED) && meeting.getResourceType().equals(resourceType)) {
                restricted = true;
                break;
            }
        }
        return restricted;
    }

    /**
     * Multiplies the fully modified global buy price by the country's own multiplier for this
     * resource. BigDecimal.multiply keeps full precision, and the result's scale is the sum of
     * both factors' scales.
     */
    public static BigDecimal getCountryBuyPriceForType(Country country, String resource) {
        BigDecimal globalPrice = getBuyPriceForType(resource, true);
        BigDecimal tradePrice = country.getTradeRatesNew().getPrice(resource);
        return globalPrice.multiply(tradePrice);
    }

    /**
     * Uses the same country multiplier as buying, so one country's rate scales its buy and sell
     * prices by the same factor.
     */
    public static BigDecimal getCountrySellPriceForType(Country country, String resource) {
        BigDecimal globalPrice = getSellPriceForType(resource, true);
        BigDecimal tradePrice = country.getTradeRatesNew().getPrice(resource);
        return globalPrice.multiply(tradePrice);
    }

    /**
     * Creates a fresh rate table for a country by giving each military equipment, fossil building
     * and domestic building type its own random multiplier. Types are visited from the last enum
     * constant to the first, which only decides which random draw each type receives.
     */
    public static TradeRates createTradeRates() {
        final TradeRates tradeRates = new TradeRates();

        for (int i = MilitaryEquipmentType.values().length - 1; i >= 0; i--) {
            // Dividing randomBetween(9000, 11000) by the double literal 10000. makes the division
            // floating-point and yields roughly 0.9 to 1.1. For example, 10437 becomes 1.0437.
            // setScale(4, HALF_EVEN) then fixes the value at four decimals.
            tradeRates.getMilitary().setAmountByType(MilitaryEquipmentType.values()[i], BigDecimal.valueOf(RandomHelper.randomBetween(9000, 11000) / 10000.). setScale(4, RoundingMode.HALF_EVEN));
        }

        for (int i = FossilBuildingType.values().length - 1; i >= 0; i--) {
            // Same random multiplier scheme, applied to every fossil building type.
            tradeRates.getFossil().setAmountByType(FossilBuildingType.values()[i], BigDecimal.valueOf(RandomHelper.randomBetween(9000, 11000) / 10000.). setScale(4, RoundingMode.HALF_EVEN));
        }

        for (int i = DomesticBuildingType.values().length - 1; i >= 0; i--) {
            // Same random multiplier scheme, applied to every domestic building type.
            tradeRates.getDomestic().setAmountByType(DomesticBuildingType.values()[i], BigDecimal.valueOf(RandomHelper.randomBetween(9000, 11000) / 10000.). setScale(4, RoundingMode.HALF_EVEN));
        }

        return tradeRates;
    }
}
