/*
 * Lists every kind of in-game message and gives each kind a MessageCategory, a
 * MessagePersonageType, two Android string resource ids (title and theme) and an urgency flag. The
 * constructor sets these once as public final fields. A static set of five constants backs
 * isAnnexedCountryMessage. Two static helpers turn a constant into an Android drawable through a
 * switch with a catch-all default. fromString maps a name back to a constant and returns null
 * instead of throwing. The value -1 fills any string slot that has no resource.
 */
package com.garvavo.modernage2.enums;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.R;

import java.util.Set;

/**
 * Each constant passes its arguments in constructor order: category, personage type, title
 * resource, theme resource, urgent flag. fromString matches the constant's exact name, so renaming
 * a constant makes any string holding the old name resolve to null.
 */
public enum MessageType {

    //MESSAGE TYPES COMMON
    TRADE_OFFER(MessageCategory.COMMON, MessagePersonageType.TRADE, R.string.message_trade_buy, R.string.message_trade_buy, false),
    TRADE_AGREEMENT(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_trade_agreement_request, R.string.message_trade_agreement_request, false),
    /**
     * The approve and deny constants share one string resource for both slots, so only the
     * constant itself tells them apart.
     */
    TRADE_AGREEMENT_APPROVE(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.diplomacy_options_dialog_btn_trade, R.string.diplomacy_options_dialog_btn_trade, false),
    TRADE_AGREEMENT_DENY(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.diplomacy_options_dialog_btn_trade, R.string.diplomacy_options_dialog_btn_trade, false),
    HELP_GOLD(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_financial_aid, R.string.message_financial_aid, false),
    HELP_RESOURCES(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_resource_aid, R.string.message_resource_aid, false),
    WE_GOT_HELP(MessageCategory.COMMON, MessagePersonageType.TRADE, R.string.message_we_got_help, R.string.message_we_got_help, false),
    MEETING_RESULT(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_international_meeting_result, R.string.message_international_meeting_result, false),
    /**
     * The theme slot is -1 here, so any code that reads theme must handle a missing resource for
     * this constant.
     */
    EPIDEMY(MessageCategory.COMMON, MessagePersonageType.EPIDEMIC, R.string.epidemy_description, -1, false),
    WARNING_FOOD(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.warning_food_title, R.string.warning_food_title, true),
    WARNING_TAXES(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.warning_taxes_title, R.string.warning_taxes_title, false),
    WARNING_RATING(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.warning_rating_title, R.string.warning_rating_title, false),
    MISSIONARY_WORK_SUCCESS(MessageCategory.COMMON, MessagePersonageType.MISSIONER, R.string.title_missionary_work, R.string.title_missionary_work, false),
    MISSIONARY_WORK_FAIL(MessageCategory.COMMON, MessagePersonageType.MISSIONER, R.string.title_missionary_work, R.string.title_missionary_work, false),
    PROPAGANDIST_WORK_SUCCESS(MessageCategory.COMMON, MessagePersonageType.PROPAGANDIST, R.string.title_propagandists_work, R.string.title_propagandists_work, false),
    PROPAGANDIST_WORK_FAIL(MessageCategory.COMMON, MessagePersonageType.PROPAGANDIST, R.string.title_propagandists_work, R.string.title_propagandists_work, false),

    //MESSAGE TYPES MILITARY
    ROB_RESOURCES(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.title_province_robbery, R.string.title_province_robbery, false),
    INSURRECTION_SUCCESS(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.title_insurrection, R.string.title_insurrection, false),
    INSURRECTION_FAIL(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.title_insurrection, R.string.title_insurrection, false),
    DEFENSIVE_ALLIANCE_SUCCESS(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.title_defensive_alliance, R.string.title_defensive_alliance, false),
    DEFENSIVE_ALLIANCE_FAIL_POWER(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.title_defensive_alliance, R.string.title_defensive_alliance, false),
    DEFENSIVE_ALLIANCE_FAIL_RELATIONS(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.title_defensive_alliance, R.string.title_defensive_alliance, false),
    DEFENSIVE_ALLIANCE_REQUEST_HELP(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.title_defensive_alliance, R.string.title_defensive_alliance, false),
    DEFENSIVE_ALLIANCE_BROKEN(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.title_defensive_alliance, R.string.title_defensive_alliance, false),
    /**
     * These four research contract constants use MessageCategory.COMMON even though they sit under
     * the military heading, so filtering by category puts them with the common messages.
     */
    RESEARCH_CONTRACT_SUCCESS(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.title_research_contract, R.string.title_research_contract, false),
    RESEARCH_CONTRACT_FAIL(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.title_research_contract, R.string.title_research_contract, false),
    RESEARCH_CONTRACT_LOW_RELATION(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.title_research_contract, R.string.title_research_contract, false),
    RESEARCH_CONTRACT_BROKEN(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.title_research_contract, R.string.title_research_contract, false),
    CARAVAN_ATTACK(MessageCategory.COMMON, MessagePersonageType.TRADE, R.string.main_menu_title_trade, R.string.main_menu_title_trade, false),

    //MESSAGE TYPES COMMON/ ACTION (DISASTER)
    DISASTER_FLOODS(MessageCategory.COMMON, MessagePersonageType.DISASTER, R.string.floodwaters2, R.string.floodwaters2, true),
    DISASTER_DROUGHT(MessageCategory.COMMON, MessagePersonageType.DISASTER, R.string.drought2, R.string.drought2, true),
    DISASTER_EARTHQUAKES(MessageCategory.COMMON, MessagePersonageType.DISASTER, R.string.earthquake2, R.string.earthquake2, true),
    DISASTER_TSUNAMI(MessageCategory.COMMON, MessagePersonageType.DISASTER, R.string.seismic_sea_water2, R.string.seismic_sea_water2, true),
    DISASTER_VOLCANIC_ERUPTIONS(MessageCategory.COMMON, MessagePersonageType.DISASTER, R.string.volcanic_eruption2, R.string.volcanic_eruption2, true),
    DISASTER_RADIOACTIVE_INFECTION(MessageCategory.COMMON, MessagePersonageType.DISASTER, R.string.radioactive_contamination2, R.string.radioactive_contamination2, true),
    DISASTER_FOREST_FIRES(MessageCategory.COMMON, MessagePersonageType.DISASTER, R.string.forest_fire2, R.string.forest_fire2, true),

    //UNITED NATIONS(COMMON)
    UNITED_NATIONS_PERMANENT_MEMBER(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.main_menu_title_international_meetings, R.string.main_menu_title_international_meetings, false),
    UNITED_NATIONS_NOT_PERMANENT_MEMBER(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.main_menu_title_international_meetings, R.string.main_menu_title_international_meetings, false),

    // MANIFESTATIONS (COMMON)
    MANIFESTATIONS_AGAINST_MILITARY(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_manifestation_military, R.string.message_title_manifestation, false),
    MANIFESTATIONS_AGAINST_ANNEXATION(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_manifestation_annexation, R.string.message_title_manifestation, false),
    MANIFESTATIONS_AGAINST_FINANCI_MINISTRY(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_manifestation_financi_ministry, R.string.message_title_manifestation, false),
    MANIFESTATIONS_PROTESTS_ACROSS_COUNTRY(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_descr_protest_across_country, R.string.message_title_protest_across_country, true),

    RALLY(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_rally, R.string.message_title_rally, false),
    ECONOMIC_CRISIS(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_economic_crisis, R.string.message_title_economic_crisis, false),
    ECONOMIC_PROSPERITY(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_economic_prosperity, R.string.message_title_economic_prosperity, false),
    PANDEMIC(MessageCategory.COMMON, MessagePersonageType.PANDEMIC, R.string.message_pandemic, R.string.message_title_pandemic, true),
    TERRORISM(MessageCategory.COMMON, MessagePersonageType.TERRORIST, R.string.message_terrorism, R.string.message_title_terrorism, true),

    //MESSAGE TYPES COMMON/ ACTION
    SABOTEUR(MessageCategory.ACTION, MessagePersonageType.MILITARY, R.string.ruler_days_title, R.string.military_action_sabotage, true),

    //MESSAGE TYPES COMMONS
    CREDIT(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, -1, R.string.message_title_loan_repayment, true),
    BOT_PAY_LOAN(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_title_loan_repayment, R.string.message_title_loan_repayment, false),
    BOT_CANT_PAY_LOAN(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_title_loan_repayment, R.string.message_title_loan_repayment, false),
    LOW_RELATIONSHIP(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.message_low_relationship, R.string.message_title_low_relationship, false),
    INTERNAL_RELATIONS(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.ruler_days_title, R.string.help_title_relations, false),
    /**
     * Differs from INTERNAL_RELATIONS only in the urgent flag, which is true here and false there.
     */
    MULTI_INTERNAL_RELATIONS(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.ruler_days_title, R.string.help_title_relations, true),
    BUDGET(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.budget_title_message, R.string.budget_title_message, false),
    /**
     * INTERNATIONAL_ORGANIZATION has -1 as its theme, so it has a title but no theme resource.
     */
    INTERNATIONAL_ORGANIZATION(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.ruler_days_title, -1, false),
    /**
     * Has DISASTER personage but no case in getDisasterImage, so that helper returns the tsunami
     * drawable for it; COLLAPSE_INFRASTRUCTURE below gets the same result.
     */
    DEVASTATING_EARTHQUAKE(MessageCategory.COMMON, MessagePersonageType.DISASTER, -1, R.string.destructive_earthquake, true),
    COLLAPSE_INFRASTRUCTURE(MessageCategory.COMMON, MessagePersonageType.DISASTER, -1, R.string.infrastructure_collapse, true),

    //MESSAGE TYPES ACTION
    SABOTEURS_FAILED(MessageCategory.ACTION, MessagePersonageType.MILITARY, R.string.message_saboteurs_failed, R.string.message_saboteurs_failed, false),
    SABOTEURS_SUCCEED(MessageCategory.ACTION, MessagePersonageType.MILITARY, R.string.new_message_saboteurs_success, R.string.message_saboteurs_success, false),
    SPIES_FAILED(MessageCategory.ACTION, MessagePersonageType.MILITARY, R.string.message_espionage_failed, R.string.message_espionage_failed, false),
    SPIES_SUCCEED(MessageCategory.ACTION, MessagePersonageType.MILITARY, R.string.message_espionage_report, R.string.message_espionage_report, false),

    //MESSAGE TYPES MILITARY
    VOLUNTEERS(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.title_volunteers_joined_our_army, R.string.title_volunteers, false),
    LOSS_SEA_ACCESS(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.message_title_loss_sea_access, R.string.message_title_loss_sea_access, false),

    //SPACE MESSAGE TYPES
    COLONIZATION_SUCCESS(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.research_colonization, false),
    COLONIZATION_FAILURE(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.research_colonization, false),
    SPACE_RACE_STARTED(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.space_race_title, true),
    SPACE_PROGRAM_FINISHED(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.era_of_space_development_title, false),
    RESEARCH_SPACE_FUEL(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.research_space_five_helium_3_engines_title, false),
    SEND_RESOURCES_SPACE(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.ruler_days_title, false),
    SIGNAL_LOSS(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.signal_loss_title, true),
    NAVIGATION_FAILURE(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.navigation_problem_title, true),
    GEOLOGICAL_ANOMALY(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.geological_anomaly, true),
    SOLAR_SUPERFLARE(MessageCategory.SPACE, MessagePersonageType.SPACE, -1, R.string.solar_superflare_title, true),

    //MESSAGE TYPES MILITARY BELLIGERANT COUNTRIES
    ATTACK(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.message_war_declared, R.string.message_war_declared, false),
    HELP_WAR(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.message_invasion_request, R.string.message_invasion_request, false),
    BUY_WAR(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.message_invasion_request_paid, R.string.message_invasion_request_paid, false),

    //MESSAGE TYPES MILITARY
    NONAGGRESSION_OFFER(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.message_nonagression_pact_request, R.string.message_nonagression_pact_request, false),
    NONAGGRESSION_APPROVE(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.diplomacy_options_dialog_btn_treaty, R.string.diplomacy_options_dialog_btn_treaty, false),
    NONAGGRESSION_DENY(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.diplomacy_options_dialog_btn_treaty, R.string.diplomacy_options_dialog_btn_treaty, false),
    NONAGGRESSION_CANCEL_TERM(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.message_nonagression_pact_expired, R.string.message_nonagression_pact_expired, false),
    NONAGGRESSION_CANCEL_RELATION(MessageCategory.MILITARY, MessagePersonageType.DIPLOMAT, R.string.help_title_relations, R.string.help_title_relations, false),
    LOSS_MEMBERSHIP_UN(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.excluded_becouse_war, R.string.meetings_title_UN, false),
    SEPARATISM(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.message_separatism, R.string.message_separatism, false),

    /**
     * These war result constants carry -1 in both string slots, so neither field can be resolved
     * to text for them.
     */
    WAR_LOSE(MessageCategory.MILITARY, MessagePersonageType.MILITARY, -1, -1, false),
    WAR_LOSE_DEFENCE(MessageCategory.MILITARY, MessagePersonageType.MILITARY, -1, -1, false),
    WAR_LOSE_PLUNDER(MessageCategory.MILITARY, MessagePersonageType.MILITARY, -1, -1, false),
    WAR_WIN(MessageCategory.MILITARY, MessagePersonageType.MILITARY, -1, -1, false),
    INVASION_UN_WIN(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.title_campaign_military_invasion, R.string.title_campaign_military_invasion, false),
    INVASION_UN_LOSE(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.title_campaign_military_invasion, R.string.title_campaign_military_invasion, false),
    INVASION_UN_WIN_FREE_ANNEX(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.title_campaign_military_invasion, R.string.title_campaign_military_invasion, false),
    WAR_WIN_DEFENCE(MessageCategory.MILITARY, MessagePersonageType.MILITARY, -1, -1, false),
    MILITARY_MERCENARIES_DONE(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.title_mercenaries_completed_task, R.string.title_mercenaries_completed_task, false),
    WAR_ALREADY_ANNEXED(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.meetings_type_un_military_invasion, R.string.meetings_type_un_military_invasion, false),

    NUCLEAR_WARFARE_ATTACK(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.nuclear_dialog_attack_player_result, R.string.nuclear_strike_title, false),
    NUCLEAR_WARFARE_COUNTER_ATTACK(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.nuclear_dialog_attack_player_result, R.string.nuclear_title_nuclear_warfare, false),

    ALLIED_ARMY(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.title_expeditionary_army, R.string.title_expeditionary_army, false),
    ALLIED_ARMIES_DONE_DUTY(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.title_expeditionary_army, R.string.title_expeditionary_army, false),
    BOT_CANT_PAY_LOAN_BY_ATTACK_PLAYER(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.loan_debt, R.string.loan_debt, false),
    BOT_RETURN_ARMY_SCARY_PLAYER(MessageCategory.MILITARY, MessagePersonageType.MILITARY, R.string.enemy_retreating_title, R.string.enemy_retreating_title, false),
    CHANGED_LOAN_TERM(MessageCategory.COMMON, MessagePersonageType.DIPLOMAT, R.string.loan_debt, R.string.loan_debt, false),
    /**
     * The semicolon ends the constant list. Members declared after it cannot be placed between
     * constants.
     */
    NUCLEAR_PROGRAM_FINISHED(MessageCategory.MILITARY, MessagePersonageType.MILITARY, -1, R.string.nuclear_title_nuclear_program, false);

    /**
     * Enum static fields are initialized after all constants exist, so the references here are
     * valid. Set.of builds an immutable set and throws IllegalArgumentException on a duplicate
     * element, so listing a constant twice would make class initialization fail.
     */
    private static final Set<MessageType> annexedCountryMessages = Set.of(
            MILITARY_MERCENARIES_DONE,
            PROPAGANDIST_WORK_SUCCESS,
            PROPAGANDIST_WORK_FAIL,
            MISSIONARY_WORK_SUCCESS,
            MISSIONARY_WORK_FAIL);

    /**
     * Chosen per constant and never null in the shown constants.
     */
    public final MessageCategory category;
    public final MessagePersonageType personageType;
    /**
     * An Android string resource id, or -1 when the constant has no title.
     */
    public final int title;
    /**
     * A second string resource id. Many constants repeat the title here; -1 means the constant has
     * no theme resource.
     */
    public final int theme;
    /**
     * True for disasters, space hazards, pandemic, terrorism, food warnings, nationwide protests,
     * SABOTEUR, CREDIT and MULTI_INTERNAL_RELATIONS; false for all the rest.
     */
    public final boolean isUrgent;

    /**
     * Enum constructors run only while the constants are created, once per constant, so these
     * fields never change afterwards.
     */
    MessageType(MessageCategory category, MessagePersonageType personageType, int title, int theme, boolean isUrgent) {
        this.category = category;
        this.personageType = personageType;
        this.title = title;
        this.theme = theme;
        this.isUrgent = isUrgent;
    }


    /**
     * This is a lookup in the static set, so the result is true for exactly five constants. For
     * example, MISSIONARY_WORK_FAIL returns true, while MISSIONARY_WORK_SUCCESS's neighbour
     * TRADE_OFFER returns false.
     */
    public boolean isAnnexedCountryMessage() {
        return annexedCountryMessages.contains(this);
    }

    /**
     * Only the seven DISASTER_ constants have their own drawable. Any other constant falls through
     * to the default, which is the same tsunami image as DISASTER_TSUNAMI.
     */
    public static int getDisasterImage(MessageType type) {
        // A switch on an enum throws NullPointerException when type is null, so callers must not
        // pass a null, such as an unknown name's result from fromString.
        switch (type) {
            case DISASTER_FLOODS:
                return R.drawable.ic_message_big_disasters_flood;
            case DISASTER_DROUGHT:
                return R.drawable.ic_message_big_disasters_drought;
            case DISASTER_EARTHQUAKES:
                return R.drawable.ic_message_big_disasters_earthquake;
            case DISASTER_TSUNAMI:
                return R.drawable.ic_message_big_disasters_tsunami;
            case DISASTER_VOLCANIC_ERUPTIONS:
                return R.drawable.ic_message_big_disasters_volcano;
            case DISASTER_RADIOACTIVE_INFECTION:
                return R.drawable.ic_message_big_disasters_radiation;
            case DISASTER_FOREST_FIRES:
                return R.drawable.ic_message_big_disasters_fires;
            default:
                // Example: getDisasterImage(DEVASTATING_EARTHQUAKE) reaches this branch and
                // returns the tsunami drawable, not the earthquake one.
                return R.drawable.ic_message_big_disasters_tsunami;
        }
    }

    /**
     * Matching is by exact, case-sensitive constant name, so "ATTACK" gives ATTACK while "attack"
     * or "Attack" gives null.
     */
    public static MessageType fromString(String type) {
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null string; both are caught below.
            return MessageType.valueOf(type);
        } catch (Exception e) {
            // Any failure becomes null, so callers cannot tell a null input from an unknown name
            // and must null-check the result before using it.
            return null;
        }
    }

    @JsonIgnore
    public static int getMessageMainImage(MessageType type) {
        // Five cases have their own image, with both UN membership constants sharing one. As in
        // getDisasterImage, a null type throws NullPointerException here.
        switch (type) {
            case PROPAGANDIST_WORK_SUCCESS:
                return R.drawable.ic_message_big_ideology_imposition;
            case PROPAGANDIST_WORK_FAIL:
                return R.drawable.ic_message_big_ideology;
            case MISSIONARY_WORK_SUCCESS:
                return R.drawable.ic_message_big_missionary;
            case BUDGET:
                return R.drawable.ic_message_big_budget;
            case UNITED_NATIONS_PERMANENT_MEMBER:
            case UNITED_NATIONS_NOT_PERMANENT_MEMBER:
                return R.drawable.ic_message_big_un_council;
            default:
                // Every constant without a case lands here. For example, MISSIONARY_WORK_FAIL gets
                // the military invasion image, while MISSIONARY_WORK_SUCCESS gets the missionary
                // image.
                return R.drawable.ic_message_big_military_invasion;
        }
    }
}
