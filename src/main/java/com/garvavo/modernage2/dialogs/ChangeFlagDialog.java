/*
 * Shows a scrollable grid of flags the player can pick from, in a full-size dialog with a close
 * button. A synchronous data snapshot fills the list and sizes the scrollbar calculator right
 * away. After that, an asynchronous update delivers fresh lists through an observable that is tied
 * to the view's lifecycle. When the view is destroyed, high-score listeners and the map render
 * cache are refreshed, so a new flag appears elsewhere.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ChangeFlagAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.updated.CountryHighScore;
import com.garvavo.modernage2.utils.ChangeFlagDataSource;
import com.garvavo.modernage2.utils.ChangeFlagScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.List;

public class ChangeFlagDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.fragment_empty_recycler_view);

        ConstraintLayout.LayoutParams backgroundParams = (ConstraintLayout.LayoutParams) dialogBlueBackground.getLayoutParams();
        backgroundParams.setMargins(0, GameEngineController.getDp(20), 0, 0);

        closeDialog.setVisibility(View.VISIBLE);
        recyclerView = view.findViewById(R.id.emptyRecView);
        recyclerView.setPadding(0, 0, GameEngineController.getDp(8), 0);

        // The same calculator is shared by the fast scroller and the layout manager, so both use
        // the same estimated item heights for the scrollbar thumb.
        final ChangeFlagScrollbarFixingCalculator changeFlagScrollbarFixingCalculator = new ChangeFlagScrollbarFixingCalculator();
        CreateFastScroller.initFastScrollCloseButton(recyclerView, changeFlagScrollbarFixingCalculator);

        final ChangeFlagDataSource dataSource = new ChangeFlagDataSource();

        final ChangeFlagAdapter adapter = new ChangeFlagAdapter();

        final List<ChangeFlagDataSource.Model> dataSnapshot = dataSource.updateData();
        // Must run before the layout manager is built and measures anything, because the
        // calculator needs an item count to produce heights.
        changeFlagScrollbarFixingCalculator.initFakeItemsHeights(dataSnapshot.size());

        adapter.submitList(dataSnapshot);

        recyclerView.setAdapter(adapter);

        // The grid has 4 columns. setupSpanSizeLookup lets the adapter decide how many of the 4
        // columns each item spans.
        final ScrollbarFixingLayoutManager layoutManager = new ScrollbarFixingLayoutManager(getContext(), 4, changeFlagScrollbarFixingCalculator);

        adapter.setupSpanSizeLookup(layoutManager);

        recyclerView.setLayoutManager(layoutManager);

        // Observing with the view lifecycle owner stops updates after onDestroyView, so submitList
        // is never called on a torn-down adapter.
        dataSource.getFlagsObservable().observe(getViewLifecycleOwner(), adapter::submitList);

        dataSource.updateDataAsync();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the dialog closes, so high-score views and the cached map render pick up any
        // flag that was changed.
        UpdatesListener.update(CountryHighScore.class);
        GdxMapRender.updateCache();
    }

    @Override
    public BaseDialogType getType() {
        return BaseDialogType.MULTIPLY;
    }
}
