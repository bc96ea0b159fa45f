/*
 * Confirmation dialog with a military personage that asks whether to plunder annexed lands. The
 * country id from the arguments selects the scope: the ALL_ANNEXED sentinel means every annexed
 * country, and any other id means that one country. The message text and the yes-button action
 * both branch on the same id, and only the yes button is given a handler here.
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
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;

public class PlunderProvincesDialog extends PersonageImageDialog {

    /**
     * Sentinel id meaning "all annexed countries"; real ids are compared against it, so no real
     * country id may equal -1.
     */
    private static final int ALL_ANNEXED = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // countryId is an inherited field and must be set before the message and the click handler
        // below branch on it.
        countryId = BundleUtil.getCountryId(arguments);
        create(inflater, R.layout.dialog_with_message);
        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);
        setBasePersonage(PersonageRacesType.getMilitary());

        TextView message = view.findViewById(R.id.message);
        // Plural text goes with the sentinel and singular text with a single id, matching the
        // action the yes button will run.
        if (countryId == ALL_ANNEXED) {
            message.setText(R.string.description_rob_provinces_army_is_ready);
        } else {
            message.setText(R.string.description_rob_province_army_is_ready);
        }

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // countryId is read when the button is clicked, so the handler uses the field's
                // value at that moment.
                if (countryId == ALL_ANNEXED) {
                    AnnexationController.robAllAnnexedCountriesResources();
                    UpdatesListener.updateAllAnnexedDialogInfoAndButtons();
                } else {
                    // getAnnexedNull can return null; in that case nothing is plundered but the
                    // dialog still closes.
                    AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
                    if (annexedCountry != null) {
                        AnnexationController.plunderProvince(annexedCountry);
                    }
                }
                // Reached on every branch, so the dialog closes whatever was done.
                dismiss();
            }
        });
        return view;
    }
}
