/*
 * Builds a three-page menu dialog for missions, achievements and industry upgrades, paged by a
 * ViewPagerAdapter, and keeps the first two tab icons animated while the dialog is shown. When
 * adapter is unset, onCreateView builds the three page adapters. When adapter is already set, it
 * refreshes the pages and re-attaches their observers to the new view lifecycle owner. onStart and
 * onResume start a self-posting timer loop, and onStop's flag ends it. Each tick restarts or stops
 * a green-dot animation on the missions and achievements tabs. The map activity's missions timer
 * is cancelled when the view is built and restarted in onDestroy. TabHolder binds one RecyclerView
 * to whichever page adapter it is given.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.AchievementsListAdapter;
import com.garvavo.modernage2.adapters.AchievementsListAdapterWrapper;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.IndustryUpgradeListAdapter;
import com.garvavo.modernage2.adapters.ListAdapterWrapper;
import com.garvavo.modernage2.adapters.MissionsListAdapter;
import com.garvavo.modernage2.adapters.MissionsListAdapterWrapper;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.IndustryUpgradeDataSource;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.PlayerCountryController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.NotOptimizedScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MissionsDialog extends BaseDialog implements OnDayChanged {

    /**
     * Set only on the first-creation path; the tutorial-trade cleanup in onCreateView refreshes
     * it.
     */
    private MissionsListAdapterWrapper missionsWrapper;
    /**
     * While true, onTimeUpdated reposts itself; onStop clears it, so the next pending tick ends
     * the loop.
     */
    private boolean isStopAnimationWork = true;
    /**
     * Recreated on every onCreateView; onDayChanged refreshes it.
     */
    private IndustryUpgradeDataSource industryUpgradeDataSource;
    /**
     * Same object as adapter, typed so page-specific calls can be made without casts.
     */
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_main);

        // Tab icon order must match the adapter order at the addAdapter calls below: 0 missions, 1
        // achievements, 2 industry upgrades. The casts in the reuse branch rely on this order.
        List<CustomTabsView.TabDescriptor> tabs = new ArrayList<>();
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_mission, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_achievements, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_production_gears, null));
        tabsView.setTabs(tabs, 0);
        setMaxCountTab(3);

        closeDialog.setVisibility(View.VISIBLE);
        dialogInfo.setVisibility(View.VISIBLE);

        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // The info hint opens only when InteractiveController.getStep() is zero or below.
                // The hint text is chosen from the type of the current page's adapter.
                if (InteractiveController.getStep() <= 0) {
                    if (viewPagerAdapter.getCurrentTabAdapter() instanceof MissionsListAdapterWrapper) {
                        GameEngineController.onEvent(new MenuInfoDialog(),
                                new BundleUtil().mes(R.string.menu_info_hint_mission).multiply().get());
                    } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof AchievementsListAdapterWrapper) {
                        GameEngineController.onEvent(new MenuInfoDialog(),
                                new BundleUtil().mes(R.string.menu_info_hint_achievements).multiply().get());
                    } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof ListAdapterWrapper) {
                        GameEngineController.onEvent(new MenuInfoDialog(),
                                new BundleUtil().mes(R.string.menu_info_hint_experience).multiply().get());
                    }
                }
            }
        });

        MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_GRABBED_TERRITORIES);
        industryUpgradeDataSource = new IndustryUpgradeDataSource();

        // No adapter means a first build; otherwise the existing pages are reused and only rewired
        // to this view.
        if (adapter == null) {
            adapter = viewPagerAdapter = new ViewPagerAdapter();

            missionsWrapper = new MissionsListAdapterWrapper();
            missionsWrapper.setupObserver(getViewLifecycleOwner(), true);

            AchievementsListAdapterWrapper achievementsAdapter = new AchievementsListAdapterWrapper(getActivity());
            achievementsAdapter.setupObserver(getViewLifecycleOwner(), true);

            IndustryUpgradeListAdapter upgradeListAdapter = new IndustryUpgradeListAdapter();
            upgradeListAdapter.setIndustryUpgrade(true);
            ListAdapterWrapper industryUpgradeAdapter = new ListAdapterWrapper(upgradeListAdapter);
            // The list from updateData is submitted right away so the grid has content at once;
            // the observer on the next line delivers later changes.
            upgradeListAdapter.submitList(industryUpgradeDataSource.updateData());
            industryUpgradeDataSource.getIndustryUpgradeItems().observe(getViewLifecycleOwner(), upgradeListAdapter::submitList);

            // Adding order sets the page indices; the first two pages share the MISSIONS holder
            // type.
            viewPagerAdapter.addAdapter(missionsWrapper, ViewPageHolderType.MISSIONS);
            viewPagerAdapter.addAdapter(achievementsAdapter, ViewPageHolderType.MISSIONS);
            viewPagerAdapter.addAdapter(industryUpgradeAdapter, ViewPageHolderType.PRODUCTION_UPGRADE);
        } else {
            // Observers registered with a view lifecycle owner are removed when that view is
            // destroyed, so each page must observe again with the current owner.
            viewPagerAdapter.updateAllTabs();

            ((MissionsListAdapterWrapper) viewPagerAdapter.getTabAdapter(0)).setupObserver(getViewLifecycleOwner(), false);
            ((AchievementsListAdapterWrapper) viewPagerAdapter.getTabAdapter(1)).setupObserver(getViewLifecycleOwner(), false);

            IndustryUpgradeListAdapter industryListAdapter = (IndustryUpgradeListAdapter) ((ListAdapterWrapper) viewPagerAdapter.getTabAdapter(2)).getAdapter();
            industryUpgradeDataSource.getIndustryUpgradeItems().observe(getViewLifecycleOwner(), industryListAdapter::submitList);
            // Unlike the first build, the returned list is not submitted directly; only the
            // observer registered above feeds the adapter.
            industryUpgradeDataSource.updateData();
        }

        viewPagerAdapter.setupPager(view);

        // A "tab" argument overrides the page last kept in adapter.currentTab.
        if (arguments != null && arguments.containsKey("tab")) {
            int tab = BundleUtil.getTab(arguments);
            updateTab(tab);
            updateAdapterTab(tab);
        } else {
            updateTab(adapter.currentTab);
            updateAdapterTab(adapter.currentTab);
        }

        // Shared value defaults to 1, so this runs the first time the player has no resources.
        // Writing -1 stops the check from passing again unless something stores 1 back.
        if (Shared.getInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), 1) == 1
                && PlayerCountryController.isNoResources(true, false)) {
            Shared.putInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), -1);
            MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_TUTORIAL_TRADE);
            missionsWrapper.updateData();
        }
        ((MapActivity) requireActivity()).cancelMissionsTimer();

        return view;
    }

    /**
     * Each tick animates the tabs and posts itself 3000 ms later. It stops once the dialog is
     * detached, the adapter is unset, or onStop has cleared the flag.
     */
    public void onTimeUpdated() {
        if (isAdded() && adapter != null) {
            if (isStopAnimationWork) {
                animateTabs();

                TimerController.postDelayed(this::onTimeUpdated, 3000);
            }
        }
    }

    /**
     * Works on tab views, so the work goes through runOnUiThread. A tab's animation is turned off
     * when its condition is false.
     */
    private void animateTabs() {
        GameEngineController.runOnUiThread(() -> {
            if (!MissionsController.getCompleteMissions().isEmpty()) {
                // Switching the animation off and then on again restarts it on every tick while
                // there are completed missions.
                tabsView.setTabAnimation(0, false, R.drawable.animate_tab_green_dot);
                tabsView.setTabAnimation(0, true, R.drawable.animate_tab_green_dot);
            } else {
                tabsView.setTabAnimation(0, false, R.drawable.animate_tab_green_dot);
            }

            if (MissionsController.isActiveAchievementsDoneActive()) {
                tabsView.setTabAnimation(1, false, R.drawable.animate_tab_green_dot);
                tabsView.setTabAnimation(1, true, R.drawable.animate_tab_green_dot);
            } else {
                tabsView.setTabAnimation(1, false, R.drawable.animate_tab_green_dot);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-arms the loop that a previous onStop ended.
        isStopAnimationWork = true;
        TimerController.post(this::onTimeUpdated);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopAnimationWork = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isStopAnimationWork = true;
        TimerController.post(this::onTimeUpdated);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getActivity();
        // getActivity can be null here; the instanceof check is then false, so the timer restart
        // is skipped.
        if (activity instanceof MapActivity) {
            ((MapActivity) activity).startMissionsTimer();
        }
    }

    /**
     * View for one page; the same RecyclerView is set up as a list or grid depending on the
     * adapter passed to bind.
     */
    public static class TabHolder extends ViewPagerAdapter.ViewPageHolder {

        private final RecyclerView missionRecView;
        private final Group noMissionsGroup;
        private BaseMenuAdapter baseAdapter;

        /**
         * Set by updateScrollY and consumed by the next onTabChanged, which then skips a single
         * data refresh.
         */
        private boolean noUpdate;

        public TabHolder(View inflate) {
            super(inflate);
            missionRecView = inflate.findViewById(R.id.ministryRecView);
            noMissionsGroup = inflate.findViewById(R.id.noMissionsGroup);
            //disable item animations
            missionRecView.setItemAnimator(null);
        }

        @Override
        public void bind(BaseMenuAdapter baseAdapter) {
            this.baseAdapter = baseAdapter;
            if (baseAdapter instanceof MissionsListAdapterWrapper) {
                MissionsListAdapterWrapper missionsWrapper = (MissionsListAdapterWrapper) baseAdapter;
                setupMissionsTab(missionsWrapper.getAdapter());
                // Only the missions page registers this holder with its wrapper.
                missionsWrapper.setTabHolder(this);
            } else if (baseAdapter instanceof AchievementsListAdapterWrapper) {
                AchievementsListAdapterWrapper achievementsWrapper = (AchievementsListAdapterWrapper) baseAdapter;
                setupAchievementsTab(achievementsWrapper.getAdapter());
            } else if (baseAdapter instanceof ListAdapterWrapper) {
                ListAdapterWrapper industryUpgradeListAdapter = (ListAdapterWrapper) baseAdapter;
                setupExperienceTab((IndustryUpgradeListAdapter) industryUpgradeListAdapter.getAdapter());
            }
        }

        protected void setupMissionsTab(MissionsListAdapter missionAdapter) {
            missionRecView.setAdapter(missionAdapter);
            setupScrollbarFixing();
        }

        private void setupScrollbarFixing() {
            NotOptimizedScrollbarFixingCalculator scrollbarFixingCalculator = new NotOptimizedScrollbarFixingCalculator();
            // The calculator is shared by the layout manager and the fast-scroll close button, so
            // both work from the same scroll measurements.
            missionRecView.setLayoutManager(new ScrollbarFixingLayoutManager(itemView.getContext(), scrollbarFixingCalculator));
            CreateFastScroller.initFastScrollCloseButton(missionRecView, scrollbarFixingCalculator);
        }

        public void setupEmptyState(boolean isEmptyTab) {
            if (isEmptyTab) {
                noMissionsGroup.setVisibility(View.VISIBLE);
            } else {
                noMissionsGroup.setVisibility(View.GONE);
            }
        }

        private void setupAchievementsTab(AchievementsListAdapter achievementsAdapter) {
            missionRecView.setHasFixedSize(true);
            missionRecView.setAdapter(achievementsAdapter);
            setupScrollbarFixing();
        }

        protected void setupExperienceTab(IndustryUpgradeListAdapter industryUpgradeListAdapter) {
            missionRecView.setHasFixedSize(true);
            missionRecView.setAdapter(industryUpgradeListAdapter);
            // 12 spans: position 0 takes all 12 as a full-width first row. Every other item takes
            // 4, so positions 1 to 3 fill the second row, 4 to 6 the third, and so on.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(missionRecView.getContext(), 12);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 12;
                    }
                    return 4;
                }
            });
            missionRecView.setLayoutManager(gridLayoutManager);
        }

        @Override
        public void onTabChanged() {
            // The page is always scrolled to the top; the data refresh below is skipped once after
            // updateScrollY.
            missionRecView.scrollToPosition(0);
            if (baseAdapter != null && !noUpdate) {
                if (baseAdapter instanceof MissionsListAdapterWrapper) {
                    ((MissionsListAdapterWrapper) baseAdapter).updateExperience();
                    missionRecView.scrollToPosition(0);
                } else if (baseAdapter instanceof AchievementsListAdapterWrapper) {
                    ((AchievementsListAdapterWrapper) baseAdapter).updateExperience();
                } else if (baseAdapter instanceof ListAdapterWrapper) {
                    ListAdapterWrapper industryAdapter = (ListAdapterWrapper) baseAdapter;
                    // Only position 0 is rebound, the full-width first item of the upgrade grid.
                    industryAdapter.getAdapter().notifyItemChanged(0);
                }
            }
            // Cleared after every tab change, so updateScrollY suppresses only the next refresh.
            noUpdate = false;
        }

        @Override
        public void updateScrollY(int scrollY) {
            noUpdate = true;
        }

        @Override
        public Parcelable getParcelableState() {
            return missionRecView.getLayoutManager().onSaveInstanceState();
        }

        @Override
        public void updateParcelableState(Parcelable parcelableState) {
            missionRecView.getLayoutManager().onRestoreInstanceState(parcelableState);
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // A new game day can change the upgrade items, so they are recomputed.
        industryUpgradeDataSource.updateData();
    }

    @Override
    protected void playSoundOnCreate() {
        // Plays the opening sound only for a fresh open, not when isComingBack is set.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }
}
