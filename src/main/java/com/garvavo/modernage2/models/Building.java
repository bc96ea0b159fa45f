/*
 * Holds one amount per BuildingType as a BigDecimal field, tied to a save through the id inherited
 * from IdSave. getBuilding and setBuilding map each enum constant onto its field, and the
 * type-keyed operations go through them: the map constructor copies entries in,
 * getTradeStorageHash copies non-zero amounts out, addBuilding and decBuilding adjust one amount,
 * and createProduct and getMaxPeopleForBuild scale one amount by a per-type factor. setBase
 * instead overwrites every field directly from the CountryFactory arrays for a given id. The named
 * getters and setters form the bean properties a Jackson mapper reads and writes, while the
 * derived map view is marked @JsonIgnore to keep it out.
 */
package com.garvavo.modernage2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.IdSave;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Adding a building kind needs a field, a getter and setter pair, a case in both getBuilding and
 * setBuilding, and, if it comes from country data, an assignment in setBase; a constant missing
 * from getBuilding makes getTradeStorageHash throw for every instance, because that method visits
 * all BuildingType values.
 */
public class Building extends IdSave {

    /**
     * Every amount starts at zero, so an instance from the no-argument or id-only constructor
     * reads as zero for each type and getTradeStorageHash returns an empty map for it.
     */
    BigDecimal sawmillBuild = BigDecimal.ZERO;
    BigDecimal quarryBuild = BigDecimal.ZERO;

    /**
     * setBase fills sawmillBuild, quarryBuild and the mines from gold through uranium from
     * fossilBuildings indexes 0 to 7 in declaration order; cristalMine has no index there and is
     * set to zero.
     */
    BigDecimal goldMine = BigDecimal.ZERO;
    BigDecimal oilMine = BigDecimal.ZERO;
    BigDecimal ironMine = BigDecimal.ZERO;
    BigDecimal aluminumMine = BigDecimal.ZERO;
    BigDecimal rubberMine = BigDecimal.ZERO;
    BigDecimal uraniumMine = BigDecimal.ZERO;
    BigDecimal cristalMine = BigDecimal.ZERO;

    /**
     * setBase fills these twelve from domesticBuildings indexes 0 to 11 in the order declared
     * here.
     */
    BigDecimal waterBuild = BigDecimal.ZERO;
    BigDecimal saltBuild = BigDecimal.ZERO;
    BigDecimal sugarBuild = BigDecimal.ZERO;
    BigDecimal breadBuild = BigDecimal.ZERO;
    BigDecimal meatBuild = BigDecimal.ZERO;
    BigDecimal cerealsBuild = BigDecimal.ZERO;
    BigDecimal fruitBuild = BigDecimal.ZERO;
    BigDecimal vegetablesBuild = BigDecimal.ZERO;
    BigDecimal sweetsBuild = BigDecimal.ZERO;
    BigDecimal nutritionalSupplementsBuild = BigDecimal.ZERO;
    BigDecimal fastFoodBuild = BigDecimal.ZERO;
    BigDecimal premiumProductsBuild = BigDecimal.ZERO;

    /**
     * Filled from militaryEquipmentBuildings indexes 0 to 3 in declaration order, but setBase
     * leaves all four at zero when isCommunism is true.
     */
    BigDecimal shipPlant = BigDecimal.ZERO;
    BigDecimal motorPlant = BigDecimal.ZERO;
    BigDecimal machineBuildingPlant = BigDecimal.ZERO;
    BigDecimal steelPlant = BigDecimal.ZERO;

    /**
     * Filled from electricBuildings indexes 0 to 3 in declaration order.
     */
    BigDecimal thermalPowerPlant = BigDecimal.ZERO;
    BigDecimal hydroPowerPlant = BigDecimal.ZERO;
    BigDecimal nuclearPowerPlant = BigDecimal.ZERO;
    BigDecimal alternativeEnergy = BigDecimal.ZERO;

    /**
     * Filled from militaryBuildings indexes 0 to 7 in declaration order; barracks and shipyard get
     * their own multipliers in getMaxPeopleForBuild, and these eight types are the ones
     * BuildingQueueItem credits to the army tab.
     */
    BigDecimal barracks = BigDecimal.ZERO;
    BigDecimal workshop = BigDecimal.ZERO;
    BigDecimal stable = BigDecimal.ZERO;
    BigDecimal aerodrome = BigDecimal.ZERO;
    BigDecimal shipyard = BigDecimal.ZERO;
    BigDecimal forge = BigDecimal.ZERO;
    BigDecimal trainingComplex = BigDecimal.ZERO;
    BigDecimal supplyWarehouse = BigDecimal.ZERO;

    /**
     * Does not set the save id and leaves every amount at zero; a JSON mapper uses a no-argument
     * constructor like this one before filling properties through the setters.
     */
    public Building() {

    }

    /**
     * Empty building set for the given save; amounts remain zero until setBuilding, addBuilding or
     * setBase changes them.
     */
    public Building(int idSave) {
        setIdSave(idSave);
    }

    /**
     * Copies each map entry through setBuilding, so types absent from the map stay at zero and the
     * map itself is not retained; the BigDecimal values are shared, which cannot leak changes
     * because BigDecimal is immutable.
     */
    public Building(int idSave, HashMap<BuildingType, BigDecimal> buildings) {
        setIdSave(idSave);
        for (Map.Entry<BuildingType, BigDecimal> el : buildings.entrySet()) {
            setBuilding(el.getKey(), el.getValue());
        }
    }

    /**
     * Builds a fresh map, so later edits to it do not reach this object. compareTo is used rather
     * than equals so that a value such as 0.00 counts as zero and is left out, whereas equals
     * would see its scale of 2 and keep it; negative amounts are kept.
     */
    @JsonIgnore
    public HashMap<BuildingType, BigDecimal> getTradeStorageHash() {
        HashMap<BuildingType, BigDecimal> hash = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            if (getBuilding(buildingType).compareTo(BigDecimal.ZERO) != 0) {
                hash.put(buildingType, getBuilding(buildingType));
            }
        }
        return hash;
    }

    /**
     * The type-keyed methods reach each field through these accessors, and they are also the
     * per-field properties that serialization reads and writes.
     */
    public BigDecimal getSawmillBuild() {
        return sawmillBuild;
    }

    public void setSawmillBuild(BigDecimal sawmillBuild) {
        this.sawmillBuild = sawmillBuild;
    }

    public BigDecimal getQuarryBuild() {
        return quarryBuild;
    }

    public void setQuarryBuild(BigDecimal quarryBuild) {
        this.quarryBuild = quarryBuild;
    }

    public BigDecimal getGoldMine() {
        return goldMine;
    }

    public void setGoldMine(BigDecimal goldMine) {
        this.goldMine = goldMine;
    }

    public BigDecimal getOilMine() {
        return oilMine;
    }

    public void setOilMine(BigDecimal oilMine) {
        this.oilMine = oilMine;
    }

    public BigDecimal getIronMine() {
        return ironMine;
    }

    public void setIronMine(BigDecimal ironMine) {
        this.ironMine = ironMine;
    }

    public BigDecimal getAluminumMine() {
        return aluminumMine;
    }

    public void setAluminumMine(BigDecimal aluminumMine) {
        this.aluminumMine = aluminumMine;
    }

    public BigDecimal getRubberMine() {
        return rubberMine;
    }

    public void setRubberMine(BigDecimal rubberMine) {
        this.rubberMine = rubberMine;
    }

    public BigDecimal getUraniumMine() {
        return uraniumMine;
    }

    public void setUraniumMine(BigDecimal uraniumMine) {
        this.uraniumMine = uraniumMine;
    }

    public BigDecimal getCristalMine() {
        return cristalMine;
    }

    public void setCristalMine(BigDecimal cristalMine) {
        this.cristalMine = cristalMine;
    }

    public BigDecimal getWaterBuild() {
        return waterBuild;
    }

    public void setWaterBuild(BigDecimal waterBuild) {
        this.waterBuild = waterBuild;
    }

    public BigDecimal getSaltBuild() {
        return saltBuild;
    }

    public void setSaltBuild(BigDecimal saltBuild) {
        this.saltBuild = saltBuild;
    }

    public BigDecimal getSugarBuild() {
        return sugarBuild;
    }

    public void setSugarBuild(BigDecimal sugarBuild) {
        this.sugarBuild = sugarBuild;
    }

    public BigDecimal getBreadBuild() {
        return breadBuild;
    }

    public void setBreadBuild(BigDecimal breadBuild) {
        this.breadBuild = breadBuild;
    }

    public BigDecimal getMeatBuild() {
        return meatBuild;
    }

    public void setMeatBuild(BigDecimal meatBuild) {
        this.meatBuild = meatBuild;
    }

    public BigDecimal getCerealsBuild() {
        return cerealsBuild;
    }

    public void setCerealsBuild(BigDecimal cerealsBuild) {
        this.cerealsBuild = cerealsBuild;
    }

    public BigDecimal getFruitBuild() {
        return fruitBuild;
    }

    public void setFruitBuild(BigDecimal fruitBuild) {
        this.fruitBuild = fruitBuild;
    }

    public BigDecimal getVegetablesBuild() {
        return vegetablesBuild;
    }

    public void setVegetablesBuild(BigDecimal vegetablesBuild) {
        this.vegetablesBuild = vegetablesBuild;
    }

    public BigDecimal getSweetsBuild() {
        return sweetsBuild;
    }

    public void setSweetsBuild(BigDecimal sweetsBuild) {
        this.sweetsBuild = sweetsBuild;
    }

    public BigDecimal getNutritionalSupplementsBuild() {
        return nutritionalSupplementsBuild;
    }

    public void setNutritionalSupplementsBuild(BigDecimal nutritionalSupplementsBuild) {
        this.nutritionalSupplementsBuild = nutritionalSupplementsBuild;
    }

    public BigDecimal getFastFoodBuild() {
        return fastFoodBuild;
    }

    public void setFastFoodBuild(BigDecimal fastFoodBuild) {
        this.fastFoodBuild = fastFoodBuild;
    }

    public BigDecimal getPremiumProductsBuild() {
        return premiumProductsBuild;
    }

    public void setPremiumProductsBuild(BigDecimal premiumProductsBuild) {
        this.premiumProductsBuild = premiumProductsBuild;
    }

    public BigDecimal getShipPlant() {
        return shipPlant;
    }

    public void setShipPlant(BigDecimal shipPlant) {
        this.shipPlant = shipPlant;
    }

    public BigDecimal getMotorPlant() {
        return motorPlant;
    }

    public void setMotorPlant(BigDecimal motorPlant) {
        this.motorPlant = motorPlant;
    }

    public BigDecimal getMachineBuildingPlant() {
        return machineBuildingPlant;
    }

    public void setMachineBuildingPlant(BigDecimal machineBuildingPlant) {
        this.machineBuildingPlant = machineBuildingPlant;
    }

    public BigDecimal getSteelPlant() {
        return steelPlant;
    }

    public void setSteelPlant(BigDecimal steelPlant) {
        this.steelPlant = steelPlant;
    }

    public BigDecimal getThermalPowerPlant() {
        return thermalPowerPlant;
    }

    public void setThermalPowerPlant(BigDecimal thermalPowerPlant) {
        this.thermalPowerPlant = thermalPowerPlant;
    }

    public BigDecimal getHydroPowerPlant() {
        return hydroPowerPlant;
    }

    public void setHydroPowerPlant(BigDecimal hydroPowerPlant) {
        this.hydroPowerPlant = hydroPowerPlant;
    }

    public BigDecimal getNuclearPowerPlant() {
        return nuclearPowerPlant;
    }

    public void setNuclearPowerPlant(BigDecimal nuclearPowerPlant) {
        this.nuclearPowerPlant = nuclearPowerPlant;
    }

    public BigDecimal getAlternativeEnergy() {
        return alternativeEnergy;
    }

    public void setAlternativeEnergy(BigDecimal alternativeEnergy) {
        this.alternativeEnergy = alternativeEnergy;
    }

    public BigDecimal getBarracks() {
        return barracks;
    }

    public void setBarracks(BigDecimal barracks) {
        this.barracks = barracks;
    }

    public BigDecimal getWorkshop() {
        return workshop;
    }

    public void setWorkshop(BigDecimal workshop) {
        this.workshop = workshop;
    }

    public BigDecimal getStable() {
        return stable;
    }

    public void setStable(BigDecimal stable) {
        this.stable = stable;
    }

    public BigDecimal getAerodrome() {
        return aerodrome;
    }

    public void setAerodrome(BigDecimal aerodrome) {
        this.aerodrome = aerodrome;
    }

    public BigDecimal getShipyard() {
        return shipyard;
    }

    public void setShipyard(BigDecimal shipyard) {
        this.shipyard = shipyard;
    }

    public BigDecimal getForge() {
        return forge;
    }

    public void setForge(BigDecimal forge) {
        this.forge = forge;
    }

    public BigDecimal getTrainingComplex() {
        return trainingComplex;
    }

    public void setTrainingComplex(BigDecimal trainingComplex) {
        this.trainingComplex = trainingComplex;
    }

    public BigDecimal getSupplyWarehouse() {
        return supplyWarehouse;
    }

    public void setSupplyWarehouse(BigDecimal supplyWarehouse) {
        this.supplyWarehouse = supplyWarehouse;
    }

    /**
     * Capacity for one type: the stored amount times 1000 for BARRACKS, 50 for SHIPYARD and 100
     * for any other type. For example 2.345 barracks give 2345, 0.015 shipyards give 0.750 which
     * rounds to 1, and 3.2 stables give 320.
     */
    @JsonIgnore
    public BigDecimal getMaxPeopleForBuild(BuildingType buildingType) {
        int multiple;
        if (buildingType == BuildingType.BARRACKS) {
            multiple = 1000;
        } else if (buildingType == BuildingType.SHIPYARD) {
            multiple = 50;
        } else {
            multiple = 100;
        }

        // setScale(0, HALF_UP) drops the fraction from the product, so the result always has scale
        // zero and an exact half such as 0.5 rounds up to 1.
        return getBuilding(buildingType).multiply(new BigDecimal(multiple)).setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * Returns the stored object itself for the given type. A null type throws NullPointerException
     * at the switch, and a constant with no case here reaches the default and throws
     * IncompatibleClassChangeError, which is an Error rather than an Exception, so catch
     * (Exception) blocks do not stop it.
     */
    public BigDecimal getBuilding(BuildingType type) {
        switch (type) {
            case SAWMILL_BUILD:
                return getSawmillBuild();
            case QUARRY_BUILD:
                return getQuarryBuild();
            case GOLD_MINE:
                return getGoldMine();
            case OIL_MINE:
                return getOilMine();
            case IRON_MINE:
                return getIronMine();
            case ALUMINUM_MINE:
                return getAluminumMine();
            case RUBBER_MINE:
                return getRubberMine();
            case URANIUM_MINE:
                return getUraniumMine();
            case CRISTAL_MINE:
                return getCristalMine();
            case SALT_BUILD:
                return getSaltBuild();
            case SWEETS_BUILD:
                return getSweetsBuild();
            case WATER_BUILD:
                return getWaterBuild();
            case NUTRITIONAL_SUPPLEMENTS_BUILD:
                return getNutritionalSupplementsBuild();
            case BREAD_BUILD:
                return getBreadBuild();
            case MEAT_BUILD:
                return getMeatBuild();
            case CEREALS_BUILD:
                return getCerealsBuild();
            case FRUIT_BUILD:
                return getFruitBuild();
            case VEGETABLES_BUILD:
                return getVegetablesBuild();
            case FAST_FOOD_BUILD:
                return getFastFoodBuild();
            case PREMIUM_PRODUCTS_BUILD:
                return getPremiumProductsBuild();
            case SUGAR_BUILD:
                return getSugarBuild();
            case SHIP_PLANT:
                return getShipPlant();
            case MOTOR_PLANT:
                return getMotorPlant();
            case MACHINE_BUILDING_PLANT:
                return getMachineBuildingPlant();
            case STEEL_PLANT:
                return getSteelPlant();
            case THERMAL_POWER_PLANT:
                return getThermalPowerPlant();
            case HYDRO_POWER_PLANT:
                return getHydroPowerPlant();
            case NUCLEAR_POWER_PLANT:
                return getNuclearPowerPlant();
            case ALTERNATIVE_ENERGY:
                return getAlternativeEnergy();
            case STABLE:
                return getStable();
            case BARRACKS:
                return getBarracks();
            case SHIPYARD:
                return getShipyard();
            case FORGE:
                return getForge();
            case WORKSHOP:
                return getWorkshop();
            case AERODROME:
                return getAerodrome();
            case SUPPLY_WAREHOUSE:
                return getSupplyWarehouse();
            case TRAINING_COMPLEX:
                return getTrainingComplex();
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    /**
     * Counterpart of getBuilding, but this switch has no default, so a constant without a case is
     * ignored and no field changes. The value is stored as given, whatever its sign or scale.
     */
    public void setBuilding(BuildingType type, BigDecimal number) {
        switch (type) {
            case SAWMILL_BUILD:
                setSawmillBuild(number);
                break;
            case QUARRY_BUILD:
                setQuarryBuild(number);
                break;
            case GOLD_MINE:
                setGoldMine(number);
                break;
            case OIL_MINE:
                setOilMine(number);
                break;
            case IRON_MINE:
                setIronMine(number);
                break;
            case ALUMINUM_MINE:
                setAluminumMine(number);
                break;
            case RUBBER_MINE:
                setRubberMine(number);
                break;
            case URANIUM_MINE:
                setUraniumMine(number);
                break;
            case CRISTAL_MINE:
                setCristalMine(number);
                break;
            case SALT_BUILD:
                setSaltBuild(number);
                break;
            case SWEETS_BUILD:
                setSweetsBuild(number);
                break;
            case WATER_BUILD:
                setWaterBuild(number);
                break;
            case NUTRITIONAL_SUPPLEMENTS_BUILD:
                setNutritionalSupplementsBuild(number);
                break;
            case BREAD_BUILD:
                setBreadBuild(number);
                break;
            case MEAT_BUILD:
                setMeatBuild(number);
                break;
            case CEREALS_BUILD:
                setCerealsBuild(number);
                break;
            case FRUIT_BUILD:
                setFruitBuild(number);
                break;
            case VEGETABLES_BUILD:
                setVegetablesBuild(number);
                break;
            case FAST_FOOD_BUILD:
                setFastFoodBuild(number);
                break;
            case PREMIUM_PRODUCTS_BUILD:
                setPremiumProductsBuild(number);
                break;
            case SUGAR_BUILD:
                setSugarBuild(number);
                break;
            case SHIP_PLANT:
                setShipPlant(number);
                break;
            case MOTOR_PLANT:
                setMotorPlant(number);
                break;
            case MACHINE_BUILDING_PLANT:
                setMachineBuildingPlant(number);
                break;
            case STEEL_PLANT:
                setSteelPlant(number);
                break;
            case THERMAL_POWER_PLANT:
                setThermalPowerPlant(number);
                break;
            case HYDRO_POWER_PLANT:
                setHydroPowerPlant(number);
                break;
            case NUCLEAR_POWER_PLANT:
                setNuclearPowerPlant(number);
                break;
            case ALTERNATIVE_ENERGY:
                setAlternativeEnergy(number);
                break;
            case STABLE:
                setStable(number);
                break;
            case BARRACKS:
                setBarracks(number);
                break;
            case SHIPYARD:
                setShipyard(number);
                break;
            case FORGE:
                setForge(number);
                break;
            case WORKSHOP:
                setWorkshop(number);
                break;
            case AERODROME:
                setAerodrome(number);
                break;
            case SUPPLY_WAREHOUSE:
                setSupplyWarehouse(number);
                break;
            case TRAINING_COMPLEX:
                setTrainingComplex(number);
                break;
        }

    }

    /**
     * Read-modify-write through getBuilding and setBuilding; unlike decBuilding there is no clamp,
     * so adding a negative number can leave the amount below zero.
     */
    public void addBuilding(BuildingType type, BigDecimal number) {
        setBuilding(type, getBuilding(type).add(number));
    }

    /**
     * Subtracts but never leaves a negative result: with 3 stored, removing 5 gives 0 instead of
     * -2, and removing 2 gives 1; a stored negative amount with any larger number also becomes 0.
     */
    public void decBuilding(BuildingType type, BigDecimal number) {
        BigDecimal value = getBuilding(type);
        // Equal amounts take the subtract branch and give exactly zero with the larger operand
        // scale, so 2.0 minus 2 gives 0.0.
        if (value.compareTo(number) < 0) {
            setBuilding(type, BigDecimal.ZERO);
        } else {
            setBuilding(type, getBuilding(type).subtract(number));
        }
    }

    /**
     * Daily output for a type: the per-day rate from BuildingFactory's cost entry for that type,
     * multiplied by the stored amount, so a rate of 3 with 4.5 buildings gives a value of 13.5. No
     * rounding is applied, so the result's scale is the sum of both operands' scales.
     */
    public BigDecimal createProduct(BuildingType type) {
        return BigDecimal.valueOf(BuildingFactory.costBuild(type).getPerDay()).multiply(getBuilding(type));
    }

    /**
     * idEmployee is both stored as the save id and used to look up the CountryFactory entry.
     * Fields are assigned directly rather than through setBuilding, so this list must be kept in
     * step with the fields on its own. The arrays must hold at least 8 fossil, 12 domestic, 4
     * electric and 8 military entries, plus 4 equipment entries when isCommunism is false, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void setBase(int idEmployee, boolean isCommunism) {
        setIdSave(idEmployee);
        CountryFactory item = CountryFactory.get(idEmployee);
        sawmillBuild = BigDecimal.valueOf(item.fossilBuildings[0]);
        quarryBuild = BigDecimal.valueOf(item.fossilBuildings[1]);
        goldMine = BigDecimal.valueOf(item.fossilBuildings[2]);
        oilMine = BigDecimal.valueOf(item.fossilBuildings[3]);
        ironMine = BigDecimal.valueOf(item.fossilBuildings[4]);
        aluminumMine = BigDecimal.valueOf(item.fossilBuildings[5]);
        rubberMine = BigDecimal.valueOf(item.fossilBuildings[6]);
        uraniumMine = BigDecimal.valueOf(item.fossilBuildings[7]);
        // cristalMine ignores country data and always starts at zero.
        cristalMine = BigDecimal.valueOf(0);

        waterBuild = BigDecimal.valueOf(item.domesticBuildings[0]);
        saltBuild = BigDecimal.valueOf(item.domesticBuildings[1]);
        sugarBuild = BigDecimal.valueOf(item.domesticBuildings[2]);
        breadBuild = BigDecimal.valueOf(item.domesticBuildings[3]);
        meatBuild = BigDecimal.valueOf(item.domesticBuildings[4]);
        cerealsBuild = BigDecimal.valueOf(item.domesticBuildings[5]);
        fruitBuild = BigDecimal.valueOf(item.domesticBuildings[6]);
        vegetablesBuild = BigDecimal.valueOf(item.domesticBuildings[7]);
        sweetsBuild = BigDecimal.valueOf(item.domesticBuildings[8]);
        nutritionalSupplementsBuild = BigDecimal.valueOf(item.domesticBuildings[9]);
        fastFoodBuild = BigDecimal.valueOf(item.domesticBuildings[10]);
        premiumProductsBuild = BigDecimal.valueOf(item.domesticBuildings[11]);

        // With isCommunism true the ternary never reads militaryEquipmentBuildings, so these four
        // plants start at zero whatever the country defines and the array may even be shorter.
        shipPlant = BigDecimal.valueOf(isCommunism ? 0 : item.militaryEquipmentBuildings[0]);
        motorPlant = BigDecimal.valueOf(isCommunism ? 0 : item.militaryEquipmentBuildings[1]);
        machineBuildingPlant = BigDecimal.valueOf(isCommunism ? 0 : item.militaryEquipmentBuildings[2]);
        steelPlant = BigDecimal.valueOf(isCommunism ? 0 : item.militaryEquipmentBuildings[3]);

        thermalPowerPlant = BigDecimal.valueOf(item.electricBuildings[0]);
        hydroPowerPlant = BigDecimal.valueOf(item.electricBuildings[1]);
        nuclearPowerPlant = BigDecimal.valueOf(item.electricBuildings[2]);
        alternativeEnergy = BigDecimal.valueOf(item.electricBuildings[3]);

        barracks = BigDecimal.valueOf(item.militaryBuildings[0]);
        workshop = BigDecimal.valueOf(item.militaryBuildings[1]);
        stable = BigDecimal.valueOf(item.militaryBuildings[2]);
        aerodrome = BigDecimal.valueOf(item.militaryBuildings[3]);
        shipyard = BigDecimal.valueOf(item.militaryBuildings[4]);
        forge = BigDecimal.valueOf(item.militaryBuildings[5]);
        trainingComplex = BigDecimal.valueOf(item.militaryBuildings[6]);
        supplyWarehouse = BigDecimal.valueOf(item.militaryBuildings[7]);
    }
}
