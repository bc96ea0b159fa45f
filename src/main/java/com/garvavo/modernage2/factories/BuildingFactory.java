/*
 * Holds one fixed construction cost record per building as a static CostBuild and maps values of
 * four building enums onto those records. Each record is built once, when the class loads, by
 * chaining put calls for amounts keyed by resource type and a type call that tags its
 * IndustryType; some plant and power records also chain putResConsumption. The four costBuild
 * overloads keep no state beyond these fields and only pick a record. One record can be reached
 * through more than one overload, for instance gold through both BuildingType.GOLD_MINE and
 * FossilBuildingType.GOLD, and each overload sends any value it does not list to a default record.
 */
package com.garvavo.modernage2.factories;

import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.models.CostBuild;

public class BuildingFactory {

    // Extraction Buildings
    private static final CostBuild sawmillBuild = new CostBuild(20.0, 0.2, 3.0).put(FossilBuildingType.QUARRY, 3000.0).put(FossilBuildingType.SAWMILL, 1000.0).type(IndustryType.FOSSIL_BUILD);
    /**
     * Quarry costs only QUARRY and SAWMILL amounts, like sawmillBuild above, and is reached
     * through QUARRY_BUILD and QUARRY.
     */
    private static final CostBuild quarryBuild = new CostBuild(30.0, 0.5, 7.0).put(FossilBuildingType.QUARRY, 5000.0).put(FossilBuildingType.SAWMILL, 1500.0).type(IndustryType.FOSSIL_BUILD);
    /**
     * From gold on, every extraction record except iron also carries an IRON amount.
     */
    private static final CostBuild goldBuild = new CostBuild(30.0, 1.0, 15.0).put(FossilBuildingType.IRON, 1000.0).put(FossilBuildingType.QUARRY, 18000.0).put(FossilBuildingType.SAWMILL, 10000.0).type(IndustryType.FOSSIL_BUILD);
    private static final CostBuild oilBuild = new CostBuild(90.0, 0.5, 1.0).put(FossilBuildingType.IRON, 2000.0).put(FossilBuildingType.QUARRY, 20000.0).put(FossilBuildingType.SAWMILL, 5000.0).type(IndustryType.FOSSIL_BUILD);
    /**
     * The iron mine itself needs no IRON amount, only QUARRY and SAWMILL.
     */
    private static final CostBuild ironBuild = new CostBuild(90.0, 0.5, 3.0).put(FossilBuildingType.QUARRY, 17000.0).put(FossilBuildingType.SAWMILL, 8000.0).type(IndustryType.FOSSIL_BUILD);
    private static final CostBuild aluminumBuild = new CostBuild(90.0, 5.0, 0.2).put(FossilBuildingType.IRON, 5000.0).put(FossilBuildingType.QUARRY, 50000.0).put(FossilBuildingType.SAWMILL, 15000.0).type(IndustryType.FOSSIL_BUILD);
    private static final CostBuild rubberBuild = new CostBuild(365.0, 1.0, 0.2).put(FossilBuildingType.IRON, 3000.0).put(FossilBuildingType.QUARRY, 35000.0).put(FossilBuildingType.SAWMILL, 10000.0).type(IndustryType.FOSSIL_BUILD);
    private static final CostBuild uraniumBuild = new CostBuild(365.0, 1.0, 0.2).put(FossilBuildingType.IRON, 7000.0).put(FossilBuildingType.QUARRY, 37000.0).put(FossilBuildingType.SAWMILL, 18000.0).type(IndustryType.FOSSIL_BUILD);
    /**
     * Crystal has the largest extraction amounts (20000 IRON, 100000 QUARRY, 50000 SAWMILL) and
     * the smallest third constructor argument in its group, 0.1.
     */
    private static final CostBuild cristalBuild = new CostBuild(365.0, 1.0, 0.1).put(FossilBuildingType.IRON, 20000.0).put(FossilBuildingType.QUARRY, 100000.0).put(FossilBuildingType.SAWMILL, 50000.0).type(IndustryType.FOSSIL_BUILD);

    // Food Buildings
    private static final CostBuild waterBuild = new CostBuild(30.0, 0.3, 50.0).put(FossilBuildingType.QUARRY, 3500.0).put(FossilBuildingType.SAWMILL, 1200.0).type(IndustryType.FOOD_BUILD);
    /**
     * Salt is also the fallback of the DomesticBuildingType overload.
     */
    private static final CostBuild saltBuild = new CostBuild(90.0, 0.4, 3.0).put(FossilBuildingType.QUARRY, 21000.0).put(FossilBuildingType.SAWMILL, 7300.0).type(IndustryType.FOOD_BUILD);
    private static final CostBuild sugarBuild = new CostBuild(60.0, 0.4, 5.0).put(FossilBuildingType.QUARRY, 14000.0).put(FossilBuildingType.SAWMILL, 4900.0).type(IndustryType.FOOD_BUILD);
    /**
     * Bread's second constructor argument, 0.03, is the smallest of all the food records.
     */
    private static final CostBuild breadBuild = new CostBuild(30.0, 0.03, 7.0).put(FossilBuildingType.QUARRY, 3500.0).put(FossilBuildingType.SAWMILL, 1000.0).type(IndustryType.FOOD_BUILD);
    private static final CostBuild meatBuild = new CostBuild(40.0, 0.2, 10.0).put(FossilBuildingType.QUARRY, 10500.0).put(FossilBuildingType.SAWMILL, 3600.0).type(IndustryType.FOOD_BUILD);
    private static final CostBuild cerealsBuild = new CostBuild(80.0, 0.2, 5.0).put(FossilBuildingType.QUARRY, 13000.0).put(FossilBuildingType.SAWMILL, 5000.0).type(IndustryType.FOOD_BUILD);
    private static final CostBuild fruitBuild = new CostBuild(45.0, 0.05, 10.0).put(FossilBuildingType.QUARRY, 5000.0).put(FossilBuildingType.SAWMILL, 2500.0).type(IndustryType.FOOD_BUILD);
    private static final CostBuild vegetablesBuild = new CostBuild(45.0, 0.1, 15.0).put(FossilBuildingType.QUARRY, 7500.0).put(FossilBuildingType.SAWMILL, 3800.0).type(IndustryType.FOOD_BUILD);
    private static final CostBuild sweetsBuild = new CostBuild(50.0, 0.4, 15.0).put(FossilBuildingType.QUARRY, 15000.0).put(FossilBuildingType.SAWMILL, 5500.0).type(IndustryType.FOOD_BUILD);
    private static final CostBuild nutritionalSupplementsBuild = new CostBuild(60.0, 0.5, 8.0).put(FossilBuildingType.QUARRY, 16000.0).put(FossilBuildingType.SAWMILL, 5500.0).type(IndustryType.FOOD_BUILD);
    private static final CostBuild fastFoodBuild = new CostBuild(50.0, 0.4, 15.0).put(FossilBuildingType.QUARRY, 16500.0).put(FossilBuildingType.SAWMILL, 5300.0).type(IndustryType.FOOD_BUILD);
    /**
     * Premium products is the only food record with an IRON amount, which raises its cost above
     * the rest of its group.
     */
    private static final CostBuild premiumProductsBuild = new CostBuild(180.0, 0.4, 5.0).put(FossilBuildingType.IRON, 5000.0).put(FossilBuildingType.QUARRY, 42000.0).put(FossilBuildingType.SAWMILL, 15000.0).type(IndustryType.FOOD_BUILD);

    // Military Buildings
    private static final CostBuild shipPlantBuild = new CostBuild(365.0, 5.0, 0.1).put(FossilBuildingType.QUARRY, 60000.0).put(FossilBuildingType.SAWMILL, 20000.0).put(FossilBuildingType.IRON, 6000.0).type(IndustryType.MILITARY_EQUIPMENT_BUILD).putResConsumption(FossilBuildingType.ALUMINUM, 2.0);
    private static final CostBuild motorPlantBuild = new CostBuild(365.0, 2.0, 0.1).put(FossilBuildingType.QUARRY, 45000.0).put(FossilBuildingType.SAWMILL, 15000.0).put(FossilBuildingType.IRON, 4000.0).type(IndustryType.MILITARY_EQUIPMENT_BUILD).putResConsumption(FossilBuildingType.IRON, 2.0);
    private static final CostBuild machineBuildingBuild = new CostBuild(365.0, 1.0, 0.05).put(FossilBuildingType.QUARRY, 40000.0).put(FossilBuildingType.SAWMILL, 12000.0).put(FossilBuildingType.IRON, 3000.0).type(IndustryType.MILITARY_EQUIPMENT_BUILD).putResConsumption(FossilBuildingType.IRON, 1.0);
    /**
     * Steel plant has the smallest costs in its group: 30000 QUARRY, 10000 SAWMILL and 2000 IRON.
     */
    private static final CostBuild steelPlantBuild = new CostBuild(365.0, 3.0, 0.1).put(FossilBuildingType.QUARRY, 30000.0).put(FossilBuildingType.SAWMILL, 10000.0).put(FossilBuildingType.IRON, 2000.0).type(IndustryType.MILITARY_EQUIPMENT_BUILD).putResConsumption(FossilBuildingType.IRON, 2.0);

    // Energy Buildings
    private static final CostBuild thermalPowerBuild = new CostBuild(60.0, 0.0, 5.0).put(FossilBuildingType.IRON, 3000.0).put(FossilBuildingType.QUARRY, 30000.0).put(FossilBuildingType.SAWMILL, 10000.0).type(IndustryType.ELECTRIC_BUILD);
    private static final CostBuild hydroPowerBuild = new CostBuild(120.0, 0.0, 10.0).put(FossilBuildingType.IRON, 4000.0).put(FossilBuildingType.QUARRY, 75000.0).put(FossilBuildingType.SAWMILL, 15000.0).type(IndustryType.ELECTRIC_BUILD);
    private static final CostBuild nuclearPowerBuild = new CostBuild(365.0, 0.1, 15.0).put(FossilBuildingType.IRON, 5000.0).put(FossilBuildingType.QUARRY, 100000.0).put(FossilBuildingType.SAWMILL, 20000.0).type(IndustryType.ELECTRIC_BUILD).putResConsumption(FossilBuildingType.URANIUM, 0.1);
    /**
     * Alternative energy has the lowest first argument and the lowest amounts of the energy
     * records.
     */
    private static final CostBuild alternativeEnergyBuild = new CostBuild(20.0, 0.0, 1.0).put(FossilBuildingType.QUARRY, 8000.0).put(FossilBuildingType.SAWMILL, 3000.0).put(FossilBuildingType.IRON, 1000.0).type(IndustryType.ELECTRIC_BUILD);

    // Facilities
    private static final CostBuild barracksBuild = new CostBuild(25.0, 0.5).put(FossilBuildingType.QUARRY, 3000.0).put(FossilBuildingType.SAWMILL, 1800.0).put(FossilBuildingType.IRON, 500.0).type(IndustryType.ARMY_BUILD);
    private static final CostBuild workshopBuild = new CostBuild(365.0, 0.5).put(FossilBuildingType.QUARRY, 9000.0).put(FossilBuildingType.SAWMILL, 3500.0).put(FossilBuildingType.IRON, 1000.0).type(IndustryType.ARMY_BUILD);
    private static final CostBuild stableBuild = new CostBuild(110.0, 0.5).put(FossilBuildingType.QUARRY, 40000.0).put(FossilBuildingType.SAWMILL, 30000.0).put(FossilBuildingType.IRON, 8000.0).type(IndustryType.ARMY_BUILD);
    private static final CostBuild aerodromeBuild = new CostBuild(365.0, 1.0).put(FossilBuildingType.QUARRY, 100000.0).put(FossilBuildingType.SAWMILL, 60000.0).put(FossilBuildingType.IRON, 20000.0).type(IndustryType.ARMY_BUILD);
    /**
     * The shipyard's first argument, 720.0, is the largest in this table; every other record uses
     * at most 365.0.
     */
    private static final CostBuild shipyardBuild = new CostBuild(720.0, 2.0).put(FossilBuildingType.QUARRY, 180000.0).put(FossilBuildingType.SAWMILL, 100000.0).put(FossilBuildingType.IRON, 30000.0).type(IndustryType.ARMY_BUILD);
    private static final CostBuild forgeBuild = new CostBuild(365.0, 0.5).put(FossilBuildingType.IRON, 5000.0).put(FossilBuildingType.QUARRY, 35000.0).put(FossilBuildingType.SAWMILL, 21000.0).type(IndustryType.ARMY_BUILD);
    private static final CostBuild trainingBuild = new CostBuild(365.0, 0.5).put(FossilBuildingType.IRON, 4000.0).put(FossilBuildingType.QUARRY, 27000.0).put(FossilBuildingType.SAWMILL, 15000.0).type(IndustryType.ARMY_BUILD);
    private static final CostBuild supplyBuild = new CostBuild(365.0, 0.5).put(FossilBuildingType.IRON, 7000.0).put(FossilBuildingType.QUARRY, 50000.0).put(FossilBuildingType.SAWMILL, 28000.0).type(IndustryType.ARMY_BUILD);

    /**
     * Looks up the record for any BuildingType and returns the same static instance for a given
     * type on every call. A null argument throws NullPointerException, because a Java switch on an
     * enum dereferences it.
     */
    public static CostBuild costBuild(BuildingType type) {
        switch (type) {
            case QUARRY_BUILD: return quarryBuild;
            case GOLD_MINE: return goldBuild;
            case OIL_MINE: return oilBuild;
            case IRON_MINE: return ironBuild;
            case ALUMINUM_MINE: return aluminumBuild;
            case RUBBER_MINE: return rubberBuild;
            case URANIUM_MINE: return uraniumBuild;
            case CRISTAL_MINE: return cristalBuild;

            case SALT_BUILD: return saltBuild;
            case SWEETS_BUILD: return sweetsBuild;
            case WATER_BUILD: return waterBuild;
            case NUTRITIONAL_SUPPLEMENTS_BUILD: return nutritionalSupplementsBuild;
            case BREAD_BUILD: return breadBuild;
            case MEAT_BUILD: return meatBuild;
            case CEREALS_BUILD: return cerealsBuild;
            case FRUIT_BUILD: return fruitBuild;
            case VEGETABLES_BUILD: return vegetablesBuild;
            case SUGAR_BUILD: return sugarBuild;
            case FAST_FOOD_BUILD: return fastFoodBuild;
            case PREMIUM_PRODUCTS_BUILD: return premiumProductsBuild;

            case SHIP_PLANT: return shipPlantBuild;
            case MOTOR_PLANT: return motorPlantBuild;
            case MACHINE_BUILDING_PLANT: return machineBuildingBuild;
            case STEEL_PLANT: return steelPlantBuild;

            // Of the four overloads, only this one reaches the energy and facility records.
            case THERMAL_POWER_PLANT: return thermalPowerBuild;
            case HYDRO_POWER_PLANT: return hydroPowerBuild;
            case NUCLEAR_POWER_PLANT: return nuclearPowerBuild;
            case ALTERNATIVE_ENERGY: return alternativeEnergyBuild;

            case STABLE: return stableBuild;
            case BARRACKS: return barracksBuild;
            case SHIPYARD: return shipyardBuild;
            case FORGE: return forgeBuild;
            case WORKSHOP: return workshopBuild;
            case AERODROME: return aerodromeBuild;
            case TRAINING_COMPLEX: return trainingBuild;
            case SUPPLY_WAREHOUSE: return supplyBuild;

            // Any BuildingType constant not named above, including whichever one stands for the
            // sawmill, resolves to sawmillBuild.
            default: return sawmillBuild;
        }
    }

    /**
     * Covers only the extraction records. GOLD here and GOLD_MINE in the BuildingType overload
     * return the very same goldBuild instance.
     */
    public static CostBuild costBuild(FossilBuildingType type) {
        switch (type) {
            case QUARRY: return quarryBuild;
            case GOLD: return goldBuild;
            case OIL: return oilBuild;
            case IRON: return ironBuild;
            case ALUMINUM: return aluminumBuild;
            case RUBBER: return rubberBuild;
            case URANIUM: return uraniumBuild;
            case CRISTAL: return cristalBuild;
            default: return sawmillBuild;
        }
    }

    /**
     * SALT is not listed, so it and any other unlisted constant fall through to saltBuild.
     */
    public static CostBuild costBuild(DomesticBuildingType type) {
        switch (type) {
            case SWEETS: return sweetsBuild;
            case WATER: return waterBuild;
            case NUTRITIONAL_SUPPLEMENTS: return nutritionalSupplementsBuild;
            case BREAD: return breadBuild;
            case MEAT: return meatBuild;
            case CEREALS: return cerealsBuild;
            case FRUIT: return fruitBuild;
            case VEGETABLES: return vegetablesBuild;
            case SUGAR: return sugarBuild;
            case FAST_FOOD: return fastFoodBuild;
            case PREMIUM_PRODUCTS: return premiumProductsBuild;
            default: return saltBuild;
        }
    }

    /**
     * Only MOTOR, MACHINE_BUILDING and STEEL are matched explicitly; every other value returns the
     * ship plant record.
     */
    public static CostBuild costBuild(MilitaryEquipmentType type) {
        switch (type) {
            case MOTOR: return motorPlantBuild;
            case MACHINE_BUILDING: return machineBuildingBuild;
            case STEEL: return steelPlantBuild;
            default: return shipPlantBuild;
        }
    }

}
