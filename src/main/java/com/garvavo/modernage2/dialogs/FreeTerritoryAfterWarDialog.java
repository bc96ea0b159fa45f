/*
 * Lets the player release one of the countries annexed by countryId after a war. onCreateView
 * fills a spinner with those countries from AnnexationController. Confirming frees the selected
 * country and dismisses the dialog, marks the war-end dialog item closed and saves it, calls
 * InvasionController and opens a follow-up NoPersonageImageDialog that carries the freed country's
 * id. Cancel plays a sound and dismisses. onDestroyView detaches the spinner's adapter.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.SpinnerCountriesAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpinnerDropdownUtils;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

public class FreeTerritoryAfterWarDialog extends NoPersonageImageDialog {

    private SpinnerRecycler countriesSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null before create leaves every view field unset, which is why onDestroyView
        // checks countriesSpinner for null.
        if (isCountryViewNull(arguments)) {
            return null;
        }

        create(inflater, R.layout.dialog_free_territory_after_war);

        baseDialog.setBackgroundResource(R.color.color_black_transparent);
        yesButton.setLines(2);
        setTextYesNoButton(R.string.cancel, R.string.staff_orders_btn_title_free_country);

        countriesSpinner = view.findViewById(R.id.countriesSpinner);

        SpinnerCountriesAdapter countriesAdapter = new SpinnerCountriesAdapter(
                AnnexationController.getAnnexedByCountryId(countryId), countriesSpinner, false, false);
        SpinnerDropdownUtils.setupFreeTerritorySpinnerPopup(countriesSpinner);
        countriesAdapter.setOwnFlags(true);
        countriesSpinner.setAdapter(countriesAdapter);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The selection is read when the button is tapped, so it reflects the player's
                // latest choice in the spinner.
                int countryItemId = countriesAdapter.getCurrentItem().getId();
                AnnexationController.freeCountry(countryItemId, false, true);
                dismiss();
                // The war-end dialog item is marked closed and saved only after the dialog has
                // been dismissed.
                ModelController.getWarEndDialogItem().setClose(true);
                ModelController.getWarEndDialogItem().save();
                InvasionController.getNextSaveDialogTimeWar(false);
                GameEngineController.onEvent(new NoPersonageImageDialog(), new BundleUtil()
                        .id(countryItemId)
                        .type(AnnexedCountryMenuType.FREE_COUNTRY.name())
                        .mes(R.string.diplomacy_right_decision)
                        .get());
            }
        });

        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.windowClose();
                dismiss();
            }
        });

        return view;
    }

    @Override
    public BaseDialogType getType() {
        return BaseDialogType.MULTIPLY;
    }

    @Override
    public void onDestroyView() {
        // countriesSpinner is still null when onCreateView returned early.
        if (countriesSpinner != null) {
            countriesSpinner.setAdapter(null);
        }
        super.onDestroyView();
    }
}
