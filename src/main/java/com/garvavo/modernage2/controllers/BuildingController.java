/*
 * Tracks the player's buildings: it keeps a running electricity-consumption total, advances
 * construction queues each game day and applies the side effects of finished or destroyed
 * buildings. calculationEnergy rebuilds the total from scratch, while buildBuilding and
 * destroyBuildings adjust it per change, so all three depend on consumesElectricityNow giving the
 * same answer. calculateDays turns a building count into queue days using a combined speed bonus
 * drawn from several controllers; addBuildingToQueue, changeDaysLeft and changeDaysLeftResearch
 * write that figure into queue items. dayChangedEvent drains five industry queues through
 * buildBuilding and may post one news item about a completed type.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.InternationalOrganizationDialog;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.BuildingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class BuildingController {

    /**
     * Per-type cap used by getAvailableBuildingByType for the training complex, forge and supply
     * warehouse.
     */
    static final int MAXIMUM_BUILDINGS = 99;

    /**
     * Static running total shared by calculationEnergy (reset and full sum), buildBuilding (add)
     * and destroyBuildings (subtract); it matches the real building counts only while every count
     * change goes through those methods or a full recalculation follows.
     */
    private static double electricityConsumption;

    /**
     * Nuclear plants are never counted, pauseable military factories only while the player has
     * them active, and every other type always. Because the factory answer can change later,
     * toggling a factory leaves the running total unchanged until calculationEnergy runs again.
     */
    private static boolean consumesElectricityNow(BuildingType type) {
        if (type == BuildingType.NUCLEAR_POWER_PLANT) {
            return false;
        } else if (BuildingType.isPauseableMilitaryFactory(type)) {
            return ModelController.getPlayer().isMilitaryFactoryActive(type);
        }
        return true;
    }

    public static void calculationEnergy() {
        electricityConsumption = 0;

        for (BuildingType building : BuildingType.values()) {
            if (consumesElectricityNow(building)) {
                // Each type contributes count times per-building energy, e.g. 3 buildings at
                // energy 2.5 add 7.5.
                electricityConsumption += PlayerCountry.getBuilding(building).longValue() * BuildingFactory.costBuild(building).getEnergy();
            }
        }
    }

    public static double getElectricityConsumption() {
        return electricityConsumption;
    }

    /**
     * Computed live from the current count and factory state; returns 0 for types that do not
     * consume right now, such as a paused factory.
     */
    public static double getElectricityConsumptionByType(BuildingType type) {
        if (consumesElectricityNow(type)) {
            return PlayerCountry.getBuilding(type).longValue() * BuildingFactory.costBuild(type).getEnergy();
        }
        return 0;
    }

    /* queue functions */

    public static void removeAllFromQueue(BuildingType type) {
        // Drops everything pending for this type, not just one batch.
        ModelController.getBuildingQueue(type).clear();
    }

    /**
     * count is truncated to whole buildings by toBigInteger. Arguments are evaluated before
     * addItems runs, so calculateDays receives the new count plus the amount already queued, and
     * the whole item is re-timed, e.g. 5 queued plus 3 new gives days for 8.
     */
    public static void addBuildingToQueue(BuildingType type, BigDecimal count) {
        BuildingQueueItem item = ModelController.getBuildingQueue(type);
        item.addItems(count.toBigInteger(),
                calculateDays(type, count.add(new BigDecimal(item.getAllAmount()))));

        // More than 1095 days of remaining work opens the sell dialog; intValue drops any
        // fractional day first.
        if (item.getDaysLeft().intValue() > 1095) {
            SellOutInfoController.showSellGemsMadnessBuildingDialog();
        }
    }

    /**
     * Re-times every queue item with the current bonuses; call after any input of calculateDays
     * changes. Empty items are skipped.
     */
    public static void changeDaysLeft() {
        for (BuildingQueueItem item : ModelController.getBuildingQueue()) {
            if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) continue;
            item.updateSpeedQueue(calculateDays(item.getType(), new BigDecimal(item.getAllAmount())));
        }
    }

    /**
     * Re-times only the queue of the building tied to this research; a research with no mapping
     * (null from getResearchType) does nothing, and an empty queue is left alone.
     */
    public static void changeDaysLeftResearch(BigResearchType bigResearchType) {
        BuildingType type = getResearchType(bigResearchType);
        if (type != null) {
            BuildingQueueItem item = ModelController.getBuildingQueue(type);
            if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) return;
            item.updateSpeedQueue(calculateDays(item.getType(), new BigDecimal(item.getAllAmount())));
        }
    }

    /**
     * Keep this mapping in step with the switch in calculateDays, which uses the same research for
     * each building type.
     */
    public static BuildingType getResearchType(BigResearchType type) {
        switch (type) {
            case ECONOMY_ONE_SAWMILL:
                return BuildingType.SAWMILL_BUILD;
            case ECONOMY_ONE_QUARRY:
                return BuildingType.QUARRY_BUILD;
            case ECONOMY_ONE_IRON_MINE:
                return BuildingType.IRON_MINE;
            case ECONOMY_ONE_OIL_MINE:
                return BuildingType.OIL_MINE;
            case ECONOMY_THREE_GOLD_MINE:
                return BuildingType.GOLD_MINE;
            case ECONOMY_THREE_URANIUM_MINE:
                return BuildingType.URANIUM_MINE;
            case ECONOMY_THREE_RUBBER_MINE:
                return BuildingType.RUBBER_MINE;
            case ECONOMY_ONE_ALUMINUM_MINE:
                return BuildingType.ALUMINUM_MINE;
            case ECONOMY_THREE_NUCLEAR_POWER_PLANT:
                return BuildingType.NUCLEAR_POWER_PLANT;
            case ECONOMY_THREE_HYDRO_POWER_PLANT:
                return BuildingType.HYDRO_POWER_PLANT;
            default:
                return null;
        }
    }

    /**
     * Order matters: the count and the electricity total are updated before the mission, tutorial,
     * achievement, population and UI steps below, so any of them that reads these values sees the
     * new buildings.
     */
    public static void buildBuilding(BuildingType type, long amount) {
        PlayerCountry.addBuilding(type, new BigDecimal(amount));

        MissionsController.updateMission(MissionType.BUILD, type.name(), amount);

        if (consumesElectricityNow(type)) {
            // Adds the same count-times-energy figure that calculationEnergy would sum for these
            // new buildings.
            electricityConsumption += amount * BuildingFactory.costBuild(type).getEnergy();
        }

        // Forge and training complex counts feed unit building times, so the related controllers
        // refresh theirs after the count changes.
        if (type == BuildingType.FORGE) {
            DraftController.updateUnitBuildingTime();
            NuclearProgramController.updateUnitBuildingTime();
        } else if (type == BuildingType.TRAINING_COMPLEX) {
            DrillLevelController.updateUnitBuildingTime();
        }

        if (BuildingType.electricBuild.contains(type)) {
            if (ElectricityController.isElectricityEnough()) {
                // The tutorial power mission is checked only for electric buildings and only when
                // electricity is enough after this addition.
                MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_ELIMINATE_POWER, 2);
            }
        }

        AchievementState state = ModelController.getLocalAchievements().getAchievementState(MissionType.WELL_FED_SOCIETY);
        // The achievement is applied only at interactive step 0, for a domestic type, and only if
        // it is not already LOCAL_UNLOCKED.
        if (InteractiveController.getStep() == 0 && type.isDomestic() && state != AchievementState.LOCAL_UNLOCKED) {
            AchievementController.applyAchievement(MissionType.WELL_FED_SOCIETY);
        }

        PopulationController.calculateDailyPopulationGrowth();

        UpdatesListener.updateFrag(InternationalOrganizationDialog.class);
    }

    /**
     * Reverses the count, the electricity total and the unit time refreshes of buildBuilding; it
     * does not touch missions, achievements, population or the UI. The subtraction uses the
     * factory's current active state.
     */
    public static void destroyBuildings(BuildingType type, long amount) {
        PlayerCountry.decBuilding(type, new BigDecimal(amount));

        if (consumesElectricityNow(type)) {
            electricityConsumption -= amount * BuildingFactory.costBuild(type).getEnergy();
        }

        if (type == BuildingType.FORGE) {
            DraftController.updateUnitBuildingTime();
            NuclearProgramController.updateUnitBuildingTime();
        } else if (type == BuildingType.TRAINING_COMPLEX) {
            DrillLevelController.updateUnitBuildingTime();
        }
    }

    /**
     * Base time is count times per-building time, then multiplied by one minus the summed bonus
     * fractions. Example: 10 buildings at 5 days give 50; bonuses 0.2 + 0.1 + 0.05 = 0.35 give 50
     * × 0.65 = 32.5 days.
     */
    public static BigDecimal calculateDays(BuildingType type, BigDecimal countBuildings) {
        BigDecimal time = countBuildings.multiply(BigDecimal.valueOf(BuildingFactory.costBuild(type).getTime()));

        double VIrel = ReligionController.getBuildSpeedCoeff();

        // The religion bonus does not apply to army buildings.
        if (BuildingType.armyBuild.contains(type)) {
            VIrel = 0.0d;
        }

        double VIofic = OfficersController.getBuildSpeedCoeff();
        double res = 0d;

        // Only the ten resource and power types get a research bonus; every other type keeps res
        // at 0.
        switch (type) {
            case SAWMILL_BUILD:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_ONE_SAWMILL);
                break;
            case QUARRY_BUILD:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_ONE_QUARRY);
                break;
            case IRON_MINE:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_ONE_IRON_MINE);
                break;
            case OIL_MINE:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_ONE_OIL_MINE);
                break;
            case GOLD_MINE:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_THREE_GOLD_MINE);
                break;
            case URANIUM_MINE:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_THREE_URANIUM_MINE);
                break;
            case RUBBER_MINE:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_THREE_RUBBER_MINE);
                break;
            case ALUMINUM_MINE:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_ONE_ALUMINUM_MINE);
                break;
            case NUCLEAR_POWER_PLANT:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_THREE_NUCLEAR_POWER_PLANT);
                break;
            case HYDRO_POWER_PLANT:
                res = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_THREE_HYDRO_POWER_PLANT);
                break;
        }

        double coefficient = LawsController.getFactoriesMinesBuildCoeff();

        // The law bonus is excluded for army and electric building types.
        double VIlaws = (BuildingType.armyBuild.contains(type) || BuildingType.electricBuild.contains(type))
                ? 0.0d : coefficient;

        double VIpartDay = VIofic
                + res
                + VIlaws
                + InternationalOrganizationController.getSpeedBuild()
                + VIrel
                + AvatarController.getBuildTime();

        // The cap keeps the multiplier at 0.01 or more, so a bonus sum of 1.3 still leaves 1% of
        // the base time instead of zero or a negative time.
        VIpartDay = Math.min((0.99), VIpartDay);

        VIpartDay = 1 - VIpartDay;


        return time.multiply(BigDecimal.valueOf(VIpartDay));
    }

    /**
     * The crystal mine limit equals the level of the Antarctica exploration research.
     */
    public static int getMaxLevelCristalMine() {
        return ModelController.getBigResearch(BigResearchType.ECONOMY_FIVE_EXPLORATION_OF_ANTARCTICA).getLevelResearch().intValue();
    }

    public static int getAvailableBuildingCristalMine() {
        int alreadyInQueue = ModelController.getBuildingQueue(BuildingType.CRISTAL_MINE).getAmount().intValue();
        int alreadyHave = (int) PlayerCountry.getBuilding(BuildingType.CRISTAL_MINE).longValue();
        int maxLevelCristalMine = getMaxLevelCristalMine();
        // Can be negative when owned plus queued mines exceed the research level, e.g. level 3
        // with 2 owned and 2 queued gives -1.
        int available = maxLevelCristalMine - alreadyInQueue - alreadyHave;

        return available;
    }

    /**
     * Recognises only three building names; any other string returns -1. Example: 40 owned and 10
     * queued leave 99 - 10 - 40 = 49.
     */
    public static int getAvailableBuildingByType(String type) {
        BuildingType buildingType = null;
        if (type.equals(BuildingType.TRAINING_COMPLEX.name())) {
            buildingType = BuildingType.TRAINING_COMPLEX;
        } else if (type.equals(BuildingType.FORGE.name())) {
            buildingType = BuildingType.FORGE;
        } else if (type.equals(BuildingType.SUPPLY_WAREHOUSE.name())) {
            buildingType = BuildingType.SUPPLY_WAREHOUSE;
        }

        if (buildingType == null) {
            return -1;
        }

        int alreadyInQueue = ModelController.getBuildingQueue(buildingType).getAmount().intValue();
        int alreadyHave = (int) PlayerCountry.getBuilding(buildingType).longValue();
        int available = MAXIMUM_BUILDINGS - alreadyInQueue - alreadyHave;

        return available;
    }

    /**
     * Synchronized so two ticks cannot advance the same queues at once; daysDelta may cover
     * several days. Each queue is walked from its last index down, so removing the current item
     * during a step would not skip the ones still to visit.
     */
    public static synchronized void dayChangedEvent(BigDecimal daysDelta) {
        // military complex buildings
        BigInteger build;
        ArrayList<BuildingQueueItem> queue = ModelController.getBuildingQueue(IndustryType.ARMY_BUILD);
        ArrayList<BuildingType> newBuildings = new ArrayList<>();

        for (int i = queue.size() - 1; i >= 0; i--) {
            BuildingQueueItem item = queue.get(i);

            // A shipyard queue is not advanced at all without sea access, so its remaining time is
            // kept rather than used up.
            if (item.getType().equals(BuildingType.SHIPYARD) && !ModelController.getPlayer().isSeaAccess()) {
                continue;
            }

            // decOneDay returns how many buildings finished during this tick; zero means none.
            build = item.decOneDay(daysDelta);
            if (!build.equals(BigInteger.ZERO)) {
                buildBuilding(item.getType(), build.longValue());

                // Each completed type is recorded once, so every type has an equal chance in the
                // news pick below.
                if (!newBuildings.contains(item.getType())) {
                    newBuildings.add(item.getType());
                }
            }
        }

        // food buildings
        ArrayList<BuildingQueueItem> queueFood = ModelController.getBuildingQueue(IndustryType.FOOD_BUILD);
        for (int i = queueFood.size() - 1; i >= 0; i--) {
            BuildingQueueItem item = queueFood.get(i);
            build = item.decOneDay(daysDelta);
            if (!build.equals(BigInteger.ZERO)) {
                buildBuilding(item.getType(), build.longValue());

                if (!newBuildings.contains(item.getType())) {
                    newBuildings.add(item.getType());
                }
            }
        }

        // electric buildings
        ArrayList<BuildingQueueItem> queueElectric = ModelController.getBuildingQueue(IndustryType.ELECTRIC_BUILD);
        for (int i = queueElectric.size() - 1; i >= 0; i--) {
            BuildingQueueItem item = queueElectric.get(i);
            build = item.decOneDay(daysDelta);
            if (!build.equals(BigInteger.ZERO)) {
                buildBuilding(item.getType(), build.longValue());

                if (!newBuildings.contains(item.getType())) {
                    newBuildings.add(item.getType());
                }
            }
        }

        // fossil fuel buildings
        ArrayList<BuildingQueueItem> queueFossil = ModelController.getBuildingQueue(IndustryType.FOSSIL_BUILD);
        for (int i = queueFossil.size() - 1; i >= 0; i--) {
            BuildingQueueItem item = queueFossil.get(i);
            build = item.decOneDay(daysDelta);
            if (!build.equals(BigInteger.ZERO)) {
                buildBuilding(item.getType(), build.longValue());

                if (!newBuildings.contains(item.getType())) {
                    newBuildings.add(item.getType());
                }
            }
        }

        // military building
        ArrayList<BuildingQueueItem> queueMilitary = ModelController.getBuildingQueue(IndustryType.MILITARY_EQUIPMENT_BUILD);
        for (int i = queueMilitary.size() - 1; i >= 0; i--) {
            BuildingQueueItem item = queueMilitary.get(i);
            build = item.decOneDay(daysDelta);
            if (!build.equals(BigInteger.ZERO)) {
                buildBuilding(item.getType(), build.longValue());

                if (!newBuildings.contains(item.getType())) {
                    newBuildings.add(item.getType());
                }
            }
        }

        // News is posted only for ticks of exactly one day, and for one randomly chosen completed
        // type from any of the five queues.
        if (!newBuildings.isEmpty() && daysDelta.compareTo(BigDecimal.ONE) == 0) {
            int index = RandomHelper.randomBetween(0, newBuildings.size() - 1);
            BuildingType random = newBuildings.get(index);
            String military_equipment = GameEngineController.getString(StringsFactory.getProduction(random.name()));
            ModelController.addNews(GameEngineController.getString(R.string.news_military_building_complete, military_equipment), 100);
        }
    }

    /**
     * Returns the shortfall of communal buildings, or zero when the player already has enough,
     * e.g. need 12 and have 9 gives 3, have 15 gives 0. The owned amount is converted through
     * String.valueOf to build the BigInteger.
     */
    public static BigDecimal calculateNeededBuildingsAmount(MinistriesBuildType buildMinistry) {
        BigDecimal differenceCount = BigDecimal.ZERO;
        BigInteger countMinistries = MinistryProductionController.calculateCountCommunalBuildings(buildMinistry);
        BigInteger playerMinistriesCount = new BigInteger(String.valueOf(ModelController.getPlayer().getMinistryBuildingByType(buildMinistry).getAmount()));
        if (countMinistries.compareTo(playerMinistriesCount) > 0) {
            differenceCount = new BigDecimal(countMinistries.subtract(playerMinistriesCount));
        }
        return differenceCount;
    }
}
