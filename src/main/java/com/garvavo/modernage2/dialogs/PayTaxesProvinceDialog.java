/*
 * Asks the player to confirm toggling whether an annexed country pays tribute. The country id
 * comes from the arguments. If the country is no longer annexed, the dialog closes at once. The
 * message depends on the current state: a paying country is offered exemption, and a non-paying
 * one is offered the obligation. Confirming looks the country up again, flips its tribute flag
 * through AnnexationController and refreshes the annexed-country info and menu items.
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
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

public class PayTaxesProvinceDialog extends PersonageImageDialog {

    private AnnexedCountry annexedCountry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // countryId must be set before create, because create receives the menu type and may rely
        // on the inherited field.
        countryId = BundleUtil.getCountryId(arguments);
        create(inflater, AnnexedCountryMenuType.TRIBUTE, R.layout.dialog_with_message, 240);

        annexedCountry = ModelController.getAnnexedNull(countryId);
        if (annexedCountry == null) {
            dismiss();
            return view;
        }

        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no,
                R.string.confirmation_dialog_btn_title_yes);

        setBasePersonage(PersonageRacesType.getDiplomat());

        TextView message = view.findViewById(R.id.message);

        // The text describes the change that Yes will make, which is the opposite of the current
        // state.
        if (annexedCountry.isPayingTribute()) {
            message.setText(R.string.description_exempt_from_tribute);
        } else {
            message.setText(R.string.description_obligate_to_tribute);
        }

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The country is looked up again because it may have stopped being annexed while
                // the dialog was open; in that case nothing changes and the dialog just closes.
                AnnexedCountry country = ModelController.getAnnexedNull(annexedCountry.getId());
                if (country != null) {
                    SoundEffectsUtils.giftHelp();
                    // The new value is the negation of the flag held by the object fetched on
                    // creation. For example, a country paying tribute becomes exempt.
                    AnnexationController.updateTributeObligation(annexedCountry.getCountryId(), !annexedCountry.isPayingTribute());
                    UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                }
                dismiss();
            }
        });

        return view;
    }
}
