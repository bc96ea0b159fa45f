/*
 * Tracks and advances the player's big research projects: one active project per category
 * (economy, military, diplomacy, space) is held in the player model, while each project's day
 * counter and level live in a BigResearch record reached through ModelController. dayChangedEvent
 * adds elapsed days to every active project and passes those that reach their total to endZeroDay.
 * endZeroDay raises the level, resets or finishes the day counter, saves the record and fires the
 * update, sound, news and mission hooks. A day counter of -1 marks a project finished at level 5,
 * and isFinish, getCountFinish, getPercentProgress and getLeftDays all read that marker.
 * getCoefEffect turns a project's level into the number that the space and terraforming helpers
 * combine.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.BigResearch;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.BigResearchRepository;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and works on the shared player model through ModelController. Only
 * dayChangedEvent is synchronized; the setters and endZeroDay take no lock of their own.
 */
public class BigResearchController {

    /**
     * Maps a category to the project in the matching player slot. A category outside the four
     * checked ones yields RESEARCH_NOTHING.
     */
    public static BigResearchType getCurrentResearchByType(BigResearchGdxType type) {
        PlayerCountry model = ModelController.getPlayer();
        if (type.equals(BigResearchGdxType.ECONOMY_GDX)) {
            return model.getCurrentEconomicResearch();
        } else if (type.equals(BigResearchGdxType.MILITARY_GDX)) {
            return model.getCurrentMilitaryResearch();
        } else if (type.equals(BigResearchGdxType.DIPLOMACY_GDX)) {
            return model.getCurrentDiplomacyResearch();
        } else if (type.equals(BigResearchGdxType.SPACE_GDX)) {
            return model.getCurrentSpaceResearch();
        }
        return BigResearchType.RESEARCH_NOTHING;
    }

    /**
     * Returns the active project with the highest percent progress, skipping null and
     * RESEARCH_NOTHING slots. For example, economy at 40% and space at 75% gives the space
     * project. On a tie the winner depends on HashMap iteration order, not on slot order. With no
     * active slot it returns RESEARCH_NOTHING.
     */
    public static BigResearchType getFasterResearch() {
        PlayerCountry model = ModelController.getPlayer();
        BigResearchType economic = model.getCurrentEconomicResearch();
        BigResearchType military = model.getCurrentMilitaryResearch();
        BigResearchType diplomacy = model.getCurrentDiplomacyResearch();
        BigResearchType space = model.getCurrentSpaceResearch();
        Map<BigResearchType, Integer> map = new HashMap<>();
        if (economic != null && !economic.equals(BigResearchType.RESEARCH_NOTHING)) {
            map.put(economic, getPercentProgress(economic));
        }
        if (military != null && !military.equals(BigResearchType.RESEARCH_NOTHING)) {
            map.put(military, getPercentProgress(military));
        }
        if (diplomacy != null && !diplomacy.equals(BigResearchType.RESEARCH_NOTHING)) {
            map.put(diplomacy, getPercentProgress(diplomacy));
        }
        if (space != null && !space.equals(BigResearchType.RESEARCH_NOTHING)) {
            map.put(space, getPercentProgress(space));
        }
        List<Map.Entry<BigResearchType, Integer>> list = new ArrayList<>(map.entrySet());
        if (!list.isEmpty()) {
            // Sorts by progress in descending order, so index 0 holds the most advanced project.
            Collections.sort(list, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));
            return list.get(0).getKey();
        } else {
            return BigResearchType.RESEARCH_NOTHING;
        }
    }

    /**
     * The slots are checked in the order economy, military, space, diplomacy. Unlike
     * getFasterResearch there is no null check, so a null slot throws a NullPointerException.
     * Passing RESEARCH_NOTHING returns true whenever any slot is empty.
     */
    public static boolean isCurrentResearch(BigResearchType type) {
        PlayerCountry model = ModelController.getPlayer();
        if (model.getCurrentEconomicResearch().equals(type)) {
            return true;
        } else if (model.getCurrentMilitaryResearch().equals(type)) {
            return true;
        } else if (model.getCurrentSpaceResearch().equals(type)) {
            return true;
        } else return model.getCurrentDiplomacyResearch().equals(type);
    }

    /**
     * A project counts as finished only when its day counter holds the -1 marker that endZeroDay
     * writes at level 5.
     */
    public static boolean isFinish(BigResearchType researchType) {
        return getDays(researchType) == -1;
    }

    public static int getCountFinishResearch() {
        return getCountFinish(BigResearchGdxType.ECONOMY_GDX) +
                getCountFinish(BigResearchGdxType.DIPLOMACY_GDX) +
                getCountFinish(BigResearchGdxType.MILITARY_GDX) +
                getCountFinish(BigResearchGdxType.SPACE_GDX);
    }

    /**
     * Reads the raw counter: -1 for a finished project, otherwise the days gathered toward the
     * next level. intValue drops any fraction.
     */
    public static int getDays(BigResearchType researchType) {
        return ModelController.getBigResearch(researchType).getDaysResearch().intValue();
    }

    /**
     * Returns at least 1. For example, a total of 30 with 12 days passed leaves 18. A finished
     * project (-1), or a counter at or past the total, is clamped to total - 1, so the result is 1
     * rather than 0.
     */
    public static int getLeftDays(BigResearchType type) {
        int totalDays = type.getTotalDays();
        int daysPassed = getDays(type);
        if (daysPassed == -1 || daysPassed >= totalDays) {
            daysPassed = totalDays - 1;
        }
        return totalDays - daysPassed;
    }

    /**
     * Counts records whose level is exactly 5. It checks the level field, while getCountFinish
     * checks the -1 day marker.
     */
    public static int getCountResearchFinished() {
        int result = 0;
        List<BigResearch> researches = ModelController.getBigResearch();
        for (BigResearch r : researches) {
            if (r.getLevelResearch().intValue() == 5) {
                result++;
            }
        }
        return result;
    }

    /**
     * Integer percent, truncated toward zero: 7 days of a 30-day total gives 700 / 30 = 23. A
     * finished marker, or a counter above the total, is treated as the full total and gives 100.
     */
    public static int getPercentProgress(BigResearchType type) {
        int total = type.getTotalDays();
        int research = getDays(type);
        if (research == -1 || research > total) {
            research = total;
        }
        return (research * 100) / total;
    }

    /**
     * Walks the static BigResearchType.allItems list. Each entry costs a record lookup through
     * getDays, and only finished entries of the given category are counted.
     */
    public static int getCountFinish(BigResearchGdxType type) {
        int result = 0;
        for (int i = 0; i < BigResearchType.allItems.size(); i++) {
            BigResearchType res = BigResearchType.allItems.get(i);
            if (getDays(res) == -1 && res.getCategory() == type) result++;
        }
        return result;
    }

    /**
     * day is the number of days elapsed, truncated by intValue. A project that reaches its total
     * goes to endZeroDay, which sets the counter to 0, so overflow days are dropped. For example,
     * 18 of 20 days plus 5 levels the project up and restarts it at 0, not at 3. The loop walks a
     * fresh list from getCurrentResearches, so endZeroDay clearing slots does not disturb the
     * iteration.
     */
    public static synchronized void dayChangedEvent(BigDecimal day) {
        for (BigResearchType bigResearchType : getCurrentResearches()) {
            int totalDays = bigResearchType.getTotalDays();
            int researchDays = getDays(bigResearchType);
            researchDays += day.intValue();
            if (researchDays >= totalDays) {
                endZeroDay(bigResearchType, false);
            } else {
                ModelController.getBigResearch(bigResearchType).setDaysResearch(new BigDecimal(researchDays));
            }
        }
    }

    /**
     * Builds a new list in the order economy, military, diplomacy, space. Calling equals on a null
     * slot throws, so every slot must hold a value, at least RESEARCH_NOTHING.
     */
    public static List<BigResearchType> getCurrentResearches() {
        PlayerCountry player = ModelController.getPlayer();
        BigResearchType economic = player.getCurrentEconomicResearch();
        BigResearchType military = player.getCurrentMilitaryResearch();
        BigResearchType diplomacy = player.getCurrentDiplomacyResearch();
        BigResearchType space = player.getCurrentSpaceResearch();
        List<BigResearchType> researches = new ArrayList<>();
        if (!economic.equals(BigResearchType.RESEARCH_NOTHING)) {
            researches.add(economic);
        }
        if (!military.equals(BigResearchType.RESEARCH_NOTHING)) {
            researches.add(military);
        }
        if (!diplomacy.equals(BigResearchType.RESEARCH_NOTHING)) {
            researches.add(diplomacy);
        }
        if (!space.equals(BigResearchType.RESEARCH_NOTHING)) {
            researches.add(space);
        }
        return researches;
    }

    /**
     * With force false (the daily tick), the project's category slot is always cleared, and the
     * method returns early only when the category matches none of the four. With force true, the
     * level always rises, but the slot is cleared only when this type is the current project of
     * its category. In either case the player has to choose the project again after it completes.
     */
    public static void endZeroDay(final BigResearchType type, boolean force) {
        BigResearchGdxType category = type.getCategory();
        boolean isCurrent = force && type == BigResearchController.getCurrentResearchByType(category);
        if (category == BigResearchGdxType.ECONOMY_GDX && (!force || isCurrent)) {
            ModelController.getPlayer().setCurrentEconomicResearch(BigResearchType.RESEARCH_NOTHING);
        } else if (category == BigResearchGdxType.MILITARY_GDX && (!force || isCurrent)) {
            ModelController.getPlayer().setCurrentMilitaryResearch(BigResearchType.RESEARCH_NOTHING);
        } else if (category == BigResearchGdxType.DIPLOMACY_GDX && (!force || isCurrent)) {
            ModelController.getPlayer().setCurrentDiplomacyResearch(BigResearchType.RESEARCH_NOTHING);
        } else if (category == BigResearchGdxType.SPACE_GDX && (!force || isCurrent)) {
            ModelController.getPlayer().setCurrentSpaceResearch(BigResearchType.RESEARCH_NOTHING);
        } else if (!force) {
            return;
        }
        BigResearch bigResearch = ModelController.getBigResearch(type);
        // The level rises by exactly one per call. The Helium-3 conversion runs only on the first
        // completion of that project, when the level becomes 1.
        int level = bigResearch.getLevelResearch().intValue() + 1;
        bigResearch.setLevelResearch(new BigDecimal(level));
        if (level == 1 && type == BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES) {
            researchHelium3();
        }
        // Levels 1 to 4 restart the counter at 0. Level 5 writes the -1 finished marker and grants
        // the achievement. A level above 5 leaves the counter as it was.
        if (level < 5) {
            bigResearch.setDaysResearch(BigDecimal.ZERO);
        } else if (level == 5) {
            bigResearch.setDaysResearch(new BigDecimal(-1));
            AchievementController.applyAchievement(MissionType.FIRST_IN_SCIENCE);

            // Clears the category slot if it still holds this type, so a finished project is never
            // left active.
            if (category == BigResearchGdxType.ECONOMY_GDX && ModelController.getPlayer().getCurrentEconomicResearch().equals(type)) {
                ModelController.getPlayer().setCurrentEconomicResearch(BigResearchType.RESEARCH_NOTHING);
            } else if (category == BigResearchGdxType.MILITARY_GDX && ModelController.getPlayer().getCurrentMilitaryResearch().equals(type)) {
                ModelController.getPlayer().setCurrentMilitaryResearch(BigResearchType.RESEARCH_NOTHING);
            } else if (category == BigResearchGdxType.DIPLOMACY_GDX && ModelController.getPlayer().getCurrentDiplomacyResearch().equals(type)) {
                ModelController.getPlayer().setCurrentDiplomacyResearch(BigResearchType.RESEARCH_NOTHING);
            } else if (category == BigResearchGdxType.SPACE_GDX && ModelController.getPlayer().getCurrentSpaceResearch().equals(type)) {
                ModelController.getPlayer().setCurrentSpaceResearch(BigResearchType.RESEARCH_NOTHING);
            }

            if (bigResearch.getType() == BigResearchType.DIPLOMACY_FIVE_TAKING_BEAST) {
                DiplomacyController.checkIsStrongestPlayer();
            }
        }

        // The record is saved only after the level and counter changes. The hooks then run in
        // order: the votes bonus, which reads the new level, then the building timers, the UI
        // listener, the sound, the news item and the mission check.
        BigResearchRepository.update(bigResearch);
        applyDiplomacyGoodManners(type);
        BuildingController.changeDaysLeftResearch(type);
        UpdatesListener.update(BigResearchUpdated.class, type);
        SoundEffectsUtils.researchCompleted();

        ModelController.addNews("[img src=ic_news_research/] " + type.getTitle(), 160);
        MissionsController.checkMissionForCompletion(MissionType.RESEARCH, type.toString(), 1);
    }

    /**
     * Sets, rather than adds, the helium synthesizer count to half the rocket fuel plants, rounded
     * half up (5 plants give 3, 4 give 2). The rocket helium stock is halved, rounding down (7
     * becomes 3).
     */
    public static void researchHelium3() {
        BigDecimal halfBuildings = ModelController.getPlayer().getSpaceProgram().getSpaceBuilding(SpaceBuildingType.ROCKET_FUEL_PLANT).divide(BigDecimal.valueOf(2), 0, RoundingMode.HALF_UP);
        ModelController.getPlayer().getSpaceProgram().setSpaceBuilding(SpaceBuildingType.HELIUM_SYNTHESIZER, halfBuildings);

        //Очищаем очередь разработки и возвращаем ресурсы, если потребуется
        BigDecimal halfHelium = ModelController.getPlayer().getSpaceProgram().getRocketHeliumResource().divide(BigDecimal.valueOf(2), 0, RoundingMode.DOWN);
        ModelController.getPlayer().getSpaceProgram().setRocketHeliumResource(halfHelium);

        ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter();
        // Queued rocket fuel plants are refunded as cost times queued amount and the queue is
        // emptied. This happens only when something is queued and a cost entry exists for that
        // building.
        BigDecimal amount = new BigDecimal(ModelController.getSpaceBuildingQueue(SpaceBuildingType.ROCKET_FUEL_PLANT).getAmount());
        CostBuild costBuild = SpaceBuildingFactory.spaceBuilding.get(SpaceBuildingType.ROCKET_FUEL_PLANT);
        if (amount.compareTo(BigDecimal.ZERO) > 0 && costBuild != null) {
            resourceCostAdapter.addResourceCancel(costBuild);
            resourceCostAdapter.setCount(amount);
            resourceCostAdapter.addAllResource();
            ModelController.getSpaceBuildingQueue(SpaceBuildingType.ROCKET_FUEL_PLANT).clear();
        }

        // After the refund, the player gets a message, the rocket fuel plant figures are
        // recalculated and the user settings for Helium-3 are updated.
        MessagesController.addMessage(Message.create(MessageType.RESEARCH_SPACE_FUEL).setCountry(ModelController.getPlayer()));
        CalculateAdapterModelController.recalculateRocketFuelPlant();

        UserSettingsController.updateHelium3();
    }

    /**
     * Saves the outgoing project's record before the slot changes hands. Its day counter stays on
     * that record, so switching back resumes where it stopped. This overload plays a sound and
     * takes the category from the project itself.
     */
    public static void setCurrentResearch(BigResearchType model) {
        SoundEffectsUtils.scienceResearch();
        BigResearchGdxType category = model.getCategory();
        BigResearchType oldResearch = getCurrentResearchByType(category);
        if (oldResearch != BigResearchType.RESEARCH_NOTHING) {
            BigResearchRepository.update(ModelController.getBigResearch(oldResearch));
        }
        ModelController.getPlayer().setCurrentResearchByType(model, category);
        UpdatesListener.update(BigResearchUpdated.class, model);
    }

    /**
     * Same switch as the overload above, but without a sound. It uses the category given by the
     * caller for both the old-project lookup and the slot assignment.
     */
    public static void setCurrentResearch(BigResearchType model, BigResearchGdxType category) {
        BigResearchType oldResearch = getCurrentResearchByType(category);
        if (oldResearch != BigResearchType.RESEARCH_NOTHING) {
            BigResearchRepository.update(ModelController.getBigResearch(oldResearch));
        }
        ModelController.getPlayer().setCurrentResearchByType(model, category);
        UpdatesListener.update(BigResearchUpdated.class, model);
    }

    /**
     * A project is offered when its requirements are not disabled and its level is below 5. Space
     * projects also need SpaceProgramProgress to be completed. With returnCurrents false, the
     * projects now in the player slots are removed from the result.
     */
    public static List<BigResearchType> getAvailableResearches(boolean returnCurrents) {
        List<BigResearchType> result = new ArrayList<>();
        List<BigResearch> researches = ModelController.getBigResearch();
        for (BigResearch r : researches) {
            BigResearchGdxType category = r.getType().getCategory();
            if (category == BigResearchGdxType.SPACE_GDX) {
                if (SpaceProgramProgress.getInstance().isCompleted() && !r.getType().isRequirementsDisabled() && r.getLevelResearch().intValue() < 5) {
                    result.add(r.getType());
                }
            } else if (!r.getType().isRequirementsDisabled() && r.getLevelResearch().intValue() < 5) {
                result.add(r.getType());
            }
        }
        if (!returnCurrents) {
            List<BigResearchType> currentResearch = getCurrentResearches();
            for (BigResearchType type : currentResearch) {
                result.remove(type);
            }
        }
        return result;
    }

    /**
     * Converts a coefficient into a reduction factor: SPACE_ONE_ASSEMBLY_AUTOMATION at level 3
     * gives 1 - 0.09 = 0.91.
     */
    public static double getSpaceEffect(BigResearchType research) {
        return 1 - getCoefEffect(research);
    }

    /**
     * Subtracts both the given project's coefficient and the Helium-3 one, then the officers'
     * logistics coefficient, with a floor of 0.01. Example: 0.06 for the project, 0.5 for Helium-3
     * at level 5 and 0.1 for logistics gives 1 - 0.06 - 0.5 - 0.1 = 0.34.
     */
    public static double getSpaceHeliumEffect(BigResearchType research) {
        double logistic = OfficersController.getSpaceLogisticsCoeff();
        double researchEffect = 1 - getCoefEffect(research) - getCoefEffect(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES);
        return Math.max(0.01D, researchEffect - logistic);
    }

    /**
     * Sums the coefficients of every project that PlanetTerraformingType links to the given type.
     * Projects at level 0 add nothing, because every level-based formula gives 0 there.
     */
    public static double getTerraformingBonus(PlanetTerraformingType type) {
        double result = 0;
        ArrayList<BigResearchType> researches = PlanetTerraformingType.getResearches(type);
        for (int i = 0; i < researches.size(); i++) {
            result += getCoefEffect(researches.get(i));
        }
        return result;
    }

    /**
     * Each case turns the stored level (0 to 5) into either an additive bonus (level times a step)
     * or a multiplier around 1. For example, level 3 gives 0.06 for an economy bonus, 1.12 for a
     * diplomacy increase and 0.88 for a diplomacy decrease.
     */
    public static double getCoefEffect(BigResearchType type) {
        int level = ModelController.getBigResearch(type).getLevelResearch().intValue();
        switch (type) {
            case ECONOMY_ONE_SAWMILL:
            case ECONOMY_ONE_IRON_MINE:
            case ECONOMY_ONE_OIL_MINE:
            case ECONOMY_ONE_QUARRY:
            case ECONOMY_ONE_ALUMINUM_MINE:
            case ECONOMY_THREE_GOLD_MINE:
            case ECONOMY_THREE_RUBBER_MINE:
            case ECONOMY_THREE_URANIUM_MINE:
            case ECONOMY_THREE_HYDRO_POWER_PLANT:
            case ECONOMY_THREE_NUCLEAR_POWER_PLANT:
            case ECONOMY_FOUR_FOOD_RESOURCES:
            case ECONOMY_TWO_WOOD:
            case ECONOMY_TWO_CONCRETE:
            case ECONOMY_TWO_ALUMINUM:
            case ECONOMY_TWO_IRON:
            case ECONOMY_TWO_OIL:
            case ECONOMY_FOUR_GOLD:
            case ECONOMY_FOUR_RUBBER:
            case ECONOMY_FOUR_URANIUM:
            case ECONOMY_FOUR_ELECTRICITY:
            case ECONOMY_FIVE_ADDED_VALUE:
            case ECONOMY_FIVE_LOYALTY_TO_TAXES:
            case ECONOMY_FIVE_FAVORABLE_CONDITIONS:
            case ECONOMY_FIVE_IMPROVED_INFRASTRUCTURE:
                // Economy bonuses grow by 0.02 per level, up to 0.10 at level 5.
                return level * 0.02D;
            case DIPLOMACY_TWO_WORTHY_RESPECT:
            case DIPLOMACY_THREE_UNPRECEDENTED_HOLIDAYS:
            case DIPLOMACY_TWO_FREE_MEDICINES:
                return level * 0.04D;
            case DIPLOMACY_FOUR_TRUSTING_RELATIONSHIP:
            case DIPLOMACY_ONE_NEGOTIATOR:
            case DIPLOMACY_TWO_FOREIGN_POLICY:
            case DIPLOMACY_TWO_EARLY_MOBILIZATION:
            case DIPLOMACY_THREE_BIG_POLITICS:
            case DIPLOMACY_THREE_CULTURAL_INFLUENCE:
            case DIPLOMACY_FOUR_CREATE_MAJORITY:
            case DIPLOMACY_FOUR_RESPECTED_AND_FEARED:
            case DIPLOMACY_FOUR_COMMON_TRADITIONS:
            case DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA:
            case DIPLOMACY_FIVE_COMPLIANCE_LAWS:
            case DIPLOMACY_ONE_LEAST_EVIL_SOLUTION:
            case DIPLOMACY_FIVE_TOURIST_CENTRE:
                // Multiplier above 1: 1.04 at level 1, up to 1.20 at level 5.
                return 1D + (level * 0.04D);
            case DIPLOMACY_ONE_OPEN_WELCOME:
            case DIPLOMACY_THREE_NATIONAL_SCIENCE_ACADEMY:
            case DIPLOMACY_ONE_BENEFITS_REPRESENTATION:
            case DIPLOMACY_TWO_FASTER_TO_BUSINESS:
            case DIPLOMACY_THREE_PEACEFUL_SOCIETY:
            case DIPLOMACY_FOUR_WINNERS_ARE_NOT_JUDGED:
                // Multiplier below 1: 0.96 at level 1, down to 0.80 at level 5.
                return 1D - (level * 0.04D);
            case MILITARY_ONE_USE_152_CANNONS:
            case MILITARY_TWO_USE_122_CANNONS:
            case MILITARY_THREE_GUIDED_TORPEDO_TUBES:
            case MILITARY_FOUR_USE_30_CANNONS:
            case MILITARY_ONE_USE_23_CANNONS:
            case MILITARY_ONE_TUNGSTEN_CARBIDE_ARMOR:
            case MILITARY_TWO_EXOSKELETON_INTEGRATION:
            case MILITARY_TWO_INSTALLATION_ANTI_CUMULATIVE_SCREENS:
            case MILITARY_TWO_INCREASED_LIFTING_WEIGHT:
            case MILITARY_THREE_LASER_AIMING_SYSTEM:
            case MILITARY_THREE_INCREASED_BOMBING_ACCURACY:
            case MILITARY_THREE_BALLISTIC_MISSILES:
            case MILITARY_FOUR_SUPERSONIC_CRUISE_MISSILES:
            case MILITARY_FOUR_SET_NAVIGATION_DEVICES:
            case MILITARY_FOUR_INSTALLATION_INTERCEPTOR_MISSILES:
            case MILITARY_ONE_INFANTRY_OFFICER_SCHOOL:
                // Military multipliers grow by 0.03 per level, reaching 1.15 at level 5.
                return 1D + (level * 0.03D);
            case MILITARY_FIVE_CENTER_MILITARY_STRATEGIC_STUDIES:
            case MILITARY_ONE_RECRUITING_HIGH_RANKING_OFFICIALS:
            case MILITARY_THREE_ADVANCED_TECHNOLOGY_SABOTEURS:
            case MILITARY_FIVE_DEPLOYMENT_BASES_NEUTRAL_ZONES:
            case MILITARY_FIVE_FUNDING_PROGRAM:
            case MILITARY_FIVE_UNITY_NATION:
                return level * 0.03D;
            case MILITARY_FOUR_SABOTAGE_PLANNING_CENTER:
            case MILITARY_TWO_COUNTERINTELLIGENCE_DEPARTMENT:
            case MILITARY_FIVE_IMPROVED_LOGISTICS:
                // Military reduction multipliers fall by 0.03 per level, reaching 0.85 at level 5.
                return 1D - (level * 0.03D);
            case SPACE_ONE_ASSEMBLY_AUTOMATION:
            case SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES:
            case SPACE_ONE_SYNTHESIS_CATALYSTS:
            case SPACE_ONE_NEXT_GENERATION_REFINING:
            case SPACE_ONE_DIGITAL_ENGINEERING:
                return level * 0.03D;
            case SPACE_TWO_COLONISATION_LOGISTICS:
            case SPACE_TWO_PRIORITY_LOGISTICS_REGISTRY:
            case SPACE_TWO_INNOVATIVE_APPROACH:
            case SPACE_TWO_AUTOMATED_SHIPPING:
            case SPACE_TWO_SAFE_COLONISATION:
                return  level * 0.03D;
            case SPACE_THREE_ATMOSPHERE:
            case SPACE_THREE_HYDROSPHERE:
            case SPACE_THREE_MAGNETOSPHERE:
            case SPACE_THREE_TEMPERATURE:
            case SPACE_THREE_BIODIVERSITY:
                return level * 0.03D;
            case SPACE_FOUR_GRAVITY:
            case SPACE_FOUR_SOIL_QUALITY:
            case SPACE_FOUR_CLIMATIC_CONDITIONS:
            case SPACE_FOUR_SEISMIC_ACTIVITY:
            case SPACE_FOUR_AIR_QUALITY:
                return level * 0.03D;
            case SPACE_FIVE_IMPROVED_RESOURCE_EXTRACTION:
            case SPACE_FIVE_LOGISTICS_OPTIMISATION:
                return level * 0.03D;
            case SPACE_FIVE_HELIUM_3_ENGINES:
                // Helium-3 uses a larger step, reaching 0.5 at level 5. getSpaceHeliumEffect
                // subtracts this value.
                return level * 0.1D;
            case SPACE_FIVE_AUTOMATION_OF_FLIGHT_OPERATIONS:
            case SPACE_FIVE_IMPROVED_SUPPLY_CHAINS:
                // These two return the level itself as a count, not a fraction.
                return level;
            default:
                // Any project not listed, including RESEARCH_NOTHING, has no effect.
                return 0D;
        }
    }

    /**
     * Runs after endZeroDay has raised the level, so the player gains level + 1 votes: 2 for the
     * first completion, up to 6 for the fifth.
     */
    private static void applyDiplomacyGoodManners(BigResearchType type) {
        if (type == BigResearchType.DIPLOMACY_ONE_GOOD_MANNERS) {
            int level = ModelController.getBigResearch(type).getLevelResearch().intValue();
            PlayerCountry model = ModelController.getPlayer();
            model.setVotes(model.getVotes().add(new BigDecimal(level + 1)));
        }
    }
}
