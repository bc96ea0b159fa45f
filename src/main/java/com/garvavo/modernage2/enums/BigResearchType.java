/*
 * Defines every research of the research tree, with its place in the tree and its display data,
 * and answers what the research screen asks about one research. A research's place is stored as a
 * category and a tier; its row is not stored but derived from declaration order. getRequirement
 * uses that order to find the prerequisite, and column1 to column5 use it to group researches by
 * tier. Titles and descriptions are resolved through GameEngineController.getString, and the
 * requirement check reads the prerequisite's stored level from ModelController. Reordering or
 * inserting constants therefore changes both prerequisites and screen positions.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;

import java.util.ArrayList;
import java.util.List;

/**
 * The research tree: four categories of five tiers (columns) with five researches each, plus
 * RESEARCH_NOTHING for an empty research slot. Within a tier the researches are declared in their
 * row order on the research screen, the order LineResearchGdxType draws its lines in. A research
 * of tier N needs the research in the same row of tier N - 1; the first tier needs nothing.
 * Each constant holds its category, tier, title, description, icon and the percent its effect
 * grows by per level (as BigResearchController.getCoefEffect counts it).
 */
public enum BigResearchType {
    /**
     * Tier 0 places it in no column. Its percent is 0, so getDescription gives 0 at any level;
     * getTotalDays and getColumnIcon fall to their tier-five defaults; and getRequirement returns
     * RESEARCH_NOTHING itself.
     */
    RESEARCH_NOTHING(BigResearchGdxType.NOTHING_GDX, 0, R.string.research_research, R.string.research_research, R.drawable.ic_research_nothing, 0),
    /**
     * Economy tier-1 rows, top to bottom: SAWMILL, QUARRY, ALUMINUM_MINE, OIL_MINE, IRON_MINE.
     * Being first tier, they need nothing, and at 2 percent a level the description at level 5
     * shows 10.
     */
    ECONOMY_ONE_SAWMILL(BigResearchGdxType.ECONOMY_GDX, 1, R.string.research_economy_one_sawmill_title, R.string.research_economy_one_sawmill_description, R.drawable.ic_research_economy_one_sawmill, 2),
    ECONOMY_ONE_QUARRY(BigResearchGdxType.ECONOMY_GDX, 1, R.string.research_economy_one_quarry_title, R.string.research_economy_one_quarry_description, R.drawable.ic_research_economy_one_quarry, 2),
    ECONOMY_ONE_ALUMINUM_MINE(BigResearchGdxType.ECONOMY_GDX, 1, R.string.research_economy_one_aluminum_mine_title, R.string.research_economy_one_aluminum_mine_description, R.drawable.ic_research_economy_one_aluminum_mine, 2),
    ECONOMY_ONE_OIL_MINE(BigResearchGdxType.ECONOMY_GDX, 1, R.string.research_economy_one_oil_mine_title, R.string.research_economy_one_oil_mine_description, R.drawable.ic_research_economy_one_oil_mine, 2),
    ECONOMY_ONE_IRON_MINE(BigResearchGdxType.ECONOMY_GDX, 1, R.string.research_economy_one_iron_mine_title, R.string.research_economy_one_iron_mine_description, R.drawable.ic_research_economy_one_iron_mine, 2),
    /**
     * Tier 2 pairs with tier 1 by row: WOOD needs SAWMILL, CONCRETE needs QUARRY, ALUMINUM needs
     * ALUMINUM_MINE, OIL needs OIL_MINE, IRON needs IRON_MINE.
     */
    ECONOMY_TWO_WOOD(BigResearchGdxType.ECONOMY_GDX, 2, R.string.research_economy_two_wood_title, R.string.research_economy_two_wood_description, R.drawable.ic_research_economy_two_wood, 2),
    ECONOMY_TWO_CONCRETE(BigResearchGdxType.ECONOMY_GDX, 2, R.string.research_economy_two_concrete_title, R.string.research_economy_two_concrete_description, R.drawable.ic_research_economy_two_concrete, 2),
    ECONOMY_TWO_ALUMINUM(BigResearchGdxType.ECONOMY_GDX, 2, R.string.research_economy_two_aluminum_title, R.string.research_economy_two_aluminum_description, R.drawable.ic_research_economy_two_aluminum, 2),
    ECONOMY_TWO_OIL(BigResearchGdxType.ECONOMY_GDX, 2, R.string.research_economy_two_oil_title, R.string.research_economy_two_oil_description, R.drawable.ic_research_economy_two_oil, 2),
    ECONOMY_TWO_IRON(BigResearchGdxType.ECONOMY_GDX, 2, R.string.research_economy_two_iron_title, R.string.research_economy_two_iron_description, R.drawable.ic_research_economy_two_iron, 2),
    /**
     * Again matched by row: GOLD_MINE needs WOOD, RUBBER_MINE needs CONCRETE, URANIUM_MINE needs
     * ALUMINUM, NUCLEAR_POWER_PLANT needs OIL, HYDRO_POWER_PLANT needs IRON; each tier-3 level
     * takes 60 days.
     */
    ECONOMY_THREE_GOLD_MINE(BigResearchGdxType.ECONOMY_GDX, 3, R.string.research_economy_three_gold_mine_title, R.string.research_economy_three_gold_mine_description, R.drawable.ic_research_economy_three_gold_mine, 2),
    ECONOMY_THREE_RUBBER_MINE(BigResearchGdxType.ECONOMY_GDX, 3, R.string.research_economy_three_rubber_mine_title, R.string.research_economy_three_rubber_mine_description, R.drawable.ic_research_economy_three_rubber_mine, 2),
    ECONOMY_THREE_URANIUM_MINE(BigResearchGdxType.ECONOMY_GDX, 3, R.string.research_economy_three_uranium_mine_title, R.string.research_economy_three_uranium_mine_description, R.drawable.ic_research_economy_three_uranium_mine, 2),
    ECONOMY_THREE_NUCLEAR_POWER_PLANT(BigResearchGdxType.ECONOMY_GDX, 3, R.string.research_economy_three_nuclear_power_plant_title, R.string.research_economy_three_nuclear_power_plant_description, R.drawable.ic_research_economy_three_nuclear_power_plant, 2),
    ECONOMY_THREE_HYDRO_POWER_PLANT(BigResearchGdxType.ECONOMY_GDX, 3, R.string.research_economy_three_hydro_power_plant_title, R.string.research_economy_three_hydro_power_plant_description, R.drawable.ic_research_economy_three_hydro_power_plant, 2),
    /**
     * GOLD, RUBBER, URANIUM, ELECTRICITY and FOOD_RESOURCES need, row by row, GOLD_MINE,
     * RUBBER_MINE, URANIUM_MINE, NUCLEAR_POWER_PLANT and HYDRO_POWER_PLANT.
     */
    ECONOMY_FOUR_GOLD(BigResearchGdxType.ECONOMY_GDX, 4, R.string.research_economy_four_gold_title, R.string.research_economy_four_gold_description, R.drawable.ic_research_economy_four_gold, 2),
    ECONOMY_FOUR_RUBBER(BigResearchGdxType.ECONOMY_GDX, 4, R.string.research_economy_four_rubber_title, R.string.research_economy_four_rubber_description, R.drawable.ic_research_economy_four_rubber, 2),
    ECONOMY_FOUR_URANIUM(BigResearchGdxType.ECONOMY_GDX, 4, R.string.research_economy_four_uranium_title, R.string.research_economy_four_uranium_description, R.drawable.ic_research_economy_four_uranium, 2),
    ECONOMY_FOUR_ELECTRICITY(BigResearchGdxType.ECONOMY_GDX, 4, R.string.research_economy_four_electricity_title, R.string.research_economy_four_electricity_description, R.drawable.ic_research_economy_four_electricity, 2),
    ECONOMY_FOUR_FOOD_RESOURCES(BigResearchGdxType.ECONOMY_GDX, 4, R.string.research_food_resources, R.string.research_economy_four_food_resources_description, R.drawable.ic_research_economy_four_food_resources, 2),
    /**
     * The last economy tier: ADDED_VALUE needs GOLD, EXPLORATION_OF_ANTARCTICA needs RUBBER,
     * IMPROVED_INFRASTRUCTURE needs URANIUM, LOYALTY_TO_TAXES needs ELECTRICITY,
     * FAVORABLE_CONDITIONS needs FOOD_RESOURCES.
     */
    ECONOMY_FIVE_ADDED_VALUE(BigResearchGdxType.ECONOMY_GDX, 5, R.string.research_economy_one_added_value_title, R.string.research_economy_five_added_value_description, R.drawable.ic_research_economy_five_added_value, 2),
    /**
     * At 1 percent a level, half the step of the other economy researches, level 4 shows 4 in its
     * description.
     */
    ECONOMY_FIVE_EXPLORATION_OF_ANTARCTICA(BigResearchGdxType.ECONOMY_GDX, 5, R.string.research_economy_five_exploration_of_antarctica_title, R.string.research_economy_five_exploration_of_antarctica_description, R.drawable.ic_research_economy_five_exploration_of_antarctica, 1),
    ECONOMY_FIVE_IMPROVED_INFRASTRUCTURE(BigResearchGdxType.ECONOMY_GDX, 5, R.string.research_economy_five_improved_infrastructure_title, R.string.research_economy_five_improved_infrastructure_description, R.drawable.ic_research_economy_five_improved_infrastructure, 2),
    ECONOMY_FIVE_LOYALTY_TO_TAXES(BigResearchGdxType.ECONOMY_GDX, 5, R.string.research_economy_five_toll_tolerance_title, R.string.research_economy_five_loyalty_to_taxes_description, R.drawable.ic_research_economy_five_loyalty_to_taxes, 2),
    ECONOMY_FIVE_FAVORABLE_CONDITIONS(BigResearchGdxType.ECONOMY_GDX, 5, R.string.research_economy_four_favourable_conditions_title, R.string.research_economy_five_favorable_conditions_description, R.drawable.ic_research_economy_five_favorable_conditions, 2),
    /**
     * Every military research grows 3 percent a level, so level 5 reads 15. Rows:
     * INFANTRY_OFFICER_SCHOOL, USE_152_CANNONS, TUNGSTEN_CARBIDE_ARMOR, USE_23_CANNONS,
     * RECRUITING_HIGH_RANKING_OFFICIALS.
     */
    MILITARY_ONE_INFANTRY_OFFICER_SCHOOL(BigResearchGdxType.MILITARY_GDX, 1, R.string.research_military_one_infantry_officer_school_title, R.string.research_military_one_infantry_officer_school_description, R.drawable.ic_research_military_one_infantry_officer_school, 3),
    /**
     * Row 2 of military tier 1, so it is the prerequisite of USE_122_CANNONS; it is also listed in
     * iwritNumberCorrect.
     */
    MILITARY_ONE_USE_152_CANNONS(BigResearchGdxType.MILITARY_GDX, 1, R.string.research_military_one_use_152_cannons_title, R.string.research_military_one_use_152_cannons_description, R.drawable.ic_research_military_one_use_152_cannons, 3),
    MILITARY_ONE_TUNGSTEN_CARBIDE_ARMOR(BigResearchGdxType.MILITARY_GDX, 1, R.string.research_military_one_tungsten_carbide_armor_title, R.string.research_military_one_tungsten_carbide_armor_description, R.drawable.ic_research_military_one_tungsten_carbide_armor, 3),
    /**
     * Row 4, so it is the prerequisite of INCREASED_LIFTING_WEIGHT in tier 2.
     */
    MILITARY_ONE_USE_23_CANNONS(BigResearchGdxType.MILITARY_GDX, 1, R.string.research_military_one_use_23_cannons_title, R.string.research_military_one_use_23_cannons_description, R.drawable.ic_research_military_one_use_23_cannons, 3),
    MILITARY_ONE_RECRUITING_HIGH_RANKING_OFFICIALS(BigResearchGdxType.MILITARY_GDX, 1, R.string.research_military_one_recruiting_high_ranking_officials_title, R.string.research_military_one_recruiting_high_ranking_officials_description, R.drawable.ic_research_military_one_recruiting_high_ranking_officials, 3),
    /**
     * The infantry research that ArmyUnitType.getHealth applies to the player's infantry; in row 1
     * it needs INFANTRY_OFFICER_SCHOOL.
     */
    MILITARY_TWO_EXOSKELETON_INTEGRATION(BigResearchGdxType.MILITARY_GDX, 2, R.string.research_military_two_exoskeleton_integration_title, R.string.research_military_two_exoskeleton_integration_description, R.drawable.ic_research_military_two_exoskeleton_integration, 3),
    /**
     * The cannon research of ArmyUnitType.getHealth. Its prerequisite by row count: one tier-2
     * military research precedes it, so row is 1, and the second tier-1 entry, USE_152_CANNONS, is
     * returned.
     */
    MILITARY_TWO_USE_122_CANNONS(BigResearchGdxType.MILITARY_GDX, 2, R.string.research_military_two_use_122_cannons_title, R.string.research_military_two_use_122_cannons_description, R.drawable.ic_research_military_two_use_122_cannons, 3),
    /**
     * The tank research of ArmyUnitType.getHealth; in row 3 it needs TUNGSTEN_CARBIDE_ARMOR.
     */
    MILITARY_TWO_INSTALLATION_ANTI_CUMULATIVE_SCREENS(BigResearchGdxType.MILITARY_GDX, 2, R.string.research_military_two_installation_anti_cumulative_screens_title, R.string.research_military_two_installation_anti_cumulative_screens_description, R.drawable.ic_research_military_two_installation_anti_cumulative_screens, 3),
    /**
     * Serves both helicopters and bombers in ArmyUnitType.getHealth; in row 4 it needs
     * USE_23_CANNONS.
     */
    MILITARY_TWO_INCREASED_LIFTING_WEIGHT(BigResearchGdxType.MILITARY_GDX, 2, R.string.research_military_two_increased_lifting_weight_title, R.string.research_military_two_increased_lifting_weight_description, R.drawable.ic_research_military_two_increased_lifting_weight, 3),
    MILITARY_TWO_COUNTERINTELLIGENCE_DEPARTMENT(BigResearchGdxType.MILITARY_GDX, 2, R.string.research_military_two_counterintelligence_department_title, R.string.research_military_two_counterintelligence_department_description, R.drawable.ic_research_military_two_counterintelligence_department, 3),
    /**
     * Tier 3 follows tier 2 row by row: LASER_AIMING_SYSTEM needs EXOSKELETON_INTEGRATION,
     * INCREASED_BOMBING_ACCURACY needs USE_122_CANNONS, GUIDED_TORPEDO_TUBES needs
     * INSTALLATION_ANTI_CUMULATIVE_SCREENS, BALLISTIC_MISSILES needs INCREASED_LIFTING_WEIGHT,
     * ADVANCED_TECHNOLOGY_SABOTEURS needs COUNTERINTELLIGENCE_DEPARTMENT.
     */
    MILITARY_THREE_LASER_AIMING_SYSTEM(BigResearchGdxType.MILITARY_GDX, 3, R.string.research_military_three_laser_aiming_system_title, R.string.research_military_three_laser_aiming_system_description, R.drawable.ic_research_military_three_laser_aiming_system, 3),
    MILITARY_THREE_INCREASED_BOMBING_ACCURACY(BigResearchGdxType.MILITARY_GDX, 3, R.string.research_military_three_increased_bombing_accuracy_title, R.string.research_military_three_increased_bombing_accuracy_description, R.drawable.ic_research_military_three_increased_bombing_accuracy, 3),
    MILITARY_THREE_GUIDED_TORPEDO_TUBES(BigResearchGdxType.MILITARY_GDX, 3, R.string.research_military_three_guided_torpedo_tubes_title, R.string.research_military_three_guided_torpedo_tubes_description, R.drawable.ic_research_military_three_guided_torpedo_tubes, 3),
    MILITARY_THREE_BALLISTIC_MISSILES(BigResearchGdxType.MILITARY_GDX, 3, R.string.research_military_three_ballistic_missiles_title, R.string.research_military_three_ballistic_missiles_description, R.drawable.ic_research_military_three_ballistic_missiles, 3),
    MILITARY_THREE_ADVANCED_TECHNOLOGY_SABOTEURS(BigResearchGdxType.MILITARY_GDX, 3, R.string.research_military_three_advanced_technology_saboteurs_title, R.string.research_military_three_advanced_technology_saboteurs_description, R.drawable.ic_research_military_three_advanced_technology_saboteurs, 3),
    /**
     * The BTR research of ArmyUnitType.getHealth; in row 1 it needs LASER_AIMING_SYSTEM, and each
     * level takes 90 days.
     */
    MILITARY_FOUR_USE_30_CANNONS(BigResearchGdxType.MILITARY_GDX, 4, R.string.research_military_four_use_30_cannons_title, R.string.research_military_four_use_30_cannons_description, R.drawable.ic_research_military_four_use_30_cannons, 3),
    MILITARY_FOUR_SUPERSONIC_CRUISE_MISSILES(BigResearchGdxType.MILITARY_GDX, 4, R.string.research_military_four_supersonic_cruise_missiles_title, R.string.research_military_four_supersonic_cruise_missiles_description, R.drawable.ic_research_military_four_supersonic_cruise_missiles, 3),
    MILITARY_FOUR_SET_NAVIGATION_DEVICES(BigResearchGdxType.MILITARY_GDX, 4, R.string.research_military_four_set_navigation_devices_title, R.string.research_military_four_set_navigation_devices_description, R.drawable.ic_research_military_four_set_navigation_devices, 3),
    /**
     * The research ArmyUnitType.getHealth applies to all three sea units; in row 4 it needs
     * BALLISTIC_MISSILES.
     */
    MILITARY_FOUR_INSTALLATION_INTERCEPTOR_MISSILES(BigResearchGdxType.MILITARY_GDX, 4, R.string.research_military_four_installation_interceptor_missiles_title, R.string.research_military_four_installation_interceptor_missiles_description, R.drawable.ic_research_military_four_installation_interceptor_missiles, 3),
    MILITARY_FOUR_SABOTAGE_PLANNING_CENTER(BigResearchGdxType.MILITARY_GDX, 4, R.string.research_military_four_sabotage_planning_center_title, R.string.research_military_four_sabotage_planning_center_description, R.drawable.ic_research_military_four_sabotage_planning_center, 3),
    /**
     * Military tier 5: UNITY_NATION needs USE_30_CANNONS, FUNDING_PROGRAM needs
     * SUPERSONIC_CRUISE_MISSILES, DEPLOYMENT_BASES_NEUTRAL_ZONES needs SET_NAVIGATION_DEVICES,
     * CENTER_MILITARY_STRATEGIC_STUDIES needs INSTALLATION_INTERCEPTOR_MISSILES,
     * IMPROVED_LOGISTICS needs SABOTAGE_PLANNING_CENTER.
     */
    MILITARY_FIVE_UNITY_NATION(BigResearchGdxType.MILITARY_GDX, 5, R.string.research_military_five_unity_nation_title, R.string.research_military_five_unity_nation_description, R.drawable.ic_research_military_five_unity_nation, 3),
    MILITARY_FIVE_FUNDING_PROGRAM(BigResearchGdxType.MILITARY_GDX, 5, R.string.research_military_two_procurement_manager_title, R.string.research_military_five_funding_program_description, R.drawable.ic_research_military_five_funding_program, 3),
    MILITARY_FIVE_DEPLOYMENT_BASES_NEUTRAL_ZONES(BigResearchGdxType.MILITARY_GDX, 5, R.string.research_military_five_deployment_bases_neutral_zones_title, R.string.research_military_five_deployment_bases_neutral_zones_description, R.drawable.ic_research_military_five_deployment_bases_neutral_zones, 3),
    MILITARY_FIVE_CENTER_MILITARY_STRATEGIC_STUDIES(BigResearchGdxType.MILITARY_GDX, 5, R.string.research_military_five_center_military_strategic_studies_title, R.string.research_military_five_center_military_strategic_studies_description, R.drawable.ic_research_military_five_center_military_strategic_studies, 3),
    MILITARY_FIVE_IMPROVED_LOGISTICS(BigResearchGdxType.MILITARY_GDX, 5, R.string.research_military_five_improved_logistics_title, R.string.research_military_five_improved_logistics_description, R.drawable.ic_research_military_five_improved_logistics, 3),
    /**
     * Its percent of 1 is never read, because getDescription takes level + 1 for this constant:
     * level 3 shows 4. Most other diplomacy researches grow 4 percent a level.
     */
    DIPLOMACY_ONE_GOOD_MANNERS(BigResearchGdxType.DIPLOMACY_GDX, 1, R.string.research_diplomacy_one_good_manners_title, R.string.research_diplomacy_one_good_manners_description, R.drawable.ic_research_diplomacy_one_good_manners, 1),
    DIPLOMACY_ONE_OPEN_WELCOME(BigResearchGdxType.DIPLOMACY_GDX, 1, R.string.research_diplomacy_one_open_welcome_title, R.string.research_diplomacy_one_open_welcome_description, R.drawable.ic_research_diplomacy_one_open_welcome, 4),
    DIPLOMACY_ONE_BENEFITS_REPRESENTATION(BigResearchGdxType.DIPLOMACY_GDX, 1, R.string.research_diplomacy_one_benefits_representation_title, R.string.research_diplomacy_one_benefits_representation_description, R.drawable.ic_research_diplomacy_one_benefits_representation, 4),
    DIPLOMACY_ONE_NEGOTIATOR(BigResearchGdxType.DIPLOMACY_GDX, 1, R.string.research_diplomacy_one_negotiator_title, R.string.research_diplomacy_one_negotiator_description, R.drawable.ic_research_diplomacy_one_negotiator, 4),
    DIPLOMACY_ONE_LEAST_EVIL_SOLUTION(BigResearchGdxType.DIPLOMACY_GDX, 1, R.string.research_diplomacy_one_least_evil_solution_title, R.string.research_diplomacy_one_least_evil_solution_description, R.drawable.ic_research_diplomacy_one_least_evil_solution, 4),
    /**
     * Diplomacy tier 2 by row: FASTER_TO_BUSINESS needs GOOD_MANNERS, FOREIGN_POLICY needs
     * OPEN_WELCOME, EARLY_MOBILIZATION needs BENEFITS_REPRESENTATION, FREE_MEDICINES needs
     * NEGOTIATOR, WORTHY_RESPECT needs LEAST_EVIL_SOLUTION.
     */
    DIPLOMACY_TWO_FASTER_TO_BUSINESS(BigResearchGdxType.DIPLOMACY_GDX, 2, R.string.research_diplomacy_two_faster_to_business_title, R.string.research_diplomacy_two_faster_to_business_description, R.drawable.ic_research_diplomacy_two_faster_to_business, 4),
    DIPLOMACY_TWO_FOREIGN_POLICY(BigResearchGdxType.DIPLOMACY_GDX, 2, R.string.research_diplomacy_two_foreign_policy_title, R.string.research_diplomacy_two_foreign_policy_description, R.drawable.ic_research_diplomacy_two_foreign_policy, 4),
    DIPLOMACY_TWO_EARLY_MOBILIZATION(BigResearchGdxType.DIPLOMACY_GDX, 2, R.string.research_diplomacy_two_early_mobilization_title, R.string.research_diplomacy_two_early_mobilization_description, R.drawable.ic_research_diplomacy_two_early_mobilization, 4),
    DIPLOMACY_TWO_FREE_MEDICINES(BigResearchGdxType.DIPLOMACY_GDX, 2, R.string.research_diplomacy_two_free_medicines_title, R.string.research_diplomacy_two_free_medicines_description, R.drawable.ic_research_diplomacy_two_free_medicines, 4),
    DIPLOMACY_TWO_WORTHY_RESPECT(BigResearchGdxType.DIPLOMACY_GDX, 2, R.string.research_diplomacy_two_worthy_respect_title, R.string.research_diplomacy_two_worthy_respect_description, R.drawable.ic_research_diplomacy_two_worthy_respect, 4),
    /**
     * BIG_POLITICS needs FASTER_TO_BUSINESS, CULTURAL_INFLUENCE needs FOREIGN_POLICY,
     * PEACEFUL_SOCIETY needs EARLY_MOBILIZATION, NATIONAL_SCIENCE_ACADEMY needs FREE_MEDICINES,
     * UNPRECEDENTED_HOLIDAYS needs WORTHY_RESPECT.
     */
    DIPLOMACY_THREE_BIG_POLITICS(BigResearchGdxType.DIPLOMACY_GDX, 3, R.string.research_diplomacy_three_big_politics_title, R.string.research_diplomacy_three_big_politics_description, R.drawable.ic_research_diplomacy_three_big_politics, 4),
    DIPLOMACY_THREE_CULTURAL_INFLUENCE(BigResearchGdxType.DIPLOMACY_GDX, 3, R.string.research_diplomacy_three_cultural_influence_title, R.string.research_diplomacy_three_cultural_influence_description, R.drawable.ic_research_diplomacy_three_cultural_influence, 4),
    DIPLOMACY_THREE_PEACEFUL_SOCIETY(BigResearchGdxType.DIPLOMACY_GDX, 3, R.string.research_diplomacy_three_peaceful_society_title, R.string.research_diplomacy_three_peaceful_society_description, R.drawable.ic_research_diplomacy_three_peaceful_society, 4),
    DIPLOMACY_THREE_NATIONAL_SCIENCE_ACADEMY(BigResearchGdxType.DIPLOMACY_GDX, 3, R.string.research_diplomacy_three_national_science_academy_title, R.string.research_diplomacy_three_national_science_academy_description, R.drawable.ic_research_diplomacy_three_national_science_academy, 4),
    DIPLOMACY_THREE_UNPRECEDENTED_HOLIDAYS(BigResearchGdxType.DIPLOMACY_GDX, 3, R.string.research_diplomacy_three_unprecedented_holidays_title, R.string.research_diplomacy_three_unprecedented_holidays_description, R.drawable.ic_research_diplomacy_three_unprecedented_holidays, 4),
    /**
     * CREATE_MAJORITY needs BIG_POLITICS, RESPECTED_AND_FEARED needs CULTURAL_INFLUENCE,
     * TRUSTING_RELATIONSHIP needs PEACEFUL_SOCIETY, WINNERS_ARE_NOT_JUDGED needs
     * NATIONAL_SCIENCE_ACADEMY, COMMON_TRADITIONS needs UNPRECEDENTED_HOLIDAYS.
     */
    DIPLOMACY_FOUR_CREATE_MAJORITY(BigResearchGdxType.DIPLOMACY_GDX, 4, R.string.research_diplomacy_four_create_majority_title, R.string.research_diplomacy_four_create_majority_description, R.drawable.ic_research_diplomacy_four_create_majority, 4),
    DIPLOMACY_FOUR_RESPECTED_AND_FEARED(BigResearchGdxType.DIPLOMACY_GDX, 4, R.string.research_diplomacy_four_respected_and_feared_title, R.string.research_diplomacy_four_respected_and_feared_description, R.drawable.ic_research_diplomacy_four_respected_and_feared, 4),
    DIPLOMACY_FOUR_TRUSTING_RELATIONSHIP(BigResearchGdxType.DIPLOMACY_GDX, 4, R.string.research_diplomacy_four_trusting_relationship_title, R.string.research_diplomacy_four_trusting_relationship_description, R.drawable.ic_research_diplomacy_four_trusting_relationship, 4),
    DIPLOMACY_FOUR_WINNERS_ARE_NOT_JUDGED(BigResearchGdxType.DIPLOMACY_GDX, 4, R.string.research_diplomacy_four_winners_are_not_judged_title, R.string.research_diplomacy_four_winners_are_not_judged_description, R.drawable.ic_research_diplomacy_four_winners_are_not_judged, 4),
    DIPLOMACY_FOUR_COMMON_TRADITIONS(BigResearchGdxType.DIPLOMACY_GDX, 4, R.string.research_diplomacy_four_common_traditions_title, R.string.research_diplomacy_four_common_traditions_description, R.drawable.ic_research_diplomacy_four_common_traditions, 4),
    /**
     * 1 percent a level, so level 10 reads 10; in row 1 it needs CREATE_MAJORITY.
     */
    DIPLOMACY_FIVE_NOT_FALL_OUT_FAVOR(BigResearchGdxType.DIPLOMACY_GDX, 5, R.string.research_diplomacy_five_not_fall_out_favor_title, R.string.research_diplomacy_five_not_fall_out_favor_description, R.drawable.ic_research_diplomacy_five_not_fall_out_favor, 1),
    DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA(BigResearchGdxType.DIPLOMACY_GDX, 5, R.string.research_diplomacy_five_dominance_political_arena_title, R.string.research_diplomacy_five_dominance_political_arena_description, R.drawable.ic_research_diplomacy_five_dominance_political_arena, 4),
    /**
     * Also 1 percent a level; in row 3 it needs TRUSTING_RELATIONSHIP.
     */
    DIPLOMACY_FIVE_TAKING_BEAST(BigResearchGdxType.DIPLOMACY_GDX, 5, R.string.research_diplomacy_five_taking_beast_title, R.string.research_diplomacy_five_taking_beast_description, R.drawable.ic_research_diplomacy_five_taking_beast, 1),
    DIPLOMACY_FIVE_COMPLIANCE_LAWS(BigResearchGdxType.DIPLOMACY_GDX, 5, R.string.research_diplomacy_five_compliance_laws_title, R.string.research_diplomacy_five_compliance_laws_description, R.drawable.ic_research_diplomacy_five_compliance_laws, 4),
    DIPLOMACY_FIVE_TOURIST_CENTRE(BigResearchGdxType.DIPLOMACY_GDX, 5, R.string.research_diplomacy_five_tourist_centre_title, R.string.research_diplomacy_five_tourist_centre_description, R.drawable.ic_research_diplomacy_five_tourist_centre, 4),
    /**
     * Space tier-1 rows: ASSEMBLY_AUTOMATION, ACCELERATED_LEARNING_PROGRAMMES,
     * SYNTHESIS_CATALYSTS, NEXT_GENERATION_REFINING, DIGITAL_ENGINEERING; each level of them takes
     * 30 days.
     */
    SPACE_ONE_ASSEMBLY_AUTOMATION(BigResearchGdxType.SPACE_GDX, 1, R.string.research_space_one_assembly_automation_title, R.string.research_space_one_assembly_automation_description, R.drawable.ic_research_space_one_assembly_automation, 3),
    SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES(BigResearchGdxType.SPACE_GDX, 1, R.string.research_space_one_accelerated_learning_programmes_title, R.string.research_space_one_accelerated_learning_programmes_description, R.drawable.ic_research_space_one_accelerated_learning_programmes, 3),
    SPACE_ONE_SYNTHESIS_CATALYSTS(BigResearchGdxType.SPACE_GDX, 1, R.string.research_space_one_synthesis_catalysts_title, R.string.research_space_one_synthesis_catalysts_description, R.drawable.ic_research_space_one_synthesis_catalysts, 3),
    SPACE_ONE_NEXT_GENERATION_REFINING(BigResearchGdxType.SPACE_GDX, 1, R.string.research_space_one_next_generation_refining_title, R.string.research_space_one_next_generation_refining_description, R.drawable.ic_research_space_one_next_generation_refining, 3),
    SPACE_ONE_DIGITAL_ENGINEERING(BigResearchGdxType.SPACE_GDX, 1, R.string.research_space_one_digital_engineering_title, R.string.research_space_one_digital_engineering_description, R.drawable.ic_research_space_one_digital_engineering, 3),
    /**
     * COLONISATION_LOGISTICS needs ASSEMBLY_AUTOMATION, PRIORITY_LOGISTICS_REGISTRY needs
     * ACCELERATED_LEARNING_PROGRAMMES, INNOVATIVE_APPROACH needs SYNTHESIS_CATALYSTS,
     * AUTOMATED_SHIPPING needs NEXT_GENERATION_REFINING, SAFE_COLONISATION needs
     * DIGITAL_ENGINEERING.
     */
    SPACE_TWO_COLONISATION_LOGISTICS(BigResearchGdxType.SPACE_GDX, 2, R.string.research_space_two_colonisation_logistics_title, R.string.research_space_two_colonisation_logistics_description, R.drawable.ic_research_space_two_colonisation_logistics, 3),
    SPACE_TWO_PRIORITY_LOGISTICS_REGISTRY(BigResearchGdxType.SPACE_GDX, 2, R.string.research_space_two_priority_logistics_registry_title, R.string.research_space_two_priority_logistics_registry_description, R.drawable.ic_research_space_two_priority_logistics_registry, 3),
    SPACE_TWO_INNOVATIVE_APPROACH(BigResearchGdxType.SPACE_GDX, 2, R.string.research_space_two_innovative_approach_title, R.string.research_space_two_innovative_approach_description, R.drawable.ic_research_space_two_innovative_approach, 3),
    SPACE_TWO_AUTOMATED_SHIPPING(BigResearchGdxType.SPACE_GDX, 2, R.string.research_space_two_automated_shipping_title, R.string.research_space_two_automated_shipping_description, R.drawable.ic_research_space_two_automated_shipping, 3),
    SPACE_TWO_SAFE_COLONISATION(BigResearchGdxType.SPACE_GDX, 2, R.string.research_space_two_safe_colonisation_title, R.string.research_space_two_safe_colonisation_description, R.drawable.ic_research_space_two_safe_colonisation, 3),
    /**
     * ATMOSPHERE needs COLONISATION_LOGISTICS, HYDROSPHERE needs PRIORITY_LOGISTICS_REGISTRY,
     * MAGNETOSPHERE needs INNOVATIVE_APPROACH, TEMPERATURE needs AUTOMATED_SHIPPING, BIODIVERSITY
     * needs SAFE_COLONISATION.
     */
    SPACE_THREE_ATMOSPHERE(BigResearchGdxType.SPACE_GDX, 3, R.string.research_space_three_atmosphere_title, R.string.research_space_three_atmosphere_description, R.drawable.ic_research_space_three_atmosphere, 3),
    SPACE_THREE_HYDROSPHERE(BigResearchGdxType.SPACE_GDX, 3, R.string.research_space_three_hydrosphere_title, R.string.research_space_three_hydrosphere_description, R.drawable.ic_research_space_three_hydrosphere, 3),
    SPACE_THREE_MAGNETOSPHERE(BigResearchGdxType.SPACE_GDX, 3, R.string.research_space_three_magnetosphere_title, R.string.research_space_three_magnetosphere_description, R.drawable.ic_research_space_three_magnetosphere, 3),
    SPACE_THREE_TEMPERATURE(BigResearchGdxType.SPACE_GDX, 3, R.string.research_space_three_temperature_title, R.string.research_space_three_temperature_description, R.drawable.ic_research_space_three_temperature, 3),
    SPACE_THREE_BIODIVERSITY(BigResearchGdxType.SPACE_GDX, 3, R.string.research_space_three_biodiversity_title, R.string.research_space_three_biodiversity_description, R.drawable.ic_research_space_three_biodiversity, 3),
    /**
     * GRAVITY needs ATMOSPHERE, SOIL_QUALITY needs HYDROSPHERE, CLIMATIC_CONDITIONS needs
     * MAGNETOSPHERE, SEISMIC_ACTIVITY needs TEMPERATURE, AIR_QUALITY needs BIODIVERSITY.
     */
    SPACE_FOUR_GRAVITY(BigResearchGdxType.SPACE_GDX, 4, R.string.research_space_four_gravity_title, R.string.research_space_four_gravity_description, R.drawable.ic_research_space_four_gravity, 3),
    SPACE_FOUR_SOIL_QUALITY(BigResearchGdxType.SPACE_GDX, 4, R.string.research_space_four_soil_quality_title, R.string.research_space_four_soil_quality_description, R.drawable.ic_research_space_four_soil_quality, 3),
    SPACE_FOUR_CLIMATIC_CONDITIONS(BigResearchGdxType.SPACE_GDX, 4, R.string.research_space_four_climatic_conditions_title, R.string.research_space_four_climatic_conditions_description, R.drawable.ic_research_space_four_climatic_conditions, 3),
    SPACE_FOUR_SEISMIC_ACTIVITY(BigResearchGdxType.SPACE_GDX, 4, R.string.research_space_four_seismic_activity_title, R.string.research_space_four_seismic_activity_description, R.drawable.ic_research_space_four_seismic_activity, 3),
    SPACE_FOUR_AIR_QUALITY(BigResearchGdxType.SPACE_GDX, 4, R.string.research_space_four_air_quality_title, R.string.research_space_four_air_quality_description, R.drawable.ic_research_space_four_air_quality, 3),
    /**
     * 10 percent a level, the largest step in the enum: level 3 reads 30. It needs GRAVITY, and
     * each level takes 120 days.
     */
    SPACE_FIVE_HELIUM_3_ENGINES(BigResearchGdxType.SPACE_GDX, 5, R.string.research_space_five_helium_3_engines_title, R.string.research_space_five_helium_3_engines_description, R.drawable.ic_research_space_five_helium_3_engines, 10),
    /**
     * Needs SOIL_QUALITY, row 2 of space tier 4; 3 percent a level.
     */
    SPACE_FIVE_LOGISTICS_OPTIMISATION(BigResearchGdxType.SPACE_GDX, 5, R.string.research_space_five_logistics_optimisation_title, R.string.research_space_five_logistics_optimisation_description, R.drawable.ic_research_space_five_logistics_optimisation, 3),
    /**
     * 1 percent a level, like the next constant; in row 3 it needs CLIMATIC_CONDITIONS.
     */
    SPACE_FIVE_AUTOMATION_OF_FLIGHT_OPERATIONS(BigResearchGdxType.SPACE_GDX, 5, R.string.research_space_five_automation_of_flight_operations_title, R.string.research_space_five_automation_of_flight_operations_description, R.drawable.ic_research_space_five_automation_of_flight_operations, 1),
    SPACE_FIVE_IMPROVED_SUPPLY_CHAINS(BigResearchGdxType.SPACE_GDX, 5, R.string.research_space_five_improved_supply_chains_title, R.string.research_space_five_improved_supply_chains_description, R.drawable.ic_research_space_five_improved_supply_chains, 1),
    /**
     * The last constant; it needs AIR_QUALITY. Nothing checks that each tier has five researches
     * per category, yet getRequirement's row pairing depends on equal counts.
     */
    SPACE_FIVE_IMPROVED_RESOURCE_EXTRACTION(BigResearchGdxType.SPACE_GDX, 5, R.string.research_space_five_improved_resource_extraction_title, R.string.research_space_five_improved_resource_extraction_description, R.drawable.ic_research_space_five_improved_resource_extraction, 3);

    /**
     * Every type, RESEARCH_NOTHING included.
     */
    public static final List<BigResearchType> allItems = List.of(values());

    /**
     * Types that are no real research: they get no stored entry and are named without an icon.
     */
    public static final List<BigResearchType> tehnical = List.of(RESEARCH_NOTHING);

    /**
     * Titles with numbers that must keep their digit order when a Hebrew title is reversed.
     */
    public static final List<BigResearchType> iwritNumberCorrect = List.of(
            MILITARY_ONE_USE_23_CANNONS, MILITARY_ONE_USE_152_CANNONS, MILITARY_TWO_USE_122_CANNONS, MILITARY_FOUR_USE_30_CANNONS
    );

    /**
     * These run after all constants exist, so values() is complete. Each list holds the 20
     * researches of one tier, five per category, in declaration order: economy, military,
     * diplomacy, space. RESEARCH_NOTHING, with tier 0, is in none.
     */
    public static final List<BigResearchType> column1 = column(1);
    public static final List<BigResearchType> column2 = column(2);
    public static final List<BigResearchType> column3 = column(3);
    public static final List<BigResearchType> column4 = column(4);
    public static final List<BigResearchType> column5 = column(5);

    private final BigResearchGdxType category;
    /**
     * 1 to 5 for real researches and 0 for RESEARCH_NOTHING; it decides column membership, days
     * per level, the column icon and the requirement search.
     */
    private final int tier;
    private final int title;
    private final int description;
    public final int icon;
    /**
     * Read only by getDescription, which multiplies it by the level.
     */
    private final int percentPerLevel;

    BigResearchType(BigResearchGdxType category, int tier, int title, int description, int icon, int percentPerLevel) {
        this.category = category;
        this.tier = tier;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.percentPerLevel = percentPerLevel;
    }

    /**
     * Filters values() by tier and returns an unmodifiable copy, so callers cannot alter the
     * shared column lists.
     */
    private static List<BigResearchType> column(int tier) {
        List<BigResearchType> list = new ArrayList<>();
        for (BigResearchType type : values()) {
            if (type.tier == tier) {
                list.add(type);
            }
        }
        return List.copyOf(list);
    }

    /**
     * getRequirement compares this too, so rows are counted within one tree only.
     */
    public BigResearchGdxType getCategory() {
        return category;
    }

    /**
     * The tier serves as the column number; for RESEARCH_NOTHING it is 0.
     */
    public int getColumn() {
        return tier;
    }

    public String getTitle() {
        // The string resource is resolved on each call rather than stored as text.
        return GameEngineController.getString(title);
    }

    /**
     * The effect reached at the given level. The text takes the effect in percent; for the
     * researches counted in whole units it takes the level (the votes for GOOD_MANNERS, level + 1).
     */
    public String getDescription(int level) {
        // Example: ECONOMY_ONE_SAWMILL at level 3 gives 3 × 2 = 6; any research at level 0 gives
        // 0, except GOOD_MANNERS, which gives 1.
        int value = this == DIPLOMACY_ONE_GOOD_MANNERS ? level + 1 : level * percentPerLevel;
        return GameEngineController.getString(description, value);
    }

    public int getColumnIcon() {
        // Tiers 1 to 4 have their own icons; tier 5 and anything else, tier 0 included, take the
        // column-five icon.
        switch (tier) {
            case 1:
                return R.drawable.ic_research_column_one;
            case 2:
                return R.drawable.ic_research_column_two;
            case 3:
                return R.drawable.ic_research_column_three;
            case 4:
                return R.drawable.ic_research_column_four;
            default:
                return R.drawable.ic_research_column_five;
        }
    }

    /**
     * Days one level takes. Nothing in the code fixes them; deeper tiers take longer.
     */
    public int getTotalDays() {
        // Tier 0 falls to the default, so RESEARCH_NOTHING would count 120 days.
        switch (tier) {
            case 1:
                return 30;
            case 2:
                return 45;
            case 3:
                return 60;
            case 4:
                return 90;
            default:
                return 120;
        }
    }

    /**
     * The research in the same row of the previous tier, or RESEARCH_NOTHING for the first tier.
     */
    public BigResearchType getRequirement() {
        // Both tier-1 researches and RESEARCH_NOTHING end here.
        if (tier <= 1) {
            return RESEARCH_NOTHING;
        }
        // Counts the researches of the same category and tier declared before this one, which
        // gives its 0-based row. Example: MILITARY_TWO_USE_122_CANNONS has only
        // EXOSKELETON_INTEGRATION before it, so row is 1.
        int row = 0;
        for (BigResearchType type : values()) {
            if (type == this) {
                break;
            }
            if (type.category == category && type.tier == tier) {
                row++;
            }
        }
        // Walks the previous tier of the same category in declaration order, counting row down:
        // for row 1, INFANTRY_OFFICER_SCHOOL brings it to 0, and USE_152_CANNONS is returned.
        for (BigResearchType type : values()) {
            if (type.category == category && type.tier == tier - 1) {
                if (row == 0) {
                    return type;
                }
                row--;
            }
        }
        // Reached only if the previous tier has fewer entries than this row index; with five per
        // tier as declared, it is not reached.
        return RESEARCH_NOTHING;
    }

    /**
     * True while the required research has no level yet.
     */
    public boolean isRequirementsDisabled() {
        // A tier-1 research gets RESEARCH_NOTHING here, which is in tehnical, so the model is not
        // queried and the result is false; otherwise the research is disabled exactly while the
        // prerequisite's level is 0.
        BigResearchType requirement = getRequirement();
        return !tehnical.contains(requirement)
                && ModelController.getBigResearch(requirement).getLevelResearch().intValue() == 0;
    }

    public static BigResearchType fromString(String name) {
        try {
            // Unlike plain valueOf, an unknown or null name returns null instead of throwing, so
            // callers must check the result.
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
