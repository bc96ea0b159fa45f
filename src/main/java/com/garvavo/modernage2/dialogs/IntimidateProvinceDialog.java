/*
 * Confirmation dialog for intimidating an annexed country. It reads the country id from the
 * arguments, shows a military personage with a fixed message, and looks the country up again when
 * the intimidate button is pressed. If the player has no army available it opens the hire-army
 * dialog. Otherwise it plays the tank sound and passes the country to AnnexationController. The
 * dialog is dismissed either way.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PlayerCountryController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

/**
 * Intimidate annexed province dialog
 * Shows the hire army dialog when no army is available
 */
public class IntimidateProvinceDialog extends PersonageImageDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is kept in a field so the click handler can resolve the country when the player
        // presses the button, not when the dialog is created.
        countryId = BundleUtil.getCountryId(arguments);

        create(inflater, AnnexedCountryMenuType.INTIMIDATE, R.layout.dialog_with_message, 0);
        setTextYesNoButton(R.string.title_refuse, R.string.title_intimidate);
        setBasePersonage(PersonageRacesType.getMilitary());

        TextView message = view.findViewById(R.id.message);
        message.setText(R.string.description_intimidation_confirmation);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A null lookup skips the action, but the dialog still closes below.
                AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);

                if (annexedCountry != null) {
                    intimidate(annexedCountry);
                }

                dismiss();
            }
        });

        return view;
    }

    private void intimidate(AnnexedCountry annexedCountry) {
        // The army check comes before any sound or state change, so a player without troops is
        // only sent to hiring.
        if (PlayerCountryController.isNoArmyAvailable(false, false)) {
            ShowDialogs.showHireArmyDialog();
        } else {
            SoundEffectsUtils.tankMovementWithShelling();
            AnnexationController.intimidateCountry(annexedCountry);
        }
    }
}
