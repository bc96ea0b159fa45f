/*
 * Main-menu dialog with two pager tabs, ministries and laws, each driven by its own menu adapter
 * inside one ViewPagerAdapter. The pager adapter is built only when the inherited field is null;
 * otherwise the existing one refreshes all its tabs. Arguments can choose the starting tab and a
 * ministry to scroll to. The ministry name is removed from the arguments as soon as it is read and
 * handed to the ministry adapter, which TabMinistryHolder asks for on bind. The two nested holders
 * configure each tab's list. Day changes refresh the tab progress bar on the UI thread.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.MenuLawsAdapterV2;
import com.garvavo.modernage2.adapters.MenuMinistryAdapterV2;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.MinistersScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.NewsTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuMinistryDialogV2 extends BaseDialog implements OnDayChanged, DotsProgressBarUpdated {

    /**
     * The value stored under this key must be a MinistriesTypeV2 constant name; anything else is
     * ignored by getScrollTargetMinistry.
     */
    public static final String ARG_SCROLL_TO_MINISTRY = "scroll_to_ministry";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_main);

        // Two tabs: the ministry tab carries no progress type, and the laws tab uses TAB_LAWS.
        // Index 0 is selected first, and the max tab count of 2 matches this list.
        List<CustomTabsView.TabDescriptor> tabs = new ArrayList<>();
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_build_ministry, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_laws, MenuProgressType.TAB_LAWS));
        tabsView.setTabs(tabs, 0);
        setMaxCountTab(2);

        menuBack.setVisibility(View.VISIBLE);

        // The scroll target and the tab argument are read only while building a new pager adapter;
        // a reused adapter keeps its own current tab.
        if (adapter == null) {
            adapter = new ViewPagerAdapter();
            MinistriesTypeV2 scrollTarget = getScrollTargetMinistry();
            ((ViewPagerAdapter) adapter).addAdapter(new MenuMinistryAdapterV2(scrollTarget), ViewPageHolderType.MENU_MINISTRY_V2);
            ((ViewPagerAdapter) adapter).addAdapter(new MenuLawsAdapterV2(), ViewPageHolderType.MENU_LAWS_V2);

            if (getArguments() != null) {
                // A tab value of -1 means no tab was requested, so the adapter's default stays.
                if (BundleUtil.getTab(getArguments()) != -1) {
                    adapter.currentTab = BundleUtil.getTab(getArguments());
                }
            }
        } else {
            ((ViewPagerAdapter) adapter).updateAllTabs();
        }

        ((ViewPagerAdapter) adapter).setupPager(view);
        ((ViewPagerAdapter) adapter).disableSwipe();

        updateTab(adapter.currentTab);

        if (UpdatesListener.dialogVisibly.dialogs.size() > 1) {
            menuBack.setVisibility(View.VISIBLE);
        }

        dialogInfo.setVisibility(View.VISIBLE);
        // The info hint depends on which adapter type backs the current tab. Any other adapter
        // type shows nothing.
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MenuMinistryAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_ministry).multiply().get());
                } else if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MenuLawsAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_laws).multiply().get());
                }
            }
        });

        updateProgressbar();

        HighlightController.uiLoaded(requireActivity().findViewById(android.R.id.content));
        return view;
    }

    @Override
    public void updateDots() {
        // Guard for calls that arrive while tabsView is not set; the same guard protects
        // updateProgressbar.
        if (tabsView == null) {
            return;
        }
        tabsView.updateDots();
    }

    public void updateProgressbar() {
        if (tabsView == null) {
            return;
        }
        tabsView.updateProgressbar();
    }

    @Override
    public void onDayChanged(Date currentGameDate) {
        // The game date is ignored; only the progress bar is refreshed, through the UI-thread
        // runner.
        GameEngineController.runOnUiThread(() -> {
            updateProgressbar();
        });
    }

    /**
     * Laws tab holder that shows a "law will expire" tip above the list, computed again on bind
     * and on each day change.
     */
    public static class TabLawsHolder extends ViewPagerAdapter.ViewPageFastScrollHolder {

        private final View groupLaws;
        private final NewsTextView currentResearchText;

        public TabLawsHolder(@NonNull View view) {
            super(view);
            groupLaws = view.findViewById(R.id.groupLaws);
            currentResearchText = view.findViewById(R.id.currentResearchText);

            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            super.bind(adapter);

            configureTipDaysChange();
        }

        @Override
        public void onDayChanged() {
            configureTipDaysChange();
        }

        private void configureTipDaysChange() {
            // Economic days win when non-zero; military days are used only when economic is 0.
            // Example: economic 0 and military 5 gives 5; economic 3 and military 7 gives 3.
            final int daysEconomicDisabled = ModelController.getLaws().getDaysEconomicDisabled();
            final int tipDays = daysEconomicDisabled == 0
                    ? ModelController.getLaws().getDaysMilitaryDisabled()
                    : daysEconomicDisabled;

            // The counts are read on the calling thread, and only the view changes are posted.
            // When tipDays is 5, the tip shows 5 and the list gets 26dp of bottom padding. Zero or
            // less hides the tip and removes the padding.
            GameEngineController.runOnUiThread(() -> {
                if (tipDays > 0) {
                    groupLaws.setVisibility(View.VISIBLE);
                    currentResearchText.setText(GameEngineController.getString(R.string.tip_law_will_expire, tipDays));
                    recyclerView.setPadding(0, 0, 0, GameEngineController.getDp(26));
                } else {
                    groupLaws.setVisibility(View.GONE);
                    recyclerView.setPadding(0, 0, 0, 0);
                }
            });
        }
    }

    /**
     * Ministry tab holder: a two-span grid whose scrollbar and fast scroller share one calculator.
     * On bind it applies a pending ministry scroll or a tutorial scroll.
     */
    public static class TabMinistryHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {
        public TabMinistryHolder(@NonNull View view) {
            super(view, false);
            recyclerView.setHasFixedSize(true);
            MinistersScrollbarFixingCalculator calculator = new MinistersScrollbarFixingCalculator();
            GridLayoutManager layoutManager = new ScrollbarFixingLayoutManager(view.getContext(), 2, calculator);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions 0–14 and the position equal to departments.size() take the full
                    // width of 2 spans; every other position from 15 on takes 1 span, so those
                    // items sit two per row.
                    if (position >= 15 && position != MinistriesTypeV2.departments.size()) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            CreateFastScroller.initFastScroll(recyclerView, calculator);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            super.bind(adapter);
            // The adapter is attached here rather than in the constructor, because the holder
            // receives it only on bind.
            recyclerView.setAdapter(adapter);

            if (adapter instanceof MenuMinistryAdapterV2) {
                MinistriesTypeV2 scrollToMinistry = ((MenuMinistryAdapterV2) adapter).consumeScrollTarget();

                if (scrollToMinistry != null) {
                    // The index in departments is used directly as the adapter position. A
                    // ministry missing from that list gives -1 and causes no scroll.
                    int position = findDepartmentPosition(scrollToMinistry);
                    if (position != -1) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof GridLayoutManager) {
                            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                        } else {
                            recyclerView.scrollToPosition(position);
                        }
                    }
                } else if (InteractiveController.getTutorialType() == TutorialType.COST_CONTROL) {
                    final int position = MinistriesTypeV2.MIN_EDUCATION.getHighlightIndex();
                    recyclerView.post(() -> {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof GridLayoutManager) {
                            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                        } else {
                            recyclerView.scrollToPosition(position);
                        }
                    });
                }
            }
        }

        private int findDepartmentPosition(MinistriesTypeV2 ministry) {
            for (int i = 0; i < MinistriesTypeV2.departments.size(); i++) {
                if (MinistriesTypeV2.departments.get(i) == ministry) return i;
            }
            return -1;
        }
    }

    private MinistriesTypeV2 getScrollTargetMinistry() {
        Bundle args = getArguments();
        if (args == null) return null;
        String name = args.getString(ARG_SCROLL_TO_MINISTRY, null);
        if (name == null) return null;
        // The key is removed before valueOf, so even an invalid name is read only once. A name
        // that is not a constant returns null instead of throwing.
        args.remove(ARG_SCROLL_TO_MINISTRY);
        try {
            return MinistriesTypeV2.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
