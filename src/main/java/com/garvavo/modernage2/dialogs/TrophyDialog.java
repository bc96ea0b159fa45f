/*
 * Lists trophies in a single-column list, either from a country when the free flag is set or from
 * a caravan looked up by its id. The free case titles the list as casualties with a unit header
 * and hides the days line. The caravan case titles it as trophies with a resource header. When the
 * adapter holds one row or fewer, the dialog dismisses itself at once.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.TrophyAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class TrophyDialog extends BaseDialog{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.67f), R.layout.dialog_trophy);
        closeDialog.setVisibility(View.VISIBLE);

        final int countryId = BundleUtil.getCountryId(arguments);
        final int daysReturn = arguments.getInt("daysReturn");
        recyclerView = view.findViewById(R.id.emptyRecView);
        OpenSansTextView days = view.findViewById(R.id.daysLeft);
        OpenSansTextView title = view.findViewById(R.id.titleView);
        boolean isFree = arguments.getBoolean("free");
        int idCaravan = arguments.getInt("caravanId");

        TrophyAdapter trophyAdapter;
        if(isFree) {
            trophyAdapter = new TrophyAdapter(TrophyAdapter.getCountry(countryId), true, true);
            recyclerView.setAdapter(trophyAdapter);
            days.setVisibility(View.GONE);
            title.setText(R.string.war_end_dialog_btn_title_casualties);
            setTrophyHeader(view, true);
        } else {
            trophyAdapter = new TrophyAdapter(TrophyAdapter.getCaravan(ModelController.getCaravan(idCaravan), false), true, false);
            recyclerView.setAdapter(trophyAdapter);
            title.setText(R.string.trophy_dialog_title_trophies);
            setTrophyHeader(view, false);
        }

        ViewGroup fastScrollerView = view.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilder(fastScrollerView);

        // A count of 0 or 1 is treated as nothing to show; the view is still returned because
        // onCreateView must return one.
        if (trophyAdapter.getItemCount() <= 1) {
            dismiss();
            return view;
        } else {
            // Only a positive day count is shown; for example, 3 fills the days text with "3",
            // while 0 or a missing key hides it.
            if (daysReturn > 0) {
                days.setText(GameEngineController.getString(R.string.trophy_dialog_days, String.valueOf(daysReturn)));
            } else {
                days.setVisibility(View.GONE);
            }
        }
        // The layout manager is set only on the path that keeps the dialog open.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        return view;
    }

    private void setTrophyHeader(View view, boolean isFree) {
        // The header label sits inside the included trophy header view, so it is found in two
        // steps.
        OpenSansTextView section = view.findViewById(R.id.itemTrophyHeader).findViewById(R.id.titleHolder);
        if (isFree)
            section.setText(R.string.spy_report_army_title_unit);
        else section.setText(R.string.spy_report_resources_title_resource);
    }

}
