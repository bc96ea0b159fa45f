/*
 * Lists a country's attractions, sorted by income, in a grid with a fast scroller, under a
 * two-part header whose labels trade places for right-to-left locales. The dialog stays open only
 * over the country info dialog: a check 100 ms after creation closes it in every other case where
 * it is still resumed.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.LionsAdapter;
import com.garvavo.modernage2.controllers.AttractionController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.List;

public class AttractionsDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countryId = BundleUtil.getCountryId(arguments);
        List<Attraction> attractionList = AttractionController.getAttractionsByCountryId(countryId);

        // A null list gives an empty adapter, so the dialog still opens, just with no rows.
        if (attractionList != null) {
            // Sorting happens before the adapter is built, so the rows appear in income order from
            // the first draw.
            AttractionController.sortAttractionsByIncome(attractionList, countryId);
            adapter = new LionsAdapter(attractionList, countryId);
        } else {
            adapter = new LionsAdapter(new ArrayList<>(), countryId);
        }

        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(420, 240), R.layout.dialog_lions);
        closeDialog.setVisibility(View.VISIBLE);

        OpenSansTextView textView = view.findViewById(R.id.lionsText);
        OpenSansTextView incomeText = view.findViewById(R.id.lionsIncome);

        recyclerView = view.findViewById(R.id.emptyRecView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(adapter.getGrid());
        CreateFastScroller.createBuilder(recyclerView);
        // In RTL the two header texts trade places, and their gravity is set so that each label
        // sits at the matching edge of its column.
        if (LocaleManager.isRtl()) {
            textView.setText(R.string.income_per_day);
            incomeText.setText(R.string.title_attractions);
            textView.setGravity(Gravity.END);
            incomeText.setGravity(Gravity.START);
        } else {
            incomeText.setText(R.string.income_per_day);
            textView.setText(R.string.title_attractions);
        }

        // After 100 ms the dialog closes, unless UpdatesListener reports CountryInfoAllDialog as
        // the current DIALOG-type base. It is also left alone if it is no longer resumed.
        TimerController.postMainDelayed(() -> {
            if (UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof CountryInfoAllDialog || !isResumed()) return;
            dismiss();
        }, 100);

        return view;
    }

    @Override
    public BaseDialogType getType() {
        return BaseDialogType.MULTIPLY;
    }

}
