/*
 * Decides which actions the player's menu offers for one annexed country and how each item looks
 * and responds. getDiplomacyData builds the diplomacy tab from the country's religion and
 * ideology, while militaryTab is one fixed list for every country. For a shown item, the getters
 * return its icon, dialog picture and title, and read the country and the shared game model for a
 * running-campaign clock or a cooldown dimming. onItemClick reads the same state to pick one
 * dialog and hands it, with a bundle, to GameEngineController.onEvent. The cooldown test in
 * getAlphaAndLockDate and in onItemClick is the same, so a dimmed item opens the date dialog
 * rather than its action.
 */
package com.garvavo.modernage2.enums;

import android.util.Pair;
import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MercenariesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PlayerCountryController;
import com.garvavo.modernage2.dialogs.BasePersonageImageDialog;
import com.garvavo.modernage2.dialogs.DarkNightDialog;
import com.garvavo.modernage2.dialogs.DiplomacyMissionaryDialog;
import com.garvavo.modernage2.dialogs.FreeCountryDialog;
import com.garvavo.modernage2.dialogs.GiveHopeDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.IntimidateProvinceDialog;
import com.garvavo.modernage2.dialogs.PayTaxesProvinceDialog;
import com.garvavo.modernage2.dialogs.PersonageDateDialog;
import com.garvavo.modernage2.dialogs.PlunderProvincesDialog;
import com.garvavo.modernage2.dialogs.SendMercenariesDialog;
import com.garvavo.modernage2.dialogs.SendResourcesDialog;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.utils.BundleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu items of one annexed country (province), on its diplomacy and military tabs. Each item
 * opens its own dialog, passing the country id and its name as the type.
 */
public enum AnnexedCountryMenuType {
    TRIBUTE,
    SEND_HELP,
    FREE_COUNTRY,
    MISSIONARY_WORK,
    GIVE_HOPE,
    IMPOSE_IDEOLOGY,
    ROB_RESOURCES,
    INTIMIDATE,
    DARK_NIGHT,
    SEND_MERCENARIES;

    /**
     * Full opacity, for items usable now; the dimmed value comes from CountryMenuItemType.
     */
    private static final float ALPHA_NOT_TRANSPARENT = 1.0f;

    /**
     * No conditions apply here: these four appear for every annexed country in this order, and the
     * list cannot be modified.
     */
    public static final List<AnnexedCountryMenuType> militaryTab = List.of(
            ROB_RESOURCES, INTIMIDATE, DARK_NIGHT, SEND_MERCENARIES
    );

    /**
     * Missionary work is offered only to a province of another religion, and imposing the
     * ideology only to one of another ideology. GIVE_HOPE must stay the fourth item, or the fifth
     * after missionary work: the tutorial highlights it by that position.
     */
    public static List<AnnexedCountryMenuType> getDiplomacyData(AnnexedCountry annexedCountry) {
        // A fresh mutable list per call, since its content depends on the country. Example: a
        // province that shares the player's religion but not the ideology gets TRIBUTE, SEND_HELP,
        // FREE_COUNTRY, GIVE_HOPE, IMPOSE_IDEOLOGY.
        List<AnnexedCountryMenuType> list = new ArrayList<>();
        list.add(TRIBUTE);
        list.add(SEND_HELP);
        list.add(FREE_COUNTRY);
        // The player's current religion is read from the shared model at the moment of the call,
        // so a list built earlier does not follow a later change on either side.
        if (annexedCountry.getReligionType() != ModelController.getReligion().getCurrentReligion()) {
            list.add(MISSIONARY_WORK);
        }
        list.add(GIVE_HOPE);
        // The same test against the player's ideology; IMPOSE_IDEOLOGY is appended after
        // GIVE_HOPE, so it never shifts GIVE_HOPE's position.
        if (annexedCountry.getIdeologyType() != ModelController.getIdeology().getCurrentIdeology()) {
            list.add(IMPOSE_IDEOLOGY);
        }
        return list;
    }

    /**
     * Returns null for a null or unknown name.
     */
    public static AnnexedCountryMenuType from(String type) {
        try {
            // valueOf needs the exact constant name, case included, so "tribute" gives null just
            // like an unknown name.
            return valueOf(type);
        } catch (Exception e) {
            return null;
        }
    }

    public int getIcon() {
        // Only SEND_MERCENARIES relies on the default; a constant added without its own case would
        // silently get the mercenaries icon.
        switch (this) {
            case TRIBUTE:
                return R.drawable.ic_menu_tribute;
            case SEND_HELP:
                return R.drawable.ic_menu_send_help;
            case FREE_COUNTRY:
                return R.drawable.ic_menu_free_country;
            case MISSIONARY_WORK:
                return R.drawable.ic_menu_missionary_work;
            case GIVE_HOPE:
                return R.drawable.ic_menu_give_hope;
            case IMPOSE_IDEOLOGY:
                return R.drawable.ic_menu_impose_ideology;
            case ROB_RESOURCES:
                return R.drawable.ic_menu_rob_resources;
            case INTIMIDATE:
                return R.drawable.ic_menu_intimidate;
            case DARK_NIGHT:
                return R.drawable.ic_menu_dark_night;
            default:
                return R.drawable.ic_menu_send_mercenaries;
        }
    }

    public int getDialogImage() {
        // As in getIcon, the default serves SEND_MERCENARIES and would also catch any constant
        // added without a case.
        switch (this) {
            case TRIBUTE:
                return R.drawable.ic_tribute_dialog_image;
            case SEND_HELP:
                return R.drawable.ic_send_help_dialog_image;
            case FREE_COUNTRY:
                return R.drawable.ic_donate_territory_dialog_image;
            case MISSIONARY_WORK:
                return R.drawable.ic_missionary_work_dialog_image;
            case GIVE_HOPE:
                return R.drawable.ic_give_hope_dialog_image;
            case IMPOSE_IDEOLOGY:
                return R.drawable.ic_ideology_dialog_image;
            case ROB_RESOURCES:
                return R.drawable.ic_rob_resources_dialog_image;
            case INTIMIDATE:
                return R.drawable.ic_intimidate_dialog_image;
            case DARK_NIGHT:
                return R.drawable.ic_dark_night_dialog_image;
            default:
                return R.drawable.ic_send_mercenaries_dialog_image;
        }
    }

    /**
     * The title without a province, used when the province is gone.
     */
    public int getTitle() {
        // The default again stands for SEND_MERCENARIES; getTitle(AnnexedCountry) falls back to
        // this for every type but a tribute-paying TRIBUTE.
        switch (this) {
            case TRIBUTE:
                return R.string.main_menu_title_tribute;
            case SEND_HELP:
                return R.string.diplomacy_title_btn_help;
            case FREE_COUNTRY:
                return R.string.staff_orders_btn_title_free_country;
            case MISSIONARY_WORK:
                return R.string.title_missionary_work;
            case GIVE_HOPE:
                return R.string.title_give_hope;
            case IMPOSE_IDEOLOGY:
                return R.string.title_impose_ideology;
            case ROB_RESOURCES:
                return R.string.title_province_robbery;
            case INTIMIDATE:
                return R.string.title_intimidate;
            case DARK_NIGHT:
                return R.string.title_dark_night;
            default:
                return R.string.title_send_mercenaries;
        }
    }

    /**
     * A province that pays tribute offers the exemption instead.
     */
    public int getTitle(AnnexedCountry annexedCountry) {
        // Only TRIBUTE changes its title, and isCancelIconVisible uses the identical condition, so
        // the exemption title and the cancel icon always appear together.
        if (this == TRIBUTE && annexedCountry.isPayingTribute()) {
            return R.string.title_exempt_from_tribute;
        }
        return getTitle();
    }

    public boolean isCancelIconVisible(AnnexedCountry annexedCountry) {
        return this == TRIBUTE && annexedCountry.isPayingTribute();
    }

    /**
     * View.VISIBLE with the days left of a running missionary, propaganda or mercenary campaign
     * in the province; View.GONE and "" otherwise.
     */
    public Pair<Integer, String> getClockDateAndVisibility(AnnexedCountry annexedCountry) {
        // Each case that finds no running campaign breaks out to the shared GONE result at the
        // end, as do the types without a clock.
        int countryId = annexedCountry.getCountryId();
        switch (this) {
            case MISSIONARY_WORK: {
                // A non-null record counts as a running campaign, the same test onItemClick uses
                // to choose between instant finish and a new campaign.
                Religion religion = ModelController.getReligionNull(countryId);
                if (religion != null) {
                    return Pair.create(View.VISIBLE, CalendarController.getFormatTime(religion.getDaysToReligionChange()));
                }
                break;
            }
            case IMPOSE_IDEOLOGY: {
                Ideology ideology = ModelController.getIdeologyNull(countryId);
                if (ideology != null) {
                    return Pair.create(View.VISIBLE, CalendarController.getFormatTime(ideology.getDaysToIdeologyChange()));
                }
                break;
            }
            case SEND_MERCENARIES:
                // The campaign is found by country, but its record is fetched by the mercenary id
                // that getIdByCountry returns, and that record's days left feed the clock.
                if (MercenariesController.isCampaignToCountry(countryId)) {
                    return Pair.create(View.VISIBLE, CalendarController.getFormatTime(ModelController.getMercenariesNull(
                            MercenariesController.getIdByCountry(countryId)).getDaysLeft()));
                }
                break;
            default:
                break;
        }
        return Pair.create(View.GONE, "");
    }

    /**
     * Items on a yearly cooldown are dimmed and show the date they come back.
     */
    public Pair<Float, String> getAlphaAndLockDate(AnnexedCountry annexedCountry) {
        // Only these three types have a cooldown; every other type returns full opacity at once
        // without reading the game time.
        int endDay;
        switch (this) {
            case GIVE_HOPE:
                endDay = annexedCountry.getPromisesEndDay();
                break;
            case ROB_RESOURCES:
                endDay = annexedCountry.getRobberiesEndDay();
                break;
            case INTIMIDATE:
                endDay = annexedCountry.getIntimidateEndDay();
                break;
            default:
                return Pair.create(ALPHA_NOT_TRANSPARENT, "");
        }
        // Only an end day strictly after today locks the item. Example: end day 400 on day 365
        // gives the dimmed alpha and the date of day 400; on day 400 itself the item is usable
        // again.
        if (endDay > ModelController.getTime().getDaysForStart()) {
            return Pair.create(CountryMenuItemType.ALPHA_TRANSPARENT, CalendarController.getAfterStartDate(endDay));
        }
        return Pair.create(ALPHA_NOT_TRANSPARENT, "");
    }

    public void onItemClick(AnnexedCountry annexedCountry) {
        int countryId = annexedCountry.getCountryId();
        // Read once before the switch and compared below with the three cooldown end days, using
        // the same strict test as getAlphaAndLockDate.
        int today = ModelController.getTime().getDaysForStart();
        // Every constant has a case, but there is no default, so a constant added without one
        // would do nothing on click.
        switch (this) {
            case TRIBUTE:
                GameEngineController.onEvent(new PayTaxesProvinceDialog(), new BundleUtil().id(countryId).type(name()).get());
                break;
            case SEND_HELP:
                // The refusal comes only when both the domestic and the fossil stocks are empty;
                // having either kind opens the resource transfer dialog.
                if (PlayerCountryController.isNoDomesticResources() && PlayerCountryController.isNoFossilResources()) {
                    // Shows the diplomat with the cannot-send-help message instead of the transfer
                    // dialog.
                    GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
                            .bool(true)
                            .id(countryId)
                            .type(name())
                            .res(PersonageRacesType.getDiplomat())
                            .mes(R.string.diplomacy_confirmation_dialog_message_cant_send_help)
                            .get());
                } else {
                    GameEngineController.onEvent(new SendResourcesDialog(), new BundleUtil().id(countryId).bool(true).get());
                }
                break;
            case FREE_COUNTRY:
                GameEngineController.onEvent(new FreeCountryDialog(), new BundleUtil().id(countryId).type(name()).get());
                break;
            case MISSIONARY_WORK:
                // A non-null religion record means the campaign is already under way, so
                // showCampaignDialog opens its instant finish instead of a new one.
                showCampaignDialog(countryId, ModelController.getReligionNull(countryId) != null, MilitaryActionType.MISSIONARY_WORK);
                break;
            case IMPOSE_IDEOLOGY:
                showCampaignDialog(countryId, ModelController.getIdeologyNull(countryId) != null, MilitaryActionType.IMPOSE_IDEOLOGY);
                break;
            case GIVE_HOPE:
                // A click during the cooldown shows the date the action returns instead of opening
                // it; each of the three cooldown actions uses its own message.
                if (annexedCountry.getPromisesEndDay() > today) {
                    showDateDialog(R.string.tip_wait_they_dont_believe_us, annexedCountry.getPromisesEndDay());
                } else {
                    GameEngineController.onEvent(new GiveHopeDialog(), new BundleUtil().id(countryId).type(name()).get());
                }
                break;
            case ROB_RESOURCES:
                if (annexedCountry.getRobberiesEndDay() > today) {
                    showDateDialog(R.string.description_all_provinces_plundered, annexedCountry.getRobberiesEndDay());
                } else {
                    GameEngineController.onEvent(new PlunderProvincesDialog(), new BundleUtil().id(countryId).type(name()).get());
                }
                break;
            case INTIMIDATE:
                if (annexedCountry.getIntimidateEndDay() > today) {
                    showDateDialog(R.string.action_can_be_performed_once_a_year, annexedCountry.getIntimidateEndDay());
                } else {
                    GameEngineController.onEvent(new IntimidateProvinceDialog(), new BundleUtil().id(countryId).type(name()).get());
                }
                break;
            case DARK_NIGHT:
                GameEngineController.onEvent(new DarkNightDialog(), new BundleUtil().id(countryId).type(name()).get());
                break;
            case SEND_MERCENARIES:
                // A running mercenary campaign opens instant finish keyed by the mercenary record
                // id with the MERCENARIES action, not by the country id as showCampaignDialog
                // does.
                if (MercenariesController.isCampaignToCountry(countryId)) {
                    GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                            .bool(true)
                            .type(MilitaryActionType.MERCENARIES.name())
                            .id(MercenariesController.getIdByCountry(countryId))
                            .get());
                } else {
                    GameEngineController.onEvent(new SendMercenariesDialog(), new BundleUtil().id(countryId).type(name()).get());
                }
                break;
        }
    }

    /**
     * A campaign already under way opens its instant-finish dialog; otherwise a new one starts.
     */
    private void showCampaignDialog(int countryId, boolean isRunning, MilitaryActionType actionType) {
        // Both dialogs get the same bundle of action name and country id; only the dialog class
        // depends on whether a campaign is running.
        if (isRunning) {
            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(actionType.name()).id(countryId).get());
        } else {
            GameEngineController.onEvent(new DiplomacyMissionaryDialog(), new BundleUtil().type(actionType.name()).id(countryId).get());
        }
    }

    /**
     * message is a string resource id; endDay is a day count from the game start, turned into a
     * calendar date and passed as the second message.
     */
    private void showDateDialog(int message, int endDay) {
        GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                .bool(true)
                .mes(message)
                .mesTwo(CalendarController.getAfterStartDate(endDay))
                .get());
    }
}
