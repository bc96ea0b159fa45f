/*
 * Asks the player to confirm offering hope to one annexed country, or to every annexed country
 * when the argument id is -1. The confirm button calls AnnexationController for the chosen scope
 * and refreshes the matching annexed views through UpdatesListener. The dialog is then dismissed.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

public class GiveHopeDialog extends PersonageImageDialog {

    /**
     * Sentinel country id meaning every annexed country rather than one.
     */
    private static final int ALL_ANNEXED = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countryId = BundleUtil.getCountryId(arguments);
        create(inflater, AnnexedCountryMenuType.GIVE_HOPE, R.layout.dialog_with_message, 0);
        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);
        setBasePersonage(PersonageRacesType.getDiplomat());
        TextView message = view.findViewById(R.id.message);
        message.setText(R.string.description_offer_hope);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Only the single-country branch advances the tutorial and plays the gift sound;
                // the all-countries branch does neither.
                if (countryId == ALL_ANNEXED) {
                    AnnexationController.giveHopeAllAnnexedCountries();
                    UpdatesListener.updateAllAnnexedDialogInfoAndButtons();
                } else {
                    // The tutorial step is approved and the next one initialised before hope is
                    // given.
                    InteractiveController.approveAction();
                    InteractiveController.initStep();

                    SoundEffectsUtils.giftTerritory();
                    AnnexationController.giveHope(countryId);
                    UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                }
                // Runs after either branch, so the dialog always closes after confirming.
                dismiss();
            }
        });
        return view;
    }
}
