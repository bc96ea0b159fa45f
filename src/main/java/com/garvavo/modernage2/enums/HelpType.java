/*
 * Identifies help topics and gives each one layout and navigation data: whether it shows a
 * navigation button, that button's title string id, the dialog to open, and two integers that
 * place its title and description. needNavigationButton decides whether getButtonTitle and
 * navigateToScreen apply, and both of them handle exactly the members of navigationItems. Every
 * other topic gets -1 as a button title, and navigation does nothing for it. getTitlePosition puts
 * topics into groups 0 to 11, and getDescriptionPosition gives each topic's place inside its
 * group.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.MenuInternationalOrganizationDialog;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.MenuRatingDialogV2;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.dialogs.ThreeResearchDialog;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.util.Set;

public enum HelpType {

    EARN_GOLD, EARN_GEM,
    CENTRAL_BANK,
    EXTRACTION_PRODUCTION,
    MILITARY_EQUIPMENT,
    POWER,
    TRADE,
    STORAGE,
    RESEARCH,
    CHALLENGE,
    LOSE, WIN, RATING,
    POPULATION, TRIBUTE,
    LAW, IDEOLOGY, RELIGION,
    OFFICERS,
    HEALTH_EDUCATION_SPORT_SCIENCE,
    HOUSING_INFRASTRUCTURE,
    FOREIGN,
    CULTURE,
    TOURISM_ENVIRONMENT,
    POLICE_JUSTICE,
    SECURITY_DEFENCE,
    SUPPORT_SOVEREIGNTY,
    SEND_ASK_HELP,
    IMPROVE_RELATION,
    MISSIONARY_WORK,
    PROPAGANDISTS_WORK,
    IMPOSITION_SANCTIONS,
    CONTRACTS,
    REPRESENTATION,
    CONTRACTS_TYPES,
    SEND_RETURN_TROOPS,
    ALLY_ARMS,
    TROOP_LIMIT,
    ARMY,
    EXPENSES_DRILL,
    DISLOCATION,
    ESPIONAGE,
    SABOTAGE,
    ATTACK,
    JOIN_US,
    REVOLUTION,
    NUCLEAR_PROGRAM,
    WAR,
    INVASION,
    BATTLE,
    ROBBERY_ANNEXATION,
    SEPARATISM,
    FREE_COUNTRY,
    MILITARY_SOLUTIONS,
    MASS_ACTION,
    DEMONSTRATIONS_RALLIES,
    PROSPERITY_CRISIS,
    EPIDEMICS_PANDEMICS,
    PIRATES_TERRORIST,
    UN_SECURITY_COUNCIL,
    UN_SECURITY_COUNCIL_RESOLUTION,
    UN_RESOLUTION,
    INTERNATIONAL_ORGANIZATION,
    //space
    SPACE_BUILDING,
    SPACE_STAFF,
    SPACE_PRODUCTION_SPACE_PARTS,
    SPACE_ROCKET_PRODUCTION,
    SPACE_STATIONS,
    SPACE_HOW_TO_COLONIZE,
    SPACE_MANAGEMENT_OF_COLONIES,
    SPACE_MANAGEMENT_SPACE_WIN;


    /**
     * Set.of is immutable and throws at class initialisation if an element is repeated; these
     * sixteen topics must match the cases in getButtonTitle and navigateToScreen, which cover the
     * same sixteen.
     */
    private static final Set<HelpType> navigationItems = Set.of(
            CENTRAL_BANK, STORAGE, RESEARCH, CHALLENGE, CULTURE, TRIBUTE,
            LAW, IDEOLOGY, RELIGION, OFFICERS, FOREIGN, UN_SECURITY_COUNCIL,
            UN_SECURITY_COUNCIL_RESOLUTION, UN_RESOLUTION, INTERNATIONAL_ORGANIZATION, RATING);

    /**
     * Check this before calling getButtonTitle or navigateToScreen, since neither has a result for
     * topics outside the set.
     */
    public  boolean needNavigationButton() {
        return navigationItems.contains(this);
    }

    /**
     * Returns a string resource id, or -1 for topics without a button; CULTURE and RATING share
     * one label, as do the three UN topics.
     */
    public int getButtonTitle() {
        return switch (this) {
            case CENTRAL_BANK -> R.string.help_navigation_central_bank;
            case TRIBUTE -> R.string.help_navigation_tax_distribution;
            case STORAGE -> R.string.help_navigation_storage;
            case RESEARCH -> R.string.help_navigation_research;
            case CHALLENGE -> R.string.help_navigation_mission;
            case CULTURE, RATING -> R.string.help_navigation_culture_events;
            case LAW -> R.string.help_navigation_law_selection;
            case IDEOLOGY -> R.string.help_navigation_ideology;
            case RELIGION -> R.string.help_navigation_religion_change;
            case OFFICERS -> R.string.help_navigation_government;
            case FOREIGN -> R.string.help_navigation_ministry;
            case UN_SECURITY_COUNCIL, UN_SECURITY_COUNCIL_RESOLUTION, UN_RESOLUTION -> R.string.help_navigation_UN;
            case INTERNATIONAL_ORGANIZATION -> R.string.help_navigation_international_organizations;
            default -> -1;
        };
    }

    /**
     * Opens the topic's dialog through GameEngineController.onEvent, passing either null or a
     * bundle built with BundleUtil that selects the tab. The switch statement has no default, so a
     * topic outside navigationItems falls through with no effect.
     */
    public void navigateToScreen() {
        switch (this) {
            // Unlike STORAGE and TRIBUTE, which pass only a tab, CENTRAL_BANK opens the economy
            // dialog on CREDITS and also sets swapAdapter to true and itemViewNeedOpen to
            // CREDITS2.
            case CENTRAL_BANK ->
                    GameEngineController
                        .onEvent(new MenuEconomyProductionDialogV2(),
                            new BundleUtil()
                                .tab(ViewPagerAdapterEconomyV2.CREDITS)
                                .put("swapAdapter", true)
                                .put("itemViewNeedOpen", ViewPagerAdapterEconomyV2.CREDITS2).get()
                        );
            case STORAGE ->
                    GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                        new BundleUtil().tab(ViewPagerAdapterEconomyV2.RESOURCES).get());
            // RESEARCH plays the tab-change sound here before opening, and builds its bundle with
            // noSound().
            case RESEARCH -> {
                SoundEffectsUtils.windowChangeTab();
                GameEngineController.onEvent(new ThreeResearchDialog(), new BundleUtil().noSound().get());
            }
            case CHALLENGE ->
                    GameEngineController.onEvent(new MissionsDialog(), null);
            case CULTURE, RATING ->
                    GameEngineController.onEvent(new MenuRatingDialogV2(), new BundleUtil().tab(1).get());
            case TRIBUTE ->
                    GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil().tab(ViewPagerAdapterEconomyV2.TAXES).get());
            case LAW ->
                    GameEngineController.onEvent(new MenuMinistryDialogV2(), new BundleUtil().tab(1).get());
            // IDEOLOGY and RELIGION open the same dialog on tab 0 and differ only in the boolean:
            // false for ideology, true for religion.
            case IDEOLOGY ->
                    GameEngineController.onEvent(new MenuIdeologyReligionDialog(), new BundleUtil().bool(false).tab(0).get());
            case RELIGION ->
                    GameEngineController.onEvent(new MenuIdeologyReligionDialog(), new BundleUtil().bool(true).tab(0).get());
            case OFFICERS ->
                    GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            case FOREIGN ->
                    GameEngineController.onEvent(new MenuForeignDialogV2(), null);
            // Both Security Council topics open the meeting dialog on tab 1, while UN_RESOLUTION
            // below uses tab 0.
            case UN_SECURITY_COUNCIL, UN_SECURITY_COUNCIL_RESOLUTION ->
                    GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(1).get());
            case UN_RESOLUTION ->
                    GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(0).get());
            case INTERNATIONAL_ORGANIZATION ->
                    GameEngineController.onEvent(new MenuInternationalOrganizationDialog(), null);
        }
    }

    /**
     * Returns the topic's title group, e.g. WAR gives 7. EARN_GOLD, EARN_GEM, CENTRAL_BANK,
     * EXTRACTION_PRODUCTION, MILITARY_EQUIPMENT, POWER, TRADE, STORAGE, RESEARCH and CHALLENGE are
     * not listed and fall to the default, group 0.
     */
    public int getTitlePosition() {
        return switch (this) {
            case LOSE, WIN -> 1;
            case RATING, POPULATION, TRIBUTE -> 2;
            case LAW, IDEOLOGY, RELIGION -> 3;
            case OFFICERS, FOREIGN, HEALTH_EDUCATION_SPORT_SCIENCE, HOUSING_INFRASTRUCTURE,
                    TOURISM_ENVIRONMENT, POLICE_JUSTICE, SECURITY_DEFENCE, CULTURE -> 4;
            case SUPPORT_SOVEREIGNTY, SEND_ASK_HELP, IMPROVE_RELATION, MISSIONARY_WORK,
                    PROPAGANDISTS_WORK, IMPOSITION_SANCTIONS, CONTRACTS, REPRESENTATION,
                    CONTRACTS_TYPES, SEND_RETURN_TROOPS, ALLY_ARMS -> 5;
            case TROOP_LIMIT, ARMY, EXPENSES_DRILL, DISLOCATION -> 6;
            case ESPIONAGE, SABOTAGE, ATTACK, JOIN_US, REVOLUTION, NUCLEAR_PROGRAM, WAR,
                    INVASION, BATTLE, ROBBERY_ANNEXATION -> 7;
            case SEPARATISM, FREE_COUNTRY, MILITARY_SOLUTIONS, MASS_ACTION -> 8;
            case DEMONSTRATIONS_RALLIES, PROSPERITY_CRISIS, EPIDEMICS_PANDEMICS, PIRATES_TERRORIST -> 9;
            case UN_SECURITY_COUNCIL, UN_SECURITY_COUNCIL_RESOLUTION, UN_RESOLUTION, INTERNATIONAL_ORGANIZATION -> 10;
            case SPACE_BUILDING, SPACE_STAFF, SPACE_PRODUCTION_SPACE_PARTS, SPACE_ROCKET_PRODUCTION,
                    SPACE_STATIONS, SPACE_HOW_TO_COLONIZE, SPACE_MANAGEMENT_OF_COLONIES, SPACE_MANAGEMENT_SPACE_WIN  -> 11;
            default -> 0;
        };
    }

    /**
     * Within each title group the index counts up from 0 in declaration order, and the group's
     * first topic takes the default 0. For example, in group 7 ESPIONAGE is 0, SABOTAGE 1 and so
     * on up to ROBBERY_ANNEXATION 9. The space topics run from 1 to 8. The cases are grouped by
     * value, not by topic, so when adding a topic, check that its number is not already used in
     * its group.
     */
    public int getDescriptionPosition() {
        return switch (this) {
            case EARN_GEM, IDEOLOGY, UN_SECURITY_COUNCIL_RESOLUTION, WIN, POPULATION, HEALTH_EDUCATION_SPORT_SCIENCE,
                    SEND_ASK_HELP, ARMY, SABOTAGE, FREE_COUNTRY, PROSPERITY_CRISIS, SPACE_BUILDING -> 1;
            case EXTRACTION_PRODUCTION, FOREIGN, INTERNATIONAL_ORGANIZATION, MISSIONARY_WORK, DISLOCATION,
                    JOIN_US, MASS_ACTION, PIRATES_TERRORIST, SPACE_PRODUCTION_SPACE_PARTS -> 3;
            case TOURISM_ENVIRONMENT, IMPOSITION_SANCTIONS,
                NUCLEAR_PROGRAM, SPACE_STATIONS, POWER -> 5;
            case TRADE, POLICE_JUSTICE, CONTRACTS, WAR, SPACE_HOW_TO_COLONIZE -> 6;
            case STORAGE, SECURITY_DEFENCE, REPRESENTATION, INVASION, SPACE_MANAGEMENT_OF_COLONIES -> 7;
            case RESEARCH, CONTRACTS_TYPES, BATTLE, SPACE_MANAGEMENT_SPACE_WIN -> 8;
            case ROBBERY_ANNEXATION, CHALLENGE, SEND_RETURN_TROOPS -> 9;
            case MILITARY_EQUIPMENT, CULTURE, PROPAGANDISTS_WORK, REVOLUTION, SPACE_ROCKET_PRODUCTION -> 4;
            case UN_RESOLUTION, HOUSING_INFRASTRUCTURE, TRIBUTE, RELIGION, CENTRAL_BANK, IMPROVE_RELATION,
                    EXPENSES_DRILL, ATTACK, MILITARY_SOLUTIONS, EPIDEMICS_PANDEMICS, SPACE_STAFF -> 2;
            case ALLY_ARMS -> 10;
            default -> 0;
        };
    }

}
