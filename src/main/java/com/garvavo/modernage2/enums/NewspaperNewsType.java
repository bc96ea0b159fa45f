/*
 * Names each kind of newspaper story and marks, through a single flag per constant, whether it
 * counts as military.
 */
package com.garvavo.modernage2.enums;

/**
 * Stored by name. The first four come from wars; NewspaperController draws the random news from
 * ordinals 4 to 45, so the order is fixed. isMilitary picks the article picture.
 */
public enum NewspaperNewsType {
    MILITARY_WAR_START(true),
    MILITARY_WAR_ANNEX(true),
    MILITARY_WAR_LOOSE_PLUNDER(true),
    MILITARY_WAR_WIN_PLUNDER(true),
    /**
     * Ordinal 4, the lowest the random draw can reach; the four war stories above it lie outside
     * that range.
     */
    ESPIONAGE_ARMY_EXECUTION(true),
    ESPIONAGE_COUNTRY_SUSPECT(true),
    SABOTAGE_COUNTRY(true),
    SABOTAGE_COUNTRY_EXECUTION(true),
    SABOTAGE_COUNTRY_SUSPECT(true),
    TRADE_AGREEMENT_SIGNED(false),
    TRADE_AGREEMENT_BROKEN(false),
    PEACE_TREATY_SIGNED(false),
    PEACE_TREATY_BROKEN(false),
    PEACE_TREATY_SUSPENDED(false),
    TRADE_SELL(false),
    TRADE_BUY(false),
    PARTY(false),
    LAW(false),
    TERROR_SUCCESS(true),
    EPIDEMY_IMPROVE(false),
    ANTI_GOVERNMENT_RALLIES(false),
    MANIFESTATIONS_AGAINST_FINANCI_MINISTRY(false),
    ECONOMIC_OUT_CRISIS(false),
    DEVASTATION_REPLACES_PROSPERITY(false),
    COLLAPS_ECONOMIC(false),
    CHANGES_IN_GOVERNMENT(false),
    STRENGTHENS_MILITARY_POWER(true),
    COMPANIES_FIX_LOSES(false),
    COST_DROPPED(false),
    PRICE_RISEN(false),
    PLANE_CRASH(false),
    POISONED_BY_FOOD(false),
    JOINT_MILITARY_EXERCISES(true),
    CORRUPTION_SCHEME(false),
    PUT_ON_ALERT(true),
    ACCIDENT_HAPPENED(false),
    TRANSFER_RECORD(false),
    ANTI_TERRORIST_EXERCISES(true),
    TERRORISTS_DETAINED(true),
    RETURNED_FROM_VACATION(false),
    EFFECTIVE_MATCH(false),
    WIN_FINAL(false),
    BECAME_CHAMPION(false),
    PARTING_WITH_COACH(false),
    CONSTRUCTION_NEW_STADIUM(false),
    /**
     * Ordinal 45, the top of the random range, so a constant appended after it gets ordinal 46.
     */
    VERGE_OF_BANKRUPTCY(false);

    /**
     * Fixed per constant. 15 of the 46 constants pass true: the war, espionage and sabotage
     * stories plus the terror, armed-exercise, alert and detention ones.
     */
    public final boolean isMilitary;

    NewspaperNewsType(boolean isMilitary) {
        this.isMilitary = isMilitary;
    }
}
