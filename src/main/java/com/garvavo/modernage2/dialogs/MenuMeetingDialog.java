/*
 * Shows a three-tab menu dialog in a view pager: two meeting lists, built with isUN false and
 * true, and a country votes list. The first onCreateView builds the pager adapter. Later ones
 * reuse it and only attach fresh data sources to the two meeting tabs. The selected tab comes from
 * the arguments and then from myBundle, which onDestroy fills. The info button's hint depends on
 * the current tab's adapter type. When opened from an attack on a country, the dialog may open a
 * meeting-add dialog, and it reopens the attack dialog when it closes.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.MeetingVotesAdapter;
import com.garvavo.modernage2.adapters.MeetingsListAdapter;
import com.garvavo.modernage2.adapters.MeetingsListAdapterWrapper;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.adaptersholder.VotesTitleHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingVotesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.MeetingsDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RecyclerViewUtils;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.CustomTabsView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuMeetingDialog extends BaseDialog implements CountryDeleted, OnDayChanged, DotsProgressBarUpdated {
    /**
     * Null until the first onCreateView ends. onDestroy stores the current tab in it, and on a
     * later onCreateView that tab replaces the one from the arguments.
     */
    private BundleUtil myBundle;
    private ViewPagerAdapter viewPagerAdapter;
    private MeetingVotesAdapter countriesAdapter;
    /**
     * -1 means the dialog was not opened from an attack. The arguments set it, and dismiss clears
     * it.
     */
    private int attackCountryId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before tabsView, menuBack, dialogInfo and view are used further down.
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_main);
        List<CustomTabsView.TabDescriptor> tabDescriptors = new ArrayList<>();
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_oon_bottom, MenuProgressType.TAB_MEETIMG));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_un, MenuProgressType.TAB_MEETIMG_OON));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_vote, null));
        tabsView.setTabs(tabDescriptors, 0);
        // Matches the three descriptors added above.
        setMaxCountTab(3);

        if (getArguments() != null) {
            attackCountryId = BundleUtil.getFromAttackDialog(getArguments());
        }

        // Must run before the pager is built, so that a non-null countriesAdapter is added as the
        // third tab.
        setupCountriesList();

        menuBack.setVisibility(View.VISIBLE);

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The current tab's adapter picks the hint: meetings with isUN false, meetings
                // with isUN true, or votes. Any other type shows nothing.
                Object adapterItem = ((ViewPagerAdapter) MenuMeetingDialog.this.adapter).getCurrentTabAdapter();
                if (adapterItem instanceof MeetingsListAdapterWrapper && !((MeetingsListAdapterWrapper) adapterItem).isUN) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_oon_meeting)
                            .yes(R.string.title_ministry_of_foreign_affairs)
                            .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuForeignDialogV2())))
                            .multiply().get());
                } else if (adapterItem instanceof MeetingsListAdapterWrapper && ((MeetingsListAdapterWrapper) adapterItem).isUN) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_oon_un)
                            .multiply().get());
                } else if (adapterItem instanceof MeetingVotesAdapter) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_oon_votes)
                            .yes(R.string.research_researches)
                            .confirm(StorageListener.put(() -> {
                                FragmentActivity activity = getActivity();
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).openBigResearch(BigResearchGdxType.DIPLOMACY_GDX,
                                            BigResearchType.DIPLOMACY_ONE_GOOD_MANNERS);
                                }
                            }))
                            .multiply().get());
                }
            }
        });

        MeetingsListAdapterWrapper adapterUN = new MeetingsListAdapterWrapper(true);

        // Fresh sources are attached to the view's lifecycle owner on every view creation, so
        // their observers end with this view.
        MeetingsDataSource oonMeetingsDataSource = new MeetingsDataSource(false);
        MeetingsDataSource unMeetingsDataSource = new MeetingsDataSource(true);

        // adapter is only null on the first view creation for this dialog instance, so the tab
        // adapters below are built once.
        if (adapter == null) {
            adapter = viewPagerAdapter = new ViewPagerAdapter();
            MeetingsListAdapterWrapper adapterOON = new MeetingsListAdapterWrapper(false);
            adapterOON.setDataSource(oonMeetingsDataSource, getViewLifecycleOwner());
            adapterUN.setDataSource(unMeetingsDataSource, getViewLifecycleOwner());
            // Insertion order fixes the tab indices: 0 for isUN false, 1 for isUN true, 2 for
            // votes. The getTabAdapter(0) and getTabAdapter(1) casts in the else branch depend on
            // it.
            viewPagerAdapter.addAdapter(adapterOON, ViewPageHolderType.MENU_MEETINGS);
            viewPagerAdapter.addAdapter(adapterUN, ViewPageHolderType.MENU_MEETINGS);
            viewPagerAdapter.addAdapter(countriesAdapter, ViewPageHolderType.MENU_MEETINGS);
            // The meeting-add dialog opens by itself only while the player's meetings cooldown is
            // zero. For example, attackCountryId 7 with cooldown 0 opens it with id 0 and attack
            // country 7, while cooldown 3 opens nothing.
            if (attackCountryId != -1 && ModelController.getPlayer().getMeetingsCooldown() == 0) {
                GameEngineController.onEvent(new MeetingsAddDialog(), new BundleUtil().id(0).setFromAttackDialog(attackCountryId).get());
            }
        } else {
            viewPagerAdapter.updateAllTabs();

            // Reused adapters get new data sources because the previous ones were tied to the old
            // view's lifecycle.
            MeetingsListAdapterWrapper oon = (MeetingsListAdapterWrapper) viewPagerAdapter.getTabAdapter(0);
            oon.setDataSource(oonMeetingsDataSource, getViewLifecycleOwner());

            MeetingsListAdapterWrapper un = (MeetingsListAdapterWrapper) viewPagerAdapter.getTabAdapter(1);
            un.setDataSource(unMeetingsDataSource, getViewLifecycleOwner());

            if (un.isAnimateExpand()) {
                un.expandUnOnStart();
            }
        }

        viewPagerAdapter.setupPager(view);

        // A tab of -1 in the arguments means no tab was requested. The bool flag additionally
        // expands the UN list on start.
        if (getArguments() != null && BundleUtil.getTab(getArguments()) != -1) {
            adapter.currentTab = BundleUtil.getTab(getArguments());
            if (BundleUtil.isBool(getArguments())) {
                adapterUN.expandUnOnStart();
            }
        }

        // Runs after the argument tab, so a saved tab wins. For example, arguments asking for tab
        // 2 and a saved tab 1 give tab 1.
        if (myBundle != null) {
            adapter.currentTab = BundleUtil.getTab(myBundle.get());
        } else {
            myBundle = new BundleUtil();
        }

        updateTab(adapter.currentTab);
        updateAdapterTab(adapter.currentTab);
        updateProgressbar();

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            HighlightController.uiLoaded(((BaseActivity) activity).getAndroidContent());
            ((BaseActivity) activity).updateButtons();
        }
        return view;
    }

    private void setupCountriesList() {
        if (countriesAdapter == null) {
            countriesAdapter = new MeetingVotesAdapter();
        }

        // Starts loading, then submits every emitted list to the votes adapter while the view is
        // alive.
        MeetingVotesController.getInstance().fetchData(requireContext());

        MeetingVotesController.getInstance().getCountriesDataObservable()
                .observe(getViewLifecycleOwner(), countriesAdapter::submitList);
    }

    @Override
    public void countryDeleted(int countryId) {
        // Only asks for a reload. The new list reaches the adapter through the observer set up in
        // setupCountriesList.
        MeetingVotesController.getInstance().updateData(requireContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped while a game is loading, so neither the tab nor the buttons are updated then.
        if (!ModelController.isProcessLoadGame()) {
            if (adapter != null) {
                myBundle.tab(adapter.currentTab);
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).updateButtons();
            }
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // The day callback is posted to the UI thread before it touches the tab views.
        GameEngineController.runOnUiThread(() -> {
            updateProgressbar();
        });
    }

    @Override
    public void updateDots() {
        // tabsView can be null when this is called without a view.
        if (tabsView == null) return;
        tabsView.updateDots();
    }

    public void updateProgressbar() {
        if (tabsView == null) return;
        tabsView.updateProgressbar();
    }

    @Override
    public void dismiss() {
        // The attack dialog comes back only when this dialog closes, not when it makes room for a
        // new dialog on top.
        int attackId = addNewDialog ? -1 : attackCountryId;
        // Cleared before super.dismiss, so a repeated dismiss cannot reopen the attack dialog. For
        // example, addNewDialog false and attackCountryId 5 reopen the attack on country 5 once.
        attackCountryId = -1;
        super.dismiss();

        if (attackId != -1) {
            // Runs after super.dismiss, so the attack dialog is shown after this one has been
            // dismissed.
            ShowDialogs.attackCountry(attackId);
        }
    }

    /**
     * One holder type serves all three tabs, since each is added as MENU_MEETINGS. It shows the
     * meetings grid or the votes list depending on the bound adapter.
     */
    public static class TabHolder extends ViewPagerAdapter.ViewPageFastScrollHolder {
        private final RecyclerView rvCountries;
        private final View viewTitle;
        /**
         * Set only when a meetings adapter is bound; onTabChanged uses it to refresh data.
         */
        private MeetingsListAdapterWrapper adapter;

        public TabHolder(View v) {
            super(v);

            recyclerView = v.findViewById(R.id.meetingsRecView);
            viewTitle = itemView.findViewById(R.id.viewTitle);
            viewTitle.setVisibility(View.GONE);
            rvCountries = itemView.findViewById(R.id.countriesRecView);

            // The country list gets its own fast scroller, separate from the one the base holder
            // uses for recyclerView.
            CreateFastScroller.createBuilder(rvCountries);

            // Returning true consumes the touch, so the meetings list cannot be touch-scrolled
            // while the interactive step is above zero.
            emptyFastScroll.setOnTouchListener((view, event) -> InteractiveController.getStep() > 0);
        }

        @Override
        public void onTabChanged() {
            // Both containers reset to the top on every tab change, whichever one is visible.
            emptyFastScroll.scrollTo(0, 0);
            rvCountries.scrollToPosition(0);
            if (adapter != null) {
                adapter.updateData();
            }
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            // Adapters of any other type leave the holder unchanged.
            if (adapter instanceof MeetingVotesAdapter) {
                bind((MeetingVotesAdapter) adapter);
            } else if (adapter instanceof MeetingsListAdapterWrapper) {
                bind((MeetingsListAdapterWrapper) adapter);
            }
        }

        private void bind(MeetingVotesAdapter votesAdapter) {
            rvCountries.setVisibility(View.VISIBLE);
            viewTitle.setVisibility(View.VISIBLE);
            emptyFastScroll.setVisibility(View.GONE);

            rvCountries.setAdapter(votesAdapter);

            // A new title holder is created on every bind and connects its listeners to the
            // country list.
            new VotesTitleHolder(viewTitle)
                    .setupListeners(itemView.getContext(), rvCountries);
        }

        private void bind(MeetingsListAdapterWrapper adapterWrapper) {
            adapter = adapterWrapper;

            rvCountries.setVisibility(View.GONE);
            viewTitle.setVisibility(View.GONE);
            emptyFastScroll.setVisibility(View.VISIBLE);

            MeetingsListAdapter listAdapter = adapterWrapper.getAdapter();
            recyclerView.setAdapter(listAdapter);
            // Two columns. The list adapter's span lookup decides which items take the full width.
            GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
            listAdapter.setSpanSizeLookup(layoutManager);
            recyclerView.setLayoutManager(layoutManager);

            // A null date makes the wrapper refresh right away instead of waiting for the next
            // day.
            adapterWrapper.onDayChanged(null);

            RecyclerViewUtils.disableItemFlicker(recyclerView);
        }
    }
}
