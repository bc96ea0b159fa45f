/*
 * Lists the causes of a change in relations between two countries, pairs each with an Android
 * string resource for its title, and sends the player to the matching screen. openDialog switches
 * on the constant and posts a dialog through GameEngineController, with a bundle from BundleUtil
 * that picks a tab and, for country-specific screens, passes the given id. The defence-contract
 * and war cases first move the map through UpdatesListener, then open the military campaigns
 * dialog. isFixExponentNumber singles out four constants for callers.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.AvatarDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.MenuNuclearDialog;
import com.garvavo.modernage2.dialogs.MenuOrderAttackDialog;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

/**
 * Constants prefixed DAILY_CHANGE mark recurring effects, the rest mostly one-off events; the last
 * three act as labels rather than causes. Several constants share a title resource, so callers
 * must tell them apart by constant and not by displayed text.
 */
public enum CountryRelationModifierChangeType {
    DAILY_CHANGE_DIFFERENT_IDEOLOGY(R.string.different_ideological_views),
    DAILY_CHANGE_DIFFERENT_RELIGION(R.string.different_religious_views),
    DAILY_CHANGE_DIFFERENT_RELIGION_AND_IDEOLOGY(R.string.different_ideological_and_religious_views),
    DAILY_CHANGE_DEFENSE_CONTRACT(R.string.your_army_protects_our_state),
    DAILY_CHANGE_WAR(R.string.active_hostilities_between_out_countries),
    DAILY_CHANGE_FOREIGN_MINISTER(R.string.foreign_secretary),
    DAILY_CHANGE_VIP(R.string.daily_change_vip_title),
    VOTING_FOR_RESOLUTION_UN(R.string.voting_for_the_un_resolution),
    VOTING_FOR_RESOLUTION_UNSC(R.string.voting_un_security_council_resolution),
    ATTACK_ANOTHER_COUNTRY(R.string.armed_invasion_of_the_state),
    ATTACK_ANOTHER_COUNTRY_WITH_NUCLEAR_WEAPON(R.string.nuclear_attack_on_the_state),
    ANNEXATION_ANOTHER_COUNTRY(R.string.annexation_of_state),
    ROBBERY_ANOTHER_COUNTRY(R.string.robbery_of_state),
    IMPOSE_SANCTIONS(R.string.sanctions_imposed_on_us),
    REMOVE_SANCTIONS(R.string.sanctions_lifted_against_us),
    AFFRONT_COUNTRY(R.string.offensive_behavior),
    FAILED_ESPIONAGE(R.string.spying_on_our_territory),
    FAILED_DIVERSION(R.string.subversion_on_our_territory),
    SUCCESSFUL_MILITARY_COUP(R.string.successful_military_coup),
    FAILED_MILITARY_COUP(R.string.attempt_of_a_military_coup),
    SUCCESSFUL_MISSIONARY(R.string.missionaries_imposed_religion),
    SUCCESSFUL_CHANGE_IDEOLOGY(R.string.propagandists_changed_ideology),
    MAJOR_TRADE_TRANSACTION(R.string.major_trade_deal_concluded),
    SUPPORT_SOVEREIGNTY(R.string.speech_to_support_our_sovereignty),
    GIFT_TERRITORY(R.string.donation_of_an_area),
    BUILT_EMBASSY(R.string.diplomatic_relations_established),
    BREAKING_NON_AGGRESSION_PACT(R.string.non_aggression_pact_determined),
    BREAKING_DEFENSIVE_AGREEMENT(R.string.defence_agreement_determined),
    BREAKING_RESEARCH_AGREEMENT(R.string.research_agreement_determined),
    BREAKING_TRADE_AGREEMENT(R.string.trade_agreement_determined),
    BREAKING_EMBASSY(R.string.diplomatic_relations_severed),
    FINANCIAL_SUPPORT(R.string.financial_assistance_sent),
    FINANCIAL_SUPPORT_DENIED(R.string.financial_support_denied_title),
    RESOURCES_SUPPORT(R.string.resources_sent_as_donated_aid),
    RESOURCES_SUPPORT_DENIED(R.string.resources_support_denied_title),
    AGGRESSIVE_DEMAND_CAPITULATION(R.string.aggressive_demand_for_surrender),
    /**
     * Shares its title with RESOURCES_SUPPORT and SEND_RESOURCES_GIFT, yet openDialog sends it to
     * the country info dialog on tab 0, while those two go to the message dialog and to country
     * info tab 2.
     */
    MESSAGE_COUNTRY_REQUEST_HELP(R.string.resources_sent_as_donated_aid),
    ACTIVE_HOSTILITIES_BETWEEN_OUR_COUNTRIES(R.string.active_hostilities_between_out_countries),
    WAR_IS_OVER(R.string.the_war_is_over),
    GIFT_ARMY(R.string.military_equipment_sent_as_donated_aid),
    /**
     * Shows the same title as FINANCIAL_SUPPORT but opens the country info dialog on tab 2 rather
     * than the message dialog on tab 0.
     */
    IMPROVE_RELATIONSHIP(R.string.financial_assistance_sent),
    HELP_IN_MILITARY_INVASION(R.string.assistance_in_repelling_a_military_invasion),
    INACTION_IN_MILITARY_INVASION(R.string.lack_of_assistance_in_repelling_invasion),
    SEND_RESOURCES_GIFT(R.string.resources_sent_as_donated_aid),
    PAID_FOR_MILITARY_INVASION(R.string.our_army_invasion_of_paid),
    PAID_FOR_INVASION_US(R.string.our_state_invasion_paid),
    NOT_SERIOUS_OFFER(R.string.not_serious_offer),
    COUNTRY_CONDEMNED_BY_UNSC(R.string.state_was_condemned_in_un_security_council),
    COUNTRY_RECEIVED_SUPPORT_BY_UNSC(R.string.state_gained_global_support_un_security_council),
    LAW_ECONOMIC_DIPLOMACY(R.string.law_title_economic_diplomacy),
    FREE_COUNTRY_FROM_BOT(R.string.independence_request_foreign_success),
    /**
     * This constant and the two title constants below have no case in openDialog, so opening them
     * does nothing.
     */
    RELATIONS_HISTORY_INFO(R.string.relations_history_for_year),
    TITLE_DAILY_CHANGE_RELATIONSHIP(R.string.permanent_changes_in_relations),
    TITLE_ONE_TIME_CHANGE_RELATIONSHIP(R.string.single_changes_in_relations);

    /**
     * Android string resource id, fixed per constant at construction and read directly by callers.
     */
    public final int titleResources;

    CountryRelationModifierChangeType(int titleResources) {
        this.titleResources = titleResources;
    }

    /**
     * Returns true for exactly four constants: the economic diplomacy law, the foreign minister,
     * VIP and defence contract daily changes; equals on an enum compares identity, so this is a
     * plain membership test.
     */
    public boolean isFixExponentNumber() {
        return this.equals(LAW_ECONOMIC_DIPLOMACY) || this.equals(DAILY_CHANGE_FOREIGN_MINISTER)
                || this.equals(DAILY_CHANGE_VIP) || this.equals(DAILY_CHANGE_DEFENSE_CONTRACT);
    }

    /**
     * The id is placed in the bundle for the three country info groups and handed to the map
     * update for the defence and war cases; every other case ignores it.
     */
    public void openDialog(int id) {
        switch (this) {
            case DAILY_CHANGE_DIFFERENT_IDEOLOGY:
            case DAILY_CHANGE_DIFFERENT_RELIGION:
            case DAILY_CHANGE_DIFFERENT_RELIGION_AND_IDEOLOGY:
            case SUCCESSFUL_MISSIONARY:
            case SUCCESSFUL_CHANGE_IDEOLOGY:
            case SUPPORT_SOVEREIGNTY:
            case GIFT_TERRITORY:
            case GIFT_ARMY:
            case IMPROVE_RELATIONSHIP:
            case SEND_RESOURCES_GIFT:
                // Tab 2 of the country info dialog serves the ideology, religion and gift causes,
                // while tab 0 below serves agreements and sanctions and tab 1 hostile acts.
                GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().tab(2).id(id).get());
                break;
            case IMPOSE_SANCTIONS:
            case REMOVE_SANCTIONS:
            case BUILT_EMBASSY:
            case BREAKING_NON_AGGRESSION_PACT:
            case BREAKING_DEFENSIVE_AGREEMENT:
            case BREAKING_TRADE_AGREEMENT:
            case BREAKING_RESEARCH_AGREEMENT:
            case BREAKING_EMBASSY:
            case MESSAGE_COUNTRY_REQUEST_HELP:
            case FREE_COUNTRY_FROM_BOT:
                GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().tab(0).id(id).get());
                break;
            case FAILED_ESPIONAGE:
            case FAILED_DIVERSION:
            case AFFRONT_COUNTRY:
            case SUCCESSFUL_MILITARY_COUP:
            case FAILED_MILITARY_COUP:
            case AGGRESSIVE_DEMAND_CAPITULATION:
            case PAID_FOR_MILITARY_INVASION:
            case PAID_FOR_INVASION_US:
                GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().tab(1).id(id).get());
                break;
            case VOTING_FOR_RESOLUTION_UN:
                // The UN meeting dialog gets no id, only the tab: 0 for the general assembly vote,
                // 1 for the three Security Council cases below.
                GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(0).get());
                break;
            case VOTING_FOR_RESOLUTION_UNSC:
            case COUNTRY_CONDEMNED_BY_UNSC:
            case COUNTRY_RECEIVED_SUPPORT_BY_UNSC:
                GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(1).get());
                break;
            case ATTACK_ANOTHER_COUNTRY:
            case ANNEXATION_ANOTHER_COUNTRY:
            case ROBBERY_ANOTHER_COUNTRY:
                // Attack, annexation and robbery all open the same order dialog, passed the enum
                // name as a string, so renaming OrderCountryType.ATTACK_COUNTRY changes what the
                // dialog receives.
                GameEngineController.onEvent(new MenuOrderAttackDialog(), new BundleUtil().type(OrderCountryType.ATTACK_COUNTRY.name()).get());
                break;
            case ATTACK_ANOTHER_COUNTRY_WITH_NUCLEAR_WEAPON:
                // The nuclear dialog is opened with a null bundle, so it must work without
                // arguments.
                GameEngineController.onEvent(new MenuNuclearDialog(), null);
                break;
            case LAW_ECONOMIC_DIPLOMACY:
                GameEngineController.onEvent(new MenuMinistryDialogV2(), new BundleUtil().tab(1).get());
                break;
            case RESOURCES_SUPPORT:
            case RESOURCES_SUPPORT_DENIED:
            case FINANCIAL_SUPPORT:
            case FINANCIAL_SUPPORT_DENIED:
                GameEngineController.onEvent(new MenuMessageDialog(), new BundleUtil().tab(0).get());
                break;
            case WAR_IS_OVER:
            case INACTION_IN_MILITARY_INVASION:
            case HELP_IN_MILITARY_INVASION:
                GameEngineController.onEvent(new MenuMessageDialog(), new BundleUtil().tab(1).get());
                break;
            case MAJOR_TRADE_TRANSACTION:
                // Opens the economy dialog on its trade page; the two extra keys carry a flag and
                // the same trade page index as an Integer for the dialog to read.
                GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil()
                        .tab(ViewPagerAdapterEconomyV2.TRADE)
                        .put("swapAdapter", Boolean.TRUE)
                        .put("itemViewNeedOpen", Integer.valueOf(ViewPagerAdapterEconomyV2.TRADE))
                        .get());
                break;
            case DAILY_CHANGE_DEFENSE_CONTRACT:
                // The map call comes first, so the camera update for this country is requested
                // before the campaigns dialog is posted; the war case below does the same with a
                // focus on the nearest military action.
                UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, id, Boolean.TRUE);
                GameEngineController.onEvent(new MenuMilitaryCampaignsDialog(), null);
                break;
            case DAILY_CHANGE_WAR:
                UpdatesListener.updateMap(GdxMapType.FOCUS_ON_NEAREST_MILITARY_ACTION, id, Boolean.TRUE);
                GameEngineController.onEvent(new MenuMilitaryCampaignsDialog(), null);
                break;
            case DAILY_CHANGE_FOREIGN_MINISTER:
                // Uses the one-argument form of onEvent, so the ministry dialog opens with no tab
                // chosen, unlike the economic diplomacy case that selects tab 1.
                GameEngineController.onEvent(new MenuMinistryDialogV2());
                break;
            case DAILY_CHANGE_VIP:
                GameEngineController.onEvent(new AvatarDialog());
                break;
            // Reached by ACTIVE_HOSTILITIES_BETWEEN_OUR_COUNTRIES, NOT_SERIOUS_OFFER,
            // RELATIONS_HISTORY_INFO and both title constants.
            default:
                break;
        }
    }
}
