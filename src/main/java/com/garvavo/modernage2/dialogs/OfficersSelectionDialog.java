/*
 * Shows the ranks available for one officer type, with the type's title and a scrollable
 * single-column list. onCreateView reads the type name from the arguments and resolves the Officer
 * model. configureViewsWithRanks then sets the title, the fast scroller and an
 * OfficersRanksAdapter built from that officer.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.OfficersRanksAdapter;
import com.garvavo.modernage2.adaptersholder.TitleHolder;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.models.Officer;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class OfficersSelectionDialog extends BaseDialog {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(400, 320), R.layout.dialog_officer_selection);
        closeDialog.setVisibility(View.VISIBLE);

        // valueOf throws IllegalArgumentException when the argument doesn't match a constant,
        // whereas OfficerDismissDialog uses fromString and checks for null.
        Officer officer = ModelController.getOfficer(OfficerType.valueOf(BundleUtil.getType(arguments)));

        configureViewsWithRanks(officer, view);

        return view;
    }

    @Override
    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Takes the root view as a parameter and assigns the inherited recyclerView field from it.
     */
    public void configureViewsWithRanks(Officer officer, View view) {
        TitleHolder title = new TitleHolder(view);
        title.titleHolder.setText(officer.getOfficerType().title);

        recyclerView = view.findViewById(R.id.emptyRecView);

        // Configure the fast scroller
        CreateFastScroller.createBuilder(view.findViewById(R.id.emptyFastScroll));

        //RecyclerView
        OfficersRanksAdapter mAdapter = new OfficersRanksAdapter(officer);
        recyclerView.setAdapter(mAdapter);
        // A span count of 1 makes the grid a single vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
    }

}
