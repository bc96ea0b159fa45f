/*
 * Shows a dialog that proposes a non-aggression pact. The player picks a term of one, two or three
 * years in a spinner. On send the code checks the embassy, the target's existence and both sides'
 * complete blockades. It then stores the term and the travel days in the target's DiplomacyAssets,
 * shows a confirmation with the travel time and puts the action on the map. onDestroyView detaches
 * the spinner adapter.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.SpinnerTimeAdapter;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PeaceTreatyType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpinnerDropdownUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

public class DiplomacyTreatyDialog extends PersonageImageDialog {

    /**
     * Label order is the index order read on send: 0 is one year, 1 two years, 2 three years.
     */
    private final String[] terms = new String[3];
    private SpinnerWithHeader peaceTermSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // No view is built when isCountryViewNull reports true for the arguments.
        if (isCountryViewNull(arguments)) {
            return null;
        }
        create(inflater, CountryMenuItemType.NONAGGRESSION_PACT, R.layout.dialog_diplomacy_treaty, 240);

        setBasePersonage(PersonageRacesType.getDiplomat());

        setTextYesNoButton(R.string.espionage_btn_title_send);

        peaceTermSpinner = view.findViewById(R.id.termSpinner);
        peaceTermSpinner.setPopupViewLike(true);

        bindData();
        setupListeners();
        return view;
    }


    private void bindData() {
        terms[0] = GameEngineController.getString(PeaceTreatyType.ONE_YEAR.title);
        terms[1] = GameEngineController.getString(PeaceTreatyType.TWO_YEARS.title);
        terms[2] = GameEngineController.getString(PeaceTreatyType.THREE_YEARS.title);

        // The popup is set up before the adapter is attached.
        SpinnerDropdownUtils.setupPopupUnderSpinnerWithListener(peaceTermSpinner);

        peaceTermSpinner.setAdapter(new SpinnerTimeAdapter(terms, peaceTermSpinner));
    }


    private void setupListeners() {
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                DiplomacyAssets diplomacyAssets = ModelController.getAssets(countryId);
                // The send closes silently when there is no embassy, the country no longer exists
                // or the target is under complete blockade.
                if (diplomacyAssets.getHasEmbassy() == 0
                        || ModelController.getCountryNull(countryId) == null
                        || MeetingsController.isUnderBlockade(countryId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                    dismiss();
                    return;
                }
                if (!MeetingsController.isUnderBlockade(countryId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                    // When the player is under complete blockade, a notice is shown and nothing is
                    // stored.
                    if (MeetingsController.isUnderBlockade(ModelController.getPlayer().getId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                        MeetingsController.showDialogPlayerUnderCompleteBlockade();
                    } else {
                        // Any selected index other than 0 or 1 yields the three-year term.
                        diplomacyAssets.setPeaceTreatyTerm(
                                peaceTermSpinner.getSelectedItemPosition() == 0
                                        ? PeaceTreatyType.ONE_YEAR.value
                                        : peaceTermSpinner.getSelectedItemPosition() == 1
                                        ? PeaceTreatyType.TWO_YEARS.value
                                        : PeaceTreatyType.THREE_YEARS.value);
                        // The travel time in days seeds both the request and total counters; for
                        // example a distance of 12 sets both to 12.
                        int requestDays = CountryDistances.getDistancePlayer(1.0, false, country.getId());
                        diplomacyAssets.setPeaceTreatyRequestDays(requestDays);
                        diplomacyAssets.setPeaceTreatyTotalDays(requestDays);

                        SoundEffectsUtils.appointMinister();
                        // The confirmation shows the travel time formatted by the calendar.
                        GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                                .noSound().bool(true).res(PersonageRacesType.getDiplomat())
                                .mes(R.string.diplomacy_treaty_dialog_sent_message)
                                .mesTwo(CalendarController.getFormatTime(requestDays))
                                .get());
                        DiplomacyController.addNewActionOnMap(diplomacyAssets, MilitaryActionType.NONAGGRESSION_PACT);
                        UpdatesListener.updateCountryInfoAndMenuItems();
                    }
                }
                // Every path that gets past the first check ends by dismissing.
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The null check covers an onCreateView that returned early, before the spinner was
        // assigned.
        if (peaceTermSpinner != null) {
            peaceTermSpinner.setAdapter(null);
        }
        super.onDestroyView();
    }

}
