/*
 * Shows a scrollable list of rating entries, each pairing an integer with a BigDecimal, under a
 * title built from the header of a highscore type. showOnTopOfParent is the entry point. It hands
 * the entries straight to the instance through set and puts only the type name in the arguments
 * bundle, which onCreateView parses back. Tapping the base dialog area or the close button
 * dismisses the dialog with the close-window sound.
 */
package com.garvavo.modernage2.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.LocalRatingAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighscoreController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.HighscoreType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LocalRatingDialog extends BaseDialog {

    private static final String HIGHSCORE_TYPE = "highscoreType";
    /**
     * Defaults to an empty list, so a dialog created without calling set still gives the adapter a
     * list. The list lives only on this instance and is not stored in the arguments bundle.
     */
    private List<Pair<Integer, BigDecimal>> ratingEntries = new ArrayList<>();

    public void set(List<Pair<Integer, BigDecimal>> ratingEntries){
        this.ratingEntries = ratingEntries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        create(inflater, DialogImageType.MAIN_MENU.getWidthInDpHeightInPercent(420, 0.75f), R.layout.dialog_local_rating);

        DialogImageType.resetMainMenuDialogSize();
        setCancelable(true);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }
        Bundle arguments = getArguments();
        // Without arguments, or with a type name that fromString does not recognize, onCreateView
        // returns null and no content view is shown, even though create has already run.
        if (arguments == null)
            return null;

        HighscoreType type = HighscoreType.fromString(arguments.getString(HIGHSCORE_TYPE));
        if (type == null)
            return null;

        closeDialog.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.emptyRecView);
        adapter = new LocalRatingAdapter(ratingEntries);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(adapter.getGrid());

        CreateFastScroller.createBuilder(recyclerView);

        view.findViewById(R.id.baseDialog).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        String headerText = GameEngineController.getString(HighscoreController.getHeader(type));
        // Drops the last four characters of the localized header, so a 10-character header gives a
        // 6-character title. A header shorter than four characters makes substring throw.
        String title = headerText.substring(0, headerText.length() - 4);

        ((OpenSansTextView) view.findViewById(R.id.title)).setText(title);

        view.findViewById(R.id.closeDialog).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });


        return view;
    }

    public static void showOnTopOfParent(String highscoreType, List<Pair<Integer, BigDecimal>> ratingEntries) {
        LocalRatingDialog dialog = new LocalRatingDialog();
        dialog.set(ratingEntries);

        BundleUtil bundleUtil = new BundleUtil();
        bundleUtil.put(HIGHSCORE_TYPE, highscoreType);

        // The type travels in the bundle while the entries were set directly on the instance
        // above, so set has to run before onEvent shows the dialog.
        GameEngineController.onEvent(dialog, bundleUtil.multiply().get());
    }

}
