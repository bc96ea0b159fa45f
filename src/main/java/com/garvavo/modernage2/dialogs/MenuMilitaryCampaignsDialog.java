/*
 * Shows the player's military actions as a list that can be narrowed by five category tabs, a
 * country spinner and a date-sort spinner. onCreateView runs setup in a fixed order, then fills
 * the list once synchronously from the data source. Every later change goes through dataSource:
 * tab clicks, spinner picks, expand toggles, day changes and updateActions all request an async
 * refresh. Results come back through the two observers into submitList, which shows or hides the
 * empty state and applies any pending one-shot scroll. The data source also holds the filter and
 * tab state that decides which icons and rows appear.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MilitaryCampaignsAdapter;
import com.garvavo.modernage2.adapters.SpinnerMilitaryCountryAdapter;
import com.garvavo.modernage2.adapters.SpinnerMilitaryDateAdapter;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.MilitaryCampaignsDataSource;
import com.garvavo.modernage2.utils.NotOptimizedScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RecyclerViewUtils;
import com.garvavo.modernage2.utils.RemoveBlinkingItemAnimator;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpinnerDropdownUtils;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

import java.util.Date;
import java.util.List;

public class MenuMilitaryCampaignsDialog extends BaseDialog implements OnDayChanged {

    private ImageView armyTab, spyTab, tradeTab, diplomacyTab, spaceTab;
    private SpinnerWithHeader countriesSpinner;
    private SpinnerMilitaryCountryAdapter countriesAdapter;
    private SpinnerWithHeader dateSpinner;
    private Group noMovementsGroup;

    private MilitaryCampaignsDataSource dataSource;

    private MilitaryCampaignsAdapter listAdapter;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The elapsed milliseconds are divided by 1000d for the timing log, so 1250 ms is logged
        // as 1.25 seconds.
        long startTime = System.currentTimeMillis();
        // Runs before everything else because bindViews and the calls after it read view and
        // closeDialog.
        super.create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(510, 300), R.layout.dialog_menu_military);

        closeDialog.setVisibility(View.VISIBLE);

        // Order matters: views must be bound before listeners and spinners attach to them,
        // dataSource must exist before any listener or observer uses it, and listAdapter must
        // exist before the first submitList below.
        bindViews();
        setupDataSource();
        setupListeners();
        setupSpinners();
        setupRecyclerView();
        setupObservers();

        updateTabsIcons();
        // The first list comes from the synchronous updateData return value, so rows appear
        // without waiting for an async refresh to reach the observer.
        submitList(dataSource.updateData());

        HighlightController.uiLoaded(requireActivity().findViewById(android.R.id.content));

        long duration = System.currentTimeMillis() - startTime;
        KievanLog.timer("MenuMilitaryDialog loaded " + duration / 1000d + " seconds");
        return view;
    }

    private void bindViews() {
        armyTab = view.findViewById(R.id.armyTab);
        spyTab = view.findViewById(R.id.spyTab);
        tradeTab = view.findViewById(R.id.tradeTab);
        diplomacyTab = view.findViewById(R.id.diplomacyTab);
        spaceTab = view.findViewById(R.id.spaceTab);
        countriesSpinner = view.findViewById(R.id.countriesSpinner);
        dateSpinner = view.findViewById(R.id.dateSpinner);
        noMovementsGroup = view.findViewById(R.id.noMovementsGroup);
        // recyclerView is inherited, not declared in this class; it is filled from the
        // emptyRecView layout id.
        recyclerView = view.findViewById(R.id.emptyRecView);
    }

    private void setupDataSource() {
        // The data source is built only when the field is still null, so a recreated view reuses
        // its filter, tab and expansion state. The start-up expansion is requested only on that
        // first build.
        if (dataSource == null) {
            dataSource = new MilitaryCampaignsDataSource();
            // Expansion needs both a country id other than -1 and a type string; valueOf throws
            // IllegalArgumentException if the string is not a MilitaryActionType constant name.
            if (BundleUtil.getCountryId(arguments) != -1 && arguments.getString("type") != null) {
                dataSource.expandOnStart(BundleUtil.getCountryId(arguments), MilitaryActionType.valueOf(arguments.getString("type")));
            }
        }
    }

    /**
     * All five tabs follow the same pattern: play the click sound, toggle that category in the
     * data source, then refresh icons and request new data through updateTabs.
     */
    private void setupListeners() {
        armyTab.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                dataSource.switchActiveArmyTab();
                updateTabs();
            }
        });

        spyTab.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                dataSource.switchActiveSpyTab();
                updateTabs();
            }
        });

        tradeTab.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                dataSource.switchActiveTradeTab();
                updateTabs();
            }
        });

        diplomacyTab.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                dataSource.switchActiveDiplomacyTab();
                updateTabs();
            }
        });

        spaceTab.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                dataSource.switchActiveSpaceTab();
                updateTabs();
            }
        });
    }

    private void setupSpinners() {
        // A country pick only stores the filter and starts an async reload; the list changes
        // later, when the actions observer fires.
        countriesAdapter = new SpinnerMilitaryCountryAdapter(countriesSpinner, country -> {
            dataSource.setFilteredCountry(country);
            dataSource.updateDataAsync();
        });
        countriesSpinner.setAdapter(countriesAdapter);
        countriesSpinner.setPopupViewLike(true);

        // The date spinner works the same way, storing a sort type instead of a country.
        SpinnerMilitaryDateAdapter dateAdapter = new SpinnerMilitaryDateAdapter(dateSpinner, sortType -> {
            dataSource.setDateSortType(sortType);
            dataSource.updateDataAsync();
        });
        dateSpinner.setAdapter(dateAdapter);
        dateSpinner.setPopupViewLike(true);

        SpinnerDropdownUtils.setupMovementsFilterSpinners(countriesSpinner, dateSpinner);
    }

    private void setupRecyclerView() {
        // Cancel requests go straight to MapController. Expand toggles are handed to the data
        // source, which rebuilds the list asynchronously.
        listAdapter = new MilitaryCampaignsAdapter(new MilitaryCampaignsAdapter.OnClickListener() {
            @Override
            public void actionButtonClicked(MilitaryAction action) {
                MapController.onCancelMovementClicked(action);
            }

            @Override
            public void onExpandChanged(String countryKey, int position) {
                SoundEffectsUtils.clickPlayer();
                dataSource.onExpandChangedAsync(countryKey, position);
            }
        });

        recyclerView.setAdapter(listAdapter);
        // One calculator instance is shared by the layout manager and the fast scroller so both
        // use the same scroll measurements.
        NotOptimizedScrollbarFixingCalculator calculator = new NotOptimizedScrollbarFixingCalculator();
        recyclerView.setLayoutManager(new ScrollbarFixingLayoutManager(getContext(), calculator));
        CreateFastScroller.initFastScroll(recyclerView, calculator);
        recyclerView.setItemAnimator(new RemoveBlinkingItemAnimator());
        RecyclerViewUtils.disableItemFlicker(recyclerView);
    }

    private void setupObservers() {
        // Both observers are tied to the view lifecycle, so they stop once the view is destroyed
        // and a recreated view registers new ones.
        dataSource.getMilitaryActionsObservable().observe(getViewLifecycleOwner(), this::submitList);

        dataSource.getCountriesObservable().observe(getViewLifecycleOwner(), countriesModel -> {
            countriesAdapter.submitList(countriesModel.countryModels);
            // The spinner selection comes from the data source's model, not from the user's last
            // touch, so it stays in step with the filter being applied.
            countriesSpinner.setSelection(countriesModel.position);
        });
    }

    private void submitList(List<MilitaryCampaignsDataSource.Model> data) {
        // The scroll steps run in the callback passed with the list, after the adapter has the new
        // rows, so the positions refer to the new data. Each flag is reset before or right after
        // it is acted on, so each scroll happens once.
        listAdapter.submitList(data, () -> {
            if (dataSource.isExpandOnStart()) {
                dataSource.resetExpandedOnStart();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // ScrollbarFixingLayoutManager is a GridLayoutManager, so this branch normally
                // runs; offset 0 puts the start item at the top edge.
                if (layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(dataSource.getPositionOnStart(), 0);
                }
            }

            if (dataSource.isScrollToTop()) {
                dataSource.resetScrollToTop();
                recyclerView.scrollToPosition(0);
            }

            // -1 means no expanded row is waiting; otherwise the list scrolls smoothly to that row
            // and the request is cleared.
            int expandedItemPosition = dataSource.getExpandedItemPosition();
            if (expandedItemPosition != -1) {
                recyclerView.smoothScrollToPosition(expandedItemPosition);
                dataSource.resetExpandedItemPosition();
            }
        });
        // The empty-state group follows the list just handed over, without waiting for the
        // callback above.
        setupEmptyState(data.isEmpty());
    }

    private void setupEmptyState(boolean isEmpty) {
        if (isEmpty) {
            noMovementsGroup.setVisibility(View.VISIBLE);
        } else {
            noMovementsGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Icons change at once from the data source's tab flags, while the rows follow only after the
     * async refresh.
     */
    private void updateTabs() {
        updateTabsIcons();
        dataSource.updateDataAsync();
    }

    /**
     * Each of the five tabs shows its active drawable when the data source reports that category
     * as active, and its plain drawable otherwise.
     */
    private void updateTabsIcons() {
        if (dataSource.isActiveArmyTab()) {
            armyTab.setImageResource(R.drawable.ic_movements_tab_army_active);
            } else {
            armyTab.setImageResource(R.drawable.ic_movements_tab_army);
        }

        if (dataSource.isActiveSpyTab()) {
            spyTab.setImageResource(R.drawable.ic_movements_tab_spy_active);
            } else {
            spyTab.setImageResource(R.drawable.ic_movements_tab_spy);
        }

        if (dataSource.isActiveTradeTab()) {
            tradeTab.setImageResource(R.drawable.ic_movements_tab_trade_active);
            } else {
            tradeTab.setImageResource(R.drawable.ic_movements_tab_trade);
        }

        if (dataSource.isActiveDiplomacyTab()) {
            diplomacyTab.setImageResource(R.drawable.ic_movements_tab_diplomacy_active);
                    } else {
            diplomacyTab.setImageResource(R.drawable.ic_movements_tab_diplomacy);
                }

        if (dataSource.isActiveSpaceTab()) {
            spaceTab.setImageResource(R.drawable.ic_movements_tab_space_active);
                    } else {
            spaceTab.setImageResource(R.drawable.ic_movements_tab_space);
        }
    }

    /**
     * Public hook for other code to force a reload; it uses the same async path as the filters.
     */
    public void updateActions() {
        dataSource.updateDataAsync();
    }

    @Override
    public void onDayChanged(Date currentGameDate) {
        dataSource.updateDataAsync();
    }

    /**
     * Pass-through so tutorial code can read actions from the data source behind this dialog.
     */
    public List<MilitaryAction> getMilitaryActionsForTutorial() {
        return dataSource.getMilitaryActionsForTutorial();
    }

    public int getAttackingCountryPosition() {
        return dataSource.getAttackingCountryPosition();
    }

    @Override
    public void onDestroyView() {
        // Listeners and adapters are detached before the base class tears down the view, so the
        // spinners drop the callbacks that reference dataSource.
        countriesSpinner.setOnItemSelectedListener(null);
        countriesSpinner.setAdapter(null);

        dateSpinner.setOnItemSelectedListener(null);
        dateSpinner.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only when the dialog is not being returned to.
        if(!isComingBack){
            SoundEffectsUtils.openingWindow();
        }
    }
}
