/*
 * Shows a grid of countries from the HelpCountriesController singleton, forwarding item clicks to
 * that controller and swapping in a placeholder when its observable reports no countries. The list
 * is filled directly from fetchDataMain and afterwards kept current by the controller's
 * observables. While an interactive step is active, the fast scroller is skipped, a short list is
 * topped up through DiplomacyController, and the info button advances the first tutorial instead
 * of opening help text. The sort choice is kept in the controller, saved into myBundle on destroy
 * and reapplied from it on the next view creation.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.HelpCountriesAdapter;
import com.garvavo.modernage2.adaptersholder.MenuSortingTitleHolder;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HelpCountriesController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class MenuHelpDialog extends BaseDialog {

    @Nullable
    protected com.garvavo.modernage2.utils.BundleUtil myBundle;

    private View viewTitle;
    private View noCountries;

    private MenuSortingTitleHolder sortingTitleHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_help_menu);

        // Item clicks go straight to the controller's onClick.
        HelpCountriesAdapter adapter = new HelpCountriesAdapter(HelpCountriesController.getInstance()::onClick);
        this.adapter = adapter;
        recyclerView = view.findViewById(R.id.emptyRecView);

        viewTitle = view.findViewById(R.id.viewTitle);
        noCountries = view.findViewById(R.id.noCountryLeft);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(adapter.getGrid());

        // A nonzero step means a tutorial is running; the fast scroller is added only outside one.
        if (InteractiveController.getStep() == 0) {
            CreateFastScroller.createBuilder(recyclerView);
        }

        menuBack.setVisibility(View.VISIBLE);
        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // During FIRST_TUTORIAL, pressing info counts as the approved action and moves to
                // the next step rather than opening the hint dialog.
                if (InteractiveController.getTutorialType().equals(TutorialType.FIRST_TUTORIAL)) {
                    InteractiveController.approveAction();
                    InteractiveController.initStep();
                } else {
                    GameEngineController.onEvent(new MenuInfoDialog(), new com.garvavo.modernage2.utils.BundleUtil().mes(R.string.menu_info_hint_gift).multiply().get());
                }
            }
        });

        HelpCountriesController controller = HelpCountriesController.getInstance();

        controller
                .getCountriesDataObservable()
                .observe(getViewLifecycleOwner(), adapter::submitList);


        controller
                .getNoCountriesObservable()
                .observe(getViewLifecycleOwner(), this::updateHelpCountriesEmptyState);

        // Set directly so the grid is filled at once, without waiting for an observable emission.
        adapter.submitList(controller.fetchDataMain());
        // Example: with step 2 and 2 items listed, makeHelpOffers runs once and the list is
        // fetched again; there is no retry, so the count may still be under 3.
        if (InteractiveController.getStep() != 0) {
            if (adapter.getItemCount() < 3) {  // too few offers listed: generate more and reload
                DiplomacyController.makeHelpOffers();
                adapter.submitList(controller.fetchDataMain());
            }
        }

        sortingTitleHolder = new MenuSortingTitleHolder(viewTitle, HelpCountriesController.getInstance());
        sortingTitleHolder.bind(false);

        // Unlike the foreign ministry dialog, restoring the sort here triggers no data refresh.
        if (myBundle != null) {
            String type = com.garvavo.modernage2.utils.BundleUtil.getType(myBundle.get());
            if (type != null) {
                setSort(SortCountryType.fromString(type));
            }
        } else {
            myBundle = new com.garvavo.modernage2.utils.BundleUtil();
        }

        return view;
    }

    private void updateHelpCountriesEmptyState(Boolean noContent) {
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
        return HelpCountriesController.getInstance().getCurrentSortType();
    }

    /**
     * Goes through setCurrentSortType and then updates the title indicator; sortingTitleHolder
     * must already be set.
     */
    public void setSort(SortCountryType sort) {
        HelpCountriesController.getInstance().setCurrentSortType(sort);
        sortingTitleHolder.setSortCountryType(sort);
    }

    @Override
    public void onDestroy() {
        // The sort is saved by name(), matching SortCountryType.fromString in onCreateView.
        if(adapter != null && myBundle != null) {
            myBundle.tab(adapter.currentTab);

            SortCountryType currentSortType = getCurrentSortType();
            if (currentSortType!= null) {
                myBundle.type(currentSortType.name());
            }
        }

        super.onDestroy();
    }
}
