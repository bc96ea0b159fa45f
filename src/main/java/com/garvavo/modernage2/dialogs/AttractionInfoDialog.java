/*
 * Shows the details of one tourist attraction type named in the arguments: its picture and name,
 * its daily income for the player's country and its yearly attendance. It also shows a warning
 * while the player is at war. All fields are filled once in onCreateView, after the view lookups;
 * a type string that matches no attraction closes the dialog at once.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AttractionController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class AttractionInfoDialog extends ContentHeightDialog {

    private OpenSansTextView title;
    private OpenSansTextView incomePerDayText, attendancePerYearText;
    private OpenSansTextView incomeValue, attendanceValue;
    private OpenSansTextView warHint;

    private ImageView icon, coinIcon, personIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created before the type check, so the early return below still has a view to
        // hand back.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(380, 0), R.layout.dialog_attraction_info);

        MinistriesType.Tourism.Build attractionType = MinistriesType.Tourism.Build.fromString(BundleUtil.getType(arguments));
        // fromString gives null when the string matches no attraction type; the dialog then closes
        // before any field is bound.
        if (attractionType == null) {
            dismiss();
            return view;
        }
        closeDialog.setVisibility(View.VISIBLE);

        initViewFields();

        icon.setImageDrawable(GameEngineController.getDrawable(MinistryResourcesFactory.getProductionMinistryInfoDialog(attractionType)));
        title.setText(MinistryResourcesFactory.getProductionMinistry(attractionType, false, false));
        incomePerDayText.setText(R.string.income_per_day);
        incomePerDayText.setColon();
        // Income is computed for the player's own country and shown with 2 decimals.
        NumberHelp.set(incomeValue, AttractionController.getIncomeAttractionByType(attractionType, ModelController.getPlayer().getId()), 2);
        coinIcon.setImageDrawable(GameEngineController.getDrawable(R.drawable.ic_tab_shop_gold));

        attendancePerYearText.setText(R.string.attendance_per_year);
        NumberHelp.set(attendanceValue, AttractionController.attendancePerYear(attractionType));
        personIcon.setImageDrawable(GameEngineController.getDrawable(R.drawable.ic_tb_population));

        // The hint is only ever made visible here; when the player is not at war, the layout's own
        // visibility stays as it is.
        if (InvasionController.getPlayerInWar()) {
            warHint.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * The layout ids are generic: the "per day" row holds the income and the "minus day" row holds
     * the attendance.
     */
    private void initViewFields() {
        icon = view.findViewById(R.id.typeDraftImage);
        title = view.findViewById(R.id.typeName);

        incomePerDayText = view.findViewById(R.id.stringPerDayText);
        incomeValue = view.findViewById(R.id.stringPerDayCount);
        coinIcon = view.findViewById(R.id.stringPerDayIcon);

        attendancePerYearText = view.findViewById(R.id.stringMinusDayText);
        attendanceValue = view.findViewById(R.id.stringMinusDayCount);
        personIcon = view.findViewById(R.id.stringMinusDayIcon);

        warHint = view.findViewById(R.id.warWarningMessage);
    }

}
