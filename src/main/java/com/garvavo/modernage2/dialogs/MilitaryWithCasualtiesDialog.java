/*
 * Shows a military advisor dialog that reports losses of one army unit type. The unit type and the
 * lost amount are read from the arguments bundle. The dialog shows the unit's title in bold, the
 * amount in red with a minus sign, and the unit's small icon. Only a single dismiss button is
 * left; it plays the close sound and dismisses the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class MilitaryWithCasualtiesDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.PERSONAGE.get(0.55f, 0.4f), R.layout.dialog_person_info_with_casualties);

        setBasePersonage(PersonageRacesType.getMilitary());

        setTextYesNoButton(R.string.war_end_dialog_btn_title_dismiss);
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.windowClose();
                dismiss();
            }
        });

        // Hides the second button and its background, so the button set by setTextYesNoButton is
        // the only action left.
        view.findViewById(R.id.backgroundNoButton).setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);

        ArmyUnitType armyType = ArmyUnitType.fromString(BundleUtil.getType(arguments));

        OpenSansTextView labelCasualties = view.findViewById(R.id.typeName);
        // Bundle.getLong gives 0 when "amount" is missing, so a missing amount shows as "-0" after
        // the bold title.
        labelCasualties.setText(Html.fromHtml("<b>" + GameEngineController.getString(armyType.title) + " </b>"
                + "<font color='red'>" + "-" + NumberHelp.get(Long.valueOf(arguments.getLong("amount"))) + "</font color>"));

        ImageView imageCasualties = view.findViewById(R.id.typeDraftImage);
        imageCasualties.setImageResource(armyType.smallIcon);

        return view;
    }

}
