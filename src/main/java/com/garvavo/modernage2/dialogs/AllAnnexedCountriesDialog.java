/*
 * Shows a summary of every country the player has annexed: total area, total population and
 * average tension, plus buttons to rob, give hope, open the dark-night dialog and send help. The
 * rob and give-hope buttons each recheck availability by comparing every annexed country's end day
 * with the current day. When an action is locked, its date group shows the earliest day it
 * unlocks. bindData dismisses the dialog when nothing is annexed, and onCreateView then skips
 * wiring listeners. Each day change reruns bindData so the totals and buttons follow the game
 * clock.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PlayerCountryController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

public class AllAnnexedCountriesDialog extends BaseDialog implements OnDayChanged {

    /**
     * Value labels filled by bindData; they hold totals or averages over all annexed countries,
     * not one country's figures.
     */
    private OpenSansTextView areaValue, populationValue, tensityValue;

    private OpenSansTextView permittedDateRobbery, permittedDateHope;
    private ImageView ivRobCountries, ivGiveHope;
    private Group hopeDateGroup, robberyDateGroup;
    private ImageView annexedNight, annexedSendHelp;
    private ImageView tensityIcon;
    /**
     * Each flag is written only by its check method, and every click or refresh reruns that
     * method, so a flag is never read while stale.
     */
    private boolean isRobberyAvailable, isPromisesAvailable;
    /**
     * Smallest robberies end day seen in the last scan that found nothing available; -1 means no
     * day has been recorded yet.
     */
    private int earliestDateRobbery = -1;
    /**
     * Same meaning as earliestDateRobbery, for promises end days.
     */
    private int earliestDatePromises = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(500, 280), R.layout.dialog_all_annexed_countries);

        bindViews();

        // bindData returns true only after it has dismissed the dialog, so listeners are wired
        // only on a dialog that stays open.
        if (bindData()) {
            return this.view;
        }

        setupListeners();

        return this.view;
    }

    private void bindViews() {
        areaValue = view.findViewById(R.id.areaValue);
        populationValue = view.findViewById(R.id.populationValue);
        tensityIcon = view.findViewById(R.id.tensityIcon);
        tensityValue = view.findViewById(R.id.tensityValue);

        hopeDateGroup = view.findViewById(R.id.hopeDateGroup);
        permittedDateHope = view.findViewById(R.id.permittedDateHope);
        robberyDateGroup = view.findViewById(R.id.robberyDateGroup);
        permittedDateRobbery = view.findViewById(R.id.permittedDateRobbery);
        ivRobCountries = view.findViewById(R.id.annexedRobber);
        ivGiveHope = view.findViewById(R.id.annexedFree);

        annexedNight = view.findViewById(R.id.annexedNight);
        annexedSendHelp = view.findViewById(R.id.annexedHelp);

        closeDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true after dismissing when the player owns no annexed country, and false after
     * filling every label and refreshing the two action buttons.
     */
    public boolean bindData() {
        final List<AnnexedCountry> annexedListByPlayer = AnnexationController.getAnnexedByCountryId(PlayerCountry.getPlayerCountryId());

        // Returning here also keeps the average below from dividing by zero.
        if (annexedListByPlayer.isEmpty()) {
            dismiss();
            return true;
        }

        double allAreaSum = 0;
        BigDecimal allPopulationSum = BigDecimal.ZERO;
        int tensityValueSum = 0;

        for (AnnexedCountry annexedCountry : annexedListByPlayer) {
            // Area is summed as a double from the static country data, while population comes from
            // AnnexationController as an exact BigDecimal.
            allAreaSum += CountryFactory.get(annexedCountry.getCountryId()).area;
            allPopulationSum = allPopulationSum.add(AnnexationController.getCountryPopulationById(annexedCountry.getCountryId()));
            tensityValueSum += annexedCountry.getRoundedTensityLevel();
        }

        // Integer division truncates the average, so rounded tensions 3, 4 and 4 give 11 / 3 = 3.
        tensityValueSum /= annexedListByPlayer.size();

        // Area is shown with two decimals, rounded half up.
        areaValue.setText(NumberHelp.get(BigDecimal.valueOf(allAreaSum), 2, RoundingMode.HALF_UP));
        populationValue.setText(NumberHelp.get(allPopulationSum));
        tensityIcon.setImageResource(IconFactory.getCountryInfoTensityIcon(tensityValueSum));
        tensityValue.setText(NumberHelp.get(Integer.valueOf(tensityValueSum)));
        tensityValue.setTextColor(GameEngineController.getColor(getTensityValueColor(tensityValueSum)));

        updateButtons();

        return false;
    }

    public void updateButtons() {
        updateRobCountryButton();
        updateGiveHopeButton();
    }

    private void updateRobCountryButton() {
        checkRobberyAvailable();

        if (!isRobberyAvailable) {
            robberyDateGroup.setVisibility(View.VISIBLE);
        } else {
            robberyDateGroup.setVisibility(View.GONE);
        }

        // A locked button is only dimmed and stays clickable; its click handler rechecks and
        // explains the wait.
        ivRobCountries.setAlpha(isRobberyAvailable ? 1f : 0.7f);
    }

    /**
     * Stops at the first country whose robberies end day has arrived and marks robbery available
     * without touching the label. Otherwise it keeps the minimum end day, shows it, and marks
     * robbery unavailable. Example: today is day 20 and the end days are 40, 25 and 30, so none
     * has arrived and day 25 is shown. An empty list leaves -1 and marks robbery unavailable.
     */
    private void checkRobberyAvailable() {
        List<AnnexedCountry> playerAnnexedList = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());

        earliestDateRobbery = -1;
        for (AnnexedCountry annexedCountry : playerAnnexedList) {
            // The check uses <=, so a country whose end day is today already counts as available.
            if (annexedCountry.getRobberiesEndDay() <= ModelController.getTime().getDaysForStart()) {
                isRobberyAvailable = true;
                return;
            } else if (earliestDateRobbery == -1) {
                earliestDateRobbery = annexedCountry.getRobberiesEndDay();
            } else {
                earliestDateRobbery = Math.min(annexedCountry.getRobberiesEndDay(), earliestDateRobbery);
            }
        }

        permittedDateRobbery.setText(CalendarController.getAfterStartDate(earliestDateRobbery));
        isRobberyAvailable = false;
    }

    private void updateGiveHopeButton() {
        checkPromisesAvailable();

        if (!isPromisesAvailable) {
            hopeDateGroup.setVisibility(View.VISIBLE);
        } else {
            hopeDateGroup.setVisibility(View.GONE);
        }

        ivGiveHope.setAlpha(isPromisesAvailable ? 1f : 0.7f);
    }

    /**
     * Mirrors checkRobberyAvailable for promises end days, the hope date label and
     * isPromisesAvailable.
     */
    private void checkPromisesAvailable() {
        List<AnnexedCountry> playerAnnexedList = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());

        earliestDatePromises = -1;
        for (AnnexedCountry annexedCountry: playerAnnexedList) {
            if (annexedCountry.getPromisesEndDay() <= ModelController.getTime().getDaysForStart()) {
                isPromisesAvailable = true;
                return;
            } else if (earliestDatePromises == -1) {
                earliestDatePromises = annexedCountry.getPromisesEndDay();
            } else {
                earliestDatePromises = Math.min(annexedCountry.getPromisesEndDay(), earliestDatePromises);
            }
        }

        permittedDateHope.setText(CalendarController.getAfterStartDate(earliestDatePromises));
        isPromisesAvailable = false;
    }

    private void setupListeners() {
        ivRobCountries.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                robCountries();
            }
        });

        ivGiveHope.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                giveHope();
            }
        });

        annexedNight.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new DarkNightDialog());
            }
        });

        annexedSendHelp.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Sending help needs at least one domestic or fossil resource. Without either, a
                // diplomat message is shown instead, and the help dialog's own opening check would
                // dismiss it anyway.
                if (PlayerCountryController.isNoDomesticResources() && PlayerCountryController.isNoFossilResources()) {
                    GameEngineController.onEvent(new BasePersonageImageDialog(),
                            new BundleUtil().bool(true).type(AnnexedCountryMenuType.SEND_HELP.name())
                                    .res(PersonageRacesType.getDiplomat())
                                    .mes(R.string.diplomacy_confirmation_dialog_message_cant_send_help)
                                    .get());
                    return;
                }

                GameEngineController.onEvent(new AllAnnexedCountriesHelpDialog());
            }
        });
    }

    /**
     * Rechecks at click time because a day may have passed since the buttons were last refreshed.
     * A locked action shows a wait message with the unlock date instead of opening GiveHopeDialog.
     */
    private void giveHope() {
        checkPromisesAvailable();

        if (!isPromisesAvailable) {
            GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil().bool(true)
                    .mes(R.string.tip_wait_they_dont_believe_us)
                    .mesTwo(CalendarController.getAfterStartDate(earliestDatePromises))
                    .get());
            return;
        }

        GameEngineController.onEvent(new GiveHopeDialog());
    }

    /**
     * Same click-time recheck for robbery; when available, it opens the plunder dialog with the
     * ROB_RESOURCES menu type.
     */
    private void robCountries() {
        checkRobberyAvailable();

        if (!isRobberyAvailable) {
            GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil().bool(true)
                    .mes(R.string.description_all_provinces_plundered)
                    .mesTwo(CalendarController.getAfterStartDate(earliestDateRobbery))
                    .get());
            return;
        }

        GameEngineController.onEvent(new PlunderProvincesDialog(), new BundleUtil()
                .type(AnnexedCountryMenuType.ROB_RESOURCES.name()).get());
    }

    @Override
    public void onDayChanged(Date date) {
        // Posting to a view's queue runs bindData on the UI thread whatever thread delivers the
        // day change. bindData may also dismiss the dialog once the last annexed country is gone.
        ivRobCountries.post(this::bindData);
    }

    /**
     * Tension below TENSITY_MEDIUM is green, below TENSITY_HIGH uses the default color, and
     * anything higher is red.
     */
    private int getTensityValueColor(int tensityValue) {
        if (tensityValue < Constants.TENSITY_MEDIUM) {
            return R.color.color_text_green;
        } else if (tensityValue < Constants.TENSITY_HIGH) {
            return R.color.color_text_default;
        } else {
            return R.color.color_text_red;
        }
    }
}
