/*
 * Lists the goods a player can buy with gems and works out each pack's size, gem price, label,
 * icon and tab background from the good it wraps. Each constant wraps a constant of one of five
 * goods enums. getTitle and getIcon branch on which enum that is, and the pack methods look up the
 * trade rate by the wrapped constant's name. The static lists group constants by tab and by colony
 * stock, and getFossil and isAvailable filter by planet.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.factories.TradeRatesFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods sold for gems in the buy-resources dialog, one constant per good, grouped by its tab.
 * Each pack is priced like any gem purchase of goods: 0.2% of its gold value at the base trade
 * buy price, rounded up. The small pack holds about 5000 gold's worth (at least one unit), the
 * big one ten small packs.
 */
public enum BuyResourceType {
    SAWMILL(FossilBuildingType.SAWMILL),
    QUARRY(FossilBuildingType.QUARRY),
    GOLD(FossilBuildingType.GOLD),
    OIL(FossilBuildingType.OIL),
    IRON(FossilBuildingType.IRON),
    ALUMINUM(FossilBuildingType.ALUMINUM),
    RUBBER(FossilBuildingType.RUBBER),
    URANIUM(FossilBuildingType.URANIUM),
    WATER(DomesticBuildingType.WATER),
    SALT(DomesticBuildingType.SALT),
    SUGAR(DomesticBuildingType.SUGAR),
    BREAD(DomesticBuildingType.BREAD),
    MEAT(DomesticBuildingType.MEAT),
    CEREALS(DomesticBuildingType.CEREALS),
    FRUIT(DomesticBuildingType.FRUIT),
    VEGETABLES(DomesticBuildingType.VEGETABLES),
    SWEETS(DomesticBuildingType.SWEETS),
    NUTRITIONAL_SUPPLEMENTS(DomesticBuildingType.NUTRITIONAL_SUPPLEMENTS),
    FAST_FOOD(DomesticBuildingType.FAST_FOOD),
    PREMIUM_PRODUCTS(DomesticBuildingType.PREMIUM_PRODUCTS),
    SHIP(MilitaryEquipmentType.SHIP),
    MOTOR(MilitaryEquipmentType.MOTOR),
    MACHINE_BUILDING(MilitaryEquipmentType.MACHINE_BUILDING),
    STEEL(MilitaryEquipmentType.STEEL),
    OXYGEN(SpaceResourcesType.OXYGEN),
    ROCKET_FUEL(SpaceResourcesType.ROCKET_FUEL),
    HELIUM_3(SpaceResourcesType.HELIUM_3),
    CARGO_BAY(SpacePartsType.CARGO_BAY),
    LIVING_BAY(SpacePartsType.LIVING_BAY),
    COMMAND_MODULE(SpacePartsType.COMMAND_MODULE),
    DOCKING_MODULE(SpacePartsType.DOCKING_MODULE),
    PROPULSION_SYSTEM(SpacePartsType.PROPULSION_SYSTEM),
    SPACE_POWER_PLANT(SpacePartsType.SPACE_POWER_PLANT),
    NAVIGATION_MODULE(SpacePartsType.NAVIGATION_MODULE),
    GRAVITY_MODULE(SpacePartsType.GRAVITY_MODULE);

    /**
     * The four tab lists together hold every constant once; getBackground tests them in order.
     */
    public static final List<BuyResourceType> fossil = List.of(SAWMILL, QUARRY, GOLD, OIL, IRON, ALUMINUM, RUBBER, URANIUM);
    public static final List<BuyResourceType> food = List.of(WATER, SALT, SUGAR, BREAD, MEAT, CEREALS, FRUIT,
            VEGETABLES, SWEETS, NUTRITIONAL_SUPPLEMENTS, FAST_FOOD, PREMIUM_PRODUCTS);
    public static final List<BuyResourceType> military = List.of(SHIP, MOTOR, MACHINE_BUILDING, STEEL);
    public static final List<BuyResourceType> space = List.of(OXYGEN, ROCKET_FUEL, HELIUM_3, CARGO_BAY, LIVING_BAY,
            COMMAND_MODULE, DOCKING_MODULE, PROPULSION_SYSTEM, SPACE_POWER_PLANT, NAVIGATION_MODULE, GRAVITY_MODULE);

    /**
     * The goods a colony planet keeps in its own stock (SpaceResourcesPlanet). Only these can be
     * bought away from Earth.
     */
    public static final List<BuyResourceType> spaceColony = List.of(QUARRY, IRON, ALUMINUM, WATER, OXYGEN, HELIUM_3);

    /**
     * The wrapped good: its name() is the key passed to TradeRatesFactory, and its runtime enum
     * class picks the branch in getTitle and getIcon.
     */
    private final Enum<?> type;

    BuyResourceType(Enum<?> type) {
        this.type = type;
    }

    public Enum<?> getType() {
        return type;
    }

    /**
     * On Earth every fossil; on a colony only those the colony can hold.
     */
    public static List<BuyResourceType> getFossil(PlanetType planetType) {
        // Walks the fossil list in order into a new list, so the tab keeps its order; on a colony
        // this yields QUARRY, IRON and ALUMINUM, the only fossils in spaceColony.
        List<BuyResourceType> list = new ArrayList<>();
        for (BuyResourceType resource : fossil) {
            if (resource.isAvailable(planetType)) {
                list.add(resource);
            }
        }
        return list;
    }

    public boolean isAvailable(PlanetType planetType) {
        // Any planet other than EARTH, null included, falls to the colony rule: OIL is offered
        // only on EARTH, WATER on every planet.
        return planetType == PlanetType.EARTH || spaceColony.contains(this);
    }

    public int getTitle() {
        if (type instanceof FossilBuildingType) {
            return ((FossilBuildingType) type).getTitle();
        } else if (type instanceof DomesticBuildingType) {
            return ((DomesticBuildingType) type).nameProduct;
        } else if (type instanceof SpaceResourcesType) {
            return ((SpaceResourcesType) type).title;
        } else if (type instanceof SpacePartsType) {
            return ((SpacePartsType) type).title;
        }
        // Every constant wraps one of five enums, so after the four checks only
        // MilitaryEquipmentType is left and this cast holds; these titles come from the switch,
        // and any military constant other than the first three gets the default.
        switch ((MilitaryEquipmentType) type) {
            case SHIP:
                return R.string.production_ship;
            case MOTOR:
                return R.string.production_spear;
            case MACHINE_BUILDING:
                return R.string.production_bow;
            default:
                return R.string.production_shield;
        }
    }

    public int getIcon() {
        if (type instanceof FossilBuildingType) {
            return ((FossilBuildingType) type).getResourceIcon();
        } else if (type instanceof DomesticBuildingType) {
            return ((DomesticBuildingType) type).icon;
        } else if (type instanceof SpaceResourcesType) {
            return ((SpaceResourcesType) type).icon;
        } else if (type instanceof SpacePartsType) {
            return ((SpacePartsType) type).icon;
        }
        // Same fallthrough as getTitle: any military constant but SHIP, MOTOR and MACHINE_BUILDING
        // takes the default icon.
        switch ((MilitaryEquipmentType) type) {
            case SHIP:
                return R.drawable.ic_resources_warship;
            case MOTOR:
                return R.drawable.ic_resources_spear;
            case MACHINE_BUILDING:
                return R.drawable.ic_resources_bow;
            default:
                return R.drawable.ic_resources_shield;
        }
    }

    public int getCount1() {
        // Example: a buy price of 40 gives floor(5000 / 40) = 125 units; a price of 7000 gives
        // floor(0.71) = 0, which the max raises to 1.
        return (int) Math.max(1, Math.floor(5000 / TradeRatesFactory.getBuyPriceForType(type.name())));
    }

    public int getCount2() {
        // Scaling the count keeps the big pack exactly ten small ones: at a price of 7000 it holds
        // 10 units, where floor(50000 / 7000) would give 7.
        return getCount1() * 10;
    }

    public int getPrice1() {
        return getPrice(getCount1());
    }

    public int getPrice2() {
        return getPrice(getCount2());
    }

    private int getPrice(int count) {
        // Trace at a price of 40: 125 units cost ceil(125 * 40 * 0.002) = 10 gems and 1250 units
        // cost 100; at 7000, one unit costs 14. The max keeps any pack from costing 0 gems.
        return (int) Math.max(1, Math.ceil(count * TradeRatesFactory.getBuyPriceForType(type.name()) * 0.002));
    }

    public static int getBackground(BuyResourceType type) {
        // Anything not in the first three lists, which here means every space constant, gets the
        // space background.
        if (fossil.contains(type)) {
            return R.drawable.bg_buy_resources_fossil;
        } else if (food.contains(type)) {
            return R.drawable.bg_buy_resources_food;
        } else if (military.contains(type)) {
            return R.drawable.bg_buy_resources_military;
        }
        return R.drawable.bg_buy_resources_space;
    }
}
