/*
 * Shows the icon, name and description of a single law named by the type string in the arguments.
 * The string is matched against economic laws first and against military laws only if that fails.
 * When the view is bound, exactly one of economicType and militaryType is non-null, and bindData
 * relies on this to pick its branch.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class SelectedLawDialog extends BaseDialog {

    private ImageView lawIcon;
    private OpenSansTextView lawName;
    private OpenSansTextView lawDescription;

    private LawEconomicType economicType;
    private LawMilitaryType militaryType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the type is checked, so view exists even on the dismiss
        // path.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(340, 200), R.layout.dialog_selected_law);

        String type = BundleUtil.getType(arguments);

        economicType = LawEconomicType.fromString(type);

        // The military type is only looked up when the type is not an economic law
        if (economicType == null && (militaryType = LawMilitaryType.fromString(type)) == null) {
            // When neither enum matches, the dialog dismisses and returns the inflated view
            // without binding any data.
            dismiss();
            return view;
        }

        bindViews();
        bindData();

        return view;
    }

    /**
     * This must run before bindData, because bindData writes into the three views stored here.
     */
    private void bindViews() {
        lawIcon = view.findViewById(R.id.lawIcon);
        lawName = view.findViewById(R.id.lawName);
        lawDescription = view.findViewById(R.id.lawDescription);

        closeDialog.setVisibility(View.VISIBLE);
    }

    private void bindData() {
        // A non-null economic type wins, and otherwise the military type is non-null because
        // onCreateView returned early when both were null.
        if (economicType != null) {
            lawName.setText(economicType.title);
            lawIcon.setImageResource(economicType.getBigIcon());
            // The description is written by StringsFactory, with null and false passed as they
            // stand for this read-only view.
            StringsFactory.setLawDescription(lawDescription, null, economicType, false);
        } else {
            lawName.setText(militaryType.title);
            lawIcon.setImageResource(militaryType.getBigIcon());
            StringsFactory.setLawDescription(lawDescription, null, militaryType, false);
        }
    }
}
