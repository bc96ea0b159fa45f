package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Food goods. Declaration order is the COUNTRY_BUILDING / CountryFactory.domesticBuildings order;
 * production rows, random picks by values() index and storage upgrade costs all follow it.
 * Each constant holds its resource icon, its building's small icon, its product name and the
 * daily amount one person consumes.
 */
public enum DomesticBuildingType {
    // Nothing in the code fixes consumption; water is drunk ten times as much as each food.
    WATER(R.drawable.ic_resources_water, R.drawable.ic_build_water_small, R.string.production_water, "0.0001"),
    SALT(R.drawable.ic_resources_salt, R.drawable.ic_build_salt_small, R.string.production_salt, "0.00001"),
    SUGAR(R.drawable.ic_resources_sugar, R.drawable.ic_build_sugar_small, R.string.production_flour, "0.00001"),
    BREAD(R.drawable.ic_resources_bread, R.drawable.ic_build_bread_small, R.string.production_bread, "0.00001"),
    MEAT(R.drawable.ic_resources_meat, R.drawable.ic_build_meat_small, R.string.production_meat, "0.00001"),
    CEREALS(R.drawable.ic_resources_cereals, R.drawable.ic_build_cereals_small, R.string.production_wheat, "0.00001"),
    FRUIT(R.drawable.ic_resources_fruit, R.drawable.ic_build_fruit_small, R.string.production_horses, "0.00001"),
    VEGETABLES(R.drawable.ic_resources_vegetables, R.drawable.ic_build_vegetables_small, R.string.production_cows, "0.00001"),
    SWEETS(R.drawable.ic_resources_sweets, R.drawable.ic_build_sweets_small, R.string.production_sweets, "0.00001"),
    NUTRITIONAL_SUPPLEMENTS(R.drawable.ic_resources_nutritional_supplements, R.drawable.ic_build_nutritional_supplements_small, R.string.production_fur, "0.00001"),
    FAST_FOOD(R.drawable.ic_resources_fast_food, R.drawable.ic_build_fast_food_small, R.string.production_fast_food, "0.00001"),
    PREMIUM_PRODUCTS(R.drawable.ic_resources_premium_products, R.drawable.ic_build_premium_products_small, R.string.production_premium, "0.00001");

    public static final List<DomesticBuildingType> list = List.of(values());

    public final int icon;
    public final int smallIcon;
    public final int nameProduct;
    public final BigDecimal consumptionPerPerson;

    DomesticBuildingType(int icon, int smallIcon, int nameProduct, String consumptionPerPerson) {
        this.icon = icon;
        this.smallIcon = smallIcon;
        this.nameProduct = nameProduct;
        this.consumptionPerPerson = new BigDecimal(consumptionPerPerson);
    }

    public int getIcon() {
        return icon;
    }

    public static DomesticBuildingType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The good a food building produces, or null for any other building.
     */
    public static DomesticBuildingType isProduce(BuildingType building) {
        Enum<?> produce = building.getProduce();
        return produce instanceof DomesticBuildingType ? (DomesticBuildingType) produce : null;
    }
}
