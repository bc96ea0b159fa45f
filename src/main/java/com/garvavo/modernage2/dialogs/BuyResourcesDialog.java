/*
 * Shows a resource purchase dialog with four tabs, each backed by a BuyResourcesAdapter for tab
 * index 0 to 3 and the selected planet, all held in one ViewPagerAdapter. On first creation it
 * reads the starting tab and the planet from the arguments. When an adapter already exists, it
 * only refreshes the tabs and keeps that adapter's current tab. TabHolder lays each page out as a
 * three-column grid inside a fast-scroll container and saves and restores that container's scroll
 * position.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.BuyResourcesAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.widgets.CustomTabsView;

import java.util.ArrayList;
import java.util.List;

public class BuyResourcesDialog extends BaseDialog {

    /**
     * Defaults to EARTH and is only replaced when a planet argument is present. It is read only
     * when the adapter is first built.
     */
    PlanetType planetType = PlanetType.EARTH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_buy_resources);

        // If the base create produced no view, the dialog closes instead of wiring tabs.
        if (view == null) {
            dismiss();
            return view;
        }

        List<CustomTabsView.TabDescriptor> items = new ArrayList<>();
        items.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_first_buy, null));
        items.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_domestic, null));
        items.add(new CustomTabsView.TabDescriptor(R.drawable.ic_experience_military, null));
        items.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_space, null));

        // The tab strip starts at 0. The tab actually shown comes from the adapter through
        // updateTab below.
        int currentTab = 0;

        tabsView.setTabs(items, currentTab);

        setMaxCountTab(items.size());

        HighlightController.setHighlightType(null);

        dialogInfo.setVisibility(View.GONE);

        // An existing pager adapter is kept and refreshed, so its pages, planet and current tab
        // are left as they were.
        if (adapter != null && adapter instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) adapter).updateAllTabs();
        } else {
            if (getArguments() != null) {
                // getTab gives -1 when no tab was passed, and that falls back to the first tab.
                currentTab = BundleUtil.getTab(getArguments()) != -1 ? BundleUtil.getTab(getArguments()) : 0;

                // This local variable shadows the field, and the field changes only when the
                // argument is non-null.
                String planetType = arguments.getString("ArgumentPlanetType");
                if (planetType != null) {
                    this.planetType = PlanetType.fromString(planetType);
                }
            }

            // Pages are added in the same order as the four tab icons above, and the tab index
            // passed to each one matches its position.
            adapter = new ViewPagerAdapter();
            ((ViewPagerAdapter) adapter).addAdapter(new BuyResourcesAdapter(0, planetType), ViewPageHolderType.BUY_RESOURCES);
            ((ViewPagerAdapter) adapter).addAdapter(new BuyResourcesAdapter(1, planetType), ViewPageHolderType.BUY_RESOURCES);
            ((ViewPagerAdapter) adapter).addAdapter(new BuyResourcesAdapter(2, planetType), ViewPageHolderType.BUY_RESOURCES);
            ((ViewPagerAdapter) adapter).addAdapter(new BuyResourcesAdapter(3, planetType), ViewPageHolderType.BUY_RESOURCES);

            adapter.currentTab = currentTab;
        }

        updateTab(adapter.currentTab);

        ((ViewPagerAdapter) adapter).setupPager(view);

        menuBack.setVisibility(View.VISIBLE);

        return view;
    }

    public static class TabHolder extends ViewPagerAdapter.ViewPageHolder {

        private final RecyclerView recyclerView;
        private final ViewGroup emptyFastScroll;

        public TabHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.emptyRecView);
            recyclerView.setNestedScrollingEnabled(false);
            // Keeps the existing left, top and right padding and sets only the bottom padding to
            // 4dp.
            recyclerView.setPadding(recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    GameEngineController.getDp(4));
            recyclerView.setHasFixedSize(true);
            emptyFastScroll = itemView.findViewById(R.id.emptyFastScroll);
            CreateFastScroller.createBuilder(emptyFastScroll);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            recyclerView.setAdapter(adapter);
            // Three columns, and every item takes exactly one span.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(GameEngineController.getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        @Override
        public void onTabChanged() {
            // Switching tabs always starts the new page at the top.
            emptyFastScroll.scrollTo(0, 0);
        }

        @Override
        public int getScrollY() {
            return emptyFastScroll.getScrollY();
        }

        @Override
        public void updateScrollY(int scrollY) {
            // The restore is posted to the main thread with zero delay instead of scrolling
            // immediately.
            TimerController.postMainDelayed(() -> emptyFastScroll.scrollTo(0, scrollY), 0L);
            loadScrollDialog();
        }
    }
}
