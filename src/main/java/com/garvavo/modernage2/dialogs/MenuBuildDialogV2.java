/*
 * Shows the construction menu as a dialog with three top tabs (economy, army, ministry). One
 * ViewPagerAdapter holds the three page adapters, and a side strip of up to nine category icons
 * changes with the top tab and the selected category: which slots show, whether each icon is full
 * or faded, and which highlight background is lit. A top-tab change goes through updateTab, which
 * lays out the strip, refreshes the bonus panel and resets the category to 0. A strip click goes
 * through changePosition, which updates the strip and scrolls the production page. The adapter and
 * prevPosition outlive a recreated view, so onResume restores the earlier category through
 * restore, while a collapsible bonus list follows a LiveData and is refreshed on day changes.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BuildBonusAdapter;
import com.garvavo.modernage2.adapters.MenuBuildArmyAdapterV2;
import com.garvavo.modernage2.adapters.MenuBuildMinistryAdapterV2;
import com.garvavo.modernage2.adapters.MenuBuildProductionAdapterV2;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.utils.BuildBonusDataSource;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuBuildDialogV2 extends BaseDialog implements OnDayChanged, DotsProgressBarUpdated {

    /**
     * Nine strip icon views in slot order; index i matches index i of tabOne, tabThree and their
     * faded lists, so all four lists must stay nine long.
     */
    private final ArrayList<ImageView> buildTabs = new ArrayList<>();
    private View buildTabBackground1;
    private View buildTabBackground2;
    private View buildTabBackground3;
    private View buildTabBackground4;
    private View buildTabBackground5;
    private View buildTabBackground6;
    private View buildTabBackground7;
    private View buildTabBackground8;
    private View buildTabBackground9;
    private View buildTabClickArea1;
    private View buildTabClickArea2;
    private View buildTabClickArea3;
    private View buildTabClickArea4;
    private View buildTabClickArea5;
    private View buildTabClickArea6;
    private View buildTabClickArea7;
    private View buildTabClickArea8;
    private View buildSeparator12;
    private View buildSeparator23;
    private View buildSeparator34;
    private View buildSeparator45;
    private View buildSeparator56;
    private View buildSeparator67;
    private View buildSeparator78;
    /**
     * Kept so a recreated view can reset its build position to -1 instead of jumping to the
     * argument position again.
     */
    private MenuBuildMinistryAdapterV2 ministryAdapter;
    /**
     * Last category passed to updatePosition; -1 until a category has been set. It outlives the
     * view, which lets onCreateView copy it into restore.
     */
    private int prevPosition = -1;
    private View deficitLayout;
    private RecyclerView menuBuildBonus;
    private BuildBonusAdapter buildBonusAdapter;
    private BuildBonusDataSource buildBonusDataSource;
    private View buildBonusArrowTitle;
    private View buildBonusTitle;
    private View buildBonusInfoTitle;
    private OpenSansTextView buildMenuTextTitle;
    /**
     * Whether the bonus list is expanded; reset to collapsed each time the view is created.
     */
    private boolean openBonus;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Category to reapply once in onResume after a view is recreated; -1 means nothing to restore.
     */
    private int restore = -1;
    /**
     * Decides whether onTabChanged forwards to the base class; see onTabChanged.
     */
    private boolean firstOpen = false;

    /**
     * Economy-tab icon per strip slot; -1 marks a slot that is hidden on that tab, so only slots
     * 0, 1, 2 and 7 show.
     */
    public static final List<Integer> tabOne = List.of(R.drawable.ic_sidetab_energy, R.drawable.ic_sidetab_fossil, R.drawable.ic_sidetab_domestic, -1, -1, -1, -1, R.drawable.ic_sidetab_military, -1);
    public static final List<Integer> tabOneFaded = List.of(R.drawable.ic_sidetab_energy_faded, R.drawable.ic_sidetab_fossil_faded, R.drawable.ic_sidetab_domestic_faded, -1, -1, -1, -1, R.drawable.ic_sidetab_military_faded, -1);
    /**
     * Ministry-tab icon per strip slot; slots 0 to 7 are used and slot 8 is hidden.
     */
    public static final List<Integer> tabThree = List.of(R.drawable.ic_sidetab_infastructure, R.drawable.ic_sidetab_education, R.drawable.ic_sidetab_sience, R.drawable.ic_sidetab_medicine, R.drawable.ic_sidetab_ministry_culture_party, R.drawable.ic_sidetab_justice, R.drawable.ic_sidetab_crime, R.drawable.ic_sidetab_house_services, -1);
    public static final List<Integer> tabThreeFaded = List.of(R.drawable.ic_sidetab_infastructure_faded, R.drawable.ic_sidetab_education_faded, R.drawable.ic_sidetab_sience_faded, R.drawable.ic_sidetab_medicine_faded, R.drawable.ic_sidetab_ministry_culture_party_faded, R.drawable.ic_sidetab_justice_faded, R.drawable.ic_sidetab_crime_faded, R.drawable.ic_sidetab_house_services_faded, -1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_build);

        List<CustomTabsView.TabDescriptor> tabDescriptors = new ArrayList<>();
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_build_resources, MenuProgressType.TAB_ECONOMY_BUILD));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_build_army, MenuProgressType.TAB_ARMY_BUILD));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_build_ministry, MenuProgressType.TAB_MINISTRY_BUILD));
        // Three top tabs in pager order, so tab index 0, 1 and 2 match the economy, army and
        // ministry adapters added below.
        tabsView.setTabs(tabDescriptors, 0);

        setMaxCountTab(3);

        firstOpen = false;
        // Binds the strip views, and must run before updateTab or updatePosition touch them.
        initSwipeTab();

        menuBack.setVisibility(View.VISIBLE);
        View interceptor = view.findViewById(R.id.interceptorContent);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) interceptor.getLayoutParams();
        params.leftMargin = 0;
        interceptor.setLayoutParams(params);

        // The sizes are static, so they are measured on the first creation and reused by every
        // later instance.
        if (sFinalIconW == null || sFinalIconH == null || sFinalBgH == null) {
            calcSizeElements();
        }

        // A null adapter means a first creation and the pages are built. Otherwise the fragment
        // kept its adapter across a view recreation and only refreshes it.
        if (adapter == null) {
            adapter = viewPagerAdapter = new ViewPagerAdapter();
            final MenuBuildProductionAdapterV2 economyAdapter = new MenuBuildProductionAdapterV2();
            // Resources are calculated before the economy adapter is added to the pager.
            economyAdapter.updateCalculateResources();
            viewPagerAdapter.addAdapter(economyAdapter, ViewPageHolderType.MENU_BUILD_PRODUCTION_V2);
            viewPagerAdapter.addAdapter(new MenuBuildArmyAdapterV2(), ViewPageHolderType.MENU_BUILD_PRODUCTION_V2);
            ministryAdapter = new MenuBuildMinistryAdapterV2();
            ministryAdapter.setArgBuildPosition(getArgBuildPosition());
            viewPagerAdapter.addAdapter(ministryAdapter, ViewPageHolderType.MENU_BUILD_PRODUCTION_V2);

            // An explicit tab in the arguments selects that page and sets firstOpen, so the first
            // onTabChanged is forwarded.
            if (getArguments() != null && BundleUtil.getTab(getArguments()) != -1) {
                adapter.currentTab = BundleUtil.getTab(getArguments());
                firstOpen = true;
            }

            setSlowTabsAnimationStart();
        } else {
            // dismiss() does not return from this method, so the view setup below still runs.
            if (InteractiveController.isAfterBuildPowerPlant()) {
                dismiss();
            }

            // A recreated view must not jump to the argument build position again, so the ministry
            // page gets -1.
            ministryAdapter.setArgBuildPosition(-1);
            viewPagerAdapter.updateAllTabs();
        }

        viewPagerAdapter.setupPager(view);

        deficitLayout = view.findViewById(R.id.deficitLayout);
        deficitLayout.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Opens the economy production dialog on its electricity page.
                GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil().tab(ViewPagerAdapterEconomyV2.ELECTRICITY).get());
            }
        });

        menuBuildBonus = view.findViewById(R.id.menuBuildBonus);
        // The bonus list starts collapsed; the arrow rotation set in the title click handler shows
        // the state.
        menuBuildBonus.setVisibility(View.GONE);
        openBonus = false;
        buildBonusAdapter = new BuildBonusAdapter();
        menuBuildBonus.setAdapter(buildBonusAdapter);
        menuBuildBonus.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 1));
        // No item animator, so list updates from submitList swap rows without change animations.
        menuBuildBonus.setItemAnimator(null);

        buildBonusDataSource = new BuildBonusDataSource();
        // Observes with the view's lifecycle, so a recreated view registers a fresh observer and
        // the old one stops with its view.
        buildBonusDataSource.getBonuses().observe(getViewLifecycleOwner(), bonusListItems ->
                buildBonusAdapter.submitList(bonusListItems));

        buildBonusTitle = view.findViewById(R.id.buildBonusTitle);
        buildBonusArrowTitle = view.findViewById(R.id.buildBonusArrowTitle);
        buildBonusInfoTitle = view.findViewById(R.id.buildBonusInfoTitle);
        buildMenuTextTitle = view.findViewById(R.id.biuldMenuTextTitle);

        buildBonusTitle.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                openBonus = !openBonus;
                if (openBonus) {
                    menuBuildBonus.setVisibility(View.VISIBLE);
                    // Rotation 0 marks the expanded list and 180 the collapsed one.
                    buildBonusArrowTitle.setRotation(0);
                } else {
                    menuBuildBonus.setVisibility(View.GONE);
                    buildBonusArrowTitle.setRotation(180);
                }
            }
        });

        // updateTab below ends in updatePosition(0), which overwrites prevPosition, so the earlier
        // category is saved first and reapplied in onResume.
        if (prevPosition != -1) {
            restore = prevPosition;
        }

        // Lays out the strip for the current page; on a first open with no tab argument this is
        // the tab selected by setTabs above.
        updateTab(adapter.currentTab);

        if (UpdatesListener.dialogVisibly.dialogs.size() > 1) {
            menuBack.setVisibility(View.VISIBLE);
        }

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The hint shown depends on the class of the page adapter that is current when
                // clicked.
                if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuBuildProductionAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_resource).multiply().get());
                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuBuildArmyAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_build_army).multiply().get());
                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuBuildMinistryAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_build_ministry).multiply().get());
                }
            }
        });

        updateProgressbar();

        HighlightController.uiLoaded((ViewGroup) GameEngineController.getBase().findViewById(android.R.id.content));
        // Runs updateBonuses again after the current work is done, on the UI thread, with the tab
        // current at that time.
        TimerController.post(() -> GameEngineController.runOnUiThread(() -> updateBonuses(adapter.currentTab)));

        updateElectricityDeficit();

        return view;
    }

    /**
     * Icon width, icon height and background height in pixels, written only by calcSizeElements
     * and shared by all instances.
     */
    public static Integer sFinalIconW, sFinalIconH, sFinalBgH;

    /**
     * Sizes the item icon and its background for a four-column grid, using a reference icon and
     * background. Example at density 1: screen 420, so itemWidth 100 and iconMaxWidth 75. A 40x40
     * icon is not small (40 is not under 30), bgHeight 40+25+20=85 is raised to 90, then 90-25=65
     * is more than 40, so ratio min(1.625, 1.15) gives 46x46 and the background is 90.
     */
    private void calcSizeElements() {
        int screenWidth = DialogImageType.MAIN_MENU.getWidth();
        int padding = GameEngineController.getDp(20);
        int itemWidth = (screenWidth - padding) / 4;

        Drawable background = GameEngineController.getDrawable(R.drawable.ic_base_background_draft_new);
        int bgOriginalHeight = background.getIntrinsicHeight();

        Drawable icon = GameEngineController.getDrawable(R.drawable.ic_build_aluminum);
        int iconOriginalWidth = icon.getIntrinsicWidth();
        int iconOriginalHeight = icon.getIntrinsicHeight();
        int iconMaxWidth = itemWidth - GameEngineController.getDp(25);
        int iconFinalW = iconOriginalWidth;
        int iconFinalH = iconOriginalHeight;
        // An icon is small only when it is under 40% of the allowed width and under 40% of the
        // reference background height. It then gets 15% larger here and can grow up to 15% more
        // below, about 1.32 times in all.
        boolean iconOriginallySmall = iconOriginalWidth < iconMaxWidth * 0.40f
                && iconOriginalHeight < bgOriginalHeight * 0.40f;
        if (iconOriginallySmall) {
            iconFinalW = Math.round(iconOriginalWidth * 1.15f);
            iconFinalH = Math.round(iconOriginalHeight * 1.15f);
        }

        int iconPaddingV = GameEngineController.getDp(25);
        int bgHeightDefault = GameEngineController.getDp(90);
        // Background height is the icon plus 25dp vertical padding plus 20dp, but never less than
        // the 90dp default.
        int bgHeight = iconFinalH + iconPaddingV + GameEngineController.getDp(20);

        if (bgHeight < bgHeightDefault)
            bgHeight = bgHeightDefault;

        // Enlarge the icon to fill the free height, at most by 15%
        if ((bgHeight - iconPaddingV) > iconFinalH) {
            float maxIconH = bgHeight - iconPaddingV;
            float ratio = Math.min(maxIconH / iconFinalH, 1.15f);
            iconFinalW = Math.round(iconFinalW * ratio);
            iconFinalH = Math.round(iconFinalH * ratio);
        }

        sFinalIconW = iconFinalW;
        sFinalIconH = iconFinalH;
        sFinalBgH = bgHeight;
    }

    @Override
    protected void initTutorialStep() {
        super.initTutorialStep();

        // Highlights after the base tutorial setup has run.
        highlightView();
    }

    private void highlightView() {
        if (InteractiveController.isElectricityTabHighlighted()) {
            // Posting waits until the click area has been laid out, so getGlobalVisibleRect
            // returns its real screen bounds.
            buildTabClickArea1.post(() -> {
                Rect rect = new Rect();
                buildTabClickArea1.getGlobalVisibleRect(rect);
                InteractiveController.highlightRect(rect);
            });
        }
    }

    /**
     * Hides the deficit bar; this runs on creation and on every day change.
     */
    private void updateElectricityDeficit() {
        deficitLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the strip backgrounds, click areas, icons and separators. Background n and click area
     * n belong to strip slot n-1.
     */
    private void initSwipeTab() {
        buildTabBackground1 = view.findViewById(R.id.buildTabBackground1);
        buildTabBackground2 = view.findViewById(R.id.buildTabBackground2);
        buildTabBackground3 = view.findViewById(R.id.buildTabBackground3);
        buildTabBackground4 = view.findViewById(R.id.buildTabBackground4);
        buildTabBackground5 = view.findViewById(R.id.buildTabBackground5);
        buildTabBackground6 = view.findViewById(R.id.buildTabBackground6);
        buildTabBackground7 = view.findViewById(R.id.buildTabBackground7);
        buildTabBackground8 = view.findViewById(R.id.buildTabBackground8);
        buildTabBackground9 = view.findViewById(R.id.buildTabBackground9);

        buildTabClickArea1 = view.findViewById(R.id.buildTabClickArea1);
        buildTabClickArea2 = view.findViewById(R.id.buildTabClickArea2);
        buildTabClickArea3 = view.findViewById(R.id.buildTabClickArea3);
        buildTabClickArea4 = view.findViewById(R.id.buildTabClickArea4);
        buildTabClickArea5 = view.findViewById(R.id.buildTabClickArea5);
        buildTabClickArea6 = view.findViewById(R.id.buildTabClickArea6);
        buildTabClickArea7 = view.findViewById(R.id.buildTabClickArea7);
        buildTabClickArea8 = view.findViewById(R.id.buildTabClickArea8);

        // onCreateView can run again on the same instance, so old views are cleared before the
        // nine new icons are added.
        buildTabs.clear();
        buildTabs.add(view.findViewById(R.id.buildTab1));
        buildTabs.add(view.findViewById(R.id.buildTab2));
        buildTabs.add(view.findViewById(R.id.buildTab3));
        buildTabs.add(view.findViewById(R.id.buildTab4));
        buildTabs.add(view.findViewById(R.id.buildTab5));
        buildTabs.add(view.findViewById(R.id.buildTab6));
        buildTabs.add(view.findViewById(R.id.buildTab7));
        buildTabs.add(view.findViewById(R.id.buildTab8));
        buildTabs.add(view.findViewById(R.id.buildTab9));

        OnOneClickListener tabClickListener = new OnOneClickListener(100) {
            @Override
            public void onOneClick(View v) {
                // Each click raises the production holder's stopUpdate counter and lowers it 100
                // ms later. Overlapping clicks stack, so the counter stays above its base until
                // the last click's delay ends.
                MenuBuildProductionAdapterV2.TabBuildProductionHolder.stopUpdate++;
                Runnable resetStopUpdate = () -> MenuBuildProductionAdapterV2.TabBuildProductionHolder.stopUpdate--;
                TimerController.postDelayed(resetStopUpdate, 100);

                if (v.equals(buildTabClickArea1)) {
                    // Only the first area approves the tutorial action and moves the tutorial on
                    // before selecting category 0.
                    InteractiveController.approveAction();
                    InteractiveController.initStep();
                    changePositionWithClickSound(0);
                } else if (v.equals(buildTabClickArea2)) {
                    changePositionWithClickSound(1);
                } else if (v.equals(buildTabClickArea3)) {
                    changePositionWithClickSound(2);
                } else if (v.equals(buildTabClickArea4)) {
                    changePositionWithClickSound(3);
                } else if (v.equals(buildTabClickArea5)) {
                    changePositionWithClickSound(4);
                } else if (v.equals(buildTabClickArea6)) {
                    changePositionWithClickSound(5);
                } else if (v.equals(buildTabClickArea7)) {
                    changePositionWithClickSound(6);
                } else if (v.equals(buildTabClickArea8)) {
                    // On the army tab, category 0 lights background9, so clicks on area 8 are
                    // ignored while that background shows.
                    if (buildTabBackground9.getVisibility() == View.GONE) {
                        changePositionWithClickSound(7);
                    }
                }
            }
        };

        // Eight click areas share one listener, which tells them apart by view identity; there is
        // no area for slot 9.
        buildTabClickArea1.setOnClickListener(tabClickListener);
        buildTabClickArea2.setOnClickListener(tabClickListener);
        buildTabClickArea3.setOnClickListener(tabClickListener);
        buildTabClickArea4.setOnClickListener(tabClickListener);
        buildTabClickArea5.setOnClickListener(tabClickListener);
        buildTabClickArea6.setOnClickListener(tabClickListener);
        buildTabClickArea7.setOnClickListener(tabClickListener);
        buildTabClickArea8.setOnClickListener(tabClickListener);

        buildSeparator12 = view.findViewById(R.id.buildSeparator12);
        buildSeparator23 = view.findViewById(R.id.buildSeparator23);
        buildSeparator34 = view.findViewById(R.id.buildSeparator34);
        buildSeparator45 = view.findViewById(R.id.buildSeparator45);
        buildSeparator56 = view.findViewById(R.id.buildSeparator56);
        buildSeparator67 = view.findViewById(R.id.buildSeparator67);
        buildSeparator78 = view.findViewById(R.id.buildSeparator78);
    }

    /**
     * Reloads bonus data for a top tab and shows or hides the bonus header, list and title
     * together. The pager's bottom padding is 2dp without bonuses and 20dp with them. When bonuses
     * are active, the list's visibility follows openBonus, so a collapsed panel stays collapsed.
     */
    public void updateBonuses(int currentTab) {
        buildBonusDataSource.updateData(currentTab);

        if (buildBonusDataSource.isBonusesNotActive()) {
            buildBonusTitle.setVisibility(View.GONE);
            menuBuildBonus.setVisibility(View.GONE);
            buildBonusInfoTitle.setVisibility(View.GONE);
            buildBonusArrowTitle.setVisibility(View.GONE);
            buildMenuTextTitle.setVisibility(View.GONE);
            viewPagerAdapter.getPager().setPadding(0, 0, 0, GameEngineController.getDp(2));
        } else {
            buildBonusTitle.setVisibility(View.VISIBLE);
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
    protected void onTabChanged(int position) {
        // When firstOpen is false, the call to the base class is skipped, and the flag is then set
        // so every later change is forwarded. onCreateView clears the flag unless the arguments
        // chose a tab.
        if (firstOpen) {
            super.onTabChanged(position);
        }
        firstOpen = true;
    }

    /**
     * Lays out the strip for a top tab and resets the selected category to 0. A position of -1
     * only reaches the base class.
     */
    @Override
    public void updateTab(int position) {
        super.updateTab(position);
        if (position == -1) return;

        updateBonuses(position);

        // Every separator is shown first, then each tab hides its own set, so no earlier tab's
        // state is left over.
        buildSeparator12.setVisibility(View.VISIBLE);
        buildSeparator23.setVisibility(View.VISIBLE);
        buildSeparator34.setVisibility(View.VISIBLE);
        buildSeparator45.setVisibility(View.VISIBLE);
        buildSeparator56.setVisibility(View.VISIBLE);
        buildSeparator67.setVisibility(View.VISIBLE);
        buildSeparator78.setVisibility(View.VISIBLE);

        // Economy: slots 0, 1, 2 and 7 show, and only separators 1-2, 2-3 and 3-4 remain.
        if (position == 0) {
            for (int i = 0; i < buildTabs.size(); i++) {
                if (tabOne.get(i) == -1) {
                    buildTabs.get(i).setVisibility(View.GONE);
                } else {
                    buildTabs.get(i).setVisibility(View.VISIBLE);
                }
            }
            buildSeparator45.setVisibility(View.GONE);
            buildSeparator56.setVisibility(View.GONE);
            buildSeparator67.setVisibility(View.GONE);
            buildSeparator78.setVisibility(View.GONE);
        } else if (position == 1) {
            for (ImageView tab : buildTabs) {
                tab.setVisibility(View.GONE);
            }
            buildTabs.get(0).setVisibility(View.INVISIBLE);
            buildTabs.get(8).setVisibility(View.VISIBLE);

            buildSeparator12.setVisibility(View.GONE);
            buildSeparator23.setVisibility(View.GONE);
            buildSeparator34.setVisibility(View.GONE);
            buildSeparator45.setVisibility(View.GONE);
            buildSeparator56.setVisibility(View.GONE);
            buildSeparator67.setVisibility(View.GONE);
            buildSeparator78.setVisibility(View.GONE);
        } else if (position == 2) {
            for (int i = 0; i < buildTabs.size(); i++) {
                if (tabThree.get(i) == -1) {
                    buildTabs.get(i).setVisibility(View.GONE);
                } else {
                    buildTabs.get(i).setVisibility(View.VISIBLE);
                }
            }
        }

        // Any top-tab change resets the selection to the first category.
        updatePosition(0);
        buildMenuTextTitle.setText(R.string.ministry_title_bonus);
    }

    /**
     * A click on the category already selected selects it again without a sound.
     */
    private void changePositionWithClickSound(int newPosition) {
        if (prevPosition != newPosition) {
            SoundEffectsUtils.clickPlayer();
        }
        changePosition(newPosition);
    }

    /**
     * Updates the strip, then scrolls the current page only when its holder is a production
     * holder; other holders only get the strip update.
     */
    private void changePosition(int newPosition) {
        updatePosition(newPosition);
        RecyclerView.ViewHolder holder = viewPagerAdapter.getCurrentHolder();
        if (holder instanceof MenuBuildProductionAdapterV2.TabBuildProductionHolder) {
            ((MenuBuildProductionAdapterV2.TabBuildProductionHolder) holder).scrollToPosition(newPosition);
        }
    }

    /**
     * Build position from the arguments, or -1 when there are no arguments.
     */
    private int getArgBuildPosition() {
        Bundle arg = getArguments();
        if (arg != null) {
            return BundleUtil.getBuild(arg);
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside the army tab, a build position given in the arguments is applied 100 ms after
        // resume. The arguments are read again when the task runs, and the "buildCategory" entry
        // is then removed from them.
        if (adapter.currentTab != 1 && getArguments() != null && BundleUtil.getBuild(getArguments()) != -1) {
            TimerController.postMainDelayed(() -> {
                changePosition(BundleUtil.getBuild(getArguments()));
                getArguments().remove("buildCategory");
            }, 100L);
        }

        // Reapplies the saved category once and then clears restore. This runs right away, so a
        // delayed changePosition posted above can still override it.
        if (restore != -1) {
            updatePosition(restore);
            restore = -1;
        }
        GameEngineController.runOnUiThread(() -> updateProgressbar());
    }

    /**
     * Stores the category, hides every background, then lights one background and sets the full
     * icon for the selected slot and faded icons for the rest. Slots marked -1 keep their image.
     * On the army tab no icon list applies, so only the background changes.
     */
    public void updatePosition(int newPosition) {
        prevPosition = newPosition;

        buildTabBackground1.setVisibility(View.GONE);
        buildTabBackground2.setVisibility(View.GONE);
        buildTabBackground3.setVisibility(View.GONE);
        buildTabBackground4.setVisibility(View.GONE);
        buildTabBackground5.setVisibility(View.GONE);
        buildTabBackground6.setVisibility(View.GONE);
        buildTabBackground7.setVisibility(View.GONE);
        buildTabBackground8.setVisibility(View.GONE);
        buildTabBackground9.setVisibility(View.GONE);

        List<Integer> tabList = null;
        List<Integer> tabFadeList = null;

        if (adapter.currentTab == 0) {
            tabList = tabOne;
            tabFadeList = tabOneFaded;
        } else if (adapter.currentTab == 2) {
            tabList = tabThree;
            tabFadeList = tabThreeFaded;
        }

        if (tabList != null) {
            for (int i = 0; i < buildTabs.size(); i++) {
                if (tabList.get(i) != -1) {
                    // Economy category 3 is drawn at slot 8. Example: currentTab 0 and newPosition
                    // 3 give a full icon at index 7, faded icons at 0 to 2, and background8.
                    if (i == newPosition || (adapter.currentTab == 0 && newPosition == 3 && i == 7)) {
                        buildTabs.get(i).setImageResource(tabList.get(i));
                    } else {
                        buildTabs.get(i).setImageResource(tabFadeList.get(i));
                    }
                }
            }
        }

        // Category n lights background n+1, except that category 0 on the army tab lights
        // background9 and category 3 on the economy tab lights background8. Values outside 0 to 7
        // light nothing.
        if (newPosition == 0) {
            if (adapter.currentTab == 1) {
                buildTabBackground9.setVisibility(View.VISIBLE);
            } else {
                buildTabBackground1.setVisibility(View.VISIBLE);
            }
        } else if (newPosition == 1) {
            buildTabBackground2.setVisibility(View.VISIBLE);
        } else if (newPosition == 2) {
            buildTabBackground3.setVisibility(View.VISIBLE);
        } else if (newPosition == 3) {
            if (adapter.currentTab == 0) {
                buildTabBackground8.setVisibility(View.VISIBLE);
            } else {
                buildTabBackground4.setVisibility(View.VISIBLE);
            }
        } else if (newPosition == 4) {
            buildTabBackground5.setVisibility(View.VISIBLE);
        } else if (newPosition == 5) {
            buildTabBackground6.setVisibility(View.VISIBLE);
        } else if (newPosition == 6) {
            buildTabBackground7.setVisibility(View.VISIBLE);
        } else if (newPosition == 7) {
            buildTabBackground8.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateDots() {
        // tabsView may not be set yet, and then the call is skipped.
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
    public void onDayChanged(Date currentDate) {
        // Posted to the main thread because the day change may come from another thread.
        TimerController.postMain(() -> {
            // Only reloads the data here; header visibility is not recomputed until the next
            // updateBonuses.
            buildBonusDataSource.updateData(adapter.currentTab);
            updateElectricityDeficit();
            buildMenuTextTitle.setText(R.string.ministry_title_bonus);
            updateProgressbar();
        });
    }
}
