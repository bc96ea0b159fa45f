/*
 * Lets the player give one of their annexed territories to the country in the dialog's arguments.
 * onCreateView lists the player's annexed countries in a spinner backed by a
 * DonateTerritoryAskAttackCountriesAdapter, and the yes button reads the current choice through
 * getTerritory. While the player is at war with the receiver, a diplomat message is shown instead.
 * Otherwise AnnexationController transfers the territory, the receiver's relationship is set to
 * 100 and archived as a gift, a donation counter is set in its assets, and a confirmation dialog
 * follows.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.DonateTerritoryAskAttackCountriesAdapter;
import com.garvavo.modernage2.adapters.SpinnerCountriesAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpinnerDropdownUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.util.List;

public class DonateTerritoryDialog extends NoPersonageImageDialog {
    /**
     * Outlives view recreation: it is built once and afterwards only rebound to the new spinner
     * and the fresh list.
     */
    private DonateTerritoryAskAttackCountriesAdapter countriesAdapter;
    private SpinnerRecycler countriesSpinner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (isCountryViewNull(arguments)) {
            return null;
        }

        create(inflater, R.layout.dialog_send_territory);

        setTextYesNoButton(R.string.cancel, R.string.title_present);

        countriesSpinner = view.findViewById(R.id.countriesSpinner);

        List<AnnexedCountry> annexedCountriesList = AnnexationController.getAnnexedByCountryId(PlayerCountry.getPlayerCountryId());

        if (countriesAdapter == null) {
            countriesAdapter = new DonateTerritoryAskAttackCountriesAdapter(annexedCountriesList, countriesSpinner);
        } else {
            countriesAdapter.setSpinner(countriesSpinner);
            countriesAdapter.submitList(annexedCountriesList);
        }

        countriesSpinner.setAdapter(countriesAdapter);
        SpinnerDropdownUtils.setupDonateTerritorySpinnerPopup(countriesSpinner, annexedCountriesList);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // At war, only the diplomat notice appears, and the dialog still closes at the
                // end.
                if (InvasionController.isPlayerInWarWithCountry(countryId)) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .bool(true)
                            .res(PersonageRacesType.getDiplomat())
                            .mes(R.string.dialog_we_are_at_war)
                            .get());
                } else {
                    // With no selection, or a receiver no longer in the model, nothing changes
                    // apart from closing the dialog.
                    if (getTerritory() != null && ModelController.getCountryNull(countryId) != null) {
                        // The chosen item's id is looked up again in the model, so a territory
                        // that is no longer annexed is skipped.
                        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(getTerritory().getId());

                        if (annexedCountry != null) {
                            KievanLog.main("donateCountry: dialog " + annexedCountry.getCountryName());
                            AnnexationController.donateCountry(annexedCountry.getId(), countryId);

                            // setRelationshipNoDB sets the relationship to 100 whatever it was
                            // before, and the archive entry records the gift with the same 100.
                            ModelController.getCountryNull(countryId).setRelationshipNoDB(100);

                            CountryRelationshipStatisticController.addRelationshipArchiveItem(
                                    country.getId(),
                                    100,
                                    CountryRelationModifierChangeType.GIFT_TERRITORY);

                            UpdatesListener.updateCountryInfoAndMenuItems();

                            // The receiver's assets get 1825 as the days value for the donation
                            // counter.
                            ModelController.getAssets(countryId).setDaysEndDonateTerritory(1825);
                            SoundEffectsUtils.giftTerritory();
                            // The follow-up dialog is tied to the receiver by id and tagged
                            // DONATE_TERRITORY. It opens without its own sound, since
                            // giftTerritory has just played.
                            GameEngineController.onEvent(new NoPersonageImageDialog(), new BundleUtil()
                                    .id(countryId)
                                    .type(CountryMenuItemType.DONATE_TERRITORY.name())
                                    .mes(R.string.description_present_colony_done)
                                    .noSound()
                                    .get());
                        }
                    }
                }

                dismiss();
            }
        });


        // Focus starts on the cancel button rather than the present button.
        noButton.requestFocus();
        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("DonateTerritoryDialog -> click noButton");
                dismissWithCloseWindowSound();
            }
        });

        return view;
    }

    /**
     * Casts the spinner's adapter to SpinnerCountriesAdapter, which the adapter set in
     * onCreateView must satisfy. The current item can be null, which callers check.
     */
    private Territory getTerritory() {
        return ((SpinnerCountriesAdapter) countriesSpinner.getAdapter()).getCurrentItem();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives this view, so it is detached from the old spinner. The null check
        // covers a view that was never built because onCreateView returned early.
        if (countriesSpinner != null) {
            countriesSpinner.setAdapter(null);
        }
        super.onDestroyView();
    }
}
