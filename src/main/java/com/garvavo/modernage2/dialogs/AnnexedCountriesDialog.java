/*
 * Shows the player's annexed countries in a sortable, single-column list inside a dialog.
 * onCreateView inflates the shared layout, shows the title row and the list, and wires the info
 * button. setupAdapter then builds or reuses the data source, connects its LiveData to the list
 * adapter and restores the last sort order. After each list commit the dialog may scroll to the
 * top and, during the tutorial, report the screen rect of the item to highlight. Each new game day
 * reloads the data.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.AnnexedCountriesListAdapter;
import com.garvavo.modernage2.adaptersholder.AnnexedCountriesTitleHolder;
import com.garvavo.modernage2.adaptersholder.MenuOrderAttackHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.AnnexedCountriesDataSource;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;

import java.util.Date;

public class AnnexedCountriesDialog extends BaseDialog
    implements OnDayChanged {

    private View viewTitle;

    private AnnexedCountriesDataSource dataSource;
    private AnnexedCountriesListAdapter listAdapter;

    /**
     * Kept on this instance when the view is rebuilt; onDestroy stores the current sort type here
     * so setupAdapter can restore it the next time the view is created.
     */
    private BundleUtil myBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_order_attack);
        bindViews();
        setupAdapter();

        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_order_anex).multiply().get());
            }
        });
        return view;
    }

    private void bindViews() {
        recyclerView = view.findViewById(R.id.rvCountries);
        viewTitle = view.findViewById(R.id.viewTitle);

        menuBack.setVisibility(View.VISIBLE);
        // The order label of the shared layout is hidden but keeps its space, because INVISIBLE is
        // used rather than GONE.
        view.findViewById(R.id.textOrder).setVisibility(View.INVISIBLE);
        dialogInfo.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        viewTitle.setVisibility(View.VISIBLE);
    }

    private void setupAdapter() {
        SortCountryType type;

        // A non-null bundle means this object already built its view once, so the existing data
        // source and adapter are reused instead of recreated.
        if (myBundle != null) {
            String typeStr = BundleUtil.getType(myBundle.get());
            if(typeStr != null) {
                type = SortCountryType.fromString(typeStr);
                // Resorts asynchronously in the saved order; the result reaches the list through
                // the observer registered below.
                dataSource.updateDataAsync(type);
            }else {
                type = dataSource.getCurrentSortType();
            }
        } else {
            myBundle = new BundleUtil();

            dataSource = new AnnexedCountriesDataSource();
            listAdapter = new AnnexedCountriesListAdapter();

            // In the grabbed-territories tutorial the list is forced into POWER_DOWN order and
            // nothing is submitted directly here; the observer below fills the adapter.
            if (InteractiveController.getTutorialType() == TutorialType.GRABBED_TERRITORIES) {
                type = SortCountryType.POWER_DOWN;
                dataSource.updateData(type);
            } else {
                type = dataSource.getCurrentSortType();
                listAdapter.submitList(dataSource.updateData());
            }
        }

        MenuOrderAttackHolder titleAdapter = new AnnexedCountriesTitleHolder(viewTitle, dataSource);
        titleAdapter.setSortTitleAndClickListener(OrderCountryType.FREE_COUNTRY);
        // The header shows the same sort type that the data source was just set to.
        titleAdapter.setSortCountryType(type);

        dataSource.getAnnexedCountries().observe(getViewLifecycleOwner(), list -> {
           // The callback runs after the new list is applied, so scrolling to position 0 shows the
           // top of the new order rather than the old one. The sort flag is then reset so later
           // updates, such as a day change, keep the scroll position.
           listAdapter.submitList(list, () -> {
               if (dataSource.isSortStarted()) {
                   recyclerView.scrollToPosition(0);
                   dataSource.resetSortStarted();
               }
               highlightView();
           });
        });

        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 1));
        // With no item animator, reorderings after a sort are not animated.
        recyclerView.setItemAnimator(null);

        // The fast scroller is added only when no interactive step is active (step 0).
        if(InteractiveController.getStep() == 0)
            CreateFastScroller.createBuilder(recyclerView);
    }

    private void highlightView() {
        // The first post waits for the list to lay out and the second waits for the highlighted
        // item itself, so getGlobalVisibleRect returns its on-screen bounds instead of an empty
        // rect.
        if (InteractiveController.isAnnexedCountryHighlighted()) {
            view.post(() -> {
                View v = listAdapter.getHighlightArea();
                if (v != null) {
                    v.post(() -> {
                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);
                        InteractiveController.highlightRect(rect);
                    });
                }
            });
        }
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Reloads the data for the new day; the changes reach the list through the LiveData
        // observer.
        dataSource.updateData();
    }

    @Override
    public void onDestroy() {
        // dataSource and myBundle are created together in setupAdapter, so a non-null data source
        // means the bundle exists too.
        if(dataSource != null)
            myBundle.type(dataSource.getCurrentSortType().name());
        super.onDestroy();
    }
}
