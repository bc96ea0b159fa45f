/*
 * Builds the dialog that lists the results of a nuclear attack. It inflates the layout through the
 * base dialog's create helper, then attaches a NuclearAttackResultAdapter to the list with a
 * vertical LinearLayoutManager. A subtitle naming the country from the arguments is shown only
 * when a non-empty "messageTwo" argument is passed. A fast scroller is added depending on the
 * resource vector and the casualty count, and the two column headers swap their texts for
 * right-to-left locales.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.NuclearAttackResultAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class NuclearAttackResultDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.65f), R.layout.dialog_nuclear_attack_result);
        closeDialog.setVisibility(View.VISIBLE);

        // The country id must be read here, before the subtitle below formats its name.
        countryId = BundleUtil.getCountryId(arguments);

        recyclerView = view.findViewById(R.id.emptyRecView);
        adapter = new NuclearAttackResultAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(GameEngineController.getContext()));

        OpenSansTextView subTitle = view.findViewById(R.id.subTitle);
        // The default of "" makes a missing key behave like an empty one. Only the presence of the
        // text matters: the subtitle shows the country name, not the argument's text.
        if (!arguments.getString("messageTwo", "").equals("")) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(String.format(GameEngineController.getString(
                    R.string.nuclear_dialog_attack_player_result),
                    ModelController.getCountryNull(countryId).getNameTrans()
            ));
        }

        // When the resource vector is above 1.0, the scroller is added only for more than six
        // casualty types (seven adds it, six does not). Otherwise it is always added.
        if (GameEngineController.getResourceVector() > 1.0) {
            if (NuclearProgramController.getCountryCasualties().getTypesCount() > 6) {
                CreateFastScroller.createBuilder(view.findViewById(R.id.emptyFastScroll));
            }
        } else {
            CreateFastScroller.createBuilder(view.findViewById(R.id.emptyFastScroll));
        }

        // In right-to-left layouts the unit header gets the amount string and the amount header
        // gets the unit string, and the amount text is aligned to START.
        if (LocaleManager.isRtl()) {
            OpenSansTextView unit = view.findViewById(R.id.titleUnit);
            OpenSansTextView amount = view.findViewById(R.id.titleAmount);
            amount.setGravity(Gravity.START);

            unit.setText(R.string.dialog_construction_amount);
            amount.setText(R.string.spy_report_army_title_unit);

        }

        return view;
    }
}
