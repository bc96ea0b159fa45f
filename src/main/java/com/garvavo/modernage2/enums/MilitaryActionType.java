/*
 * Enumerates kinds of campaign or movement and maps each one to its title string resource, its
 * icon drawable, and the categories and screen cues it belongs to. The groupings are EnumSet
 * constants built once when the class loads, and the is… predicates are plain membership tests on
 * those sets. getTitle and getIcon switch on the constant and fall back to the generic invasion
 * title and attack icon for anything not listed. fromString turns a name string back into a
 * constant and gives null rather than throwing when the name does not match.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ModelController;

import java.util.EnumSet;
import java.util.Set;

public enum MilitaryActionType {
    ESPIONAGE,
    SABOTEUR,
    INVASION,
    INVASION_BOT,
    INVASION_UN_ARMY,
    INVASION_PIRATES,
    INVASION_TERRORIST,
    RETURN,
    DEFENCE,
    NONAGGRESSION_PACT,
    TRADE_AGREEMENT,
    DEFENSIVE_ALLIANCE,
    RESEARCH_CONTRACT,
    CARAVAN,
    HELP_CARAVAN_TO_BOT,
    HELP_CARAVAN_FROM_BOT,
    RETURN_CARAVAN_TO_BOT,
    ESPIONAGE_RETURN,
    SABOTEUR_RETURN,
    MERCENARIES,
    INSURRECTION,
    ROBBERY_CARAVAN,
    IMPOSE_IDEOLOGY,
    IDEOLOGY_ACTIVITY,
    RELIGION_ACTIVITY,
    MISSIONARY_WORK,
    DARK_NIGHT,
    ALLIED_ARMY,
    ALLIED_ARMY_CAME,
    ALLIED_ARMY_RETURN,
    ALLIED_ARMY_BOT,
    ALLIED_ARMY_CAME_BOT,
    ALLIED_ARMY_RETURN_BOT,
    FAKE_DIPLOMACY,
    OTHER,
    TRADE_ACTIVITY,
    DIPLOMACY_ACTIVITY,
    MEETING_DIALOG,
    SPACE_BOT_COLONIZATION,
    SPACE_PLAYER_COLONIZATION,
    SPACE_GET_RESOURCES_FROM_EARTH,
    SPACE_EMPTY_TRANSPORT_TO_EARTH,
    SPACE_EMPTY_TRANSPORT_TO_PLANET,
    SPACE_GET_RESOURCES_FROM_PLANET;

    /**
     * Actions whose row shows no cancel button. The set mixes return legs, bot-related moves,
     * caravans and the space transports, so membership here is the only rule and no naming pattern
     * decides it. A newly added constant keeps its cancel button unless it is listed here.
     */
    public static final Set<MilitaryActionType> NO_CANCEL_BUTTON_ACTIONS = EnumSet.of(RETURN,
            HELP_CARAVAN_TO_BOT, ESPIONAGE_RETURN, SABOTEUR_RETURN, ALLIED_ARMY_RETURN,
            ALLIED_ARMY_RETURN_BOT, DEFENCE, HELP_CARAVAN_FROM_BOT, ALLIED_ARMY_CAME,
            MISSIONARY_WORK, IMPOSE_IDEOLOGY, INSURRECTION, ALLIED_ARMY_CAME_BOT,
            CARAVAN, MERCENARIES,
            SPACE_PLAYER_COLONIZATION, SPACE_GET_RESOURCES_FROM_EARTH,
            SPACE_EMPTY_TRANSPORT_TO_EARTH, SPACE_EMPTY_TRANSPORT_TO_PLANET,
            SPACE_GET_RESOURCES_FROM_PLANET);

    /**
     * Actions drawn with a left-pointing arrow. This set shares no constant with
     * RIGHT_ARROW_ACTIONS, so an action gets at most one arrow, and many actions, such as INVASION
     * or ESPIONAGE, get neither.
     */
    public static final Set<MilitaryActionType> LEFT_ARROW_ACTIONS = EnumSet.of(RETURN,
            RETURN_CARAVAN_TO_BOT, ESPIONAGE_RETURN, SABOTEUR_RETURN, ALLIED_ARMY_RETURN,
            ALLIED_ARMY_RETURN_BOT, DEFENCE, HELP_CARAVAN_FROM_BOT, ALLIED_ARMY_BOT,
            ALLIED_ARMY_CAME_BOT, CARAVAN, SPACE_EMPTY_TRANSPORT_TO_EARTH,
            SPACE_GET_RESOURCES_FROM_PLANET);

    /**
     * Actions drawn with a right-pointing arrow. INVASION_UN_ARMY is listed here but not in
     * NO_CANCEL_BUTTON_ACTIONS, so having an arrow does not by itself mean the cancel button is
     * hidden.
     */
    public static final Set<MilitaryActionType> RIGHT_ARROW_ACTIONS = EnumSet.of(MISSIONARY_WORK,
            IMPOSE_IDEOLOGY, INSURRECTION, ALLIED_ARMY_CAME, MERCENARIES,
            SPACE_PLAYER_COLONIZATION, SPACE_GET_RESOURCES_FROM_EARTH,
            SPACE_EMPTY_TRANSPORT_TO_PLANET, INVASION_UN_ARMY);

    /**
     * The five private category sets are pairwise disjoint, so at most one of isArmyAction,
     * isSpyAction, isDiplomacyAction, isTradeAction and isSpaceAction is true for any constant.
     * Some constants, such as INVASION_BOT, OTHER or MEETING_DIALOG, belong to none of the sets,
     * and all five predicates return false for them.
     */
    private static final Set<MilitaryActionType> ARMY_ACTIONS = EnumSet.of(INVASION,
            INVASION_UN_ARMY, RETURN, ALLIED_ARMY,
            ALLIED_ARMY_CAME, ALLIED_ARMY_RETURN,
            ALLIED_ARMY_BOT, ALLIED_ARMY_CAME_BOT,
            ALLIED_ARMY_RETURN_BOT, DEFENCE,
            INVASION_PIRATES, INVASION_TERRORIST,
            MERCENARIES, INSURRECTION);

    private static final Set<MilitaryActionType> SPY_SABOTAGE_ACTIONS = EnumSet.of(ESPIONAGE,
            ESPIONAGE_RETURN, SABOTEUR, SABOTEUR_RETURN);

    /**
     * ROBBERY_CARAVAN, MISSIONARY_WORK and IMPOSE_IDEOLOGY count as diplomacy here, not as trade
     * or army actions.
     */
    private static final Set<MilitaryActionType> DIPLOMACY_ACTIONS = EnumSet.of(NONAGGRESSION_PACT,
            TRADE_AGREEMENT, ROBBERY_CARAVAN, MISSIONARY_WORK,
            IMPOSE_IDEOLOGY, DEFENSIVE_ALLIANCE, RESEARCH_CONTRACT);

    private static final Set<MilitaryActionType> TRADE_ACTIONS = EnumSet.of(HELP_CARAVAN_TO_BOT,
            HELP_CARAVAN_FROM_BOT, CARAVAN);

    /**
     * SPACE_BOT_COLONIZATION is left out, so isSpaceAction is false for it.
     */
    private static final Set<MilitaryActionType> SPACE_ACTIONS = EnumSet.of(SPACE_PLAYER_COLONIZATION,
            SPACE_GET_RESOURCES_FROM_PLANET, SPACE_EMPTY_TRANSPORT_TO_PLANET,
            SPACE_GET_RESOURCES_FROM_EARTH, SPACE_EMPTY_TRANSPORT_TO_EARTH);

    /**
     * Returns a string resource id for the action's title. Several constants share one title.
     * Every constant without its own case, including INVASION, INVASION_BOT and
     * SPACE_BOT_COLONIZATION, falls through to the default invasion title.
     */
    public int getTitle() {
        switch (this) {
            case ESPIONAGE  -> {
                return R.string.military_action_espionage;
            }
            case ESPIONAGE_RETURN -> {
                return R.string.military_action_espionage_return;
            }
            case SABOTEUR -> {
                return R.string.military_action_sabotage;
            }
            case SABOTEUR_RETURN  -> {
                return R.string.military_action_sabotage_return;
            }
            case RETURN  -> {
                return R.string.military_action_return;
            }
            case DEFENCE  -> {
                return R.string.military_action_defence;
            }
            case NONAGGRESSION_PACT   -> {
                return R.string.diplomacy_options_dialog_btn_treaty;
            }
            case RESEARCH_CONTRACT   -> {
                return R.string.title_research_contract;
            }
            case TRADE_AGREEMENT   -> {
                return R.string.diplomacy_options_dialog_btn_trade;
            }
            case CARAVAN   -> {
                return R.string.main_menu_title_trade;
            }
            case HELP_CARAVAN_TO_BOT, HELP_CARAVAN_FROM_BOT   -> {
                return R.string.tabhost_tab_title_help_diplomacy;
            }
            case MERCENARIES   -> {
                return R.string.title_subjection_of_rebels;
            }
            case MISSIONARY_WORK   -> {
                return R.string.title_missionary_work;
            }
            case IMPOSE_IDEOLOGY   -> {
                return R.string.title_propagandists_work;
            }
            case INSURRECTION   -> {
                return R.string.title_insurrection;
            }
            case DEFENSIVE_ALLIANCE   -> {
                return R.string.title_defensive_alliance;
            }
            case ALLIED_ARMY, ALLIED_ARMY_CAME, ALLIED_ARMY_BOT, ALLIED_ARMY_CAME_BOT  -> {
                return R.string.title_expeditionary_army;
            }
            // The return legs of the allied army get a separate title, although getIcon gives them
            // the same icon as the outgoing army.
            case ALLIED_ARMY_RETURN, ALLIED_ARMY_RETURN_BOT  -> {
                return R.string.title_return_of_expeditionary_army;
            }
            // Robbing a caravan and three of the space transports share the
            // resource-transportation title. SPACE_EMPTY_TRANSPORT_TO_EARTH is handled on its own
            // further down.
            case ROBBERY_CARAVAN, SPACE_GET_RESOURCES_FROM_PLANET,
                    SPACE_GET_RESOURCES_FROM_EARTH, SPACE_EMPTY_TRANSPORT_TO_PLANET -> {
                return R.string.title_resource_transportation;
            }
            case INVASION_UN_ARMY -> {
                return R.string.title_campaign_military_invasion;
            }

            case INVASION_PIRATES -> {
                return R.string.bandits_title_attack_pirates;
            }
            case INVASION_TERRORIST -> {
                return R.string.bandits_title_attack_terrorists;
            }
            case SPACE_PLAYER_COLONIZATION -> {
                return R.string.research_colonization;
            }
            case SPACE_EMPTY_TRANSPORT_TO_EARTH -> {
                return R.string.transport_ship_return;
            }
            default -> {
                return R.string.new_military_action_invasion;
            }
        }
    }

    /**
     * Returns a drawable resource id for the action's icon, and unlisted constants fall through to
     * the generic attack icon. Unlike getTitle, two cases here are not fixed per constant but are
     * read from game state.
     */
    public int getIcon() {
        switch (this) {
            case ESPIONAGE -> {
                return R.drawable.ic_campaign_espionage;
            }
            case ESPIONAGE_RETURN -> {
                return R.drawable.ic_campaign_espionage_return;
            }
            case SABOTEUR -> {
                return R.drawable.ic_campaign_saboteur;
            }
            case SABOTEUR_RETURN -> {
                return R.drawable.ic_campaign_saboteur_return;
            }
            case RETURN -> {
                return R.drawable.ic_campaign_attack_return;
            }
            case DEFENCE -> {
                return R.drawable.ic_campaign_defence;
            }
            case NONAGGRESSION_PACT -> {
                return R.drawable.ic_campaign_pact;
            }
            case RESEARCH_CONTRACT -> {
                return R.drawable.ic_campaign_research_contract;
            }
            case TRADE_AGREEMENT -> {
                return R.drawable.ic_campaign_trade_agreement;
            }
            case CARAVAN -> {
                return R.drawable.ic_campaign_trade;
            }
            case HELP_CARAVAN_TO_BOT, HELP_CARAVAN_FROM_BOT -> {
                return R.drawable.ic_campaign_help;
            }
            case MERCENARIES -> {
                return R.drawable.ic_campaign_mercenaries;
            }
            case MISSIONARY_WORK -> {
                // Reads the icon of the religion currently held by ModelController at call time,
                // so the result changes when that religion changes. IMPOSE_IDEOLOGY below does the
                // same with the current ideology.
                return ModelController.getReligion().getCurrentReligion().icon;
            }
            case IMPOSE_IDEOLOGY -> {
                return ModelController.getIdeology().getCurrentIdeology().icon;
            }
            case INSURRECTION -> {
                return R.drawable.ic_campaign_revolution;
            }
            case DEFENSIVE_ALLIANCE -> {
                return R.drawable.ic_campaign_defensive_alliance;
            }
            case ALLIED_ARMY, ALLIED_ARMY_CAME, ALLIED_ARMY_BOT, ALLIED_ARMY_CAME_BOT, ALLIED_ARMY_RETURN,  ALLIED_ARMY_RETURN_BOT -> {
                return R.drawable.ic_campaign_expeditionary_army;
            }
            // Uses the same icon as CARAVAN, even though its title is the resource-transportation
            // one.
            case ROBBERY_CARAVAN -> {
                return R.drawable.ic_campaign_trade;
            }
            case SPACE_GET_RESOURCES_FROM_PLANET,
                    SPACE_GET_RESOURCES_FROM_EARTH, SPACE_EMPTY_TRANSPORT_TO_PLANET -> {
                return R.drawable.ic_campaign_transport_resources;
            }
            case INVASION_UN_ARMY -> {
                return R.drawable.ic_meeting_un_military_invasion;
            }
            case SPACE_PLAYER_COLONIZATION -> {
                return R.drawable.ic_space_transport_ark_big;
            }
            case SPACE_EMPTY_TRANSPORT_TO_EARTH -> {
                return R.drawable.ic_campaign_transport_return;
            }
            default -> {
                return R.drawable.ic_campaign_attack;
            }
        }
    }

    /**
     * A constant-time membership test on the EnumSet. The other predicates below work the same way
     * on their own sets.
     */
    public boolean isArmyAction() {
        return ARMY_ACTIONS.contains(this);
    }

    public boolean isSpyAction() {
        return SPY_SABOTAGE_ACTIONS.contains(this);
    }

    public boolean isDiplomacyAction() {
        return DIPLOMACY_ACTIONS.contains(this);
    }

    public boolean isTradeAction() {
        return TRADE_ACTIONS.contains(this);
    }

    public boolean isSpaceAction() {
        return SPACE_ACTIONS.contains(this);
    }

    public boolean isNoCancelButton() {
        return NO_CANCEL_BUTTON_ACTIONS.contains(this);
    }

    public boolean isLeftArrowAction () {
        return LEFT_ARROW_ACTIONS.contains(this);
    }

    public boolean isRightArrowAction () {
        return RIGHT_ARROW_ACTIONS.contains(this);
    }

    /**
     * Matches the constant name exactly, case included. An unknown name makes valueOf throw
     * IllegalArgumentException and a null name throws NullPointerException; both are caught and
     * turned into null, so callers must check the result.
     */
    public static MilitaryActionType fromString(String theName) {
        try {
            return MilitaryActionType.valueOf(theName);
        } catch (Exception ignore) {
            return null;
        }
    }
}
