/*
 * Maps mission and achievement types to the target numbers, localized strings and drawable ids the
 * game shows for them. Every method is static and keeps no state. The public entry points switch
 * on MissionType. For BUILD, PRODUCE and CONDUCT they parse the mission's objectType string
 * through IndustryType, BuildingType and related enums, then hand it to a resource-specific
 * private helper. Text comes from Android string resources through GameEngineController and the
 * context it returns. getCountText pairs live progress, read from several controllers, with the
 * same achievement targets, giving "current/target" labels.
 */
package com.garvavo.modernage2.factories;

import android.content.Context;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.AttractionController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.DomesticResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.IdeologyController;
import com.garvavo.modernage2.controllers.InternationalOrganizationController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OfficersController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.NumberHelp;

import java.math.RoundingMode;

/**
 * Holds no fields, so each result depends only on the arguments and on game state read through the
 * controllers and ModelController.
 */
public class MissionsFactory {
	
	/**
	 * Returns the target a mission or achievement must reach. BUILD returns 5 whatever objectType
	 * names. PRODUCE picks by industry: an objectType in the FOOD industry gives 5000, and a
	 * FOSSIL one is passed to getFossilAmount. GET_WARSHIPS gives 100. Any type none of these
	 * return for goes on to the achievement switch, and -1 marks a type with no target.
	 */
	public static int getAmountForType(MissionType type, String objectType) {
		
		// The first three types are checked with equals before the switch, and BUILD and
		// GET_WARSHIPS return here, so they never reach the achievement switch.
		if (type.equals(MissionType.BUILD)) {
			
			return 5;
			
		} else if (type.equals(MissionType.PRODUCE)) {
			
			// A PRODUCE objectType whose industry matches none of the three cases leaves this
			// switch without returning. It then reaches the achievement switch, which has no
			// PRODUCE case, so the result is -1.
			switch (IndustryType.getInd(objectType)) {
			case FOSSIL:
				
				return getFossilAmount(objectType);
			case MILITARY_EQUIPMENT:
				
				return 100;
			case FOOD:
				
				return 5000;
			}
			
		} else if (type.equals(MissionType.GET_WARSHIPS)) {
			return 100;
		}
		
		// Achievement targets. The numbers that are also shown in text come from the same
		// Constants.ACHIEVEMENT_ values as in getAchievementDescription and getCountText.
		switch (type) {
		case PROSPEROUS_LIFE:
			
			return Constants.ACHIEVEMENT_PROSPEROUS_LIFE;
		case WELL_FED_SOCIETY:
			
			return Constants.ACHIEVEMENT_WELL_FED_SOCIETY;
		case THUNDERSTORM_PIRATES:
			
			return Constants.ACHIEVEMENT_THUNDERSTORM_PIRATES;
		case DEALER:
			
			return Constants.ACHIEVEMENT_DEALER;
		case FIRST_IN_SCIENCE:
			
			return Constants.ACHIEVEMENT_FIRST_IN_SCIENCE;
		// MISSIONARY and PROPAGANDIST fall through to one shared literal target rather than
		// reading a Constants value.
		case MISSIONARY:
		case PROPAGANDIST:
			
			return 181;
		case GEOPOLITICAL_POLE:
			
			return Constants.ACHIEVEMENT_GEOPOLITICAL_POLE;
		case MAECENAS:
			
			return Constants.ACHIEVEMENT_MAECENAS;
		case MAGNATE:
			
			return Constants.ACHIEVEMENT_MAGNATE;
		case CAPITALIST:
			
			return Constants.ACHIEVEMENT_CAPITALIST;
		case INVESTOR:
			
			return Constants.ACHIEVEMENT_INVESTOR;
		case GENERAL:
			
			return Constants.ACHIEVEMENT_VICTORIES_4;
		case COLONEL:
			
			return Constants.ACHIEVEMENT_VICTORIES_3;
		}
		
		// -1 is the sentinel for any type with no target here, such as the tutorial and ministry
		// missions or STRONG_VERTICAL; a caller must check for it before using the value as a
		// count.
		return -1;
	}
	
	/**
	 * Parses objectType with IndustryType.getFossil and returns that resource's production target.
	 * IRON or OIL give 5000; ALUMINUM, RUBBER or URANIUM give 100; CRISTAL gives 10. Any other
	 * fossil, such as GOLD or SAWMILL, falls to the default of 10000. The default label is written
	 * first, but Java still tries every case label before using it.
	 */
	private static int getFossilAmount(String objectType) {
		
		switch (IndustryType.getFossil(objectType)) {
		default: return 10000;
		case IRON:
		case OIL:
			return 5000;
		case ALUMINUM:
		case RUBBER:
		case URANIUM:
			return 100;
		case CRISTAL:
			return 10;
		}
	}
	
	/**
	 * Returns the localized tip text for an achievement. MAGNATE, CAPITALIST, COLONEL and GENERAL
	 * format their target constant into the text through NumberHelp.get, so the number in the
	 * sentence follows the constant. Types without a case, including every ordinary mission, fall
	 * to the default and get the generic achievements title.
	 */
	public static String getAchievementDescription(MissionType type) {
		
		switch (type) {
		default:
			return GameEngineController.getString(R.string.achievements_title);
		case MISSIONARY:
			return GameEngineController.getString(R.string.achievements_tip_missionary);
		case PROPAGANDIST:
			return GameEngineController.getString(R.string.achievements_tip_propagandist);
		case GEOPOLITICAL_POLE:
			return GameEngineController.getString(R.string.achievements_tip_geopolitical_pole);
		case PROSPEROUS_LIFE:
			return GameEngineController.getString(R.string.achievements_tip_prosperous_life);
		case WELL_FED_SOCIETY:
			return GameEngineController.getString(R.string.achievements_tip_well_fed_society);
		case INVESTOR:
			return GameEngineController.getString(R.string.achievements_tip_investor);
		case MAGNATE:
			return GameEngineController.getString(R.string.achievements_tip_increase_income, 
					NumberHelp.get(Integer.valueOf(Constants.ACHIEVEMENT_MAGNATE)));
		case DEALER:
			return GameEngineController.getString(R.string.achievements_tip_dealer);
		case THUNDERSTORM_PIRATES:
			return GameEngineController.getString(R.string.achievements_tip_thunderstorm_pirates);
		case CAPITALIST:
			return GameEngineController.getString(R.string.achievements_tip_increase_budget, 
					NumberHelp.get(Integer.valueOf(Constants.ACHIEVEMENT_CAPITALIST)));
		case MAECENAS:
			return GameEngineController.getString(R.string.achievements_tip_maecenas);
		case FIRST_IN_SCIENCE:
			return GameEngineController.getString(R.string.achievements_tip_first_in_science);
		case COLONEL:
			// COLONEL and GENERAL share one format string and differ only in the victory constant
			// passed in.
			return GameEngineController.getString(R.string.achievements_tip_win_battles,
					NumberHelp.get(Integer.valueOf(Constants.ACHIEVEMENT_VICTORIES_3)));
		case GENERAL:
			return GameEngineController.getString(R.string.achievements_tip_win_battles,
					NumberHelp.get(Integer.valueOf(Constants.ACHIEVEMENT_VICTORIES_4)));
		case STRONG_VERTICAL:
			return GameEngineController.getString(R.string.achievements_tip_strong_vertical);
		case STRONG_POSITION:
			return GameEngineController.getString(R.string.achievements_tip_strong_position);
		case TOURIST_CENTRE:
			return GameEngineController.getString(R.string.achievements_tip_tourist_centre);
		case NUCLEAR_PROGRAM:
			return GameEngineController.getString(R.string.achievements_tip_nuclear_program);
		case BUDDING_CONQUEROR:
			return GameEngineController.getString(R.string.achievements_tip_annex_any_state);
		case RESCUER:
			return GameEngineController.getString(R.string.achievements_tip_free_any_state);
		// FULL_CONTROL and TERRA_FORMING_MASTER use resource keys without the achievements_
		// prefix, so a search by that prefix misses them.
		case FULL_CONTROL:
			return GameEngineController.getString(R.string.colonize_all_available_planets_in_the_solar_system);
		case TERRA_FORMING_MASTER:
			return GameEngineController.getString(R.string.completely_terraform_all_planets_in_the_solar_syst);
		}
	}
	
	/**
	 * Returns the localized achievement name. It fetches the context once and resolves each string
	 * with context.getString rather than GameEngineController.getString. Unlisted types return the
	 * generic achievements title, the same fallback getAchievementDescription uses.
	 */
	public static String getAchievementTitle(MissionType type) {
		
		Context context = GameEngineController.getContext();
		
		switch (type) {
		default: 
			return context.getString(R.string.achievements_title);
		case MISSIONARY:
			return context.getString(R.string.achievements_missionary);
		case PROPAGANDIST:
			return context.getString(R.string.achievements_propagandist);
		case GEOPOLITICAL_POLE:
			return context.getString(R.string.achievements_geopolitical_pole);
		case PROSPEROUS_LIFE:
			return context.getString(R.string.achievements_prosperous_life);
		case WELL_FED_SOCIETY:
			return context.getString(R.string.achievements_well_fed_society);
		case INVESTOR:
			return context.getString(R.string.achievements_investor);
		case MAGNATE:
			return context.getString(R.string.achievements_magnate);
		case DEALER:
			// The DEALER name comes from the achievements_merchant key. Resource keys do not
			// always match enum names; BUDDING_CONQUEROR and RESCUER below differ too.
			return context.getString(R.string.achievements_merchant);
		case THUNDERSTORM_PIRATES:
			return context.getString(R.string.achievements_thunderstorm_pirates);
		case CAPITALIST:
			return context.getString(R.string.achievements_capitalist);
		case MAECENAS:
			return context.getString(R.string.achievements_maecenas);
		case FIRST_IN_SCIENCE:
			return context.getString(R.string.achievements_first_in_science);
		case COLONEL:
			return context.getString(R.string.achievements_colonel);
		case GENERAL:
			return context.getString(R.string.achievements_general);
		case STRONG_VERTICAL:
			return context.getString(R.string.achievements_strong_vertical);
		case STRONG_POSITION:
			return context.getString(R.string.achievements_strong_position);
		case TOURIST_CENTRE:
			return context.getString(R.string.achievements_tourist_centre);
		case NUCLEAR_PROGRAM:
			return context.getString(R.string.nuclear_title_nuclear_program);
		case BUDDING_CONQUEROR:
			return context.getString(R.string.achievements_starting_conqueror);
		case RESCUER:
			return context.getString(R.string.achievements_liberator);
		case FULL_CONTROL:
			return context.getString(R.string.total_control);
		case TERRA_FORMING_MASTER:
			return context.getString(R.string.master_of_terraforming);
		}
	}
	
	/**
	 * Builds the task text for a mission. BUILD, PRODUCE and CONDUCT depend on objectType and are
	 * handed to helpers that parse it. RESEARCH inserts the title of the BigResearchType parsed
	 * from objectType, and every other listed type ignores objectType. Unlisted types, including
	 * the achievement types, return null, so a caller must handle a missing title.
	 */
	public static String getMissionTitle(MissionType type, String objectType) {
		
		switch (type) {
		case BUILD:
			
			return getBuildTitle(objectType);
		case PRODUCE:
			
			return getProduceTitle(objectType);
		case CONDUCT:
			
			return getConductPartiesTitle(objectType);
		case INCREASE_UNIT_LEVEL:
			
			return GameEngineController.getString(R.string.missions_task_increase_any_department);
		case VOTE:
			
			return GameEngineController.getString(R.string.missions_task_vote_meeting);
		case BUILD_EMBASSY:
			
			return GameEngineController.getString(R.string.missions_task_build_embassy);
		case PERFORM_SABOTAGE:
			
			return GameEngineController.getString(R.string.missions_task_perform_successful_diversion);
		case RESEARCH_CONTRACT:
			
			return GameEngineController.getString(R.string.missions_research_contract);
		case DEFENCIVE_ALLIANCE:
			
			return GameEngineController.getString(R.string.missions_defensive_alliance);
		case INSULT_COUNTRY:
			
			return GameEngineController.getString(R.string.missions_task_insult_any_state);
		case STANDARD_NONAGRESSION:
			
			return GameEngineController.getString(R.string.missions_sign_a_non_aggression_pact);
		case STANDARD_TRADE_AGREEMENT:
			
			return GameEngineController.getString(R.string.missions_sign_a_trade_agreement);
		case PERFORM_ESPIONAGE:
			
			return GameEngineController.getString(R.string.missions_task_perform_successful_espionage);
		case HELP_COUNTRY:
			
			return GameEngineController.getString(R.string.missions_task_help_any_state);
		case INTIMIDATE_PROVINCE:
			
			return GameEngineController.getString(R.string.missions_intimidate_the_province);
		case SENT_MERCENARIES_PROVINCE:
			
			return GameEngineController.getString(R.string.missions_send_mercenaries_to_province);
		case MISSIONARY_WORK:
			
			return GameEngineController.getString(R.string.title_perform_a_successful_missionary_work);
		case HELP_PROVINCE:
			
			return GameEngineController.getString(R.string.missions_send_help_to_province);
		case ROB_PROVINCE:
			
			return GameEngineController.getString(R.string.missions_rob_the_province);
		case SEND_ALLIED_ARMY:
			
			return GameEngineController.getString(R.string.missions_send_troops_to_an_ally);
		case MEETING_OFFER:
			
			return GameEngineController.getString(R.string.missions_task_make_meeting);
		case GET_WARSHIPS:
			
			return GameEngineController.getString(R.string.missions_task_prepare_military_ships);
		case ANNEX_COUNTRY:
			
			return GameEngineController.getString(R.string.missions_task_annex_any_state);
		case FREE_COUNTRY:
			
			return GameEngineController.getString(R.string.missions_task_provide_independence);
		case MAKE_REVOLUTION:
			
			return GameEngineController.getString(R.string.missions_perform_a_successful_take_over);
		case CHANGE_LAW:
			
			return GameEngineController.getString(R.string.missions_task_change_the_law);
		case DOUBLE_UP_ARMY:
			
			return GameEngineController.getString(R.string.missions_task_increase_army_in_two);
		case DEFEND_COUNTRY:
			
			return GameEngineController.getString(R.string.missions_task_defeat_enemy_attack);
		case DESTROY_PIRATES:
			
			return GameEngineController.getString(R.string.missions_task_defeat_pirates);
		case DESTROY_ROBBERS:
			
			// DESTROY_ROBBERS reuses the exterminate-terrorists text, the same key
			// TUTORIAL_DESTROY_TERRORISTS uses below.
			return GameEngineController.getString(R.string.tutorial_exterminate_terrorists);
		case RESEARCH:
			
			// objectType must name a BigResearchType here, because the title is read straight from
			// the parsed value.
			return GameEngineController.getString(R.string.missions_task_research,
					BigResearchType.fromString(objectType).getTitle());
		case INCREASE_MINISTRY_INFRASTRUCTURE:
			
			return GameEngineController.getString(R.string.missions_task_increase_ministry_of_infrastructure);	
		case INCREASE_MINISTRY_INFRASTRUCTURE_HOUSING:
			
			return GameEngineController.getString(R.string.missions_task_increase_housing_infrastructure);
		case INCREASE_MINISTRY_DEFENCE:
			
			return GameEngineController.getString(R.string.missions_task_increase_ministry_of_defense);
		case INCREASE_NATIONAL_GUARD:
			
			return GameEngineController.getString(R.string.missions_task_increase_national_guard);
		case INCREASE_POLICE:
			
			return GameEngineController.getString(R.string.missions_task_increase_police);
		case INCREASE_SECURITY_SERVICE:
			
			return GameEngineController.getString(R.string.missions_task_increase_security_service);
		case INCREASE_MINISTRY_SCIENCE:
			
			return GameEngineController.getString(R.string.missions_task_increase_science_and_research);
		case INCREASE_MINISTRY_EDUCATION:
			
			return GameEngineController.getString(R.string.missions_task_increase_ministry_of_education);		
		case INCREASE_MINISTRY_FOREIGN:
			
			return GameEngineController.getString(R.string.missions_task_increase_ministry_of_foreign_affairs);
		case INCREASE_MINISTRY_CULTURE:
			
			return GameEngineController.getString(R.string.missions_task_increase_ministry_of_culture);
		case INCREASE_MINISTRY_HEALTH:
			
			return GameEngineController.getString(R.string.missions_task_increase_ministry_of_public_health);
		case INCREASE_MINISTRY_SPORT:
			return GameEngineController.getString(R.string.missions_task_increase_ministry_of_sport);
		case INCREASE_MINISTRY_ENVIRONMENT:
			return GameEngineController.getString(R.string.missions_task_increase_environmental_safety);
		
		// Tutorial
		case TUTORIAL_ADJUST_TAXES:
			return GameEngineController.getString(R.string.tutorial_adjust_taxes);
		case TUTORIAL_FOOD_SUPPLY:
			return GameEngineController.getString(R.string.tutorial_food_supply);
		case TUTORIAL_ENTERTAINMENT_TIME:
			return GameEngineController.getString(R.string.tutorial_entertainment_time);
		case TUTORIAL_COST_CONTROL:
			return GameEngineController.getString(R.string.tutorial_expenditure_monitoring);
		case TUTORIAL_INTERNATIONAL_RELATIONS:
			return GameEngineController.getString(R.string.help_title_relations);
		case TUTORIAL_COAT_AND_DAGGER:
			return GameEngineController.getString(R.string.tutorial_coat_and_dagger);
		// Several tutorial steps reuse headings from other screens, such as the trade menu title,
		// the cloud save label or the relations help title, rather than keys of their own.
		case TUTORIAL_TUTORIAL_TRADE:
			return GameEngineController.getString(R.string.main_menu_title_trade);
		case TUTORIAL_SAVE_GAME:
			return GameEngineController.getString(R.string.cloud_save);
		case TUTORIAL_IMPROVE_RELATION:
			return GameEngineController.getString(R.string.title_improve_relationship);
		case TUTORIAL_ELIMINATE_POWER:
			return GameEngineController.getString(R.string.tutorial_eliminate_shortages_of_electricity);
		case TUTORIAL_DESTROY_TERRORISTS:
			return GameEngineController.getString(R.string.tutorial_exterminate_terrorists);
		case TUTORIAL_WE_ARE_UNDER_ATTACK:
			return GameEngineController.getString(R.string.military_action_defence);
		case TUTORIAL_GRABBED_TERRITORIES:
			return GameEngineController.getString(R.string.title_invaded_territories);

		// null signals that the type has no task text, for the tutorial-free achievement types as
		// well as any type added without a case.
		default:
			return null;
		}
	}

	/**
	 * Resolves a BUILD objectType to a build title by its industry. For FOSSIL_BUILD and
	 * FOOD_BUILD, objectType is parsed as a BuildingType and mapped to the resource that building
	 * produces, and that resource's enum name is passed on. The helper therefore receives a
	 * resource name, not the building name. ARMY_BUILD passes objectType unchanged, and any other
	 * industry returns null.
	 */
	private static String getBuildTitle(String objectType) {
		
		switch (IndustryType.getInd(objectType)) {
		case FOSSIL_BUILD:
			
			// The name() round trip lets getFossilBuildingTitle parse the produced resource with
			// IndustryType.getFossil, the same parser the PRODUCE helpers use.
			return getFossilBuildingTitle(FossilBuildingType.isProduce(BuildingType.fromString(objectType)).name());
		case FOOD_BUILD:
			
			return getDomesticBuildingTitle(DomesticBuildingType.isProduce(BuildingType.fromString(objectType)).name());
		case ARMY_BUILD:
			
			return getArmyBuildingTitle(objectType);
		default:
			break;
		}
		
		return null;
	}
	
	/**
	 * Picks a build title from the fossil resource name. A resource without a case, for example
	 * CRISTAL, falls back to the rock quarry title.
	 */
	private static String getFossilBuildingTitle(String objectType) {
		
		Context context = GameEngineController.getContext();
		
		switch (IndustryType.getFossil(objectType)) {
		default:
			return context.getString(R.string.missions_task_build_rock_quarry);
		case GOLD:
			return context.getString(R.string.missions_task_build_gold_mine);
		case IRON:
			return context.getString(R.string.missions_task_build_iron_mine);
		case RUBBER:
			return context.getString(R.string.missions_task_build_rubber_goods_factory);
		case SAWMILL:
			return context.getString(R.string.missions_task_build_timber_mill);
		case OIL:
			return context.getString(R.string.missions_task_build_oil_derrick);
		case ALUMINUM:
			return context.getString(R.string.missions_task_build_rare_earth_metals_plant);
		case URANIUM:
			return context.getString(R.string.missions_task_build_uranium_mine);
		}
	}
	
	/**
	 * Follows the same pattern for food: the produced food name selects a building title. Any food
	 * without a case gets the nutrient additives plant.
	 */
	private static String getDomesticBuildingTitle(String objectType) {

		Context context = GameEngineController.getContext();
		
		// The cases here mirror getDomesticTitle, so build and collect texts stay paired only
		// while both switches list the same foods.
		switch (IndustryType.getFood(objectType)) {
		default:
			return context.getString(R.string.missions_task_build_nutrient_additives_plant);
		case SWEETS:
			return context.getString(R.string.missions_task_build_sweet_plant);
		case CEREALS:
			return context.getString(R.string.missions_task_build_farm);
		case BREAD:
			return context.getString(R.string.missions_task_build_bakery);
		case FRUIT:
			return context.getString(R.string.missions_task_build_garden);
		case MEAT:
			return context.getString(R.string.missions_task_build_cattler_farm);
		case SUGAR:
			return context.getString(R.string.missions_task_build_sugar_plant);
		case FAST_FOOD:
			return context.getString(R.string.missions_task_build_fast_food_manufacture);
		case PREMIUM_PRODUCTS:
			return context.getString(R.string.missions_task_build_premium_production_plant);
		case SALT:
			return context.getString(R.string.missions_task_build_salt_mine);
		case VEGETABLES:
			return context.getString(R.string.missions_task_build_greenhouse);
		case WATER:
			return context.getString(R.string.missions_task_build_water_plant);
		}
	}
	
	/**
	 * Unlike the other two build helpers, this parses objectType directly as a building with
	 * IndustryType.getBuild. Any building without a case gets the smithy title.
	 */
	private static String getArmyBuildingTitle(String objectType) {
		
		Context context = GameEngineController.getContext();
		
		switch (IndustryType.getBuild(objectType)) {
		case BARRACKS:
			return context.getString(R.string.missions_task_build_military_barrack);
		case SHIPYARD:
			return context.getString(R.string.missions_task_build_dock_yard);
		case STABLE:
			return context.getString(R.string.missions_task_build_tanks);
		case WORKSHOP:
			return context.getString(R.string.missions_task_build_toolkit);
		case AERODROME:
			return context.getString(R.string.missions_task_build_airdrome);
		case SUPPLY_WAREHOUSE:
			return context.getString(R.string.missions_task_build_supply_warehouse);
		case TRAINING_COMPLEX:
			return context.getString(R.string.missions_task_build_training_complex);
		default:
			return context.getString(R.string.missions_task_build_smithy);
		}
	}
	
	/**
	 * Chooses the collect or produce text for a PRODUCE mission. It uses the same industry split
	 * as getAmountForType, so text and target refer to the same resource. Other industries return
	 * null.
	 */
	private static String getProduceTitle(String objectType) {
		
		switch (IndustryType.getInd(objectType)) {
		case FOSSIL:
			
			return getFossilTitle(objectType);
		case FOOD:
			
			return getDomesticTitle(objectType);
		case MILITARY_EQUIPMENT:
			
			return getMilitaryTitle(objectType);
		default:
			break;
		}
		
		return null;
	}
	
	/**
	 * Fossil resources without a case, such as GOLD or CRISTAL, fall back to the collect-stone
	 * text.
	 */
	private static String getFossilTitle(String objectType) {
		
		switch (IndustryType.getFossil(objectType)) {
		default:
			return GameEngineController.getString(R.string.missions_task_collect_stone);
		case IRON:
			return GameEngineController.getString(R.string.missions_task_collect_iron);
		case RUBBER:
			return GameEngineController.getString(R.string.missions_task_produce_resin);
		case SAWMILL:
			return GameEngineController.getString(R.string.missions_task_collect_wood);
		case OIL:
			return GameEngineController.getString(R.string.missions_task_collect_oil);
		case ALUMINUM:
			return GameEngineController.getString(R.string.missions_task_collect_rare_earth_metals);
		case URANIUM:
			return GameEngineController.getString(R.string.missions_task_collect_uranium);
		}
	}
	
	/**
	 * Food resources without a case get the nutrient additives text.
	 */
	private static String getDomesticTitle(String objectType) {
		
		Context context = GameEngineController.getContext();
		
		switch (IndustryType.getFood(objectType)) {
		default:
			return context.getString(R.string.missions_task_collect_nutrient_additives);
		case SWEETS:
			return context.getString(R.string.missions_task_collect_sweets);
		case CEREALS:
			return context.getString(R.string.missions_task_collect_cereal);
		case BREAD:
			return context.getString(R.string.missions_task_collect_bread);
		case FRUIT:
			return context.getString(R.string.missions_task_collect_fruits);
		case MEAT:
			return context.getString(R.string.missions_task_collect_meat);
		case SUGAR:
			return context.getString(R.string.missions_task_collect_sugar);
		case FAST_FOOD:
			return context.getString(R.string.missions_task_collect_fast_food);
		case PREMIUM_PRODUCTS:
			return context.getString(R.string.missions_task_collect_premium_production);
		case SALT:
			return context.getString(R.string.missions_task_collect_salt);
		case VEGETABLES:
			return context.getString(R.string.missions_task_collect_vegetables);
		case WATER:
			return context.getString(R.string.missions_task_collect_water);
		}
	}

	/**
	 * Military equipment other than SHIP, MOTOR and STEEL gets the gun barrel text.
	 */
	private static String getMilitaryTitle(String objectType) {
		
		Context context = GameEngineController.getContext();
		
		switch (IndustryType.getMilitaryEquipment(objectType)) {
		default:
			return context.getString(R.string.missions_task_produce_gun_barrels);
		case SHIP:
			return context.getString(R.string.missions_task_produce_parts_of_ship);
		case MOTOR:
			return context.getString(R.string.missions_task_produce_engines);
		case STEEL:
			return context.getString(R.string.missions_task_collect_shields);
		}
	}
	
	/**
	 * Parses the party with IndustryType.getParty, the same parser getMissionIcon uses for CONDUCT
	 * icons. Unlisted parties get the funfair text.
	 */
	private static String getConductPartiesTitle(String objectType) {
		
		Context context = GameEngineController.getContext();
		
		switch (IndustryType.getParty(objectType)) {
		default:
			return context.getString(R.string.missions_task_conduct_funfair);
		case CARNIVAL:
			return context.getString(R.string.missions_task_conduct_carnival);
		case FILM_FESTIVAL:
			return context.getString(R.string.missions_task_conduct_film_festival);
		case FEAST:
			return context.getString(R.string.missions_task_conduct_concert);
		case RUGBY:
			return context.getString(R.string.missions_task_conduct_rugby);
		case WORSHIP:
			return context.getString(R.string.missions_task_conduct_church_service);
		case THEATER:
			return context.getString(R.string.missions_task_conduct_dramatic_performance);
		case TOURNAMENT:
			return context.getString(R.string.missions_task_conduct_tournament);
		}
	}
	
	/**
	 * Returns the drawable id for a mission, reading its type and objectType from the Mission.
	 * BUILD and PRODUCE icons come from objectType, and CONDUCT uses the party's partyMissionIcon
	 * field. GET_WARSHIPS uses the warship unit icon, and MISSIONARY_WORK uses the player's
	 * current religion, so that icon changes with game state. Types without a case, including all
	 * achievement types, get the help-country icon rather than an error value.
	 */
	public static int getMissionIcon(Mission mission) {
		
		// mission must not be null, since both fields are read before the switch.
		MissionType type = mission.getMissionType();
		String objectType = mission.getObjectType();
		
		switch (type) {
		case BUILD:
			
			return getBuildIcon(objectType);
		case PRODUCE:
			// PRODUCE icons are left to IconFactory, which receives the raw objectType.
			return IconFactory.getResourceTradeBigMissions(objectType);
		case CONDUCT:
			
			// Each party value carries its own mission icon, so CONDUCT needs no further switch
			// here.
			return IndustryType.getParty(objectType).partyMissionIcon;
		case DESTROY_PIRATES:
			
			return R.drawable.ic_missions_destroy_pirates;
		case DESTROY_ROBBERS:
			return R.drawable.ic_missions_defeat_terrorists;
		case SEND_ALLIED_ARMY:
			
			return R.drawable.ic_missions_send_allied_army;
		case INSULT_COUNTRY:
			
			return R.drawable.ic_missions_insult_country;
		case FREE_COUNTRY:
			
			return R.drawable.ic_missions_free_country;
		case MAKE_REVOLUTION:
			
			return R.drawable.ic_missions_make_revolution;
		case STANDARD_TRADE_AGREEMENT:
			
			return R.drawable.ic_missions_standart_trade_agreement;
		case DEFENCIVE_ALLIANCE:
			
			return R.drawable.ic_missions_defencive_alliance;
		case INCREASE_UNIT_LEVEL:
			
			return R.drawable.ic_missions_increase_unit_level;
		case RESEARCH_CONTRACT:
			
			return R.drawable.ic_missions_research_contract;
		case STANDARD_NONAGRESSION:
			
			return R.drawable.ic_missions_standart_nonagression;
		case MISSIONARY_WORK:
			
			// Read at call time through ModelController, so the icon reflects the religion the
			// player has when it is drawn.
			return ModelController.getReligion().getCurrentReligion().personageIcon;
		case BUILD_EMBASSY:
			
			return R.drawable.ic_missions_ambassador;
		case MEETING_OFFER:
			
			return R.drawable.ic_missions_meeting_offer;
		case PERFORM_SABOTAGE:
			
			return R.drawable.ic_missions_perform_saboteurs;
		case ROB_PROVINCE:
			
			return R.drawable.ic_missions_rob_province;
		case VOTE:
			
			return R.drawable.ic_missions_vote;
		case HELP_COUNTRY:
			
			return R.drawable.ic_missions_help_country;
		case HELP_PROVINCE:
			
			return R.drawable.ic_missions_help_province;
		case SENT_MERCENARIES_PROVINCE:
			
			return R.drawable.ic_missions_sent_mercenaries_province;
		case PERFORM_ESPIONAGE:
			
			return R.drawable.ic_missions_perform_espionage;
		case INTIMIDATE_PROVINCE:
			
			return R.drawable.ic_missions_intimidate_province;
		case GET_WARSHIPS:
			
			// GET_WARSHIPS reuses the WARSHIP army unit's icon instead of a mission drawable.
			return ArmyUnitType.WARSHIP.icon;
		case ANNEX_COUNTRY:
			
			return R.drawable.ic_missions_annex_country;
		case CHANGE_LAW:
			
			return R.drawable.ic_missions_change_law;
		case DOUBLE_UP_ARMY:
			
			return R.drawable.ic_missions_double_up_army;
		case DEFEND_COUNTRY:
			
			return R.drawable.ic_missions_defend_country;
		case RESEARCH:
			
			return R.drawable.ic_missions_research;
		case INCREASE_MINISTRY_INFRASTRUCTURE:
			
			return R.drawable.ic_missions_increase_ministry_infrastructure;
		case INCREASE_MINISTRY_INFRASTRUCTURE_HOUSING:
			
			return R.drawable.ic_missions_increase_ministry_infrastructure_housing;
		case INCREASE_MINISTRY_DEFENCE:
			
			return R.drawable.ic_missions_increase_ministry_defence;
		case INCREASE_NATIONAL_GUARD:
			
			return R.drawable.ic_missions_increase_national_guard;
		case INCREASE_POLICE:
			
			return R.drawable.ic_missions_increase_police;
		case INCREASE_SECURITY_SERVICE:
			
			return R.drawable.ic_missions_increase_security_service;
		case INCREASE_MINISTRY_SCIENCE:
			
			return R.drawable.ic_missions_increase_ministry_science;
		case INCREASE_MINISTRY_EDUCATION:
			
			return R.drawable.ic_missions_increase_ministry_education;
		case INCREASE_MINISTRY_FOREIGN:
			
			return R.drawable.ic_missions_increase_ministry_foreign;
		case INCREASE_MINISTRY_CULTURE:
			
			return R.drawable.ic_missions_increase_ministry_culture;
		case INCREASE_MINISTRY_HEALTH:
			
			return R.drawable.ic_missions_increase_ministry_health;
		case INCREASE_MINISTRY_SPORT:
			
			return R.drawable.ic_missions_increase_ministry_sport;
		case INCREASE_MINISTRY_ENVIRONMENT:
			
			return R.drawable.ic_missions_increase_ministry_environment;
			
		// tutorial
		case TUTORIAL_ADJUST_TAXES:
			return R.drawable.ic_missions_adjust_taxes;
		case TUTORIAL_FOOD_SUPPLY:
			return R.drawable.ic_missions_food_supply;
		case TUTORIAL_ENTERTAINMENT_TIME:
			return R.drawable.ic_missions_entertainment_time;
		case TUTORIAL_COST_CONTROL:
			return R.drawable.ic_missions_cost_control;
		case TUTORIAL_INTERNATIONAL_RELATIONS:
			return R.drawable.ic_missions_international_relations;
		case TUTORIAL_COAT_AND_DAGGER:
			return R.drawable.ic_missions_coat_and_dagger;
		case TUTORIAL_TUTORIAL_TRADE:
			return R.drawable.ic_missions_tutorial_trade;
		case TUTORIAL_SAVE_GAME:
			return R.drawable.ic_missions_save_game;
		case TUTORIAL_IMPROVE_RELATION:
			return R.drawable.ic_missions_improve_relations;
		case TUTORIAL_ELIMINATE_POWER:
			return R.drawable.ic_missions_eliminate_power;
		case TUTORIAL_DESTROY_TERRORISTS:
			return R.drawable.ic_missions_destroy_terrorists;
		case TUTORIAL_WE_ARE_UNDER_ATTACK:
			return R.drawable.ic_missions_we_are_under_attack;
		case TUTORIAL_GRABBED_TERRITORIES:
			return R.drawable.ic_missions_grabbed_territories;
		}
		
		// Shared fallback for any type without a case. getBuildIcon can still return -1 through
		// the BUILD case.
		return R.drawable.ic_missions_help_country;
	}
	
	/**
	 * Maps a BUILD objectType to an icon. For FOSSIL and FOOD objectTypes, the resource is parsed
	 * and BuildingType.isProduce looks up the building that produces it. For the three *_BUILD
	 * industries, objectType is parsed as a building directly. Any other industry returns -1,
	 * which getMissionIcon passes on unchanged.
	 */
	private static int getBuildIcon(String objectType) {

		switch (IndustryType.getInd(objectType)) {
		// For example, an objectType parsed to IRON shows the icon of the building
		// BuildingType.isProduce returns for IRON.
		case FOSSIL:
			return BuildingType.isProduce(IndustryType.getFossil(objectType)).icon;
		case FOOD:
			
			return BuildingType.isProduce(IndustryType.getFood(objectType)).icon;
		case FOSSIL_BUILD:
		case FOOD_BUILD:
		case ARMY_BUILD:
			
			return IndustryType.getBuild(objectType).icon;
		default:
			break;
		}
		
		return -1;
	}
	
	/**
	 * Returns a progress label of the form "current/target" for achievements, reading current
	 * values from controllers and saved counters. Plain counts are joined as integers, while
	 * money-like values go through NumberHelp.getKmg on both sides. Types without a case return an
	 * empty string.
	 */
	public static String getCountText(MissionType type) {
		
		// cases are MissionType ordinals
		switch (type.ordinal()) {
		// The labels are ordinal numbers, so inserting, removing or reordering MissionType
		// constants shifts which type each case answers. Gaps such as 50, 56, 60 and 64 fall to
		// the empty default.
		case 47:
			
			// The count is joined as text, so an attraction count of 3 yields "3/" followed by the
			// target.
			return "" + AttractionController.getPlayerAttractionsCount() + "/" + Constants.ACHIEVEMENT_TOURIST_CENTRE;
		case 48:
			
			return "" + InternationalOrganizationController.getInternationalOrganizationCount() + "/" + Constants.ACHIEVEMENT_GEOPOLITICAL_POLE;
		case 49:
			
			// The right-hand figures in this switch are the targets getAmountForType returns,
			// taken from the same Constants.ACHIEVEMENT_ values.
			return NumberHelp.getKmg(AchievementController.LOCAL_SAVE_CREDIT) + "/" + NumberHelp.getKmg(Constants.ACHIEVEMENT_INVESTOR);
		case 51:
			
			return "" + OfficersController.getOfficersCount() + "/" + Constants.ACHIEVEMENT_STRONG_VERTICAL;
		case 52:
			
			return "" + MinistriesController.getCountFullMinistryFunding() + "/" + Constants.ACHIEVEMENT_PROSPEROUS_LIFE;
		case 53:
			
			return "" + BigResearchController.getCountResearchFinished() + "/" + Constants.ACHIEVEMENT_FIRST_IN_SCIENCE;
		case 54:
			
			return "" + DomesticResourcesController.getCountProfitDomesticBuildings() + "/" + Constants.ACHIEVEMENT_WELL_FED_SOCIETY;
		case 55:
			
			// LOCAL_DEALER_BAY is read as a field, not through a call, so the label shows the
			// value currently stored there.
			return NumberHelp.getKmg(AchievementController.LOCAL_DEALER_BAY) + "/" + NumberHelp.getKmg(Constants.ACHIEVEMENT_DEALER);
		case 57:
			
			return "" + AchievementController.getDestroyPirates() + "/" + Constants.ACHIEVEMENT_THUNDERSTORM_PIRATES; 
		case 58:
			
			return "" + ReligionController.getCountCountryWithOurReligion() + "/" + Constants.ACHIEVEMENT_MISSIONARY;
		case 59:
			
			return "" + IdeologyController.getCountCountryWithOurIdeology() + "/" + Constants.ACHIEVEMENT_PROPAGANDIST;
		case 61:
			
			// This case and the next read the same victory total and differ only in target, so one
			// count drives two achievements.
			return "" + ModelController.getLocalAchievements().getTotalVictories() + "/" + Constants.ACHIEVEMENT_VICTORIES_3;
		case 62:
			
			return "" + ModelController.getLocalAchievements().getTotalVictories() + "/" + Constants.ACHIEVEMENT_VICTORIES_4;
		case 63:
			
			return NumberHelp.getKmg(AchievementController.LOCAL_MAECENAS) + "/" + NumberHelp.getKmg(Constants.ACHIEVEMENT_MAECENAS);
		case 65:
			
			// Income per day is formatted with 0 as an extra argument and HALF_UP rounding, while
			// the target uses the plain getKmg overload.
			return NumberHelp.getKmg(PlayerCountry.getIncomePerDay(), 0, RoundingMode.HALF_UP) + "/" + NumberHelp.getKmg(Constants.ACHIEVEMENT_MAGNATE);
		case 66:
			
			// The gold amount is converted with longValue() before formatting, which drops any
			// fractional part.
			return NumberHelp.getKmg(ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).longValue()) + "/" + NumberHelp.getKmg(Constants.ACHIEVEMENT_CAPITALIST);
		case 67:
			
			// Colonized and terraformed planet counts are read live from SpaceMovementController
			// each time the label is built.
			return NumberHelp.getKmg(SpaceMovementController.getColonizedPlanetsNumber()) + "/" + NumberHelp.getKmg(Constants.ACHIEVEMENT_FULL_CONTROL);
		case 68:
			
			return NumberHelp.getKmg(SpaceMovementController.getTerraFormedPlanetsNumber()) + "/" + NumberHelp.getKmg(Constants.ACHIEVEMENT_TERRA_FORMING_MASTER);
		// Any other ordinal, including every ordinary mission type, gets an empty string, never
		// null.
		default:
			return "";
		}
	}
}
