/*
 * Shows a scrollable grid of countries from the ForeignMinistryCountriesController singleton, with
 * a sortable title row and a placeholder that replaces both when the controller reports no
 * countries. The list and the empty flag arrive through two observables bound to the view
 * lifecycle, so each controller refresh reaches the adapter and the placeholder without direct
 * calls. The sort choice lives in the controller. onDestroy writes the current tab and sort name
 * into myBundle, and a later onCreateView on the same instance reapplies that sort before an
 * asynchronous refresh. Each day change asks the controller to refresh its data.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ForeignMinistryCountriesAdapter;
import com.garvavo.modernage2.adaptersholder.MenuSortingTitleHolder;
import com.garvavo.modernage2.controllers.ForeignMinistryCountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.OnOneClickListener;

import java.util.Date;

public class MenuForeignDialogV2 extends BaseDialog implements OnDayChanged {

    /**
     * Null on the first view creation, when onCreateView creates it empty; onDestroy later fills
     * it so a following view creation can restore the sort.
     */
    @Nullable
    protected com.garvavo.modernage2.utils.BundleUtil myBundle;

    private View viewTitle;
    private View noCountries;

    private MenuSortingTitleHolder sortingTitleHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view, menuBack and dialogInfo are used only after this call.
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_foreign_ministry_v2);

        ForeignMinistryCountriesAdapter adapter = new ForeignMinistryCountriesAdapter();
        // Also stored in the inherited field so onDestroy can read its currentTab.
        this.adapter = adapter;

        recyclerView = view.findViewById(R.id.emptyRecView);
        CreateFastScroller.createBuilder(recyclerView);
        viewTitle = view.findViewById(R.id.viewTitle);
        noCountries = view.findViewById(R.id.noCountryLeft);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(adapter.getGrid());

        menuBack.setVisibility(View.VISIBLE);

        ForeignMinistryCountriesController controller = ForeignMinistryCountriesController.getInstance();
        // Both observers are tied to the view lifecycle, so they stop delivering once this
        // dialog's view is destroyed.
        controller
            .getCountriesDataObservable()
            .observe(getViewLifecycleOwner(), adapter::submitList);


        controller
            .getNoCountriesObservable()
            .observe(getViewLifecycleOwner(), this::updateCountriesEmptyState);

        sortingTitleHolder = new MenuSortingTitleHolder(viewTitle, ForeignMinistryCountriesController.getInstance());
        sortingTitleHolder.bind(true);

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuInfoDialog(), new com.garvavo.modernage2.utils.BundleUtil().mes(R.string.menu_info_hint_foreign).multiply().get());
            }
        });

        // Restore path: a saved sort name, if present, is applied to the controller and title
        // before updateDataAsync is requested.
        if (myBundle != null) {
            String type = com.garvavo.modernage2.utils.BundleUtil.getType(myBundle.get());
            if (type != null) {
                setSort(SortCountryType.fromString(type));
            }
            controller.updateDataAsync();
        } else {
            // First creation: the bundle starts empty so onDestroy has a place to save state.
            myBundle = new com.garvavo.modernage2.utils.BundleUtil();

            // A true argument flag forces RELATION_UP with updateData; otherwise
            // updateDataOnCreate runs and the controller keeps its current sort.
            boolean sortByRelation = com.garvavo.modernage2.utils.BundleUtil.isBool(getArguments());
            if (sortByRelation) {
                setSort(SortCountryType.RELATION_UP);
                controller.updateData();
            } else {
                controller.updateDataOnCreate();
                // The title only mirrors the sort the controller already holds; nothing is changed
                // there.
                sortingTitleHolder.setSortCountryType(getCurrentSortType());
            }
        }

        // Only a BaseActivity host supplies the content view that HighlightController receives;
        // other hosts skip this call.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            HighlightController.uiLoaded(((BaseActivity) activity).getAndroidContent());
        }

        return view;
    }

    /**
     * A true flag hides the title and list and shows the placeholder; false does the reverse, so
     * exactly one of list or placeholder is visible.
     */
    private void updateCountriesEmptyState(Boolean noContent) {
        if (noContent) {
            viewTitle.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noCountries.setVisibility(View.VISIBLE);
        } else {
            viewTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noCountries.setVisibility(View.GONE);
        }
    }

    public SortCountryType getCurrentSortType() {
        return ForeignMinistryCountriesController.getInstance().getCurrentSortType();
    }

    /**
     * The controller is updated first, then the title indicator, so the two agree;
     * sortingTitleHolder must already be set, which onCreateView does before its own setSort
     * calls.
     */
    public void setSort(SortCountryType sort) {
        ForeignMinistryCountriesController.getInstance().sort(sort);
        sortingTitleHolder.setSortCountryType(sort);
    }

    @Override
    public void onDestroy() {
        // The sort is stored by name(), the form SortCountryType.fromString reads back in
        // onCreateView.
        if(adapter != null && myBundle != null) {
            myBundle.tab(adapter.currentTab);

            SortCountryType currentSortType = getCurrentSortType();
            if (currentSortType!= null) {
                myBundle.type(currentSortType.name());
            }
        }

        super.onDestroy();
    }

    @Override
    public void onDayChanged(Date date) {
        ForeignMinistryCountriesController.getInstance().updateData();
    }
}
