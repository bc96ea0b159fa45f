/*
 * Lists the actions in a country's menu and works out, for each one, its icon, dialog image,
 * title, countdown text, transparency and cancel-icon state from the current game model.
 * getDiplomacyItems, getAttackItems and getHelpItems build the three menu groups. onItemClick
 * sends a tap through annexation and war checks to a private show method. Most show methods queue
 * a dialog through GameEngineController.onEvent, passing a BundleUtil payload and, where needed, a
 * confirm callback registered with StorageListener.put. Many callbacks check the model again when
 * the player confirms, and most finish by asking UpdatesListener to refresh the country info and
 * menu items.
 */
package com.garvavo.modernage2.enums;

import android.util.Pair;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MercenariesController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.controllers.PlayerCountryController;
import com.garvavo.modernage2.dialogs.AskAttackDialog;
import com.garvavo.modernage2.dialogs.AttackSendDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageImageDialog;
import com.garvavo.modernage2.dialogs.DestroyEmbassyDialog;
import com.garvavo.modernage2.dialogs.DiplomacyCountryMessageDialog;
import com.garvavo.modernage2.dialogs.DiplomacyMissionaryDialog;
import com.garvavo.modernage2.dialogs.DiplomacySanctionsDialog;
import com.garvavo.modernage2.dialogs.DiplomacyTreatyBreakDialog;
import com.garvavo.modernage2.dialogs.DiplomacyTreatyDialog;
import com.garvavo.modernage2.dialogs.DiplomacyTreatyTradeDialog;
import com.garvavo.modernage2.dialogs.DonateTerritoryDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuNuclearDialog;
import com.garvavo.modernage2.dialogs.NoPersonageImageDialog;
import com.garvavo.modernage2.dialogs.PersonageDateDialog;
import com.garvavo.modernage2.dialogs.PersonageImageItalicDialog;
import com.garvavo.modernage2.dialogs.RevolutionDialog;
import com.garvavo.modernage2.dialogs.SendHelpDialog;
import com.garvavo.modernage2.dialogs.SendResourcesDialog;
import com.garvavo.modernage2.dialogs.SpyDialog;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Constants without a body use the default isCancelIconVisible, which returns false. The eight
 * constants that override it are exactly the ones getDiplomacyItems returns, so a new diplomacy
 * item that has a cancel state needs its own body.
 */
public enum CountryMenuItemType {
    /**
     * Menu order comes from the get*Items lists, not from the order of declaration. For example,
     * getAttackItems puts COUP_DETAT before SURRENDER_WITHOUT_FORCE, although it is declared after
     * it.
     */
    ATTACK, ESPIONAGE,
    SABOTAGE, NUCLEAR_WARFARE, SURRENDER_WITHOUT_FORCE, COUP_DETAT,
    REQUEST_FOR_ATTACK, OFFEND,

    /**
     * Shows the cancel icon only for a finished embassy: the embassy flag is 1 and no build days
     * remain. getTitle uses the same test to pick the destroy title, and
     * showBuildDestroyEmbassyDialog uses it to choose DestroyEmbassyDialog, so all three must
     * change together.
     */
    BUILD_EMBASSY {
        @Override
        public boolean isCancelIconVisible(Country country) {
            DiplomacyAssets assets = ModelController.getAssets(country.getId());
            return assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() == 0;
        }
    },
    /**
     * A term above zero with no pending request days counts as an active pact. This matches the
     * condition under which getTitle returns the terminate title. A term of 12 with 3 request days
     * left shows no cancel icon.
     */
    NONAGGRESSION_PACT {
        @Override
        public boolean isCancelIconVisible(Country country) {
            DiplomacyAssets assets = ModelController.getAssets(country.getId());
            return assets.getPeaceTreatyTerm() > 0 && assets.getPeaceTreatyRequestDays() == 0;
        }
    },
    /**
     * Needs the alliance flag to be 1 and the request countdown to be zero. This is the same pair
     * of values that makes getTitle return the break-alliance title.
     */
    DEFENSIVE_ALLIANCE {
        @Override
        public boolean isCancelIconVisible(Country country) {
            DiplomacyAssets assets = ModelController.getAssets(country.getId());
            return assets.getHasDefensiveAlliance() == 1 && assets.getDefensiveAllianceRequestDays() == 0;
        }
    },
    /**
     * Unlike getTitle, this reads only the agreement flag and ignores
     * getTradeAgreementRequestDays. A flag of 1 therefore shows the icon whatever the request
     * countdown is.
     */
    TRADE_AGREEMENT {
        @Override
        public boolean isCancelIconVisible(Country country) {
            return ModelController.getAssets(Integer.valueOf(country.getId())).getHasTradeAgreement() == 1;
        }
    },
    /**
     * Any non-zero contract flag shows the icon. getTitle applies the same test when it switches
     * to the break-contract title.
     */
    RESEARCH_CONTRACT {
        @Override
        public boolean isCancelIconVisible(Country country) {
            return ModelController.getAssets(Integer.valueOf(country.getId())).getHasResearchContract() != 0;
        }
    },

    /**
     * Passes false to getAlliedArmyToCountry, while getTitle, getClockDate and
     * showSendTroopsDialog pass true. The icon appears only for an army the player is not
     * receiving help from and whose movement stage is not 0. For example, stage 1 shows the icon,
     * and getTitle also shows the return-troops title for stage 1.
     */
    SEND_TROOPS{
        @Override
        public boolean isCancelIconVisible(Country country) {
            AlliedArmy alliedArmyToCountry = AlliedArmyController.getAlliedArmyToCountry(country.getId(), false);
            return alliedArmyToCountry != null && !alliedArmyToCountry.isPlayerTakesHelp() && !(alliedArmyToCountry.getMovementStage() == 0);
        }
    },
    /**
     * Looks up the army with 1 as the second argument, the same lookup that showCallToArmsDialog
     * uses before it offers the cancel-campaign dialog.
     */
    CALL_TO_ARMS{
        @Override
        public boolean isCancelIconVisible(Country country) {
            return AlliedArmyController.getAlliedArmyFromCountry(country.getId(), 1) != null;
        }
    },

    /**
     * Any non-zero sanctions value shows the icon. The same test switches getTitle and
     * showSanctionsDialog to their cancel forms.
     */
    SANCTIONS {
        @Override
        public boolean isCancelIconVisible(Country country) {
            return ModelController.getAssets(Integer.valueOf(country.getId())).getSanctions() != 0;
        }
    },

    /**
     * IMPOSE_IDEOLOGY and MISSIONARY_WORK are declared here, but getHelpItems adds them only under
     * conditions. The other six always appear in the help list.
     */
    GIVE_ARMY, GIVE_PRESENT, IMPROVE_RELATIONSHIP,
    UPHOLD_SOVEREIGNTY, MISSIONARY_WORK, IMPOSE_IDEOLOGY, ASK_HELP, DONATE_TERRITORY,

    /**
     * No get*Items list contains this constant, yet it has its own title and dialog image. In
     * peacetime onItemClick does nothing for it. In war it reaches the in-war dialog through the
     * default branch.
     */
    FREE_TERRITORY_AFTER_WAR;

    /**
     * Alpha that getAlphaAndLockDate returns for an item that is dimmed, whether it is unavailable
     * or on cooldown. It is public, unlike the opaque value below.
     */
    public static final float ALPHA_TRANSPARENT = 0.7f;
    /**
     * Full opacity, returned for items that can be used now.
     */
    private static final float ALPHA_NOT_TRANSPARENT = 1.0f;

    /**
     * Builds a new list on each call, so a caller can change the result without affecting later
     * calls. The eight entries are exactly the constants that override isCancelIconVisible.
     */
    public static List<CountryMenuItemType> getDiplomacyItems() {
        List<CountryMenuItemType> menuItemList = new ArrayList<>();
        menuItemList.add(BUILD_EMBASSY);
        menuItemList.add(NONAGGRESSION_PACT);
        menuItemList.add(DEFENSIVE_ALLIANCE);
        menuItemList.add(TRADE_AGREEMENT);
        menuItemList.add(RESEARCH_CONTRACT);
        menuItemList.add(SEND_TROOPS);
        menuItemList.add(CALL_TO_ARMS);
        menuItemList.add(SANCTIONS);
        return menuItemList;
    }

    /**
     * Builds a new list of seven or eight attack actions in a fixed order.
     */
    public static List<CountryMenuItemType> getAttackItems() {
        List<CountryMenuItemType> menuItemList = new ArrayList<>();
        menuItemList.add(ATTACK);
        menuItemList.add(ESPIONAGE);
        menuItemList.add(SABOTAGE);
        menuItemList.add(NUCLEAR_WARFARE);
        menuItemList.add(COUP_DETAT);
        menuItemList.add(SURRENDER_WITHOUT_FORCE);

        // REQUEST_FOR_ATTACK is added only when ModelController.getCountry() holds more than one
        // entry. With a size of 0 or 1 the list has seven items instead of eight.
        if (ModelController.getCountry().size() > 1)
            menuItemList.add(REQUEST_FOR_ATTACK);
        menuItemList.add(OFFEND);
        return menuItemList;
    }

    /**
     * Always holds six fixed help actions and adds up to two conditional ones, so the list has
     * six, seven or eight items. When both conditional items apply, IMPOSE_IDEOLOGY comes before
     * MISSIONARY_WORK.
     */
    public static List<CountryMenuItemType> getHelpItems(Country country) {
        List<CountryMenuItemType> menuItemList = new ArrayList<>();
        menuItemList.add(GIVE_ARMY);
        menuItemList.add(GIVE_PRESENT);
        menuItemList.add(IMPROVE_RELATIONSHIP);
        menuItemList.add(UPHOLD_SOVEREIGNTY);
        menuItemList.add(ASK_HELP);
        menuItemList.add(DONATE_TERRITORY);

        // Offered only when the country's ideology differs from the player's current ideology, as
        // compared by the != operator.
        if (country.getIdeology() != ModelController.getIdeology().getCurrentIdeology()) {
            menuItemList.add(IMPOSE_IDEOLOGY);
        }

        // equals is called on the player's current religion, so that value must not be null. If
        // the country's religion is null, equals returns false, the religions count as different,
        // and MISSIONARY_WORK is added.
        if (!ModelController.getReligion().getCurrentReligion().equals(country.getReligion())) {
            menuItemList.add(MISSIONARY_WORK);
        }

        return menuItemList;
    }

    /**
     * Maps a stored name back to its constant. valueOf throws for an unknown or null name, and
     * both cases are caught here and return null, so callers must check for null. The match is
     * case-sensitive: "ATTACK" gives ATTACK, but "attack" gives null.
     */
    public static CountryMenuItemType from(String type) {
        try {
            return CountryMenuItemType.valueOf(type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the menu icon id for the item. GIVE_PRESENT and FREE_TERRITORY_AFTER_WAR have no
     * case and get the default send-help icon. A new constant without a case would silently get
     * that icon too.
     */
    public int getIcon() {
        switch (this) {
            case MISSIONARY_WORK:
                return R.drawable.ic_menu_missionary_work;
            case IMPOSE_IDEOLOGY:
                return R.drawable.ic_menu_impose_ideology;
            case ASK_HELP:
                return R.drawable.ic_menu_ask_help;
            case DONATE_TERRITORY:
                return R.drawable.ic_menu_donate_territory;

            case ATTACK:
                return R.drawable.ic_menu_attack;
            case ESPIONAGE:
                return R.drawable.ic_menu_espionage;
            case SABOTAGE:
                return R.drawable.ic_menu_sabotage;
            case NUCLEAR_WARFARE:
                return R.drawable.ic_menu_nuclear_war;
            case SURRENDER_WITHOUT_FORCE:
                return R.drawable.ic_menu_surrender;
            case COUP_DETAT:
                return R.drawable.ic_menu_revolution;
            case REQUEST_FOR_ATTACK:
                return R.drawable.ic_menu_ask_attack;
            case OFFEND:
                return R.drawable.ic_menu_offend;

            case BUILD_EMBASSY:
                return R.drawable.ic_menu_embassy;
            case NONAGGRESSION_PACT:
                return R.drawable.ic_menu_nonagression;
            case DEFENSIVE_ALLIANCE:
                return R.drawable.ic_menu_defence_alliance;
            case TRADE_AGREEMENT:
                return R.drawable.ic_menu_trade_on;
            case RESEARCH_CONTRACT:
                return R.drawable.ic_menu_research;
            case SEND_TROOPS:
                return R.drawable.ic_menu_send_army;
            case CALL_TO_ARMS:
                return R.drawable.ic_menu_call_to_arm;
            case SANCTIONS:
                return R.drawable.ic_menu_sanctions;

            case GIVE_ARMY:
                return R.drawable.ic_menu_give_army;
            case IMPROVE_RELATIONSHIP:
                return R.drawable.ic_menu_up_relation;
            case UPHOLD_SOVEREIGNTY:
                return R.drawable.ic_menu_support;
            default:
                return R.drawable.ic_menu_send_help;
        }
    }

    /**
     * Returns the picture shown in the item's dialog. ATTACK, ESPIONAGE, SABOTAGE, GIVE_ARMY and
     * IMPROVE_RELATIONSHIP have no case, so they fall through to the default improve-relations
     * image.
     */
    public int getDialogImage() {
        switch (this) {
            case MISSIONARY_WORK:
                return R.drawable.ic_missionary_work_dialog_image;
            case IMPOSE_IDEOLOGY:
                return R.drawable.ic_ideology_dialog_image;
            case ASK_HELP:
                return R.drawable.ic_ask_help_dialog_image;
            case DONATE_TERRITORY:
            // FREE_TERRITORY_AFTER_WAR shares the donate-territory image.
            case FREE_TERRITORY_AFTER_WAR:
                return R.drawable.ic_donate_territory_dialog_image;

            case NUCLEAR_WARFARE:
                return R.drawable.ic_nuclear_war_dialog_image;
            case SURRENDER_WITHOUT_FORCE:
                return R.drawable.ic_surrender_dialog_image;
            case COUP_DETAT:
                return R.drawable.ic_revolution_dialog_image;
            case REQUEST_FOR_ATTACK:
                return R.drawable.ic_request_attack_dialog_image;
            case OFFEND:
                return R.drawable.ic_insult_dialog_image;

            case BUILD_EMBASSY:
                return R.drawable.ic_embassy_dialog_image;
            case NONAGGRESSION_PACT:
                return R.drawable.ic_nonagression_pact_dialog_image;
            case DEFENSIVE_ALLIANCE:
                return R.drawable.ic_defensive_alliance_dialog_image;
            case TRADE_AGREEMENT:
                return R.drawable.ic_trade_agreement_dialog_image;
            case RESEARCH_CONTRACT:
                return R.drawable.ic_research_contract_dialog_image;
            case SEND_TROOPS:
                return R.drawable.ic_send_army_dialog_image;
            case CALL_TO_ARMS:
                return R.drawable.ic_call_to_arms_dialog_image;
            case SANCTIONS:
                return R.drawable.ic_sanctions_dialog_image;

            case UPHOLD_SOVEREIGNTY:
                return R.drawable.ic_support_sovereignty_dialog_image;
            case GIVE_PRESENT:
                return R.drawable.ic_send_help_dialog_image;
            default:
                return R.drawable.ic_improve_relations_dialog_image;
        }
    }

    /**
     * Returns a string resource id, not text. countryId is read only by the diplomacy cases, whose
     * titles change between create and cancel forms as the model state changes. DONATE_TERRITORY
     * is the only constant handled by the default branch.
     */
    public int getTitle(int countryId) {
        switch (this) {
            case MISSIONARY_WORK:
                return R.string.title_missionary_work;
            case IMPOSE_IDEOLOGY:
                return R.string.title_impose_ideology;

            case ASK_HELP:
                return R.string.title_ask_help;
            case ATTACK:
                return R.string.staff_orders_btn_title_attack_country;
            case ESPIONAGE:
                return R.string.military_action_espionage;
            case SABOTAGE:
                return R.string.military_action_sabotage;
            case NUCLEAR_WARFARE:
                return R.string.nuclear_title_nuclear_warfare;
            case SURRENDER_WITHOUT_FORCE:
                return R.string.title_require_to_join_us;
            case COUP_DETAT:
                return R.string.title_make_revolution;
            case REQUEST_FOR_ATTACK:
                return R.string.ask_to_attack_state;
            case OFFEND:
                return R.string.title_abuse;

            // Three branches, but only a finished embassy (flag 1 and 0 build days) gives the
            // destroy title. For example, flag 1 with 5 build days left falls to the else branch
            // and keeps the build title while the embassy is under construction.
            case BUILD_EMBASSY: {
                DiplomacyAssets assets = ModelController.getAssets(countryId);
                if (assets.getHasEmbassy() == 0 && assets.getEmbassyBuildDays() == 0) {
                    return R.string.title_representation;
                } else if (assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() == 0) {
                    return R.string.title_destroy_representation;
                } else {
                    return R.string.title_representation;
                }
            }
            // A term of 12 with no request days gives the terminate title. A term of 0 with 3
            // request days falls to the else branch and keeps the treaty title.
            case NONAGGRESSION_PACT: {
                DiplomacyAssets assets = ModelController.getAssets(countryId);
                if (assets.getPeaceTreatyTerm() == 0 && assets.getPeaceTreatyRequestDays() == 0) {
                    return R.string.diplomacy_options_dialog_btn_treaty;
                } else if (assets.getPeaceTreatyTerm() > 0 && assets.getPeaceTreatyRequestDays() == 0) {
                    return R.string.title_terminate_nonaggression_pact;
                } else {
                    return R.string.diplomacy_options_dialog_btn_treaty;
                }
            }
            // The break title needs the alliance flag to be 1 and a zero request countdown. A
            // pending request keeps the offer title.
            case DEFENSIVE_ALLIANCE: {
                DiplomacyAssets assets = ModelController.getAssets(countryId);
                if (assets.getHasDefensiveAlliance() == 0 && assets.getDefensiveAllianceRequestDays() == 0) {
                    return R.string.title_defensive_alliance;
                } else if (assets.getHasDefensiveAlliance() == 1 && assets.getDefensiveAllianceRequestDays() == 0) {
                    return R.string.title_break_defensive_alliance;
                } else {
                    return R.string.title_defensive_alliance;
                }
            }
            // Unlike isCancelIconVisible, this case also needs the request countdown to be zero
            // before it returns the terminate title.
            case TRADE_AGREEMENT: {
                DiplomacyAssets assets = ModelController.getAssets(countryId);
                if (assets.getHasTradeAgreement() == 0 && assets.getTradeAgreementRequestDays() == 0) {
                    return R.string.diplomacy_event_dialog_trade_agreement;
                } else if (assets.getHasTradeAgreement() == 1 && assets.getTradeAgreementRequestDays() == 0) {
                    return R.string.title_terminate_trade_treaty;
                } else {
                    return R.string.diplomacy_event_dialog_trade_agreement;
                }
            }
            // Looks only at the contract flag. A pending request with the flag still 0 keeps the
            // sign title.
            case RESEARCH_CONTRACT: {
                if (ModelController.getAssets(Integer.valueOf(countryId)).getHasResearchContract() == 0) {
                    return R.string.title_research_contract;
                } else {
                    return R.string.title_break_research_contract;
                }
            }
            // Movement stage 1 or 2 gives the return-troops title. Stage 0, or no army found,
            // gives the send-troops title.
            case SEND_TROOPS: {
                AlliedArmy alliedArmy = AlliedArmyController.getAlliedArmyToCountry(countryId, true);
                if (alliedArmy != null &&
                        (alliedArmy.getMovementStage() == 1 ||
                                alliedArmy.getMovementStage() == 2)) {
                    return R.string.title_return_troops;
                } else {
                    return R.string.title_send_troops;
                }
            }
            // The title depends only on what isAlliedArmyStayingOrReturning reports for this
            // country.
            case CALL_TO_ARMS: {
                if (AlliedArmyController.isAlliedArmyStayingOrReturning(countryId)) {
                    return R.string.title_return_troops;
                } else {
                    return R.string.title_beat_to_arms;
                }
            }
            // A non-zero sanctions value switches to the cancel title, the same test used by
            // isCancelIconVisible.
            case SANCTIONS: {
                if (ModelController.getAssets(Integer.valueOf(countryId)).getSanctions() == 0) {
                    return R.string.title_sanctions;
                } else {
                    return R.string.title_sanctions_cancel;
                }
            }
            case GIVE_ARMY:
                return R.string.title_present_army;

            case IMPROVE_RELATIONSHIP:
                return R.string.title_improve_relationship;

            case UPHOLD_SOVEREIGNTY:
                return R.string.title_support_sovereignty;
            // Has its own title, although no get*Items list contains this constant.
            case FREE_TERRITORY_AFTER_WAR:
                return R.string.free_the_territory;

            case GIVE_PRESENT:
                return R.string.title_send_gift;

            default:
                return R.string.menu_donate_territory;
        }
    }

    /**
     * Entry point for a tap on a menu item. Annexed countries are ignored. During a war with the
     * country, only hostile actions and two diplomacy items go on to their normal handling. Every
     * other item shows the in-war dialog.
     */
    public void onItemClick(Country country) {
        // Returns without any dialog, so a tap on an annexed country has no visible effect.
        if (AnnexationController.isAnnex(country.getId())) {
            return;
        }

        // This check must run before the peacetime switch so that non-hostile items are blocked
        // while the player is at war with the country.
        if (InvasionController.isPlayerInWarWithCountry(country.getId())) {
            switch(this) {
                // These two cases break out of the inner switch, not out of the method, so they
                // fall through to the peacetime dispatch below and behave exactly as in peace.
                case SANCTIONS:
                case SEND_TROOPS:
                    break;
                // Each of these seven hostile cases returns right after opening its dialog.
                // Without the return, the peacetime switch below would open the same dialog a
                // second time.
                case ATTACK:
                    showAttackCountryDialog(country);
                    return;
                case ESPIONAGE:
                    showEspionageDialog(country);
                    return;
                case SABOTAGE:
                    showSabotageDialog(country);
                    return;
                case NUCLEAR_WARFARE:
                    showNuclearDialog(country);
                    return;
                case SURRENDER_WITHOUT_FORCE:
                    showDemandSurrenderDialog(country);
                    return;
                case COUP_DETAT:
                    showCoupDetatDialog(country);
                    return;
                case OFFEND:
                    showOffendDialog(country);
                    return;
                // Every other constant ends here during war, including REQUEST_FOR_ATTACK, the
                // remaining diplomacy items, all help items and FREE_TERRITORY_AFTER_WAR.
                default:
                    showInWarDialog();
                    return;
            }
        }

        // Peacetime dispatch. It is also reached during war by SANCTIONS and SEND_TROOPS.
        switch (this) {
            case MISSIONARY_WORK:
                showMissionaryDialog(country);
                break;
            case IMPOSE_IDEOLOGY:
                showImposeIdeologyDialog(country);
                break;
            case ASK_HELP:
                showAskHelpDialog(country);
                break;
            case DONATE_TERRITORY:
                showDonateTerritoryDialog(country);
                break;
            case ATTACK:
                showAttackCountryDialog(country);
                break;
            case ESPIONAGE:
                showEspionageDialog(country);
                break;
            case SABOTAGE:
                showSabotageDialog(country);
                break;
            case NUCLEAR_WARFARE:
                showNuclearDialog(country);
                break;
            case SURRENDER_WITHOUT_FORCE:
                showDemandSurrenderDialog(country);
                break;
            case COUP_DETAT:
                showCoupDetatDialog(country);
                break;
            case REQUEST_FOR_ATTACK:
                showRequestForAttackDialog(country);
                break;
            case OFFEND:
                showOffendDialog(country);
                break;
            // Only BUILD_EMBASSY and TRADE_AGREEMENT call approveAction unconditionally, and they
            // do so before the dialog is queued. showSendPresentDialog calls it only under the
            // IMPROVE_RELATION tutorial, and only after its dialog.
            case BUILD_EMBASSY:
                InteractiveController.approveAction();
                showBuildDestroyEmbassyDialog(country);
                break;
            case NONAGGRESSION_PACT:
                showPeaceTreatyDialog(country);
                break;
            case DEFENSIVE_ALLIANCE:
                showDefensiveAllianceDialog(country);
                break;
            case TRADE_AGREEMENT:
                InteractiveController.approveAction();
                showTradeAgreementDialog(country);
                break;
            case RESEARCH_CONTRACT:
                showResearchContractDialog(country);
                break;
            case SEND_TROOPS:
                showSendTroopsDialog(country);
                break;
            case CALL_TO_ARMS:
                showCallToArmsDialog(country);
                break;
            case SANCTIONS:
                showSanctionsDialog(country);
                break;
            case GIVE_ARMY:
                showGiveArmyDialog(country);
                break;
            // The IMPROVE_RELATIONSHIP menu item opens the send-help dialog.
            case IMPROVE_RELATIONSHIP:
                showSendHelpDialog(country);
                break;
            case UPHOLD_SOVEREIGNTY:
                showUpholdSovereigntyDialog(country);
                break;
            case GIVE_PRESENT:
                showSendPresentDialog(country);
                break;
            // FREE_TERRITORY_AFTER_WAR reaches this branch and nothing happens.
            default:
                break;
        }
    }

    private void showAttackCountryDialog(Country country) {
        ShowDialogs.attackCountry(country.getId());
    }

    private void showEspionageDialog(Country country) {
        // The bundle carries an InvasionId of 0 together with the target country id for SpyDialog.
        GameEngineController.onEvent(new SpyDialog(), new BundleUtil()
                .put("InvasionId", Integer.valueOf(0))
                .id(country.getId())
                .get());
    }

    private void showSabotageDialog(Country country) {
        ShowDialogs.sabotageCountry(country.getId());
    }

    /**
     * Three outcomes decided by the nuclear program status: ZERO shows a hint that leads to the
     * program menu, ONE shows the instant-build dialog for the program, and any other value goes
     * to the attack. BigDecimal.equals also compares scale, so only a status with scale 0 matches
     * the first two branches. getClockDate and getAlphaAndLockDate use the same ZERO and ONE
     * tests.
     */
    private void showNuclearDialog(Country country) {
        if (NuclearProgramController.getNuclearProgramStatus().equals(BigDecimal.ZERO)) {
            GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                    .mes(R.string.nuclear_access_to_nuclear_warfare_hint)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .yes(R.string.nuclear_title_nuclear_program)
                    .id(country.getId())
                    .type(name())
                    .confirm(StorageListener.put(() -> {
                        // The highlight type is set first, so it is already in place when the
                        // nuclear menu dialog is queued.
                        HighlightController.setHighlightType(NuclearDialogType.NUCLEAR_PROGRAM);
                        GameEngineController.onEvent(new MenuNuclearDialog(), null);
                    }))
                    .get());
            return;
        }
        if (NuclearProgramController.getNuclearProgramStatus().equals(BigDecimal.ONE)) {
            GameEngineController.onEvent(new InstantBuildDialog(),
                    new BundleUtil().type(NuclearDialogType.NUCLEAR_PROGRAM.name()).get());
            return;
        }
        // Reached for any status other than exactly ZERO or ONE.
        ShowDialogs.nuclearAttack(country.getId());
    }

    private void showDemandSurrenderDialog(Country country) {
        // The cooldown holds while the stored end day is strictly after the current day count. For
        // example, an end of 400 with today at 399 shows the date dialog, and today at 400 allows
        // a new demand.
        if (country.getSurrenderDemandsEndDate() > ModelController.getTime().getDaysForStart()) {
            GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .bool(true)
                    .mes(R.string.tip_require_to_join_next_year)
                    .mesTwo(CalendarController.getAfterStartDate(country.getSurrenderDemandsEndDate()))
                    .get());

        } else {
            GameEngineController.onEvent(new PersonageImageItalicDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.description_require_to_join_us)
                    .mesTwo(R.string.tip_this_could_lead_to_war_message)
                    .type(name())
                    .id(country.getId())
                    .confirm(StorageListener.put(() -> {
                        // The country may have been removed before the player confirms, so its
                        // existence is checked again before the demand is made and the menu
                        // refreshed.
                        if (ModelController.getCountryNull(country.getId()) != null) {
                            CountriesController.demandSurrender(country.getId());
                            UpdatesListener.updateCountryInfoAndMenuItems();
                        }
                    }))
                    .get());
        }
    }

    private void showCoupDetatDialog(Country country) {
        // If a mercenary campaign already targets the country, the INSURRECTION instant-build
        // dialog opens instead. It is keyed by the id from getIdByCountry, not by the country id.
        // getClockDate shows that campaign's remaining days on this item.
        if (MercenariesController.isCampaignToCountry(country.getId())) {
            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
            .bool(true)
            .type(MilitaryActionType.INSURRECTION.name())
            .id(MercenariesController.getIdByCountry(country.getId()))
            .get());
        } else {
            GameEngineController.onEvent(new RevolutionDialog(), new BundleUtil()
                    .id(country.getId()).type(name()).get());
        }
    }

    private void showRequestForAttackDialog(Country country) {
        // The no-wars check runs before the cooldown check, so while isNoWars is true the
        // resolution dialog wins even when the cooldown has also not expired.
        if (MeetingsController.isNoWars()) {
            ShowDialogs.noWarsResolutionDialog();
            return;
        }

        // Same strict comparison as the surrender cooldown: on the end day itself, the request
        // dialog opens again.
        if (country.getSendAttackEndDate() > ModelController.getTime().getDaysForStart()) {
            GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                    .bool(true)
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.action_can_be_performed_once_a_year)
                    .mesTwo(CalendarController.getAfterStartDate(country.getSendAttackEndDate()))
                    .get());
        } else {
            GameEngineController.onEvent(new AskAttackDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .get());
        }
    }

    private void showOffendDialog(Country country) {
        GameEngineController.onEvent(new PersonageImageItalicDialog(), new BundleUtil()
                .res(PersonageRacesType.getDiplomat())
                .mes(R.string.confirmation_sure_want_to_abuse)
                .mesTwo(R.string.tip_this_could_lead_to_war_message)
                .id(country.getId())
                .type(name())
                .confirm(StorageListener.put(() -> {
                    // Annexation is checked again at confirm time, so a country annexed while the
                    // dialog was open is not offended. The sound plays before the model change.
                    if (!AnnexationController.isAnnex(country.getId())) {
                        SoundEffectsUtils.offendCountry();
                        CountriesController.offendCountry(country);
                    }
                }))
                .get());
    }

    private void showBuildDestroyEmbassyDialog(Country country) {
        // A finished embassy (flag 1 and 0 build days) opens the destroy dialog. Any other state,
        // including an embassy still under construction, goes to ShowDialogs.buildEmbassy.
        DiplomacyAssets assets = ModelController.getAssets(country.getId());
        if (assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() == 0){
            GameEngineController.onEvent(new DestroyEmbassyDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .get());
        } else {
            ShowDialogs.buildEmbassy(country);
        }
    }

    /**
     * Gates run in a fixed order: target blockade, player blockade, finished embassy, pending
     * request, then the pact term. The first gate that matches decides the dialog. The assets are
     * fetched before the blockade checks but are read only after them.
     */
    private void showPeaceTreatyDialog(Country country) {
        DiplomacyAssets assets = ModelController.getAssets(country.getId());
        if (MeetingsController.isCountryUnderCompleteBlockade(country.getId())) {
            MeetingsController.showDialogBotUnderCompleteBlockade(country.getId());
            return;
        }
        if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
            MeetingsController.showDialogPlayerUnderCompleteBlockade();
            return;
        }
        // && binds tighter than ||, so this reads as flag 0, or flag 1 with build days still left.
        // For example, flag 1 with 4 build days sends the player to build the embassy first.
        if (assets.getHasEmbassy() == 0 || assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() > 0) {
            ShowDialogs.firstBuildEmbassy(country.getId());
        } else {
            if (assets.getPeaceTreatyRequestDays() > 0) {
                // A pending request opens the instant-build dialog typed NONAGGRESSION_PACT and
                // keyed by the country id.
                GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                        .type(MilitaryActionType.NONAGGRESSION_PACT.name())
                        .id(country.getId())
                        .get());
            } else {
                if (assets.getPeaceTreatyTerm() == 0) { // Send peace request dialog
                    GameEngineController.onEvent(new DiplomacyTreatyDialog(), new BundleUtil()
                            .id(country.getId())
                            .get());
                } else { // Break peace treaty dialog
                    GameEngineController.onEvent(new DiplomacyTreatyBreakDialog(), new BundleUtil()
                            .id(country.getId())
                            .get());
                }
            }
        }
    }

    /**
     * Public. It is also reached from signDefensiveAllianceDialog's confirm callback, so that path
     * runs every gate here again. The gates match the order used in showPeaceTreatyDialog.
     */
    public void showDefensiveAllianceDialog(Country country) {
        DiplomacyAssets assets = ModelController.getAssets(country.getId());
        if (MeetingsController.isCountryUnderCompleteBlockade(country.getId())) {
            MeetingsController.showDialogBotUnderCompleteBlockade(country.getId());
            return;
        }
        if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
            MeetingsController.showDialogPlayerUnderCompleteBlockade();
            return;
        }
        if (assets.getHasEmbassy() == 0 || assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() > 0) {
            ShowDialogs.firstBuildEmbassy(country.getId());
        } else if (assets.getDefensiveAllianceRequestDays() > 0) {
            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                    .type(MilitaryActionType.DEFENSIVE_ALLIANCE.name())
                    .id(country.getId())
                    .get());
        } else if (assets.getHasDefensiveAlliance() == 0) {
            GameEngineController.onEvent(new PersonageImageItalicDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.confirmation_offer_defensive_alliance)
                    .mesTwo(R.string.description_defensive_alliance)
                    .type(name())
                    .id(country.getId())
                    .height(320)
                    .confirm(StorageListener.put(() -> {
                        // At confirm time the callback checks again that the country exists and
                        // that neither side is under complete blockade. These checks use
                        // isUnderBlockade with COMPLETE_BLOCKADE, not
                        // isCountryUnderCompleteBlockade.
                        if (ModelController.getCountryNull(country.getId()) != null) {
                            if (MeetingsController.isUnderBlockade(country.getId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {

                            } else if (MeetingsController.isUnderBlockade(ModelController.getPlayer().getId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                                MeetingsController.showDialogPlayerUnderCompleteBlockade();
                            } else {
                                // Reads the assets object that was fetched when the dialog was
                                // built. signResearchContract's callback fetches the assets again
                                // instead.
                                if (assets.getHasEmbassy() != 0) {
                                    SoundEffectsUtils.appointMinister();
                                    DiplomacyController.addDefensiveAlliance(country.getId());

                                    // Military actions are refreshed first, then the country info
                                    // and menu items.
                                    UpdatesListener.update(MilitaryActionsUpdated.class);
                                    UpdatesListener.updateCountryInfoAndMenuItems();
                                }
                            }
                        }
                    }))
                    .get());

        } else { // Terminate defensive alliance dialog
            GameEngineController.onEvent(new PersonageImageItalicDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .type(name())
                    .id(country.getId())
                    .mes(R.string.confirmation_terminate_alliance_before_attack)
                    .mesTwo(R.string.description_this_will_worsen_relations)
                    .confirm(StorageListener.put(() -> {
                        // This callback does not check that the country still exists before the
                        // alliance is broken. The second argument passed is false.
                        SoundEffectsUtils.failureCoup();
                        DiplomacyController.breakDefensiveAlliance(country.getId(), false);
                    }))
                    .get());
        }
    }

    /**
     * Same gate order as the pact and alliance dialogs. To choose between create and break, it
     * asks DiplomacyController.countryHasActiveTradeAgreement, while getTitle and
     * isCancelIconVisible read the hasTradeAgreement flag.
     */
    public void showTradeAgreementDialog(Country country) {
        DiplomacyAssets assets = ModelController.getAssets(country.getId());

        if (MeetingsController.isCountryUnderCompleteBlockade(country.getId())) {
            MeetingsController.showDialogBotUnderCompleteBlockade(country.getId());
            return;
        }
        if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
            MeetingsController.showDialogPlayerUnderCompleteBlockade();
            return;
        }

        if (assets.getHasEmbassy() == 0 || assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() > 0) {
            ShowDialogs.firstBuildEmbassy(country.getId());
        } else if (assets.getTradeAgreementRequestDays() > 0) {
            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                    .type(MilitaryActionType.TRADE_AGREEMENT.name())
                    .id(country.getId())
                    .get());
        } else if (!DiplomacyController.countryHasActiveTradeAgreement(country.getId())) { // Create trade agreement dialog
            GameEngineController.onEvent(new DiplomacyTreatyTradeDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .get());
        } else { // Break Diplomacy Trade Agreement dialog
            GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.diplomacy_trade_break_confirmation_dialog_message)
                    .type(name())
                    .id(country.getId())
                    .confirm(StorageListener.put(() -> {
                            // On confirm: clear the flag, mark both trade-agreement and
                            // trade-offer messages obsolete, lower the relationship, archive the
                            // change, then update the tutorial trade mission and refresh the menu.
                            if (assets.getHasEmbassy() != 0) {
                                SoundEffectsUtils.failureCoup();
                                KievanLog.user("MapActivity -> user chosen Yes to break trade agreement");

                                ModelController.getAssets(country.getId()).setHasTradeAgreement(0);
                                MessagesController.obsoleteMessageByType(country.getId(), MessageType.TRADE_AGREEMENT);
                                MessagesController.obsoleteMessageByType(country.getId(), MessageType.TRADE_OFFER);

                                // The penalty is the negated result of randomBetween(2.0, 5.0).
                                // For example, a draw of 3.5 moves a relationship of 60 to 56.5,
                                // and the archive records the same -3.5, so the statistics match
                                // the change applied.
                                double value = -RandomHelper.randomBetween(2.0, 5.0);
                                country.setRelationshipNoDB(country.getRelationship() + value);
                                CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), value, CountryRelationModifierChangeType.BREAKING_TRADE_AGREEMENT);
                                // The tutorial trade key is stored as -1 before
                                // deleteMissionIfUnavailable is asked about the same mission type.
                                Shared.putInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), -1);
                                MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_TUTORIAL_TRADE);

                                UpdatesListener.updateCountryInfoAndMenuItems();
                        }
                    }))
                    .get());
        }
    }

    private void showResearchContractDialog(Country country) {
        DiplomacyAssets assets = ModelController.getAssets(country.getId());
        if (MeetingsController.isCountryUnderCompleteBlockade(country.getId())) {
            MeetingsController.showDialogBotUnderCompleteBlockade(country.getId());
            return;
        }
        if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
            MeetingsController.showDialogPlayerUnderCompleteBlockade();
            return;
        }
        // The relationship threshold applies only when there is no contract and no pending
        // request. For example, 69.9 shows the hint with an improve-relationship button, and 70
        // continues. A player who already has a contract can reach the break path at any
        // relationship.
        if (country.getRelationship() < 70 && assets.getHasResearchContract() == 0 && assets.getResearchContractRequestDays() == 0) {
            GameEngineController.onEvent(new PersonageImageItalicDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.tip_impossible_sign_research_contract)
                    .mesTwo(R.string.description_research_contract)
                    .width(0.57f)
                    .height(0.425f)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .yes(R.string.title_improve_relationship)
                    .type(name())
                    .id(country.getId())
                    .confirm(StorageListener.put(() -> {
                        // The yes button opens the send-help dialog. showSendHelpDialog always
                        // tags it as IMPROVE_RELATIONSHIP, even when the tap came from the
                        // research contract item.
                        showSendHelpDialog(country);
                    }))
                    .get());
        } else {
            // Same embassy gate as the treaty dialogs: flag 0, or flag 1 with build days still
            // left.
            if (assets.getHasEmbassy() == 0 || assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() > 0) {
                ShowDialogs.firstBuildEmbassy(country.getId());
            } else if (assets.getResearchContractRequestDays() > 0) {
                // A pending request shows the instant-build dialog for RESEARCH_CONTRACT instead
                // of a second request.
                GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                        .type(MilitaryActionType.RESEARCH_CONTRACT.name())
                        .id(country.getId())
                        .get());
            } else {
                if (assets.getHasResearchContract() == 0) {
                    signResearchContract(country);
                } else {
                    breakResearchContract(country);
                }
            }
        }
    }

    /**
     * Repeats the caller's blockade checks before the confirmation appears, and the callback
     * checks the blockades once more at confirm time.
     */
    private void signResearchContract(Country country) {
        if (MeetingsController.isCountryUnderCompleteBlockade(country.getId())) {
            MeetingsController.showDialogBotUnderCompleteBlockade(country.getId());
        } else if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
            MeetingsController.showDialogPlayerUnderCompleteBlockade();
        } else {
            GameEngineController.onEvent(new PersonageImageItalicDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.tip_research_contract_dialog_message)
                    .mesTwo(R.string.description_research_contract)
                    .no(R.string.confirmation_dialog_btn_title_no)
                    .yes(R.string.confirmation_dialog_btn_title_yes)
                    .type(name())
                    .id(country.getId())
                    .confirm(StorageListener.put(() -> {
                        // The assets are fetched again at confirm time. The request goes ahead
                        // only if an embassy flag is set and the country still exists.
                        DiplomacyAssets assets = ModelController.getAssets(country.getId());
                        if (assets.getHasEmbassy() != 0 && ModelController.getCountryNull(country.getId()) != null) {
                            if (MeetingsController.isUnderBlockade(country.getId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {

                            } else if (MeetingsController.isUnderBlockade(country.getId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {

                            } else if (MeetingsController.isUnderBlockade(ModelController.getPlayer().getId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                                MeetingsController.showDialogPlayerUnderCompleteBlockade();
                            } else {
                                // The travel distance in days becomes both the request countdown
                                // and its total, so the countdown starts full. For example, a
                                // distance of 12 sets both to 12. getClockDate then shows 12 days
                                // for this item while the contract flag is still 0.
                                int days = CountryDistances.getDistancePlayer(1.0, false, country.getId());
                                assets.setResearchContractRequestDays(days);
                                assets.setResearchContractTotalDays(days);

                                SoundEffectsUtils.appointMinister();
                                UpdatesListener.updateCountryInfoAndMenuItems();

                                // Sound is turned off for this notice because appointMinister has
                                // already played just above.
                                GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                                        .noSound()
                                        .bool(true)
                                        .res(PersonageRacesType.getDiplomat())
                                        .mes(R.string.diplomacy_treaty_dialog_sent_message)
                                        .mesTwo(CalendarController.getFormatTime(days))
                                        .get());

                                // The map action is added after the notice is queued, and it uses
                                // the assets object just updated.
                                DiplomacyController.addNewActionOnMap(assets, MilitaryActionType.RESEARCH_CONTRACT);
                            }
                        }
                    }))
                    .get());

        }
    }

    /**
     * Confirmation for ending a contract. The callback does not check existence or blockades. The
     * relationship change goes through decRelationCountry, not setRelationshipNoDB as in the trade
     * break.
     */
    private void breakResearchContract(Country country) {
        GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                .bool(false)
                .res(PersonageRacesType.getDiplomat())
                .no(R.string.confirmation_dialog_btn_title_no)
                .yes(R.string.confirmation_dialog_btn_title_yes)
                .mes(GameEngineController.getString(R.string.tip_break_research_contract_dialog_message))
                .type(name())
                .id(country.getId())
                .confirm(StorageListener.put(() -> {
                    SoundEffectsUtils.failureCoup();
                    DiplomacyController.cancelResearchContractByPlayer(country.getId());

                    // The same negated draw between 2.0 and 5.0 is passed to decRelationCountry
                    // and recorded in the archive, so both see an identical value.
                    double relationshipModifier = -RandomHelper.randomBetween(2.0, 5.0);
                    CountriesController.decRelationCountry(country.getId(), relationshipModifier);
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), relationshipModifier, CountryRelationModifierChangeType.BREAKING_RESEARCH_AGREEMENT);
                }))
                .get());
    }

    /**
     * For an existing army the movement stage decides the dialog: stage 1 asks to withdraw, stage
     * 2 shows the return instant-build dialog, and any other stage shows the outbound one. Both
     * instant-build dialogs are keyed by the army's idSave. With no army, the player must first
     * have a defensive alliance and free units.
     */
    private void showSendTroopsDialog(Country country) {
        AlliedArmy alliedArmy = AlliedArmyController.getAlliedArmyToCountry(country.getId(), true);

        if (alliedArmy != null) {
            if (alliedArmy.getMovementStage() == 1) {
                GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                        .mes(R.string.confirmation_sure_to_withdraw_troops)
                        .type(name())
                        .id(country.getId())
                        .confirm(StorageListener.put(() -> {
                            // At confirm time the ally's army count must still be above zero
                            // before the action is cancelled and the return notice shown.
                            if (AlliedArmyController.getAlliedArmyCount(alliedArmy.getAllyCountryId()) > 0) {
                                AlliedArmyController.cancelMilitaryAction(alliedArmy);
                                GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                                        .bool(true)
                                        .type(name())
                                        .id(country.getId())
                                        .mes(R.string.dialog_troops_returning_home)
                                        .get());
                            }
                        }))
                        .get());
            } else if (alliedArmy.getMovementStage() == 2) {
                GameEngineController.onEvent(
                        new InstantBuildDialog(), new BundleUtil()
                                .type(MilitaryActionType.ALLIED_ARMY_RETURN.name())
                                .id(alliedArmy.getIdSave())
                                .get()
                );
            } else {
                GameEngineController.onEvent(
                        new InstantBuildDialog(), new BundleUtil()
                                .type(MilitaryActionType.ALLIED_ARMY.name())
                                .id(alliedArmy.getIdSave())
                                .get()
                );
            }
        } else if (ModelController.getAssets(Integer.valueOf(country.getId())).getHasDefensiveAlliance() == 0) {
            signDefensiveAllianceDialog(country,
                    GameEngineController.getString(R.string.tip_to_send_army_need_defensive_alliance));
        } else {
            // Whether any army is available depends on the country's sea access, so the same
            // player army can pass for one country and fail for another.
            if (PlayerCountryController.isNoArmyAvailable(country.isSeaAccess())) {
                showHireArmyDialog();
                return;
            }
            // The same AttackSendDialog is used by showGiveArmyDialog. The bool is false here and
            // true there.
            GameEngineController.onEvent(new AttackSendDialog(),
                    new BundleUtil().id(country.getId()).bool(false).get());
        }
    }

    /**
     * Checks run in a chain and the first match wins: an army found with argument 0, an army found
     * with argument 1, a missing alliance, the player not under attack, too little time, too few
     * troops. Only when all of them pass are the troops called immediately, without any
     * confirmation.
     */
    private void showCallToArmsDialog(Country country) {
        AlliedArmy alliedArmy = AlliedArmyController.getAlliedArmyFromCountry(country.getId(), 0);
        if (alliedArmy != null) {
            GameEngineController.onEvent(
                    new InstantBuildDialog(),
                    new BundleUtil()
                            .type(MilitaryActionType.ALLIED_ARMY_BOT.name())
                            .id(alliedArmy.getIdSave())
                            .get()
            );
        } else if (AlliedArmyController.getAlliedArmyFromCountry(country.getId(), 1) != null) {
            // The army is looked up again with argument 1, the same lookup as the condition above.
            showCancelAlliedCampaignDialog(country,
                    AlliedArmyController.getAlliedArmyFromCountry(country.getId(), 1));
        } else if (ModelController.getAssets(Integer.valueOf(country.getId())).getHasDefensiveAlliance() == 0) {
            signDefensiveAllianceDialog(country,
                    GameEngineController.getString(R.string.tip_to_send_request_need_defensive_alliance));
        } else if (!InvasionController.getPlayerUnderAttack()) {
            GameEngineController.onEvent(new NoPersonageImageDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .mes(R.string.our_troops_will_not_visit_you)
                    .get());
        } else if (!AlliedArmyController.isArmyHaveEnoughTime(country.getId())) {
            GameEngineController.onEvent(new NoPersonageImageDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .mes(R.string.our_troops_will_not_have_time)
                    .get());
        } else if (!AlliedArmyController.isCountryHaveEnoughArmy(country.getId())) {
            // If building the away message throws, the error is logged and no dialog appears, so
            // the tap has no visible result.
            try {
                GameEngineController.onEvent(new NoPersonageImageDialog(), new BundleUtil()
                        .id(country.getId())
                        .type(name())
                        .mes(GameEngineController.getString(R.string.our_troops_are_away,
                                AlliedArmyController.getArmyReturnDate(country.getId())))
                        .get());
            } catch (Exception e) {
                KievanLog.error("CountryDialogMenuAdapter.showCallToArmsDialog(): " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Acts at once: plays the sound, calls the troops, refreshes the menu, then tells the
            // player help was sent.
            SoundEffectsUtils.tankMovementWithShelling();
            AlliedArmyController.callToArms(country.getId(), true);
            UpdatesListener.updateCountryInfoAndMenuItems();

            GameEngineController.onEvent(new NoPersonageImageDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .mes(R.string.diplomacy_our_army_sent_to_help)
                    .get());
        }
    }

    /**
     * Shows a hint whose yes button opens showDefensiveAllianceDialog. That method again checks
     * blockades and the embassy before any offer is made.
     */
    private void signDefensiveAllianceDialog(Country country, String hint) {
        GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                .res(PersonageRacesType.getDiplomat())
                .mes(hint)
                .no(R.string.war_end_dialog_btn_title_dismiss)
                .yes(R.string.title_defensive_alliance)
                .type(name())
                .id(country.getId())
                .confirm(StorageListener.put(() -> {
                    showDefensiveAllianceDialog(country);
                }))
                .get());
    }

    /**
     * A dialog appears only when the player is the one receiving help. For any other army this
     * method shows nothing.
     */
    private void showCancelAlliedCampaignDialog(Country country, AlliedArmy alliedArmy) {
        if (alliedArmy.isPlayerTakesHelp()){
            GameEngineController.onEvent(new DiplomacyCountryMessageDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .mes(R.string.confirmation_sure_no_need_help)
                    .confirm(StorageListener.put(() -> {
                        AlliedArmyController.cancelMilitaryAction(alliedArmy);
                    }))
                    .get());

        }
    }

    /**
     * A sanctions value of zero offers to impose sanctions, and any other value offers to cancel
     * them. Both paths use DiplomacySanctionsDialog, but with different messages, sounds and the
     * boolean passed to applySanctions.
     */
    private void showSanctionsDialog(Country country) {
        if (ModelController.getAssets(Integer.valueOf(country.getId())).getSanctions() == 0) {
            // The effect value is wrapped in a BigDecimal, cut to one decimal toward zero and then
            // formatted for the locale. For example, 3.79 is shown as 3.7.
            GameEngineController.onEvent(new DiplomacySanctionsDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(GameEngineController.getString(R.string.confirm_sanctions,
                            NumberHelp.numberInstance().format(new BigDecimal(DiplomacyController.effectSanctions(country.getId())).setScale(1, RoundingMode.DOWN))))
                    .mesTwo(GameEngineController.getString(R.string.destructive_effect_sanctions))
                    .id(country.getId())
                    .type(name())
                    .height(310)
                    .confirm(StorageListener.put(() -> {
                        SoundEffectsUtils.failureCoup();
                        DiplomacyController.applySanctions(country.getId(), true);
                        UpdatesListener.updateCountryInfoAndMenuItems();
                    }))
                    .get());
        } else {
            GameEngineController.onEvent(new DiplomacySanctionsDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(GameEngineController.getString(R.string.cancel_sanctions))
                    .id(country.getId())
                    .type(name())
                    .confirm(StorageListener.put(() -> {
                        SoundEffectsUtils.successfulCoup();
                        DiplomacyController.applySanctions(country.getId(), false);
                        UpdatesListener.updateCountryInfoAndMenuItems();
                    }))
                    .get());
        }
    }

    /**
     * If no army is available for the country's sea access, the hire dialog opens. Otherwise
     * AttackSendDialog opens with the bool set to true.
     */
    private void showGiveArmyDialog(Country country) {
        if (PlayerCountryController.isNoArmyAvailable(country.isSeaAccess())) {
            showHireArmyDialog();
        } else {
            GameEngineController.onEvent(new AttackSendDialog(), new BundleUtil()
                    .id(country.getId())
                    .bool(true)
                    .get());
        }
    }

    /**
     * The yes button opens MenuArmyDialogV2 with tab 1 selected. This dialog has no country id or
     * type.
     */
    private void showHireArmyDialog() {
        GameEngineController.onEvent(new BasePersonageDialog(),
                new BundleUtil()
                        .mes(R.string.description_there_are_no_military_units)
                        .no(R.string.war_end_dialog_btn_title_dismiss)
                        .yes(R.string.hire)
                        .confirm(StorageListener.put(() -> GameEngineController
                                .onEvent(new MenuArmyDialogV2(), new BundleUtil()
                                        .tab(1)
                                        .get()))).get());
    }

    private void showSendPresentDialog(Country country) {
        // The no-goods notice is skipped during the IMPROVE_RELATION tutorial, so in that tutorial
        // the send dialog opens even without resources.
        if (PlayerCountryController.isNoResources(true, false) &&
                InteractiveController.getTutorialType() != TutorialType.IMPROVE_RELATION) {
            GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                    .bool(true)
                    .id(country.getId())
                    .type(name())
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.diplomacy_you_have_no_goods_to_ship)
                    .get());
        } else {
            GameEngineController.onEvent(new SendResourcesDialog(),
                    new BundleUtil().id(country.getId()).get());
            // approveAction runs after SendResourcesDialog is queued, and only during the
            // IMPROVE_RELATION tutorial.
            if (InteractiveController.getTutorialType() == TutorialType.IMPROVE_RELATION)
                InteractiveController.approveAction();
        }
    }

    /**
     * Always passes IMPROVE_RELATIONSHIP as the type, whichever constant calls it. This includes
     * the research contract and ask-help callbacks.
     */
    private void showSendHelpDialog(Country country) {
        GameEngineController.onEvent(
                new SendHelpDialog(),
                new BundleUtil()
                        .id(country.getId())
                        .type(IMPROVE_RELATIONSHIP.name())
                        .get()
        );
    }

    private void showUpholdSovereigntyDialog(Country country) {
        // Same strict cooldown test as the other yearly actions: the item can be used again on the
        // end day itself.
        if (country.getUpholdSovereigntyEndDate() > ModelController.getTime().getDaysForStart()) {
            GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.action_can_be_performed_once_a_year)
                    .mesTwo(CalendarController.getAfterStartDate(country.getUpholdSovereigntyEndDate()))
                    .bool(true)
                    .get());

        } else {
            GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.description_support_sovereignty)
                    .type(name())
                    .id(country.getId())
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .yes(R.string.title_support_sovereignty)
                    .confirm(StorageListener.put(() -> {
                        // Annexation and war are both checked again at confirm time. A war that
                        // started after the dialog opened gets the war notice instead of the
                        // action.
                        if (!AnnexationController.isAnnex(country.getId())) {
                            if (InvasionController.isPlayerInWarWithCountry(country.getId())) {
                                GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                                        .bool(true)
                                        .type(name())
                                        .id(country.getId())
                                        .res(PersonageRacesType.getDiplomat())
                                        .mes(R.string.dialog_we_are_at_war)
                                        .get());
                            } else {
                                SoundEffectsUtils.giftHelp();
                                CountriesController.upholdSovereignty(country);
                            }
                        }
                    }))
                    .get());
        }
    }

    private void showMissionaryDialog(Country country) {
        // If getReligionNull returns a record for the country, the instant-build dialog opens.
        // getClockDate counts down that same record's days. With no record, the missionary dialog
        // opens.
        if (ModelController.getReligionNull(country.getId()) != null) {
            GameEngineController.onEvent(
                    new InstantBuildDialog(),
                    new BundleUtil()
                            .type(MilitaryActionType.MISSIONARY_WORK.name())
                            .id(country.getId())
                            .get()
            );
        } else {
            GameEngineController.onEvent(new DiplomacyMissionaryDialog(), new BundleUtil()
                    .type(MilitaryActionType.MISSIONARY_WORK.name())
                    .id(country.getId())
                    .get());
        }
    }

    private void showImposeIdeologyDialog(Country country) {
        // Mirrors showMissionaryDialog using the ideology record. It shares
        // DiplomacyMissionaryDialog and tells it apart only by the IMPOSE_IDEOLOGY type.
        if (ModelController.getIdeologyNull(country.getId()) != null) {
            GameEngineController.onEvent(
                    new InstantBuildDialog(),
                    new BundleUtil()
                            .type(MilitaryActionType.IMPOSE_IDEOLOGY.name())
                            .id(country.getId())
                            .get()
            );
        } else {
            GameEngineController.onEvent(new DiplomacyMissionaryDialog(), new BundleUtil()
                    .type(MilitaryActionType.IMPOSE_IDEOLOGY.name())
                    .id(country.getId())
                    .get());
        }
    }

    private void showAskHelpDialog(Country country) {
        DiplomacyAssets assets = ModelController.getAssets(country.getId());
        final double relation = ModelController.getCountryNull(country.getId()).getRelationship();
        // Unlike the treaty gates, this condition does not check that the flag is 1. Any remaining
        // build days send the player to build the embassy first.
        if (assets.getHasEmbassy() == 0 || assets.getEmbassyBuildDays() > 0) {
            ShowDialogs.firstBuildEmbassy(country.getId());
        } else if (relation < 70) {
            GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .res(PersonageRacesType.getDiplomat())
                    .mes(GameEngineController.getString(R.string.raise_relationship_to, "70"))
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .yes(R.string.title_improve_relationship)
                    .confirm(StorageListener.put(() -> {
                        showSendHelpDialog(country);
                    }))
                    .get());
        } else {
            // The cooldown is read from the assets and not from the country. getAlphaAndLockDate
            // shows the same end day on the menu item.
            if (assets.getAskHelpFromBotEndDay() > ModelController.getTime().getDaysForStart()) {
                GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                        .res(PersonageRacesType.getDiplomat())
                        .bool(true)
                        .mes(R.string.action_can_be_performed_once_a_year)
                        .mesTwo(CalendarController.getAfterStartDate(assets.getAskHelpFromBotEndDay()))
                        .get());

            } else {
                GameEngineController.onEvent(new PersonageImageItalicDialog(), new BundleUtil()
                        .res(PersonageRacesType.getDiplomat())
                        .id(country.getId())
                        .type(name())
                        .mes(R.string.title_sure_want_to_ask_for_help_from_this_state)
                        .mesTwo(R.string.description_stronger_state_send_more_resources)
                        .confirm(StorageListener.put(() -> {
                            // At confirm time the country must still exist. War is checked again,
                            // and the menu refresh runs whether or not the request was sent.
                            if (ModelController.getCountryNull(country.getId()) != null) {
                                if (InvasionController.isPlayerInWarWithCountry(country.getId())) {
                                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                            .bool(true)
                                            .res(PersonageRacesType.getDiplomat())
                                            .mes(R.string.dialog_we_are_at_war)
                                            .get());
                                } else {
                                    SoundEffectsUtils.askForAid();
                                    // Passes a country freshly looked up from the model instead of
                                    // the captured one.
                                    DiplomacyController.sendAskHelpFromBot(ModelController.getCountryNull(country.getId()));
                                }
                                UpdatesListener.updateCountryInfoAndMenuItems();
                            }
                        }))
                        .get());
            }
        }
    }

    private void showDonateTerritoryDialog(Country country) {
        // The donate dialog needs at least one country annexed by the player. An empty list shows
        // a tip instead.
        if (AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId()).isEmpty()) {
            GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .bool(true)
                    .type(name())
                    .id(country.getId())
                    .mes(R.string.tip_no_annex_territory)
                    .get());
        } else {
            GameEngineController.onEvent(new DonateTerritoryDialog(), new BundleUtil()
                    .id(country.getId())
                    .type(name())
                    .get());
        }
    }

    /**
     * Notice shared by all items blocked during war. It carries no country id or type.
     */
    private void showInWarDialog() {
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .bool(true)
                .res(PersonageRacesType.getDiplomat())
                .mes(R.string.dialog_we_are_at_war)
                .get());
    }

    /**
     * Returns the remaining time as formatted text, or "" when the item has no countdown.
     * Constants without a case reach the final return and also get "".
     */
    public String getClockDate(Country country) {
        DiplomacyAssets assets = ModelController.getAssets(country.getId());
        switch (this) {
            case BUILD_EMBASSY:
                // Shows the build countdown only while an embassy flag is set and build days
                // remain. For example, 5 days left formats 5. A finished embassy shows nothing.
                if (assets.getHasEmbassy() > 0 && assets.getEmbassyBuildDays() > 0) {
                    return CalendarController.getFormatTime(assets.getEmbassyBuildDays());
                }
                return "";
            case NONAGGRESSION_PACT:
                // Needs both a positive term and a positive request countdown, while the alliance
                // and research cases below need their flag to be 0.
                if (assets.getPeaceTreatyTerm() > 0 && assets.getPeaceTreatyRequestDays() > 0) {
                    return CalendarController.getFormatTime(assets.getPeaceTreatyRequestDays());
                }
                return "";
            case DEFENSIVE_ALLIANCE:
                if (assets.getHasDefensiveAlliance() == 0 && assets.getDefensiveAllianceRequestDays() > 0) {
                    return CalendarController.getFormatTime(assets.getDefensiveAllianceRequestDays());
                }
                return "";
            case TRADE_AGREEMENT:
                // Only the request countdown matters, whatever the agreement flag is.
                if (assets.getTradeAgreementRequestDays() > 0) {
                    return CalendarController.getFormatTime(assets.getTradeAgreementRequestDays());
                }
                return "";
            case RESEARCH_CONTRACT:
                // Matches the state signResearchContract sets: the flag is still 0 and the request
                // days are above zero.
                if (assets.getHasResearchContract() == 0 && assets.getResearchContractRequestDays() > 0) {
                    return CalendarController.getFormatTime(assets.getResearchContractRequestDays());
                }
                return "";
            case MISSIONARY_WORK: {
                Religion religion = ModelController.getReligionNull(country.getId());
                if (religion != null) {
                    return CalendarController.getFormatTime(religion.getDaysToReligionChange());
                }
                return "";
            }
            case IMPOSE_IDEOLOGY: {
                Ideology ideology = ModelController.getIdeologyNull(country.getId());
                if (ideology != null) {
                    return CalendarController.getFormatTime(ideology.getDaysToIdeologyChange());
                }
                return "";
            }
            case SEND_TROOPS: {
                AlliedArmy alliedArmy = AlliedArmyController.getAlliedArmyToCountry(country.getId(), true);
                // Only movement stages 0 and 2 show a countdown, and never for an army the player
                // is receiving help from. Stage 1 shows no clock, but getTitle gives it the
                // return-troops title.
                if (alliedArmy != null && !alliedArmy.isPlayerTakesHelp() &&
                        (alliedArmy.getMovementStage() == 0 ||
                                alliedArmy.getMovementStage() == 2)) {
                    return CalendarController.getFormatTime(alliedArmy.getDaysLeft());
                }
                return "";
            }
            case CALL_TO_ARMS: {
                // Uses argument 0, the same lookup that sends showCallToArmsDialog to the
                // ALLIED_ARMY_BOT instant-build dialog.
                AlliedArmy alliedArmy = AlliedArmyController.getAlliedArmyFromCountry(country.getId(), 0);
                if (alliedArmy != null) {
                    return CalendarController.getFormatTime(alliedArmy.getDaysLeft());
                }
                return "";
            }
            case COUP_DETAT: {
                // Reads the days from the mercenaries record found by the id from getIdByCountry.
                // This is the same id that showCoupDetatDialog passes to its insurrection dialog.
                if (MercenariesController.isCampaignToCountry(country.getId())) {
                    return CalendarController.getFormatTime(ModelController.getMercenariesNull(
                            Integer.valueOf(MercenariesController.getIdByCountry(country.getId()))).getDaysLeft());
                }
                return "";
            }
            case NUCLEAR_WARFARE: {
                // Shown only while the status is exactly ONE. It reads the player's remaining
                // program days, not anything about the target country.
                if (NuclearProgramController.getNuclearProgramStatus().equals(BigDecimal.ONE))
                    return CalendarController.getFormatTime(ModelController.getPlayer().getNuclearProgramDaysLeft());
                return "";
            }
        }
        // Reached by every constant that has no case in the switch above.
        return "";
    }

    /**
     * Returns the item's alpha paired with a lock text. The text is "", a calendar date from
     * getAfterStartDate, or, for SABOTAGE, a duration from getFormatTime. War status is computed
     * once and shared by all cases.
     */
    public Pair<Float, String> getAlphaAndLockDate(Country country) {
        boolean isInvaded = InvasionController.isPlayerInWarWithCountry(country.getId());
        DiplomacyAssets assets = ModelController.getAssets(country.getId());
        switch (this) {
            case MISSIONARY_WORK:
            case IMPOSE_IDEOLOGY:
            case DONATE_TERRITORY:
            case BUILD_EMBASSY:
            case GIVE_ARMY:
            case IMPROVE_RELATIONSHIP:
            case GIVE_PRESENT:
                // These seven are dimmed only during war. onItemClick also answers them with the
                // in-war dialog while the player is at war.
                if (isInvaded) {
                    return Pair.create(ALPHA_TRANSPARENT, "");
                } else {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                }
            case ASK_HELP:
                // Fully opaque only when the player is not at war, the embassy is finished and the
                // cooldown is over. For example, an end day of 500 with today at 420 gives the
                // dimmed date, and today at 500 counts as over.
                if (!isInvaded && assets.getHasEmbassy() != 0 && assets.getEmbassyBuildDays() == 0
                        && assets.getAskHelpFromBotEndDay() <= ModelController.getTime().getDaysForStart()) {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                }
                // Cooldown date is shown even without an embassy
                if (!isInvaded && assets.getAskHelpFromBotEndDay() > ModelController.getTime().getDaysForStart()) {
                    return Pair.create(ALPHA_TRANSPARENT, CalendarController.getAfterStartDate(assets.getAskHelpFromBotEndDay()));
                }
                // War, or a missing or unfinished embassy with no active cooldown, gives a dimmed
                // item with no date.
                return Pair.create(ALPHA_TRANSPARENT, "");
            case SABOTAGE:
                int daysCooldownSaboteur = ModelController.getDaysCooldownSaboteur(country.getId());
                // A saboteur cooldown dims the item and shows the remaining duration. War does not
                // affect this case.
                if (daysCooldownSaboteur > 0) {
                    return Pair.create(ALPHA_TRANSPARENT, CalendarController.getFormatTime(daysCooldownSaboteur));
                } else {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                }
            case NUCLEAR_WARFARE:
                // Only status ZERO is dimmed. Status ONE stays opaque, and its countdown comes
                // from getClockDate instead.
                if (NuclearProgramController.getNuclearProgramStatus().equals(BigDecimal.ZERO)) {
                    return Pair.create(ALPHA_TRANSPARENT, "");
                } else {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                }
            case SURRENDER_WITHOUT_FORCE:
                // Depends only on the surrender cooldown. War does not change the result.
                if (country.getSurrenderDemandsEndDate() > ModelController.getTime().getDaysForStart()) {
                    return Pair.create(ALPHA_TRANSPARENT, CalendarController.getAfterStartDate(country.getSurrenderDemandsEndDate()));
                } else {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                }
            case REQUEST_FOR_ATTACK:
                // War dims the item without a date even if a cooldown is running. Outside war, an
                // active cooldown dims it and shows the end date.
                if (isInvaded || country.getSendAttackEndDate() > ModelController.getTime().getDaysForStart()) {
                    if (!isInvaded) {
                        return Pair.create(ALPHA_TRANSPARENT, CalendarController.getAfterStartDate(country.getSendAttackEndDate()));
                    } else {
                        return Pair.create(ALPHA_TRANSPARENT, "");
                    }
                } else {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                }
            case NONAGGRESSION_PACT:
            case DEFENSIVE_ALLIANCE:
            case TRADE_AGREEMENT:
            case RESEARCH_CONTRACT:
                // All four treaty items depend only on a finished embassy. War does not change the
                // result.
                if (assets.getHasEmbassy() != 0 && assets.getEmbassyBuildDays() == 0) {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                } else {
                    return Pair.create(ALPHA_TRANSPARENT, "");
                }
            case SEND_TROOPS:
            case CALL_TO_ARMS:
                // Dimmed without a defensive alliance flag, the same condition under which their
                // show methods open the alliance hint.
                if (assets.getHasDefensiveAlliance() == 0) {
                    return Pair.create(ALPHA_TRANSPARENT, "");
                } else {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                }
            case UPHOLD_SOVEREIGNTY:
                // Same pattern as REQUEST_FOR_ATTACK: war dims the item with no date, and a
                // cooldown outside war dims it with the end date.
                if (isInvaded || country.getUpholdSovereigntyEndDate() > ModelController.getTime().getDaysForStart()) {
                    if (!isInvaded) {
                        return Pair.create(ALPHA_TRANSPARENT, CalendarController.getAfterStartDate(country.getUpholdSovereigntyEndDate()));
                    } else {
                        return Pair.create(ALPHA_TRANSPARENT, "");
                    }
                } else {
                    return Pair.create(ALPHA_NOT_TRANSPARENT, "");
                }
            default:
                // ATTACK, ESPIONAGE, COUP_DETAT, OFFEND, SANCTIONS and FREE_TERRITORY_AFTER_WAR
                // always get full opacity and no lock text.
                return Pair.create(ALPHA_NOT_TRANSPARENT, "");
        }
    }

    /**
     * Default for constants without their own body. Only the eight diplomacy constants override
     * it.
     */
    public boolean isCancelIconVisible(Country country) {
        return false;
    }
}
