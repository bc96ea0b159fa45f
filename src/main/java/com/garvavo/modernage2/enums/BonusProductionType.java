/*
 * Enumerates the bonuses that can change production, construction, trade and tax income. Each
 * constant pairs a string resource for its title with a drawable for its icon. Static lists group
 * the constants by the area they affect, and two of those lists also drive display: negativeBonus
 * feeds isRed and customSpannable feeds isSpannable. For one constant, isEnable reads live game
 * state from the controllers to decide whether the bonus applies now, getDescription builds its
 * localized effect text, and getSpannable joins title and text for display. openDialog sends a tap
 * to the screen where the bonus comes from. Nothing is cached, so every call reads the current
 * state again.
 */
package com.garvavo.modernage2.enums;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MinistryProductionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NewspaperController;
import com.garvavo.modernage2.controllers.ResearchController;
import com.garvavo.modernage2.dialogs.AvatarDialog;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.MenuInternationalOrganizationDialog;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.dialogs.NewspaperDialog;
import com.garvavo.modernage2.factories.OfficersFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Several constants share the same title and icon, so code must tell them apart by the constant
 * itself and never by title or icon. Adding a constant means adding a branch to isEnable, or it
 * throws at its end. It also needs a branch in getDescription, or it gets the empty fallback.
 * openDialog needs a branch as well, or a tap on it does nothing. Finally, add the constant to
 * whichever group lists should show it.
 */
public enum BonusProductionType {

    /**
     * The three power-plant bonuses share one icon but are enabled by three separate research
     * entries. getDescription takes each one's text from that research at its current level.
     */
    BONUS_ELECTRIC(R.string.production_electric_power, R.drawable.ic_bonus_production_electricity),
    BONUS_NUCLEAR_POWER_PLANT(R.string.nuclear_power_plant, R.drawable.ic_bonus_production_electricity),
    BONUS_HYDRO_POWER_PLANT(R.string.hydro_power_plant, R.drawable.ic_bonus_production_electricity),

    /**
     * Event bonuses are enabled while the matching counter in ModelController.getEvents() is above
     * zero. Crisis and pandemic are listed in negativeBonus and render red, while prosperity does
     * not. Tapping any of the three opens the newest matching message.
     */
    BONUS_ECONOMIC_CRISIS(R.string.message_title_economic_crisis, R.drawable.ic_bonus_production_crisis),
    BONUS_PANDEMIC(R.string.message_title_pandemic, R.drawable.ic_bonus_production_pandemic),
    BONUS_ECONOMIC_PROSPERITY(R.string.message_title_economic_prosperity, R.drawable.ic_bonus_production_economic_prosperity),

    /**
     * Ideology bonuses are enabled only when the current ideology is the matching IdeologyType, so
     * at most one of the five is active at a time. Only anarchism is in negativeBonus.
     */
    BONUS_NATIONALISM(R.string.nationalism, R.drawable.ic_bonus_production_nationalism),
    BONUS_ANARCHISM(R.string.anarchism, R.drawable.ic_bonus_production_anarchism),
    BONUS_CONSERVATISM(R.string.conservatism, R.drawable.ic_bonus_production_conservatism),
    BONUS_PACIFISM(R.string.pacifism, R.drawable.ic_bonus_production_peaceful_society),
    BONUS_LIBERALISM(R.string.liberalism, R.drawable.ic_bonus_production_liberalism),

    /**
     * Religion bonuses are enabled only when the current religion is the matching ReligionType.
     * BONUS_PROTESTANTISM is declared further down with the trade group but follows the same rule.
     */
    BONUS_JUDAISM(R.string.religion_title_judaism, R.drawable.ic_bonus_production_judaism),
    BONUS_ISLAM(R.string.religion_title_islam, R.drawable.ic_bonus_production_islam),
    BONUS_DAOISM(R.string.religion_title_daoism, R.drawable.ic_bonus_production_daosism),
    BONUS_SHINTOISM(R.string.religion_title_shintoism, R.drawable.ic_bonus_production_shintoism),
    BONUS_CONFUCIANISM(R.string.religion_title_confucianism, R.drawable.ic_bonus_production_confucianism),

    /**
     * Each law yields a pair: the plain constant carries the advantage and the _2 constant carries
     * the drawback. isEnable tests the same law for both members, so they switch on and off
     * together. Only the _2 member of each pair is in negativeBonus, which is what colours it red.
     */
    BONUS_PEACEFUL_SOCIETY(R.string.law_title_military_improved_production_one, R.drawable.ic_bonus_production_peaceful_society),
    BONUS_PEACEFUL_SOCIETY_2(R.string.law_title_military_improved_production_one, R.drawable.ic_bonus_production_peaceful_society),

    BONUS_ECONOMIC_BUILDING(R.string.law_title_economic_building, R.drawable.ic_bonus_production_economic_building),
    BONUS_ECONOMIC_BUILDING_2(R.string.law_title_economic_building, R.drawable.ic_bonus_production_economic_building),

    /**
     * The military-building pair reuses the economic-building title, so the two pairs show the
     * same title text. They are told apart by their icon and by the military law that isEnable
     * checks.
     */
    BONUS_MILITARY_BUILDING(R.string.law_title_economic_building, R.drawable.ic_law_building_military),
    BONUS_MILITARY_BUILDING_2(R.string.law_title_economic_building, R.drawable.ic_law_building_military),

    BONUS_FOCUS_PRODUCT(R.string.research_economy_one_focus_product_title, R.drawable.ic_bonus_production_focus_product),
    BONUS_FOCUS_PRODUCT_2(R.string.research_economy_one_focus_product_title, R.drawable.ic_bonus_production_focus_product),

    BONUS_MILITARY_PRODUCTION(R.string.law_title_military_improved_production_two, R.drawable.ic_bonus_production_military_production),
    BONUS_MILITARY_PRODUCTION_2(R.string.law_title_military_improved_production_two, R.drawable.ic_bonus_production_military_production),

    BONUS_EARLY_MOBILIZATION(R.string.law_title_military_improved_production_three, R.drawable.ic_bonus_production_early_mobilization),
    BONUS_EARLY_MOBILIZATION_2(R.string.law_title_military_improved_production_three, R.drawable.ic_bonus_production_early_mobilization),

    BONUS_GENERAL_MOBILIZATION(R.string.law_title_military_improved_production_five, R.drawable.ic_bonus_production_general_mobilization),
    BONUS_GENERAL_MOBILIZATION_2(R.string.law_title_military_improved_production_five, R.drawable.ic_bonus_production_general_mobilization),

    /**
     * Enabled only while the education ministry coefficient, turned into a percentage and rounded
     * to two decimals, is above zero. The description shows that same rounded figure.
     */
    BONUS_EDUCATION(R.string.title_ministry_of_education, R.drawable.ic_bonus_production_education),

    /**
     * The blockade bonuses are enabled while MeetingsController reports the player under the
     * matching UN blockade. Both are in negativeBonus.
     */
    BONUS_ECONOMIC_BLOCKADE(R.string.meetings_type_un_economic_blockade, R.drawable.ic_bonus_production_economic_blockade),
    BONUS_MARINE_BLOCKADE(R.string.meetings_type_un_marine_blockade, R.drawable.ic_bonus_production_marine_blockade),
    /**
     * Each international organization bonus is enabled once the player's membership request has
     * been accepted. The figures in its description scale with the diplomacy dominance research
     * coefficient.
     */
    BONUS_INTERNATIONAL_LABOUR_ORGANIZATION(R.string.international_labour_organization, R.drawable.ic_bonus_production_labour_organization),
    BONUS_INTERNATIONAL_ATOMIC_ENERGY_AGENCY(R.string.international_atomic_energy_agency, R.drawable.ic_bonus_production_atom),
    BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION(R.string.intellectual_property_organization, R.drawable.ic_bonus_production_intellect),
    /**
     * All six VIP constants share one title and icon. They differ only in the avatar level that
     * enables them and in the effect text getDescription builds.
     */
    BONUS_VIP_LEVEL(R.string.production_title_bonus_vip_level, R.drawable.ic_bonus_production_vip_level),
    BONUS_VIP_LEVEL_15(R.string.production_title_bonus_vip_level, R.drawable.ic_bonus_production_vip_level),
    BONUS_VIP_LEVEL_HOUSE(R.string.production_title_bonus_vip_level, R.drawable.ic_bonus_production_vip_level),
    BONUS_VIP_LEVEL_TAXES(R.string.production_title_bonus_vip_level, R.drawable.ic_bonus_production_vip_level),
    BONUS_VIP_LEVEL_TRADE(R.string.production_title_bonus_vip_level, R.drawable.ic_bonus_production_vip_level),
    BONUS_VIP_LEVEL_INVESTOR(R.string.production_title_bonus_vip_level, R.drawable.ic_bonus_production_vip_level),

    /**
     * These resource and research bonuses all reuse the electricity icon. Each is enabled when its
     * own research level is above zero, and each taps through to the economy research screen,
     * apart from the space one, which opens the space research screen.
     */
    BONUS_SAWMILL_BUILD(R.string.production_build_sawmill, R.drawable.ic_bonus_production_electricity),
    BONUS_QUARRY_BUILD(R.string.production_build_quarry, R.drawable.ic_bonus_production_electricity),
    BONUS_GOLD_MINE(R.string.production_build_gold_mine, R.drawable.ic_bonus_production_electricity),
    BONUS_OIL_MINE(R.string.production_build_oil_mine, R.drawable.ic_bonus_production_electricity),
    BONUS_IRON_MINE(R.string.production_build_iron_mine, R.drawable.ic_bonus_production_electricity),
    BONUS_SAWMILL(R.string.production_sawmill, R.drawable.ic_bonus_production_electricity),
    BONUS_QUARRY(R.string.production_quarry, R.drawable.ic_bonus_production_electricity),
    BONUS_GOLD(R.string.gold, R.drawable.ic_bonus_production_electricity),
    BONUS_OIL(R.string.production_oil_mine, R.drawable.ic_bonus_production_electricity),
    BONUS_IRON(R.string.production_iron_mine, R.drawable.ic_bonus_production_electricity),
    BONUS_ALUMINUM_MINE(R.string.rare_earth_metal_factory, R.drawable.ic_bonus_production_electricity),
    BONUS_RUBBER_MINE(R.string.production_build_rubber_mine_two, R.drawable.ic_bonus_production_electricity),
    BONUS_URANIUM_MINE(R.string.production_build_uranium_mine, R.drawable.ic_bonus_production_electricity),
    BONUS_ALUMINUM(R.string.production_aluminum_mine, R.drawable.ic_bonus_production_electricity),
    BONUS_RUBBER(R.string.production_sword, R.drawable.ic_bonus_production_electricity),
    BONUS_URANIUM(R.string.production_uranium_mine, R.drawable.ic_bonus_production_electricity),
    BONUS_FOOD_RESOURCES(R.string.research_food_resources, R.drawable.ic_bonus_production_electricity),
    BONUS_FUNDING_PROGRAM(R.string.research_military_two_procurement_manager_title, R.drawable.ic_bonus_production_electricity),
    BONUS_LOYALITY_TO_TAXES(R.string.research_economy_five_toll_tolerance_title, R.drawable.ic_bonus_production_electricity),
    BONUS_SPACE_RESOURCE_EXTRACTION(R.string.research_space_five_improved_resource_extraction_title, R.drawable.ic_bonus_production_electricity),

    /**
     * The mission bonuses share a title and are enabled by the level of the matching industry
     * research type. Each description reports five percent per level.
     */
    BONUS_MISSION_MILITARY(R.string.help_subtitle_missions_achievements, R.drawable.ic_bonus_production_mission_military),
    BONUS_MISSION_RESOURCES(R.string.help_subtitle_missions_achievements, R.drawable.ic_bonus_production_mission_resources),
    BONUS_MISSION_FOOD(R.string.help_subtitle_missions_achievements, R.drawable.ic_bonus_production_mission_food),

    /**
     * Officer bonuses come in four ranks. A rank constant is enabled only when the officer's
     * current rank equals that rank exactly, so at most one of the four per officer is active.
     */
    BONUS_BUILDING_OFFICER_1(R.string.new_officer_building, R.drawable.ic_bonus_production_building_officer1),
    BONUS_BUILDING_OFFICER_2(R.string.new_officer_building, R.drawable.ic_bonus_production_building_officer2),
    BONUS_BUILDING_OFFICER_3(R.string.new_officer_building, R.drawable.ic_bonus_production_building_officer3),
    BONUS_BUILDING_OFFICER_4(R.string.new_officer_building, R.drawable.ic_bonus_production_building_officer4),

    BONUS_EDUCATION_OFFICER_1(R.string.minister_of_education, R.drawable.ic_bonus_production_education_officer1),
    BONUS_EDUCATION_OFFICER_2(R.string.minister_of_education, R.drawable.ic_bonus_production_education_officer2),
    BONUS_EDUCATION_OFFICER_3(R.string.minister_of_education, R.drawable.ic_bonus_production_education_officer3),
    BONUS_EDUCATION_OFFICER_4(R.string.minister_of_education, R.drawable.ic_bonus_production_education_officer4),

    BONUS_ENERGY_OFFICER_1(R.string.minister_of_energy, R.drawable.ic_bonus_production_energy_officer1),
    BONUS_ENERGY_OFFICER_2(R.string.minister_of_energy, R.drawable.ic_bonus_production_energy_officer2),
    BONUS_ENERGY_OFFICER_3(R.string.minister_of_energy, R.drawable.ic_bonus_production_energy_officer3),
    BONUS_ENERGY_OFFICER_4(R.string.minister_of_energy, R.drawable.ic_bonus_production_energy_officer4),

    BONUS_FINANCE_OFFICER_1(R.string.minister_of_finance, R.drawable.ic_bonus_production_finance_officer1),
    BONUS_FINANCE_OFFICER_2(R.string.minister_of_finance, R.drawable.ic_bonus_production_finance_officer2),
    BONUS_FINANCE_OFFICER_3(R.string.minister_of_finance, R.drawable.ic_bonus_production_finance_officer3),
    BONUS_FINANCE_OFFICER_4(R.string.minister_of_finance, R.drawable.ic_bonus_production_finance_officer4),

    BONUS_HOUSING_OFFICER_1(R.string.minister_of_housing, R.drawable.ic_bonus_production_comunal_officer1),
    BONUS_HOUSING_OFFICER_2(R.string.minister_of_housing, R.drawable.ic_bonus_production_comunal_officer2),
    BONUS_HOUSING_OFFICER_3(R.string.minister_of_housing, R.drawable.ic_bonus_production_comunal_officer3),
    BONUS_HOUSING_OFFICER_4(R.string.minister_of_housing, R.drawable.ic_bonus_production_comunal_officer4),

    /**
     * The trade group. The trade-minister constants check the commerce officer's rank as a raw
     * number from 1 to 4 rather than through the rank constants.
     */
    BONUS_ADDED_VALUE(R.string.research_economy_one_added_value_title, R.drawable.ic_trade_bonus_added_value),
    BONUS_TRADE_MINISTER_1(R.string.minister_of_commerce, R.drawable.ic_trade_bonus_minister1),
    BONUS_TRADE_MINISTER_2(R.string.minister_of_commerce, R.drawable.ic_trade_bonus_minister2),
    BONUS_TRADE_MINISTER_3(R.string.minister_of_commerce, R.drawable.ic_trade_bonus_minister3),
    BONUS_TRADE_MINISTER_4(R.string.minister_of_commerce, R.drawable.ic_trade_bonus_minister4),
    BONUS_PROHIBITION_ON_PRODUCTION(R.string.meetings_type_production_restricted, R.drawable.ic_trade_bonus_un),
    BONUS_FLOURISHING_EXPORT(R.string.law_title_economic_export, R.drawable.ic_trade_bonus_export),
    BONUS_FLOURISHING_IMPORT(R.string.law_title_economic_import, R.drawable.ic_trade_bonus_import),
    BONUS_PROTESTANTISM(R.string.religion_title_protestantism, R.drawable.ic_trade_bonus_protestantism),
    BONUS_WORLD_TRADE_ORGANIZATION(R.string.world_trade_organization, R.drawable.ic_trade_bonus_wto),
    BONUS_INTERNATIONAL_MARITIME_ORGANIZATION(R.string.international_maritime_organization, R.drawable.ic_trade_bonus_imo),
    BONUS_NEWSPAPER_COST_DROPPED(R.string.newspaper_title, R.drawable.ic_trade_bonus_newspaper),
    BONUS_NEWSPAPER_PRICE_RISEN(R.string.newspaper_title, R.drawable.ic_trade_bonus_newspaper),

    /**
     * These check the same finance officer rank as BONUS_FINANCE_OFFICER_1 to 4, so each one is
     * enabled together with its counterpart. This set sits in the taxes list, while the other sits
     * in economyMoney.
     */
    BONUS_MINISTER_OF_FINANCE_1(R.string.minister_of_finance, R.drawable.ic_bonus_production_finance_officer1),
    BONUS_MINISTER_OF_FINANCE_2(R.string.minister_of_finance, R.drawable.ic_bonus_production_finance_officer2),
    BONUS_MINISTER_OF_FINANCE_3(R.string.minister_of_finance, R.drawable.ic_bonus_production_finance_officer3),
    BONUS_MINISTER_OF_FINANCE_4(R.string.minister_of_finance, R.drawable.ic_bonus_production_finance_officer4),
    BONUS_INTERNATIONAL_MONETARY_FUND(R.string.international_monetary_fund, R.drawable.ic_bonus_monetary_fund),
    BONUS_FAVORABLE_CONDITIONS(R.string.research_economy_four_favourable_conditions_title, R.drawable.ic_bonus_production_electricity),

    /**
     * Space research bonuses reuse the electricity icon. Each is enabled when its research level
     * is above zero, and its description is the research coefficient times 100, truncated to a
     * whole number.
     */
    BONUS_SPACE_ONE_SYNTHESIS_CATALYSTS(R.string.research_space_one_synthesis_catalysts_title, R.drawable.ic_bonus_production_electricity),
    BONUS_SPACE_ONE_DIGITAL_ENGINEERING(R.string.research_space_one_digital_engineering_title, R.drawable.ic_bonus_production_electricity),
    BONUS_SPACE_ONE_NEXT_GENERATION_REFINING(R.string.research_space_one_next_generation_refining_title, R.drawable.ic_bonus_production_electricity),
    BONUS_SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES(R.string.research_space_one_accelerated_learning_programmes_title, R.drawable.ic_bonus_production_electricity),
    ;

    /**
     * Bonuses shown as harmful. isRed is a linear contains check on this list, and getSpannable
     * passes the result on when colouring the text. A constant missing from here is shown as
     * beneficial even if its effect is negative.
     */
    public static final List<BonusProductionType> negativeBonus = List.of(
            BONUS_MARINE_BLOCKADE, BONUS_ECONOMIC_BLOCKADE, BONUS_PANDEMIC, BONUS_ECONOMIC_CRISIS, BONUS_PEACEFUL_SOCIETY_2,
            BONUS_MILITARY_BUILDING_2, BONUS_GENERAL_MOBILIZATION_2, BONUS_EARLY_MOBILIZATION_2, BONUS_MILITARY_PRODUCTION_2,
            BONUS_FOCUS_PRODUCT_2, BONUS_ECONOMIC_BUILDING_2, BONUS_ANARCHISM);
    /**
     * Only these constants build their text by hand in getSpannable(), from the law's advantage
     * and disadvantage strings. getDescription has no case for them and returns an empty string.
     */
    public static final List<BonusProductionType> customSpannable = List.of(BONUS_FLOURISHING_EXPORT,
            BONUS_FLOURISHING_IMPORT);
    /**
     * Bonuses that apply to economic buildings on the ground. List.of gives an unmodifiable list,
     * so membership is fixed at class initialization. A constant may appear in several of these
     * group lists at once.
     */
    public static final List<BonusProductionType> economyBuild = List.of(
            BONUS_BUILDING_OFFICER_1,
            BONUS_BUILDING_OFFICER_2,
            BONUS_BUILDING_OFFICER_3,
            BONUS_BUILDING_OFFICER_4,
            BONUS_JUDAISM,
            BONUS_ELECTRIC,
            BONUS_NUCLEAR_POWER_PLANT,
            BONUS_HYDRO_POWER_PLANT,
            BONUS_ENERGY_OFFICER_1,
            BONUS_ENERGY_OFFICER_2,
            BONUS_ENERGY_OFFICER_3,
            BONUS_ENERGY_OFFICER_4,
            BONUS_INTERNATIONAL_ATOMIC_ENERGY_AGENCY,
            BONUS_VIP_LEVEL,
            BONUS_VIP_LEVEL_15,
            BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION,
            BONUS_INTERNATIONAL_LABOUR_ORGANIZATION,
            BONUS_EDUCATION,
            BONUS_ISLAM,
            BONUS_DAOISM,
            BONUS_SHINTOISM,
            BONUS_NATIONALISM,
            BONUS_ANARCHISM,
            BONUS_ECONOMIC_BUILDING,
            BONUS_ECONOMIC_BUILDING_2,
            BONUS_FOCUS_PRODUCT,
            BONUS_FOCUS_PRODUCT_2,
            BONUS_MILITARY_PRODUCTION,
            BONUS_MILITARY_PRODUCTION_2,
            BONUS_EARLY_MOBILIZATION,
            BONUS_EARLY_MOBILIZATION_2,
            BONUS_GENERAL_MOBILIZATION,
            BONUS_GENERAL_MOBILIZATION_2,
            BONUS_MILITARY_BUILDING,
            BONUS_MILITARY_BUILDING_2,
            BONUS_PEACEFUL_SOCIETY,
            BONUS_PEACEFUL_SOCIETY_2,
            BONUS_SAWMILL_BUILD,
            BONUS_QUARRY_BUILD,
            BONUS_GOLD_MINE,
            BONUS_OIL_MINE,
            BONUS_IRON_MINE,
            BONUS_SAWMILL,
            BONUS_QUARRY,
            BONUS_GOLD,
            BONUS_OIL,
            BONUS_IRON,
            BONUS_ALUMINUM_MINE,
            BONUS_RUBBER_MINE,
            BONUS_URANIUM_MINE,
            BONUS_ALUMINUM,
            BONUS_RUBBER,
            BONUS_URANIUM,
            BONUS_MISSION_RESOURCES,
            BONUS_FOOD_RESOURCES,
            BONUS_MISSION_FOOD,
            BONUS_MISSION_MILITARY,
            BONUS_ECONOMIC_CRISIS,
            BONUS_PANDEMIC,
            BONUS_ECONOMIC_PROSPERITY,
            BONUS_EDUCATION_OFFICER_1,
            BONUS_EDUCATION_OFFICER_2,
            BONUS_EDUCATION_OFFICER_3,
            BONUS_EDUCATION_OFFICER_4,
            BONUS_ECONOMIC_BLOCKADE,
            BONUS_MARINE_BLOCKADE
    );
    /**
     * The group for economic buildings in space. It is a narrower set than economyBuild, with
     * BONUS_SPACE_RESOURCE_EXTRACTION added. Its order differs from economyBuild, so anything
     * shown in list order will come out in a different sequence.
     */
    public static final List<BonusProductionType> economySpaceBuild = List.of(
            BONUS_BUILDING_OFFICER_1,
            BONUS_BUILDING_OFFICER_2,
            BONUS_BUILDING_OFFICER_3,
            BONUS_BUILDING_OFFICER_4,
            BONUS_JUDAISM,
            BONUS_ELECTRIC,
            BONUS_ENERGY_OFFICER_1,
            BONUS_ENERGY_OFFICER_2,
            BONUS_ENERGY_OFFICER_3,
            BONUS_ENERGY_OFFICER_4,
            BONUS_VIP_LEVEL,
            BONUS_VIP_LEVEL_15,
            BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION,
            BONUS_INTERNATIONAL_LABOUR_ORGANIZATION,
            BONUS_EDUCATION,
            BONUS_ISLAM,
            BONUS_DAOISM,
            BONUS_EARLY_MOBILIZATION_2,
            BONUS_SHINTOISM,
            BONUS_NATIONALISM,
            BONUS_ANARCHISM,
            BONUS_ECONOMIC_BUILDING,
            BONUS_FOCUS_PRODUCT_2,
            BONUS_GENERAL_MOBILIZATION_2,
            BONUS_MILITARY_BUILDING,
            BONUS_MILITARY_BUILDING_2,
            BONUS_PEACEFUL_SOCIETY,
            BONUS_QUARRY_BUILD,
            BONUS_IRON_MINE,
            BONUS_QUARRY,
            BONUS_IRON,
            BONUS_ALUMINUM_MINE,
            BONUS_ALUMINUM,
            BONUS_MISSION_RESOURCES,
            BONUS_FOOD_RESOURCES,
            BONUS_MISSION_FOOD,
            BONUS_ECONOMIC_CRISIS,
            BONUS_ECONOMIC_PROSPERITY,
            BONUS_EDUCATION_OFFICER_1,
            BONUS_EDUCATION_OFFICER_2,
            BONUS_EDUCATION_OFFICER_3,
            BONUS_EDUCATION_OFFICER_4,
            BONUS_ECONOMIC_BLOCKADE,
            BONUS_MARINE_BLOCKADE,
            BONUS_PANDEMIC,
            BONUS_SPACE_RESOURCE_EXTRACTION,
            BONUS_MILITARY_PRODUCTION_2
    );

    /**
     * The army group: the building officer ranks, the first VIP level, the intellectual property
     * organization and Shintoism.
     */
    public static final List<BonusProductionType> army = List.of(
            BONUS_BUILDING_OFFICER_1,
            BONUS_BUILDING_OFFICER_2,
            BONUS_BUILDING_OFFICER_3,
            BONUS_BUILDING_OFFICER_4,
            BONUS_VIP_LEVEL,
            BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION,
            BONUS_SHINTOISM
    );
    /**
     * The ministry group extends the army set with the housing officer ranks and the housing VIP
     * bonus.
     */
    public static final List<BonusProductionType> ministry = List.of(
            BONUS_BUILDING_OFFICER_1,
            BONUS_BUILDING_OFFICER_2,
            BONUS_BUILDING_OFFICER_3,
            BONUS_BUILDING_OFFICER_4,
            BONUS_VIP_LEVEL,
            BONUS_VIP_LEVEL_HOUSE,
            BONUS_HOUSING_OFFICER_1,
            BONUS_HOUSING_OFFICER_2,
            BONUS_HOUSING_OFFICER_3,
            BONUS_HOUSING_OFFICER_4,
            BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION,
            BONUS_SHINTOISM
    );
    /**
     * Bonuses on money income. The finance-officer constants used here are distinct from the
     * BONUS_MINISTER_OF_FINANCE_* constants in taxes, although both are enabled by the same
     * officer rank.
     */
    public static final List<BonusProductionType> economyMoney = List.of(
            BONUS_VIP_LEVEL_TAXES,
            BONUS_VIP_LEVEL_INVESTOR,
            BONUS_CONSERVATISM,
            BONUS_PACIFISM,
            BONUS_LIBERALISM,
            BONUS_CONFUCIANISM,
            BONUS_GOLD,
            BONUS_FUNDING_PROGRAM,
            BONUS_LOYALITY_TO_TAXES,
            BONUS_FINANCE_OFFICER_1,
            BONUS_FINANCE_OFFICER_2,
            BONUS_FINANCE_OFFICER_3,
            BONUS_FINANCE_OFFICER_4,
            BONUS_FAVORABLE_CONDITIONS
    );
    /**
     * Bonuses on electricity output. BONUS_VIP_LEVEL_15 is here and in economyProduceOnly, but not
     * in economyBuild's electric-only role.
     */
    public static final List<BonusProductionType> electricity = List.of(
            BONUS_ELECTRIC,
            BONUS_ENERGY_OFFICER_1,
            BONUS_ENERGY_OFFICER_2,
            BONUS_ENERGY_OFFICER_3,
            BONUS_ENERGY_OFFICER_4,
            BONUS_INTERNATIONAL_ATOMIC_ENERGY_AGENCY,
            BONUS_VIP_LEVEL_15
    );
    /**
     * Bonuses on production alone, without construction. It keeps both members of most law pairs,
     * so advantage and drawback are listed side by side.
     */
    public static final List<BonusProductionType> economyProduceOnly = List.of(
            BONUS_INTERNATIONAL_LABOUR_ORGANIZATION,
            BONUS_EDUCATION,
            BONUS_ISLAM,
            BONUS_DAOISM,
            BONUS_NATIONALISM,
            BONUS_ANARCHISM,
            BONUS_ECONOMIC_BUILDING_2,
            BONUS_FOCUS_PRODUCT,
            BONUS_FOCUS_PRODUCT_2,
            BONUS_MILITARY_PRODUCTION,
            BONUS_MILITARY_PRODUCTION_2,
            BONUS_EARLY_MOBILIZATION,
            BONUS_EARLY_MOBILIZATION_2,
            BONUS_GENERAL_MOBILIZATION,
            BONUS_GENERAL_MOBILIZATION_2,
            BONUS_MILITARY_BUILDING,
            BONUS_MILITARY_BUILDING_2,
            BONUS_PEACEFUL_SOCIETY,
            BONUS_PEACEFUL_SOCIETY_2,
            BONUS_SAWMILL,
            BONUS_QUARRY,
            BONUS_GOLD,
            BONUS_OIL,
            BONUS_IRON,
            BONUS_ALUMINUM,
            BONUS_RUBBER,
            BONUS_URANIUM,
            BONUS_MISSION_RESOURCES,
            BONUS_FOOD_RESOURCES,
            BONUS_MISSION_FOOD,
            BONUS_MISSION_MILITARY,
            BONUS_ECONOMIC_CRISIS,
            BONUS_PANDEMIC,
            BONUS_ECONOMIC_PROSPERITY,
            BONUS_EDUCATION_OFFICER_1,
            BONUS_EDUCATION_OFFICER_2,
            BONUS_EDUCATION_OFFICER_3,
            BONUS_EDUCATION_OFFICER_4,
            BONUS_ECONOMIC_BLOCKADE,
            BONUS_MARINE_BLOCKADE,
            BONUS_VIP_LEVEL_15
    );
    /**
     * Trade group. BONUS_FLOURISHING_EXPORT and BONUS_FLOURISHING_IMPORT here also appear in
     * customSpannable and render through the hand-built text.
     */
    public static final List<BonusProductionType> trade = List.of(
            BONUS_ADDED_VALUE,
            BONUS_TRADE_MINISTER_1,
            BONUS_TRADE_MINISTER_2,
            BONUS_TRADE_MINISTER_3,
            BONUS_TRADE_MINISTER_4,
            BONUS_PROHIBITION_ON_PRODUCTION,
            BONUS_FLOURISHING_EXPORT,
            BONUS_FLOURISHING_IMPORT,
            BONUS_PROTESTANTISM,
            BONUS_WORLD_TRADE_ORGANIZATION,
            BONUS_INTERNATIONAL_MARITIME_ORGANIZATION,
            BONUS_NEWSPAPER_COST_DROPPED,
            BONUS_NEWSPAPER_PRICE_RISEN,
            BONUS_VIP_LEVEL_TRADE
    );
    /**
     * Bonuses on tax income. It uses the BONUS_MINISTER_OF_FINANCE_* constants, whose descriptions
     * pass plain numbers rather than getPercentString results.
     */
    public static final List<BonusProductionType> taxes = List.of(
            BONUS_CONSERVATISM,
            BONUS_PACIFISM,
            BONUS_LIBERALISM,
            BONUS_CONFUCIANISM,
            BONUS_VIP_LEVEL_TAXES,
            BONUS_MINISTER_OF_FINANCE_1,
            BONUS_MINISTER_OF_FINANCE_2,
            BONUS_MINISTER_OF_FINANCE_3,
            BONUS_MINISTER_OF_FINANCE_4,
            BONUS_INTERNATIONAL_MONETARY_FUND,
            BONUS_LOYALITY_TO_TAXES,
            BONUS_FAVORABLE_CONDITIONS
    );
    /**
     * The space construction group combines the officer, religion, ideology, event and blockade
     * bonuses with three of the space-one research bonuses. Of the law pairs it takes only some
     * members: mostly the _2 drawbacks, plus the peaceful-society and economic-building
     * advantages.
     */
    public static final List<BonusProductionType> spaceConstruction = List.of(
            BONUS_EDUCATION,
            BONUS_EDUCATION_OFFICER_1,
            BONUS_EDUCATION_OFFICER_2,
            BONUS_EDUCATION_OFFICER_3,
            BONUS_EDUCATION_OFFICER_4,
            BONUS_BUILDING_OFFICER_1,
            BONUS_BUILDING_OFFICER_2,
            BONUS_BUILDING_OFFICER_3,
            BONUS_BUILDING_OFFICER_4,
            BONUS_VIP_LEVEL,
            BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION,
            BONUS_SHINTOISM,
            BONUS_SPACE_ONE_SYNTHESIS_CATALYSTS,
            BONUS_SPACE_ONE_DIGITAL_ENGINEERING,
            BONUS_SPACE_ONE_NEXT_GENERATION_REFINING,
            BONUS_JUDAISM,
            BONUS_ISLAM,
            BONUS_DAOISM,
            BONUS_ANARCHISM,
            BONUS_NATIONALISM,
            BONUS_MISSION_RESOURCES,
            BONUS_ECONOMIC_BLOCKADE,
            BONUS_MARINE_BLOCKADE,
            BONUS_EARLY_MOBILIZATION_2,
            BONUS_GENERAL_MOBILIZATION_2,
            BONUS_PEACEFUL_SOCIETY,
            BONUS_ECONOMIC_BUILDING,
            BONUS_MILITARY_BUILDING_2,
            BONUS_FOCUS_PRODUCT_2,
            BONUS_MILITARY_PRODUCTION_2,
            BONUS_ECONOMIC_PROSPERITY,
            BONUS_PANDEMIC,
            BONUS_ECONOMIC_CRISIS
    );
    /**
     * Space transport bonuses. This group has no VIP bonus, unlike spaceStation and spaceParts.
     */
    public static final List<BonusProductionType> spaceTransport = List.of(
            BONUS_BUILDING_OFFICER_1,
            BONUS_BUILDING_OFFICER_2,
            BONUS_BUILDING_OFFICER_3,
            BONUS_BUILDING_OFFICER_4,
            BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION,
            BONUS_SHINTOISM,
            BONUS_SPACE_ONE_SYNTHESIS_CATALYSTS,
            BONUS_SPACE_ONE_DIGITAL_ENGINEERING,
            BONUS_SPACE_ONE_NEXT_GENERATION_REFINING
    );
    /**
     * Space station bonuses. This set has the same members as army.
     */
    public static final List<BonusProductionType> spaceStation = List.of(
            BONUS_BUILDING_OFFICER_1,
            BONUS_BUILDING_OFFICER_2,
            BONUS_BUILDING_OFFICER_3,
            BONUS_BUILDING_OFFICER_4,
            BONUS_VIP_LEVEL,
            BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION,
            BONUS_SHINTOISM
    );
    /**
     * Space part bonuses. This is the only group holding
     * BONUS_SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES.
     */
    public static final List<BonusProductionType> spaceParts = List.of(
            BONUS_VIP_LEVEL,
            BONUS_EDUCATION,
            BONUS_BUILDING_OFFICER_1,
            BONUS_BUILDING_OFFICER_2,
            BONUS_BUILDING_OFFICER_3,
            BONUS_BUILDING_OFFICER_4,
            BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION,
            BONUS_SHINTOISM,
            BONUS_SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES,
            BONUS_NATIONALISM
    );

    /**
     * The string resource id, resolved through GameEngineController.getString with ": " appended
     * when building display text.
     */
    public final int title;
    /**
     * The drawable resource id for the bonus icon. It is not used by any method here.
     */
    public final int icon;

    /**
     * Stores the two resource ids unchanged. Nothing checks that they point at existing resources.
     */
    BonusProductionType(int title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Opens the screen linked to this bonus by posting an event to GameEngineController, with a
     * BundleUtil bundle to select the tab, the mode or the ministry to scroll to. It returns
     * nothing and does not check isEnable first.
     */
    public void openDialog() {
        switch (this) {
            // Event bonuses open the newest message of the matching MessageType. If no such
            // message exists, the loop finds nothing and no dialog opens.
            case BONUS_ECONOMIC_CRISIS, BONUS_ECONOMIC_PROSPERITY, BONUS_PANDEMIC -> {
                MessageType messageType;
                if (equals(BONUS_ECONOMIC_CRISIS)) {
                    messageType = MessageType.ECONOMIC_CRISIS;
                } else if (equals(BONUS_ECONOMIC_PROSPERITY)) {
                    messageType = MessageType.ECONOMIC_PROSPERITY;
                } else {
                    messageType = MessageType.PANDEMIC;
                }
                // Collections.sort reorders the list object that getMessage returns, so that
                // object stays in the new order after this call.
                List<Message> messages = ModelController.getMessage();
                // The collator follows the app locale rather than the device locale, so ties
                // between equal dates are broken by locale rules for the enum names.
                Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
                // Newest first, ties ordered by type name
                Collections.sort(messages, (first, second) -> {
                    // Arguments are swapped to sort in descending order of the absolute date. For
                    // example, dates 5 and -9 compare as 5 against 9, so the -9 message comes
                    // first. Using absolute values lets negative stored dates sort by size as
                    // well.
                    int difference = Long.compare(Math.abs(second.date), Math.abs(first.date));
                    if (difference == 0) {
                        final String secondTypeName = second.getType().name();
                        final String firstTypeName = first.getType().name();
                        // Ties also compare second against first, so enum names come in reverse
                        // collation order.
                        return collator.compare(secondTypeName, firstTypeName);
                    }
                    return difference;
                });
                // The list is sorted newest first, so the first message whose type matches is the
                // most recent one. The break stops after one dialog opens.
                for (Message message : messages) {
                    if (message.type == messageType) {
                        // For a pandemic, a message with a DISAGREED or NONE decision opens the
                        // dialog and stops. Any other decision reaches the identical call below,
                        // so the result is the same.
                        if (messageType == MessageType.PANDEMIC
                                && (message.decision == DecisionType.DISAGREED
                                || message.decision == DecisionType.NONE)) {
                            GameEngineController.onEvent(new MenuMessageDialog(), new BundleUtil()
                                    .messageId(message.getIdSave()).get());
                            break;
                        }
                        GameEngineController.onEvent(new MenuMessageDialog(), new BundleUtil()
                                .messageId(message.getIdSave()).get());
                        break;
                    }
                }
            }
            // Research-driven resource and economy bonuses open the economy big research screen
            // with no preselected entry.
            case BONUS_ELECTRIC, BONUS_NUCLEAR_POWER_PLANT, BONUS_HYDRO_POWER_PLANT,
                    BONUS_SAWMILL_BUILD, BONUS_QUARRY_BUILD, BONUS_GOLD_MINE, BONUS_OIL_MINE, BONUS_IRON_MINE,
                    BONUS_SAWMILL, BONUS_GOLD, BONUS_IRON, BONUS_ALUMINUM_MINE, BONUS_RUBBER_MINE,
                    BONUS_URANIUM_MINE, BONUS_ALUMINUM, BONUS_URANIUM, BONUS_FOOD_RESOURCES,
                    BONUS_QUARRY, BONUS_OIL, BONUS_RUBBER, BONUS_FUNDING_PROGRAM, BONUS_LOYALITY_TO_TAXES,
                    BONUS_ADDED_VALUE, BONUS_FAVORABLE_CONDITIONS ->
                    GameEngineController.getBase().openBigResearch(BigResearchGdxType.ECONOMY_GDX, null);
            // The space research bonuses open the space big research screen.
            case BONUS_SPACE_RESOURCE_EXTRACTION, BONUS_SPACE_ONE_SYNTHESIS_CATALYSTS,
                    BONUS_SPACE_ONE_DIGITAL_ENGINEERING, BONUS_SPACE_ONE_NEXT_GENERATION_REFINING,
                    BONUS_SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES ->
                    GameEngineController.getBase().openBigResearch(BigResearchGdxType.SPACE_GDX, null);
            // Anarchism opens the ideology and religion dialog in the same mode as the other
            // ideologies, with bool(false) and tab 0.
            case BONUS_ANARCHISM -> GameEngineController.onEvent(new MenuIdeologyReligionDialog(),
                    new BundleUtil().bool(false).tab(0).get());
            case BONUS_NATIONALISM, BONUS_CONSERVATISM, BONUS_LIBERALISM, BONUS_PACIFISM ->
                    GameEngineController.onEvent(new MenuIdeologyReligionDialog(),
                            new BundleUtil().bool(false).tab(0).get());
            // Religions open the same dialog as ideologies but with bool(true).
            // BONUS_PROTESTANTISM belongs here even though it sits in the trade group.
            case BONUS_DAOISM, BONUS_ISLAM, BONUS_JUDAISM, BONUS_SHINTOISM, BONUS_CONFUCIANISM, BONUS_PROTESTANTISM ->
                    GameEngineController.onEvent(new MenuIdeologyReligionDialog(),
                            new BundleUtil().bool(true).tab(0).get());
            // Law bonuses, both members of every pair and the two flourishing trade laws, open the
            // ministry dialog on tab 1.
            case BONUS_PEACEFUL_SOCIETY, BONUS_PEACEFUL_SOCIETY_2, BONUS_ECONOMIC_BUILDING,
                    BONUS_ECONOMIC_BUILDING_2, BONUS_FOCUS_PRODUCT, BONUS_FOCUS_PRODUCT_2,
                    BONUS_MILITARY_PRODUCTION, BONUS_MILITARY_PRODUCTION_2, BONUS_EARLY_MOBILIZATION,
                    BONUS_EARLY_MOBILIZATION_2, BONUS_GENERAL_MOBILIZATION, BONUS_GENERAL_MOBILIZATION_2,
                    BONUS_MILITARY_BUILDING, BONUS_MILITARY_BUILDING_2, BONUS_FLOURISHING_EXPORT,
                    BONUS_FLOURISHING_IMPORT -> GameEngineController.onEvent(new MenuMinistryDialogV2(),
                    new BundleUtil().tab(1).get());
            // Education opens the ministry dialog with a null bundle, so the dialog uses its own
            // default tab and scroll position.
            case BONUS_EDUCATION ->
                    GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            // Officer bonuses open the ministry dialog scrolled to the ministry named under the
            // "scroll_to_ministry" key. The value is the MinistriesTypeV2 constant name, so the
            // dialog must resolve it by name.
            case BONUS_BUILDING_OFFICER_1, BONUS_BUILDING_OFFICER_2, BONUS_BUILDING_OFFICER_3,
                    BONUS_BUILDING_OFFICER_4 -> GameEngineController.onEvent(new MenuMinistryDialogV2(),
                    new BundleUtil().put("scroll_to_ministry", MinistriesTypeV2.MIN_BUILDING.name()).get());
            case BONUS_EDUCATION_OFFICER_1, BONUS_EDUCATION_OFFICER_2, BONUS_EDUCATION_OFFICER_3,
                    BONUS_EDUCATION_OFFICER_4 -> GameEngineController.onEvent(new MenuMinistryDialogV2(),
                    new BundleUtil().put("scroll_to_ministry", MinistriesTypeV2.MIN_EDUCATION.name()).get());
            case BONUS_ENERGY_OFFICER_1, BONUS_ENERGY_OFFICER_2, BONUS_ENERGY_OFFICER_3,
                    BONUS_ENERGY_OFFICER_4 -> GameEngineController.onEvent(new MenuMinistryDialogV2(),
                    new BundleUtil().put("scroll_to_ministry", MinistriesTypeV2.MIN_ENERGY.name()).get());
            case BONUS_HOUSING_OFFICER_1, BONUS_HOUSING_OFFICER_2, BONUS_HOUSING_OFFICER_3,
                    BONUS_HOUSING_OFFICER_4 -> GameEngineController.onEvent(new MenuMinistryDialogV2(),
                    new BundleUtil().put("scroll_to_ministry", MinistriesTypeV2.MIN_HOUSE_COMMUNAL.name()).get());
            case BONUS_FINANCE_OFFICER_1, BONUS_FINANCE_OFFICER_2, BONUS_FINANCE_OFFICER_3,
                    BONUS_FINANCE_OFFICER_4 -> GameEngineController.onEvent(new MenuMinistryDialogV2(),
                    new BundleUtil().put("scroll_to_ministry", MinistriesTypeV2.MIN_FINANCE.name()).get());
            case BONUS_TRADE_MINISTER_1, BONUS_TRADE_MINISTER_2, BONUS_TRADE_MINISTER_3,
                    BONUS_TRADE_MINISTER_4 -> GameEngineController.onEvent(new MenuMinistryDialogV2(),
                    new BundleUtil().put("scroll_to_ministry", MinistriesTypeV2.MIN_TRADE.name()).get());
            // The minister-of-finance bonuses scroll to the same finance ministry as the
            // finance-officer bonuses.
            case BONUS_MINISTER_OF_FINANCE_1, BONUS_MINISTER_OF_FINANCE_2, BONUS_MINISTER_OF_FINANCE_3,
                    BONUS_MINISTER_OF_FINANCE_4 -> GameEngineController.onEvent(new MenuMinistryDialogV2(),
                    new BundleUtil().put("scroll_to_ministry", MinistriesTypeV2.MIN_FINANCE.name()).get());

            // Blockades open the meeting dialog on tab 1, while a production prohibition opens the
            // same dialog on tab 0.
            case BONUS_ECONOMIC_BLOCKADE, BONUS_MARINE_BLOCKADE ->
                    GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(1).get());
            // These organizations open the organization dialog through the two-argument onEvent
            // with null. WTO, IMO and IMF below use the one-argument overload.
            case BONUS_INTERNATIONAL_LABOUR_ORGANIZATION, BONUS_INTERNATIONAL_ATOMIC_ENERGY_AGENCY,
                    BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION -> GameEngineController
                    .onEvent(new MenuInternationalOrganizationDialog(), null);
            // All six VIP variants open the avatar dialog without arguments.
            case BONUS_VIP_LEVEL, BONUS_VIP_LEVEL_15, BONUS_VIP_LEVEL_HOUSE, BONUS_VIP_LEVEL_TAXES,
                    BONUS_VIP_LEVEL_TRADE, BONUS_VIP_LEVEL_INVESTOR ->
                    GameEngineController.onEvent(new AvatarDialog(), null);
            // Mission bonuses open the missions dialog on tab 2.
            case BONUS_MISSION_MILITARY, BONUS_MISSION_RESOURCES, BONUS_MISSION_FOOD ->
                    GameEngineController.onEvent(new MissionsDialog(), new BundleUtil().tab(2).get());
            case BONUS_PROHIBITION_ON_PRODUCTION -> GameEngineController.onEvent(new MenuMeetingDialog(),
                    new BundleUtil().tab(0).get());
            case BONUS_WORLD_TRADE_ORGANIZATION, BONUS_INTERNATIONAL_MARITIME_ORGANIZATION,
                    BONUS_INTERNATIONAL_MONETARY_FUND ->
                    GameEngineController.onEvent(new MenuInternationalOrganizationDialog());
            // Both newspaper bonuses open the newspaper dialog through the one-argument onEvent.
            case BONUS_NEWSPAPER_COST_DROPPED, BONUS_NEWSPAPER_PRICE_RISEN ->
                    GameEngineController.onEvent(new NewspaperDialog());
        }
    }

    /**
     * Reports whether this bonus applies under the current game state. Each constant reads one
     * source: a research level, an event counter, the current ideology, religion or law, an
     * officer rank, a blockade check, an organization's acceptance, or the avatar level. Nothing
     * is cached, and lookups that return null will throw.
     */
    public boolean isEnable() {
        switch (this) {
            case BONUS_ELECTRIC:
                // Research bonuses apply from level 1 upward, since level 0 means the research is
                // not done. getResearchLevel truncates the stored level to an int before the
                // comparison.
                return getResearchLevel(BigResearchType.ECONOMY_FOUR_ELECTRICITY) > 0;
            case BONUS_NUCLEAR_POWER_PLANT:
                return getResearchLevel(BigResearchType.ECONOMY_THREE_NUCLEAR_POWER_PLANT) > 0;
            case BONUS_HYDRO_POWER_PLANT:
                return getResearchLevel(BigResearchType.ECONOMY_THREE_HYDRO_POWER_PLANT) > 0;
            case BONUS_SAWMILL_BUILD:
                return getResearchLevel(BigResearchType.ECONOMY_ONE_SAWMILL) > 0;
            case BONUS_QUARRY_BUILD:
                return getResearchLevel(BigResearchType.ECONOMY_ONE_QUARRY) > 0;
            case BONUS_GOLD_MINE:
                return getResearchLevel(BigResearchType.ECONOMY_THREE_GOLD_MINE) > 0;
            case BONUS_OIL_MINE:
                return getResearchLevel(BigResearchType.ECONOMY_ONE_OIL_MINE) > 0;
            case BONUS_IRON_MINE:
                return getResearchLevel(BigResearchType.ECONOMY_ONE_IRON_MINE) > 0;
            case BONUS_SAWMILL:
                return getResearchLevel(BigResearchType.ECONOMY_TWO_WOOD) > 0;
            case BONUS_GOLD:
                return getResearchLevel(BigResearchType.ECONOMY_FOUR_GOLD) > 0;

            case BONUS_IRON:
                return getResearchLevel(BigResearchType.ECONOMY_TWO_IRON) > 0;
            case BONUS_ALUMINUM_MINE:
                return getResearchLevel(BigResearchType.ECONOMY_ONE_ALUMINUM_MINE) > 0;
            case BONUS_RUBBER_MINE:
                return getResearchLevel(BigResearchType.ECONOMY_THREE_RUBBER_MINE) > 0;
            case BONUS_URANIUM_MINE:
                return getResearchLevel(BigResearchType.ECONOMY_THREE_URANIUM_MINE) > 0;
            case BONUS_ALUMINUM:
                return getResearchLevel(BigResearchType.ECONOMY_TWO_ALUMINUM) > 0;

            case BONUS_URANIUM:
                return getResearchLevel(BigResearchType.ECONOMY_FOUR_URANIUM) > 0;
            case BONUS_FOOD_RESOURCES:
                return getResearchLevel(BigResearchType.ECONOMY_FOUR_FOOD_RESOURCES) > 0;
            case BONUS_QUARRY:
                return getResearchLevel(BigResearchType.ECONOMY_TWO_CONCRETE) > 0;

            case BONUS_OIL:
                return getResearchLevel(BigResearchType.ECONOMY_TWO_OIL) > 0;
            case BONUS_RUBBER:
                return getResearchLevel(BigResearchType.ECONOMY_FOUR_RUBBER) > 0;
            case BONUS_FUNDING_PROGRAM:
                return getResearchLevel(BigResearchType.MILITARY_FIVE_FUNDING_PROGRAM) > 0;
            case BONUS_LOYALITY_TO_TAXES:
                return getResearchLevel(BigResearchType.ECONOMY_FIVE_LOYALTY_TO_TAXES) > 0;
            case BONUS_ADDED_VALUE:
                // This reads the same level as getResearchLevel, only inline.
                return ModelController.getBigResearch(
                        BigResearchType.ECONOMY_FIVE_ADDED_VALUE).getLevelResearch().intValue() > 0;
            case BONUS_FAVORABLE_CONDITIONS:
                // Uses the research coefficient rather than the level, so it is enabled only while
                // that coefficient is strictly positive.
                return BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FIVE_FAVORABLE_CONDITIONS) > 0;
            case BONUS_SPACE_RESOURCE_EXTRACTION:
                return getResearchLevel(BigResearchType.SPACE_FIVE_IMPROVED_RESOURCE_EXTRACTION) > 0;
            case BONUS_SPACE_ONE_SYNTHESIS_CATALYSTS:
                return getResearchLevel(BigResearchType.SPACE_ONE_SYNTHESIS_CATALYSTS) > 0;
            case BONUS_SPACE_ONE_DIGITAL_ENGINEERING:
                return getResearchLevel(BigResearchType.SPACE_ONE_DIGITAL_ENGINEERING) > 0;
            case BONUS_SPACE_ONE_NEXT_GENERATION_REFINING:
                return getResearchLevel(BigResearchType.SPACE_ONE_NEXT_GENERATION_REFINING) > 0;
            case BONUS_SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES:
                return getResearchLevel(BigResearchType.SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES) > 0;

            case BONUS_ECONOMIC_CRISIS:
                // Event counters are compared above zero. Zero or a negative value both mean the
                // event is not active.
                return ModelController.getEvents().getEconomicCrisis() > 0;
            case BONUS_ECONOMIC_PROSPERITY:
                return ModelController.getEvents().getEconomicProsperity() > 0;
            case BONUS_PANDEMIC:
                return ModelController.getEvents().getPandemic() > 0;

            case BONUS_ANARCHISM:
                // The ideology is compared by identity against one IdeologyType, so exactly one of
                // these cases can be true at a time.
                return ModelController.getIdeology().getCurrentIdeology() == IdeologyType.ANARCHISM;
            case BONUS_NATIONALISM:
                return ModelController.getIdeology().getCurrentIdeology() == IdeologyType.NATIONALISM;
            case BONUS_CONSERVATISM:
                return ModelController.getIdeology().getCurrentIdeology() == IdeologyType.CONSERVATISM;
            case BONUS_LIBERALISM:
                return ModelController.getIdeology().getCurrentIdeology() == IdeologyType.LIBERALISM;
            case BONUS_PACIFISM:
                return ModelController.getIdeology().getCurrentIdeology() == IdeologyType.PACIFISM;
            case BONUS_DAOISM:
                return ModelController.getReligion().getCurrentReligion() == ReligionType.DAOISM;
            case BONUS_ISLAM:
                return ModelController.getReligion().getCurrentReligion() == ReligionType.ISLAM;
            case BONUS_JUDAISM:
                return ModelController.getReligion().getCurrentReligion() == ReligionType.JUDAISM;
            case BONUS_SHINTOISM:
                return ModelController.getReligion().getCurrentReligion() == ReligionType.SHINTOISM;
            case BONUS_CONFUCIANISM:
                return ModelController.getReligion().getCurrentReligion() == ReligionType.CONFUCIANISM;
            case BONUS_PROTESTANTISM:
                return ModelController.getReligion().getCurrentReligion() == ReligionType.PROTESTANTISM;

            case BONUS_PEACEFUL_SOCIETY:
            case BONUS_PEACEFUL_SOCIETY_2:
                // Both members of a law pair return the same test, so the advantage and the
                // drawback entry are shown together.
                return ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_PRODUCTION;
            case BONUS_ECONOMIC_BUILDING:
            case BONUS_ECONOMIC_BUILDING_2:
                return ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_BUILDING;
            case BONUS_FOCUS_PRODUCT:
            case BONUS_FOCUS_PRODUCT_2:
                return ModelController.getLaws().getCurrentMilitaryLaw()
                        == LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_ONE;
            case BONUS_MILITARY_PRODUCTION:
            case BONUS_MILITARY_PRODUCTION_2:
                return ModelController.getLaws().getCurrentMilitaryLaw()
                        == LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_TWO;
            case BONUS_EARLY_MOBILIZATION:
            case BONUS_EARLY_MOBILIZATION_2:
                return ModelController.getLaws().getCurrentMilitaryLaw()
                        == LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_THREE;
            case BONUS_GENERAL_MOBILIZATION:
            case BONUS_GENERAL_MOBILIZATION_2:
                return ModelController.getLaws().getCurrentMilitaryLaw()
                        == LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_FIVE;
            case BONUS_MILITARY_BUILDING:
            case BONUS_MILITARY_BUILDING_2:
                return ModelController.getLaws().getCurrentMilitaryLaw()
                        == LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_SIX;
            case BONUS_FLOURISHING_EXPORT:
                return ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_EXPORT;
            case BONUS_FLOURISHING_IMPORT:
                return ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_IMPORT;

            // The coefficient is converted to a percentage and rounded before comparing, matching
            // what getDescription prints. A coefficient of 1.125 gives 12.50 and is enabled. A
            // coefficient of 1.00004 gives 0.004, which rounds to 0.00 and is not enabled. Any
            // coefficient of 1.0 or less is not enabled.
            case BONUS_EDUCATION:
                return BigDecimal
                        .valueOf(MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_EDUCATION))
                        .subtract(BigDecimal.ONE)
                        .multiply(BigDecimal.valueOf(100))
                        .setScale(2, RoundingMode.HALF_UP)
                        .compareTo(BigDecimal.ZERO) > 0;

            // An exact equality on the rank: a rank-3 building officer enables only
            // BONUS_BUILDING_OFFICER_3, not ranks 1 and 2.
            case BONUS_BUILDING_OFFICER_1:
                return ModelController.getOfficer(OfficerType.BUILDING_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_ONE;
            case BONUS_BUILDING_OFFICER_2:
                return ModelController.getOfficer(OfficerType.BUILDING_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_TWO;
            case BONUS_BUILDING_OFFICER_3:
                return ModelController.getOfficer(OfficerType.BUILDING_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_THREE;
            case BONUS_BUILDING_OFFICER_4:
                return ModelController.getOfficer(OfficerType.BUILDING_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_FOUR;

            case BONUS_EDUCATION_OFFICER_1:
                return ModelController.getOfficer(OfficerType.EDUCATION_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_ONE;
            case BONUS_EDUCATION_OFFICER_2:
                return ModelController.getOfficer(OfficerType.EDUCATION_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_TWO;
            case BONUS_EDUCATION_OFFICER_3:
                return ModelController.getOfficer(OfficerType.EDUCATION_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_THREE;
            case BONUS_EDUCATION_OFFICER_4:
                return ModelController.getOfficer(OfficerType.EDUCATION_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_FOUR;

            case BONUS_ENERGY_OFFICER_1:
                return ModelController.getOfficer(OfficerType.ENERGY_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_ONE;
            case BONUS_ENERGY_OFFICER_2:
                return ModelController.getOfficer(OfficerType.ENERGY_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_TWO;
            case BONUS_ENERGY_OFFICER_3:
                return ModelController.getOfficer(OfficerType.ENERGY_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_THREE;
            case BONUS_ENERGY_OFFICER_4:
                return ModelController.getOfficer(OfficerType.ENERGY_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_FOUR;

            case BONUS_HOUSING_OFFICER_1:
                return ModelController.getOfficer(OfficerType.HOUSING_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_ONE;
            case BONUS_HOUSING_OFFICER_2:
                return ModelController.getOfficer(OfficerType.HOUSING_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_TWO;
            case BONUS_HOUSING_OFFICER_3:
                return ModelController.getOfficer(OfficerType.HOUSING_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_THREE;
            case BONUS_HOUSING_OFFICER_4:
                return ModelController.getOfficer(OfficerType.HOUSING_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_FOUR;

            case BONUS_FINANCE_OFFICER_1:
                return ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_ONE;
            case BONUS_FINANCE_OFFICER_2:
                return ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_TWO;
            case BONUS_FINANCE_OFFICER_3:
                return ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_THREE;
            case BONUS_FINANCE_OFFICER_4:
                return ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_FOUR;

            // The commerce officer rank is read as a number and compared to literal 1 to 4. A rank
            // outside that range enables none of the four.
            case BONUS_TRADE_MINISTER_1:
                return ModelController.getOfficer(OfficerType.COMMERCE_OFFICER).getOfficerRank().intValue() == 1;
            case BONUS_TRADE_MINISTER_2:
                return ModelController.getOfficer(OfficerType.COMMERCE_OFFICER).getOfficerRank().intValue() == 2;
            case BONUS_TRADE_MINISTER_3:
                return ModelController.getOfficer(OfficerType.COMMERCE_OFFICER).getOfficerRank().intValue() == 3;
            case BONUS_TRADE_MINISTER_4:
                return ModelController.getOfficer(OfficerType.COMMERCE_OFFICER).getOfficerRank().intValue() == 4;

            case BONUS_MINISTER_OF_FINANCE_1:
                return ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_ONE;
            case BONUS_MINISTER_OF_FINANCE_2:
                return ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_TWO;
            case BONUS_MINISTER_OF_FINANCE_3:
                return ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_THREE;
            case BONUS_MINISTER_OF_FINANCE_4:
                return ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt() == Constants.OFFICER_RANK_FOUR;

            // Blockade state is looked up by the player's id, so the player must be loaded before
            // this is called.
            case BONUS_ECONOMIC_BLOCKADE:
                return MeetingsController.isUnderBlockade(
                        ModelController.getPlayer().getId(), MeetingsTypeUN.ECONOMIC_BLOCKADE);
            case BONUS_MARINE_BLOCKADE:
                return MeetingsController.isUnderBlockade(
                        ModelController.getPlayer().getId(), MeetingsTypeUN.MARINE_BLOCKADE);
            // Enabled once the player's membership request to the organization is accepted. The
            // value comes straight from getRequestAccepted.
            case BONUS_INTERNATIONAL_LABOUR_ORGANIZATION:
                return ModelController.getInternationalOrganization(InternationalOrganizationType
                        .INTERNATIONAL_LABOUR_ORGANIZATION).getRequestAccepted();
            case BONUS_INTERNATIONAL_ATOMIC_ENERGY_AGENCY:
                return ModelController.getInternationalOrganization(InternationalOrganizationType
                        .INTERNATIONAL_ATOMIC_ENERGY_AGENCY).getRequestAccepted();
            case BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION:
                return ModelController.getInternationalOrganization(InternationalOrganizationType
                        .INTELLECTUAL_PROPERTY_ORGANIZATION).getRequestAccepted();
            // VIP thresholds: any level above 0 for the base bonus, 3 for housing, 11 for trade,
            // 13 for investor, 15 for BONUS_VIP_LEVEL_15, and 16 for taxes. A level-12 avatar, for
            // example, enables the base, housing and trade bonuses only.
            case BONUS_VIP_LEVEL:
                return AvatarController.getLevelAvatar() > 0;
            case BONUS_VIP_LEVEL_15:
                return AvatarController.getLevelAvatar() >= 15;
            case BONUS_VIP_LEVEL_HOUSE:
                return AvatarController.getLevelAvatar() >= 3;
            case BONUS_VIP_LEVEL_TAXES:
                return AvatarController.getLevelAvatar() >= 16;
            case BONUS_VIP_LEVEL_TRADE:
                return AvatarController.getLevelAvatar() >= 11;
            case BONUS_VIP_LEVEL_INVESTOR:
                return AvatarController.getLevelAvatar() >= 13;
            // Missions use the level of an industry research type, which is the same level
            // getDescription multiplies by five.
            case BONUS_MISSION_MILITARY:
                return ResearchController.getLevelForType(IndustryType.MILITARY_EQUIPMENT_BUILD) > 0;
            case BONUS_MISSION_RESOURCES:
                return ResearchController.getLevelForType(IndustryType.FOSSIL_BUILD) > 0;
            case BONUS_MISSION_FOOD:
                return ResearchController.getLevelForType(IndustryType.FOOD_BUILD) > 0;

            case BONUS_PROHIBITION_ON_PRODUCTION:
                // The prohibition applies while at least one product name is restricted.
                // getSpannable(String) formats one such name.
                return !MeetingsController.getProductionRestrictedProductNames().isEmpty();
            case BONUS_WORLD_TRADE_ORGANIZATION:
                return ModelController.getInternationalOrganization(InternationalOrganizationType
                        .WORLD_TRADE_ORGANIZATION).getRequestAccepted();
            case BONUS_INTERNATIONAL_MARITIME_ORGANIZATION:
                return ModelController.getInternationalOrganization(InternationalOrganizationType
                        .INTERNATIONAL_MARITIME_ORGANIZATION).getRequestAccepted();
            case BONUS_INTERNATIONAL_MONETARY_FUND:
                return ModelController.getInternationalOrganization(InternationalOrganizationType
                        .INTERNATIONAL_MONETARY_FUND).getRequestAccepted();
            // Newspaper bonuses apply while the controller returns a non-empty product name. That
            // same name is inserted into the description.
            case BONUS_NEWSPAPER_COST_DROPPED:
                return !NewspaperController.getCostDroppedProductName().isEmpty();
            case BONUS_NEWSPAPER_PRICE_RISEN:
                return !NewspaperController.getPriceRisenProductName().isEmpty();
        }

        // Every constant returns in one of the cases above, so this line runs only if a constant
        // is added without a case here.
        throw new IncompatibleClassChangeError();
    }

    /**
     * Builds the effect text for this bonus from string resources. Percent values are either
     * computed from controller coefficients or fixed literals. Constants without a case get an
     * empty string: the prohibition, which uses getSpannable(String), and the two flourishing
     * laws, which use customSpannable.
     */
    public String getDescription() {
        switch (this) {
            case BONUS_ELECTRIC:
                // Research bonuses delegate to the research type's own description at the current
                // level, through getResearchDescription.
                return getResearchDescription(BigResearchType.ECONOMY_FOUR_ELECTRICITY);
            case BONUS_NUCLEAR_POWER_PLANT:
                return getResearchDescription(BigResearchType.ECONOMY_THREE_NUCLEAR_POWER_PLANT);
            case BONUS_HYDRO_POWER_PLANT:
                return getResearchDescription(BigResearchType.ECONOMY_THREE_HYDRO_POWER_PLANT);
            case BONUS_SAWMILL_BUILD:
                return getResearchDescription(BigResearchType.ECONOMY_ONE_SAWMILL);
            case BONUS_QUARRY_BUILD:
                return getResearchDescription(BigResearchType.ECONOMY_ONE_QUARRY);
            case BONUS_GOLD_MINE:
                return getResearchDescription(BigResearchType.ECONOMY_THREE_GOLD_MINE);
            case BONUS_OIL_MINE:
                return getResearchDescription(BigResearchType.ECONOMY_ONE_OIL_MINE);
            case BONUS_IRON_MINE:
                return getResearchDescription(BigResearchType.ECONOMY_ONE_IRON_MINE);
            case BONUS_SAWMILL:
                return getResearchDescription(BigResearchType.ECONOMY_TWO_WOOD);
            case BONUS_GOLD:
                return getResearchDescription(BigResearchType.ECONOMY_FOUR_GOLD);
            case BONUS_IRON:
                return getResearchDescription(BigResearchType.ECONOMY_TWO_IRON);
            case BONUS_ALUMINUM_MINE:
                return getResearchDescription(BigResearchType.ECONOMY_ONE_ALUMINUM_MINE);
            case BONUS_RUBBER_MINE:
                return getResearchDescription(BigResearchType.ECONOMY_THREE_RUBBER_MINE);
            case BONUS_URANIUM_MINE:
                return getResearchDescription(BigResearchType.ECONOMY_THREE_URANIUM_MINE);
            case BONUS_ALUMINUM:
                return getResearchDescription(BigResearchType.ECONOMY_TWO_ALUMINUM);
            case BONUS_URANIUM:
                return getResearchDescription(BigResearchType.ECONOMY_FOUR_URANIUM);
            case BONUS_FOOD_RESOURCES:
                return getResearchDescription(BigResearchType.ECONOMY_FOUR_FOOD_RESOURCES);
            case BONUS_QUARRY:
                return getResearchDescription(BigResearchType.ECONOMY_TWO_CONCRETE);
            case BONUS_OIL:
                return getResearchDescription(BigResearchType.ECONOMY_TWO_OIL);
            case BONUS_RUBBER:
                return getResearchDescription(BigResearchType.ECONOMY_FOUR_RUBBER);
            case BONUS_FUNDING_PROGRAM:
                return getResearchDescription(BigResearchType.MILITARY_FIVE_FUNDING_PROGRAM);
            case BONUS_LOYALITY_TO_TAXES:
                return getResearchDescription(BigResearchType.ECONOMY_FIVE_LOYALTY_TO_TAXES);
            case BONUS_ADDED_VALUE:
                BigResearchType type = BigResearchType.ECONOMY_FIVE_ADDED_VALUE;
                // The same call as getResearchDescription, written inline.
                return type.getDescription(ModelController.getBigResearch(type).getLevelResearch().intValue());
            case BONUS_FAVORABLE_CONDITIONS:
                // The coefficient is multiplied by 100 and truncated toward zero. For example,
                // 0.157 gives 15.7 and prints 15. The int is passed as a format argument, not as a
                // string.
                double coeff = BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FIVE_FAVORABLE_CONDITIONS);
                return GameEngineController.getString(
                        R.string.perk_income_per_day,
                        BigDecimal.valueOf(coeff * 100).intValue()
                );
            case BONUS_SPACE_RESOURCE_EXTRACTION:
                return getResearchDescription(BigResearchType.SPACE_FIVE_IMPROVED_RESOURCE_EXTRACTION);
            case BONUS_SPACE_ONE_SYNTHESIS_CATALYSTS:
                // coeff is the local declared in the BONUS_FAVORABLE_CONDITIONS case. All switch
                // cases share one scope, so it is reassigned here without a type.
                coeff = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_SYNTHESIS_CATALYSTS);
                return GameEngineController.getString(
                        R.string.research_space_one_synthesis_catalysts_description,
                        BigDecimal.valueOf(coeff * 100).intValue()
                );
            case BONUS_SPACE_ONE_DIGITAL_ENGINEERING:
                coeff = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_DIGITAL_ENGINEERING);
                return GameEngineController.getString(
                        R.string.research_space_one_digital_engineering_description,
                        BigDecimal.valueOf(coeff * 100).intValue()
                );
            case BONUS_SPACE_ONE_NEXT_GENERATION_REFINING:
                coeff = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_NEXT_GENERATION_REFINING);
                return GameEngineController.getString(
                        R.string.research_space_one_next_generation_refining_description,
                        BigDecimal.valueOf(coeff * 100).intValue()
                );
            case BONUS_SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES:
                coeff = BigResearchController.getCoefEffect(BigResearchType.SPACE_ONE_ACCELERATED_LEARNING_PROGRAMMES);
                return GameEngineController.getString(
                        R.string.research_space_one_accelerated_learning_programmes_description,
                        BigDecimal.valueOf(coeff * 100).intValue()
                );
            // Crisis and pandemic both format the shared economic-crisis text with 10.
            case BONUS_ECONOMIC_CRISIS:
                return GameEngineController.getString(R.string.message_economic_crisis_description, "10");
            case BONUS_ECONOMIC_PROSPERITY:
                // Prosperity reuses the crisis text with 5 and turns every "-" in the formatted
                // result into "+", so the text reads as a gain.
                return GameEngineController.getString(R.string.message_economic_crisis_description, "5")
                        .replace("-", "+");
            case BONUS_PANDEMIC:
                return GameEngineController.getString(R.string.message_economic_crisis_description, "10");
            case BONUS_ANARCHISM:
                // Anarchism reuses the crisis text with 80 and swaps each "%-" in the result for
                // "-%".
                return GameEngineController.getString(R.string.message_economic_crisis_description, "80")
                        .replace("%-", "-%");
            case BONUS_NATIONALISM:
                return GameEngineController.getString(R.string.description_resource_food_production_speed, "10");
            case BONUS_CONSERVATISM:
                // Ideology and Confucianism tribute figures are fixed percent strings built by
                // StringsFactory.getPercentString. They do not depend on game state.
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(5));
            case BONUS_PACIFISM:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(10));
            case BONUS_LIBERALISM:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(50));
            case BONUS_DAOISM:
                return GameEngineController.getString(R.string.religion_bonus_daoism);
            case BONUS_ISLAM:
                return GameEngineController.getString(R.string.religion_bonus_islam, "10");
            case BONUS_JUDAISM:
                // Judaism uses the religion_bonus_protestantism text with no arguments. The
                // Protestantism constant itself formats ReligionType.PROTESTANTISM.textBonus with
                // two values.
                return GameEngineController.getString(R.string.religion_bonus_protestantism);
            case BONUS_SHINTOISM:
                return GameEngineController.getString(R.string.religion_bonus_shintoism);
            case BONUS_CONFUCIANISM:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(10));
            case BONUS_PROTESTANTISM:
                return GameEngineController.getString(ReligionType.PROTESTANTISM.textBonus, "5", "5");
            case BONUS_PEACEFUL_SOCIETY:
                // The advantage member of a pair reports the gain, while the _2 member uses a
                // disadvantage string. For each military law the drawback figure is at least the
                // gain: 5 and 5, 15 and 20, 25 and 30, 45 and 50, 50 and 60.
                return GameEngineController.getString(R.string.religion_bonus_islam, "15");
            case BONUS_PEACEFUL_SOCIETY_2:
                return GameEngineController.getString(R.string.law_dialog_economic_production_disadvantage);
            case BONUS_ECONOMIC_BUILDING:
                return GameEngineController.getString(R.string.law_dialog_economic_building_advantage);
            case BONUS_ECONOMIC_BUILDING_2:
                return GameEngineController.getString(R.string.law_dialog_economic_building_disadvantage);
            case BONUS_FOCUS_PRODUCT:
                return GameEngineController.getString(R.string.law_dialog_military_advantage, "5");
            case BONUS_FOCUS_PRODUCT_2:
                return GameEngineController.getString(R.string.law_dialog_military_disadvantage, "5");
            case BONUS_MILITARY_PRODUCTION:
                return GameEngineController.getString(R.string.law_dialog_military_advantage, "15");
            case BONUS_MILITARY_PRODUCTION_2:
                return GameEngineController.getString(R.string.law_dialog_military_disadvantage, "20");
            case BONUS_EARLY_MOBILIZATION:
                return GameEngineController.getString(R.string.law_dialog_military_advantage, "25");
            case BONUS_EARLY_MOBILIZATION_2:
                return GameEngineController.getString(R.string.law_dialog_military_disadvantage, "30");
            case BONUS_GENERAL_MOBILIZATION:
                return GameEngineController.getString(R.string.law_dialog_military_advantage, "45");
            case BONUS_GENERAL_MOBILIZATION_2:
                return GameEngineController.getString(R.string.law_dialog_military_disadvantage, "50");
            case BONUS_MILITARY_BUILDING:
                return GameEngineController.getString(R.string.law_dialog_military_advantage, "50");
            case BONUS_MILITARY_BUILDING_2:
                return GameEngineController.getString(R.string.law_dialog_military_disadvantage, "60");
            // Education prints the same two-decimal percentage that isEnable tests. For example, a
            // coefficient of 1.125 becomes "12.50". BigDecimal.toString keeps the trailing zero.
            case BONUS_EDUCATION:
                return GameEngineController.getString(R.string.increases_food_products_resouses_manufacture,
                        BigDecimal.valueOf(
                                MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_EDUCATION))
                                .subtract(BigDecimal.ONE)
                                .multiply(BigDecimal.valueOf(100))
                                .setScale(2, RoundingMode.HALF_UP)
                                .toString()
                );
            // Building officer text shows getBuildSpeedCoeff(rank) times 100, truncated. For
            // example, a coefficient of 0.25 at rank 2 prints "25".
            case BONUS_BUILDING_OFFICER_1:
                return GameEngineController.getString(R.string.officer_dialog_bonus_building_officer,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(1) * 100).intValue()));
            case BONUS_BUILDING_OFFICER_2:
                return GameEngineController.getString(R.string.officer_dialog_bonus_building_officer,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(2) * 100).intValue()));
            case BONUS_BUILDING_OFFICER_3:
                return GameEngineController.getString(R.string.officer_dialog_bonus_building_officer,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(3) * 100).intValue()));
            case BONUS_BUILDING_OFFICER_4:
                return GameEngineController.getString(R.string.officer_dialog_bonus_building_officer,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(4) * 100).intValue()));
            // Education officers show the building speed coefficient of the same rank, under the
            // resource text.
            case BONUS_EDUCATION_OFFICER_1:
                return GameEngineController.getString(R.string.officer_dialog_bonus_resource,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(1) * 100).intValue()));
            case BONUS_EDUCATION_OFFICER_2:
                return GameEngineController.getString(R.string.officer_dialog_bonus_resource,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(2) * 100).intValue()));
            case BONUS_EDUCATION_OFFICER_3:
                return GameEngineController.getString(R.string.officer_dialog_bonus_resource,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(3) * 100).intValue()));
            case BONUS_EDUCATION_OFFICER_4:
                return GameEngineController.getString(R.string.officer_dialog_bonus_resource,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(4) * 100).intValue()));
            // Energy officers use the separate energy coefficient for their rank.
            case BONUS_ENERGY_OFFICER_1:
                return GameEngineController.getString(R.string.increases_electricity_production,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getEnergyCoeff(1) * 100).intValue()));
            case BONUS_ENERGY_OFFICER_2:
                return GameEngineController.getString(R.string.increases_electricity_production,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getEnergyCoeff(2) * 100).intValue()));
            case BONUS_ENERGY_OFFICER_3:
                return GameEngineController.getString(R.string.increases_electricity_production,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getEnergyCoeff(3) * 100).intValue()));
            case BONUS_ENERGY_OFFICER_4:
                return GameEngineController.getString(R.string.increases_electricity_production,
                        String.valueOf(BigDecimal.valueOf(OfficersFactory.getEnergyCoeff(4) * 100).intValue()));
            // Housing officers reuse the building speed coefficient, but pass the percent as an
            // int argument rather than a string.
            case BONUS_HOUSING_OFFICER_1:
                return GameEngineController.getString(R.string.officer_dialog_bonus_house_communal,
                        BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(1) * 100).intValue());
            case BONUS_HOUSING_OFFICER_2:
                return GameEngineController.getString(R.string.officer_dialog_bonus_house_communal,
                        BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(2) * 100).intValue());
            case BONUS_HOUSING_OFFICER_3:
                return GameEngineController.getString(R.string.officer_dialog_bonus_house_communal,
                        BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(3) * 100).intValue());
            case BONUS_HOUSING_OFFICER_4:
                return GameEngineController.getString(R.string.officer_dialog_bonus_house_communal,
                        BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(4) * 100).intValue());
            // Finance officers use fixed percent strings per rank: 5, 10, 15 and 50.
            case BONUS_FINANCE_OFFICER_1:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(5));
            case BONUS_FINANCE_OFFICER_2:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(10));
            case BONUS_FINANCE_OFFICER_3:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(15));
            case BONUS_FINANCE_OFFICER_4:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(50));
            // Trade ministers show the commerce coefficient for the rank times 100, truncated and
            // passed as an int.
            case BONUS_TRADE_MINISTER_1:
                return GameEngineController.getString(R.string.new_officer_dialog_bonus_trade,
                        BigDecimal.valueOf(OfficersFactory.getCommerceCoeff(1) * 100).intValue());
            case BONUS_TRADE_MINISTER_2:
                return GameEngineController.getString(R.string.new_officer_dialog_bonus_trade,
                        BigDecimal.valueOf(OfficersFactory.getCommerceCoeff(2) * 100).intValue());
            case BONUS_TRADE_MINISTER_3:
                return GameEngineController.getString(R.string.new_officer_dialog_bonus_trade,
                        BigDecimal.valueOf(OfficersFactory.getCommerceCoeff(3) * 100).intValue());
            case BONUS_TRADE_MINISTER_4:
                return GameEngineController.getString(R.string.new_officer_dialog_bonus_trade,
                        BigDecimal.valueOf(OfficersFactory.getCommerceCoeff(4) * 100).intValue());
            // The same figures as the finance-officer cases, but passed as plain strings rather
            // than through getPercentString.
            case BONUS_MINISTER_OF_FINANCE_1:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer, "5");
            case BONUS_MINISTER_OF_FINANCE_2:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer, "10");
            case BONUS_MINISTER_OF_FINANCE_3:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer, "15");
            case BONUS_MINISTER_OF_FINANCE_4:
                return GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer, "50");
            // Blockade texts use the crisis string with fixed values: 50 for economic and 25 for
            // marine.
            case BONUS_ECONOMIC_BLOCKADE:
                return GameEngineController.getString(R.string.message_economic_crisis_description, "50");
            case BONUS_MARINE_BLOCKADE:
                return GameEngineController.getString(R.string.message_economic_crisis_description, "25");
            // Organization figures are the diplomacy dominance coefficient times a multiplier,
            // cast to int, which truncates. A coefficient of 2.5 gives 7 for this times-3 case.
            // Locale.ENGLISH keeps the digits ASCII whatever the app locale.
            case BONUS_INTERNATIONAL_LABOUR_ORGANIZATION:
                return GameEngineController.getString(
                        R.string.religion_bonus_islam,
                        String.format(Locale.ENGLISH, "%d", (int) (BigResearchController
                                .getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA) * 3))
                );
            case BONUS_INTERNATIONAL_ATOMIC_ENERGY_AGENCY:
                return GameEngineController.getString(
                        R.string.international_atomic_energy_agency_describe,
                        String.format(Locale.ENGLISH, "%d", (int) (BigResearchController
                                .getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA) * 5))
                );
            case BONUS_INTERNATIONAL_INTELLECTUAL_PROPERTY_ORGANIZATION:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_building_officer,
                        String.format(Locale.ENGLISH, "%d", (int) (BigResearchController
                                .getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA) * 3))
                );
            // The base VIP bonus is three percent per level below 16 and a flat 50 from level 16
            // on. For example, level 7 prints "21".
            case BONUS_VIP_LEVEL:
                if (AvatarController.getLevelAvatar() < 16) {
                    return GameEngineController.getString(
                            R.string.officer_dialog_bonus_building_officer,
                            String.valueOf(AvatarController.getLevelAvatar() * 3)
                    );
                }
                return GameEngineController.getString(R.string.officer_dialog_bonus_building_officer, "50");
            // From level 16 this returns the 90 manufacture text. At level 15, the lowest level
            // where isEnable is true, it falls into the housing case below and prints 90 there,
            // because 15 is above 10.
            case BONUS_VIP_LEVEL_15:
                if (AvatarController.getLevelAvatar() >= 16) {
                    return GameEngineController.getString(
                            R.string.increases_manufacture_of_food_resourses_military_equipment,
                            "90"
                    );
                }
                // Below level 16 this is described like the housing bonus
            case BONUS_VIP_LEVEL_HOUSE:
                // Housing is ten percent per level above 2 up to level 10: level 3 gives 10 and
                // level 5 gives 30. Any higher level gives a flat 90.
                if (AvatarController.getLevelAvatar() >= 3 && AvatarController.getLevelAvatar() <= 10) {
                    return GameEngineController.getString(
                            R.string.officer_dialog_bonus_house_communal,
                            (AvatarController.getLevelAvatar() - 2) * 10
                    );
                }
                if (AvatarController.getLevelAvatar() > 10) {
                    return GameEngineController.getString(
                            R.string.officer_dialog_bonus_house_communal,
                            90
                    );
                }
                // Below level 3 this is described like the taxes bonus
            case BONUS_VIP_LEVEL_TAXES:
                // Taxes always show 100 percent. Below level 3 the housing case falls through to
                // here, so a disabled housing bonus would show this text.
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(100)
                );
            // Trade and investor VIP texts are fixed at 90 and 100, passed as ints.
            case BONUS_VIP_LEVEL_TRADE:
                return GameEngineController.getString(
                        R.string.new_officer_dialog_bonus_trade,
                        90
                );
            case BONUS_VIP_LEVEL_INVESTOR:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_finance,
                        100
                );
            // Each mission reports five percent per level of its industry research. For example,
            // food research level 4 prints "20".
            case BONUS_MISSION_FOOD:
                return GameEngineController.getString(
                        R.string.research_info_message_food_even,
                        String.valueOf(ResearchController.getLevelForType(IndustryType.FOOD_BUILD) * 5)
                );
            case BONUS_MISSION_MILITARY:
                return GameEngineController.getString(
                        R.string.research_info_message_military,
                        String.valueOf(ResearchController.getLevelForType(IndustryType.MILITARY_EQUIPMENT_BUILD) * 5)
                );
            case BONUS_MISSION_RESOURCES:
                return GameEngineController.getString(
                        R.string.research_info_message_fossil_even,
                        String.valueOf(ResearchController.getLevelForType(IndustryType.FOSSIL_BUILD) * 5)
                );
            // WTO fills both placeholders of the Protestantism text with the dominance coefficient
            // times 5. IMO uses the same text with times 2. Both are truncated to int.
            case BONUS_WORLD_TRADE_ORGANIZATION:
                return GameEngineController.getString(
                        ReligionType.PROTESTANTISM.textBonus,
                        String.format(Locale.ENGLISH, "%d", (int) (BigResearchController
                                .getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA) * 5)),
                        String.format(Locale.ENGLISH, "%d", (int) (BigResearchController
                                .getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA) * 5))
                );
            case BONUS_INTERNATIONAL_MARITIME_ORGANIZATION:
                return GameEngineController.getString(
                        ReligionType.PROTESTANTISM.textBonus,
                        String.format(Locale.ENGLISH, "%d", (int) (BigResearchController
                                .getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA) * 2)),
                        String.format(Locale.ENGLISH, "%d", (int) (BigResearchController
                                .getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA) * 2))
                );
            // IMF uses the tribute text with the coefficient times 5 as a plain number, without
            // getPercentString.
            case BONUS_INTERNATIONAL_MONETARY_FUND:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_tribute_officer,
                        String.format(Locale.ENGLISH, "%d", (int) (BigResearchController
                                .getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA) * 5))
                );
            // The product name is the same non-empty value that isEnable checks. If the name is
            // empty, the text is still built with nothing inserted.
            case BONUS_NEWSPAPER_COST_DROPPED:
                return GameEngineController.getString(R.string.newspaper_publication_cost_dropped,
                        NewspaperController.getCostDroppedProductName());
            case BONUS_NEWSPAPER_PRICE_RISEN:
                return GameEngineController.getString(R.string.newspaper_publication_price_risen,
                        NewspaperController.getPriceRisenProductName());
        }

        // Fallback for constants without a case: the prohibition and the two flourishing laws. The
        // default branch of getSpannable still calls this and appends an empty description for
        // them.
        return "";
    }

    /**
     * Bonus title in bold followed by its description
     */
    public SpannableStringBuilder getSpannable() {
        // The title gets ": " appended before the switch. Its length is the span end used for
        // bold, so the separator is bolded along with the name.
        String title = GameEngineController.getString(this.title) + ": ";
        switch (this) {
            case BONUS_FLOURISHING_EXPORT:
                // The export law shows its advantage text unreddened, then ", ", then its
                // disadvantage text with the red flag set. The bold span is applied after the
                // appends so it covers only the leading title characters.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title)
                        .append(StringsFactory.getBoldTitleAndColorPercentBold(GameEngineController.getString(LawEconomicType.IMPROVED_EXPORT.advantageInfo), null, false));
                stringBuilder.append(", ").
                        append(StringsFactory.getBoldTitleAndColorPercentBold(GameEngineController.getString(LawEconomicType.IMPROVED_EXPORT.disadvantageInfo), null, true));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading onto text inserted at
                // either edge of the title later.
                stringBuilder.setSpan(new
                        StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return stringBuilder;
            // The import law is built the same way from the IMPROVED_IMPORT strings. stringBuilder
            // is the local from the export case, reused because switch cases share one scope.
            case BONUS_FLOURISHING_IMPORT:
                stringBuilder = new SpannableStringBuilder(title)
                        .append(StringsFactory.getBoldTitleAndColorPercentBold(GameEngineController.getString(LawEconomicType.IMPROVED_IMPORT.advantageInfo), null, false));
                stringBuilder.append(", ").
                        append(StringsFactory.getBoldTitleAndColorPercentBold(GameEngineController.getString(LawEconomicType.IMPROVED_IMPORT.disadvantageInfo), null, true));
                stringBuilder.setSpan(new
                        StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return stringBuilder;
            default:
                // Every other constant passes the full "title: description" text, the title to
                // emphasise, and this bonus's red flag to StringsFactory.
                return StringsFactory.getBoldTitleAndColorPercentBold(title.concat(getDescription()), title, isRed());
        }
    }

    /**
     * The prohibition variant inserts the given product name into the prohibition description and
     * prefixes the same "title: " as getSpannable(). Its colour comes from isRed like the default
     * branch. It does not check which constant it is called on.
     */
    public SpannableStringBuilder getSpannable(String product) {
        String title = GameEngineController.getString(this.title) + ": ";
        String description = GameEngineController.getString(
                R.string.prohibition_on_production_bonus_description, product
        );
        description = title + description;
        return StringsFactory.getBoldTitleAndColorPercentBold(description, title, isRed());
    }

    /**
     * Looks up the research description for the current level, which getResearchLevel truncates to
     * an int.
     */
    private String getResearchDescription(BigResearchType type) {
        return type.getDescription(getResearchLevel(type));
    }

    /**
     * Reads the stored research level through ModelController and truncates it to an int. This is
     * public and static so callers outside the enum can use the same conversion.
     */
    public static int getResearchLevel(BigResearchType type) {
        return ModelController.getBigResearch(type).getLevelResearch().intValue();
    }

    /**
     * Whether this constant is listed in negativeBonus. The check is a linear scan of a 12-element
     * list.
     */
    public boolean isRed() {
        return negativeBonus.contains(this);
    }

    /**
     * Whether this constant builds its text from law strings in getSpannable() rather than from
     * getDescription.
     */
    public boolean isSpannable() {
        return customSpannable.contains(this);
    }

    /**
     * Parses a constant by its exact, case-sensitive name. An unknown name makes valueOf throw
     * IllegalArgumentException, and a null name makes it throw NullPointerException.
     */
    public static BonusProductionType fromString(String type) {
        try {
            return BonusProductionType.valueOf(type);
        } catch (Exception e) {
            // Both failures are swallowed and become null, so callers must handle a null result
            // instead of an exception.
            return null;
        }
    }
}
