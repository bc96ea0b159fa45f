/*
 * Builds a three-tab pager dialog for space construction (buildings, crew, stations) with a
 * collapsible bonus list underneath, whose visibility and the pager's bottom padding follow
 * whether any bonus is active for the current tab. onCreateView sets up the tabs and either
 * creates the pager adapter or refreshes the existing one. It then wires the bonus list to a
 * LiveData from BuildBonusDataSource and refreshes bonuses immediately through updateTab and once
 * more from a posted timer task. Later tab switches also go through updateTab to updateBonuses,
 * and day changes re-query the data source on the main thread. TabSpaceConstructionHolder makes
 * each page a four-column grid that shares one scrollbar calculator with its fast scroller.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.BuildBonusAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceBuildingsAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceCrewAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceStationAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BuildBonusDataSource;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.GridScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpaceConstructionDialog extends BaseDialog implements OnDayChanged {

    /**
     * Shared by every instance and filled by calcSizeElements the first time any of the three is
     * still null, so the drawables are measured once per process.
     */
    public static Integer sFinalIconW = null;
    public static Integer sFinalIconH = null;
    public static Integer sFinalBgH = null;
    private ViewPagerAdapter viewPagerAdapter;
    private BuildBonusDataSource buildBonusDataSource;
    private BuildBonusAdapter buildBonusAdapter;
    private RecyclerView menuBuildBonus;
    private View buildBonusTitle;
    private View buildBonusArrowTitle;
    private View buildBonusInfoTitle;
    private OpenSansTextView buildMenuTextTitle;
    /**
     * Whether the user has expanded the bonus list; updateBonuses uses it to restore the list's
     * visibility when bonuses become active again.
     */
    private boolean openBonus;
    /**
     * Kept in a field so onTabChanged can restart the solar animation; it is only assigned when
     * this instance builds the pager.
     */
    private MenuSpaceStationAdapter menuSpaceStationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_space_menu_main);

        ArrayList<CustomTabsView.TabDescriptor> tabs = new ArrayList<>();
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_space_buildings, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_space_crew, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_space_stations, null));

        // Tab 0 starts selected, and tab indices follow the order in which the adapters are added
        // below: 0 buildings, 1 crew, 2 stations.
        tabsView.setTabs(tabs, 0);
        setMaxCountTab(3);

        if (sFinalIconW == null || sFinalIconH == null || sFinalBgH == null) {
            calcSizeElements();
        }

        // The inherited adapter outlives a recreated view, so an existing pager is refreshed
        // instead of rebuilt, and a tab requested in the arguments only applies the first time.
        if (adapter == null) {
            // Assigns the inherited adapter field and the typed viewPagerAdapter together, so
            // later code can use either one.
            adapter = viewPagerAdapter = new ViewPagerAdapter();
            viewPagerAdapter.addAdapter(new MenuSpaceBuildingsAdapter(), ViewPageHolderType.MENU_SPACE_CONSTRUCTION);
            viewPagerAdapter.addAdapter(new MenuSpaceCrewAdapter(), ViewPageHolderType.MENU_SPACE_CONSTRUCTION);
            menuSpaceStationAdapter = new MenuSpaceStationAdapter();
            viewPagerAdapter.addAdapter(menuSpaceStationAdapter, ViewPageHolderType.MENU_SPACE_CONSTRUCTION);

            // A tab of -1 from BundleUtil means no tab was requested, so the adapter's default
            // current tab is kept.
            if (getArguments() != null && BundleUtil.getTab(getArguments()) != -1) {
                viewPagerAdapter.currentTab = BundleUtil.getTab(getArguments());
            }
        }else{
            viewPagerAdapter.updateAllTabs();
        }

        viewPagerAdapter.setupPager(view);

        menuBuildBonus = view.findViewById(R.id.menuBuildBonus);
        // The bonus list starts collapsed each time the view is created, and openBonus is reset to
        // match.
        menuBuildBonus.setVisibility(View.GONE);
        this.openBonus = false;

        buildBonusAdapter = new BuildBonusAdapter();
        menuBuildBonus.setAdapter(buildBonusAdapter);
        menuBuildBonus.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 1));
        menuBuildBonus.setItemAnimator(null);

        buildBonusDataSource = new BuildBonusDataSource();
        // The observer is bound to the view lifecycle, so updates stop with the view; each emitted
        // list replaces the adapter's contents.
        buildBonusDataSource.getBonuses().observe(getViewLifecycleOwner(), buildBonusItems -> buildBonusAdapter.submitList(buildBonusItems));

        buildBonusTitle = view.findViewById(R.id.buildBonusTitle);
        buildBonusArrowTitle = view.findViewById(R.id.buildBonusArrowTitle);
        buildBonusInfoTitle = view.findViewById(R.id.buildBonusInfoTitle);
        buildMenuTextTitle = view.findViewById(R.id.biuldMenuTextTitle);
        buildMenuTextTitle.setText(R.string.ministry_title_bonus);

        // Toggles the expanded state; the arrow is rotated 0 degrees when open and 180 when
        // closed.
        buildBonusTitle.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                openBonus = !openBonus;
                if(openBonus){
                    menuBuildBonus.setVisibility(View.VISIBLE);
                    buildBonusArrowTitle.setRotation(0);
                }else{
                    menuBuildBonus.setVisibility(View.GONE);
                    buildBonusArrowTitle.setRotation(180);
                }
            }
        });

        // Schedules a second bonus refresh on the UI thread through the timer, on top of the
        // immediate one that updateTab makes just below.
        TimerController.post(() -> GameEngineController.runOnUiThread(() -> updateBonuses(adapter.currentTab)));

        updateTab(adapter.currentTab);

        // The back button is shown only when more than one dialog is listed in the visible-dialogs
        // registry.
        if(UpdatesListener.dialogVisibly.dialogs.size() > 1){
            menuBack.setVisibility(View.VISIBLE);
        }

        dialogInfo.setVisibility(View.GONE);
        FragmentActivity activity = getActivity();
        if(activity instanceof BaseActivity){
            HighlightController.uiLoaded(((BaseActivity) activity).getAndroidContent());
        }

        return view;
    }

    private void calcSizeElements() {
        // Four slots share the menu width minus 20 dp; for example, a width of 1000 px with
        // dp(20)=40 gives slotW 240, and with dp(25)=50 maxIconW becomes 190.
        int slotW = (DialogImageType.MAIN_MENU.getWidth() - GameEngineController.getDp(20)) / 4;
        sFinalIconW = slotW - GameEngineController.getDp(25);

        Drawable bg  = GameEngineController.getDrawable(R.drawable.ic_base_background_draft_new);
        Drawable icon = GameEngineController.getDrawable(R.drawable.ic_build_aluminum);

        int maxIconW = slotW - GameEngineController.getDp(25);
        int bgIntrinsicH = bg.getIntrinsicHeight();

        int iconW = icon.getIntrinsicWidth();
        int iconH = icon.getIntrinsicHeight();

        // Small icons are scaled up a little
        if (iconW < maxIconW * 0.4f && iconH < bgIntrinsicH * 0.4f) {
            // Scaling happens only when the icon is under 40% of both limits; with maxIconW 190
            // and a background 200 px tall, a 60×60 icon passes (60<76, 60<80) and becomes 72×72.
            float scale = 1.2f;
            iconW = Math.round(iconW * scale);
            iconH = Math.round(iconH * scale);
        }

        int ABS_MIN_H_DP = 90;
        // Height is at least 25 dp above the icon and at least 90 dp, capped by the drawable's own
        // height; at 2 px per dp with iconH 72, max(122, 180)=180, and min(200, 180)=180.
        int bgH = Math.min(bgIntrinsicH,
                Math.max(GameEngineController.getDp(25) + iconH, GameEngineController.getDp(ABS_MIN_H_DP)));


        sFinalIconW = iconW;
        sFinalIconH = iconH;
        sFinalBgH   = bgH;
    }

    /**
     * tab is a tab index. With no active bonuses the whole bonus block is hidden and the pager's
     * bottom padding drops from 20 dp to 2 dp.
     */
    public void updateBonuses(int tab) {
        // The data source must be refreshed for this tab before isBonusesNotActive is read, or the
        // check would reflect the previous tab.
        buildBonusDataSource.updateDataSpace(tab);

        if (buildBonusDataSource.isBonusesNotActive()) {
            buildBonusTitle.setVisibility(View.GONE);
            menuBuildBonus.setVisibility(View.GONE);
            buildBonusInfoTitle.setVisibility(View.GONE);
            buildBonusArrowTitle.setVisibility(View.GONE);
            buildMenuTextTitle.setVisibility(View.GONE);
            viewPagerAdapter.getPager().setPadding(0, 0, 0, GameEngineController.getDp(2));
        } else {
            buildBonusTitle.setVisibility(View.VISIBLE);
            // Keeps the user's expand or collapse choice instead of forcing the list open when
            // bonuses reappear.
            if (openBonus) {
                menuBuildBonus.setVisibility(View.VISIBLE);
            } else {
                menuBuildBonus.setVisibility(View.GONE);
            }
            buildBonusInfoTitle.setVisibility(View.VISIBLE);
            buildBonusArrowTitle.setVisibility(View.VISIBLE);
            buildMenuTextTitle.setVisibility(View.VISIBLE);
            viewPagerAdapter.getPager().setPadding(0, 0, 0, GameEngineController.getDp(20));
        }
    }

    @Override
    public void updateTab(int id) {
        super.updateTab(id);
        // The superclass still handles -1, but no bonus refresh runs without a real tab index.
        if (id == -1) {
            return;
        }
        updateBonuses(id);
    }

    @Override
    protected void onTabChanged(int id) {
        super.onTabChanged(id);

        // Index 2 is the stations tab. The null check covers a pager that was reused rather than
        // built here, in which case the field was never set.
        if (id == 2 && menuSpaceStationAdapter != null) {
            menuSpaceStationAdapter.requestRestartSolarAnimation();
        }
    }

    public static class TabSpaceConstructionHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {

        public TabSpaceConstructionHolder(View layout) {
            // Each page uses a fixed-size four-column grid; one calculator feeds both the layout
            // manager and the fast scroller so they agree on scroll geometry.
            super(layout, false);

            recyclerView.setHasFixedSize(true);

            GridScrollbarFixingCalculator calculator = new GridScrollbarFixingCalculator(4);
            recyclerView.setLayoutManager(new ScrollbarFixingLayoutManager(layout.getContext(), 4, calculator));
            CreateFastScroller.initFastScroll(recyclerView, calculator);

            recyclerView.setItemAnimator(null);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            // Binding only attaches the adapter, because the layout manager and animator were
            // configured once in the constructor.
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // Runs on the main thread because the title view is touched. It refreshes data only for
        // the current tab and, unlike updateBonuses, leaves visibility and padding as they are.
        TimerController.postMain(() -> {
            buildBonusDataSource.updateDataSpace(adapter.currentTab);
            buildMenuTextTitle.setText(R.string.ministry_title_bonus);
        });
    }

}
