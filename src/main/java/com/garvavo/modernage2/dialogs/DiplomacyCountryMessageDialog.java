/*
 * Shows a message about a country, optionally headed by a green accepted or red rejected title,
 * with either a single dismiss button or a no/yes pair. The message text comes from the arguments
 * through BundleUtil.setMessage. When a nonzero idConfirm is given, the yes button fetches the
 * listener stored under that id and calls its onPositive before dismissing.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class DiplomacyCountryMessageDialog extends NoPersonageImageDialog {
    private int idConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countryId = BundleUtil.getCountryId(arguments);
        create(inflater, R.layout.dialog_diplomacy_country_message);
        // Arguments are read here without a null check, so the dialog must be created with them;
        // an absent idConfirm reads as 0, which selects the single-button form.
        idConfirm = arguments.getInt("idConfirm", 0);

        BundleUtil.setMessage((AppCompatTextView) view.findViewById(R.id.messageInfo), arguments);

        // The title appears only when the key is present at all; its boolean value then picks
        // accepted or rejected.
        if (arguments.containsKey("isBoolean")) {
            OpenSansTextView messageTitle = view.findViewById(R.id.messageTitle);
            messageTitle.setVisibility(View.VISIBLE);
            if (arguments.getBoolean("isBoolean")) {
                messageTitle.setText(R.string.meetings_info_accepted);
                messageTitle.setTextColor(GameEngineController.getColor(R.color.color_text_green));
            } else {
                messageTitle.setText(R.string.meetings_info_rejected);
                messageTitle.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        }

        if (idConfirm == 0) {
            setTextYesNoButton(R.string.war_end_dialog_btn_title_dismiss);
            // Both the no button and its separate background are hidden, leaving the yes button
            // alone as the dismiss action.
            view.findViewById(R.id.backgroundNoButton).setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    dismiss();
                }
            });
        } else {
            setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes );
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // onPositive runs before the dialog is dismissed.
                    StorageListener.get(idConfirm).onPositive();
                    dismiss();
                }
            });
        }

        return view;
    }
}
