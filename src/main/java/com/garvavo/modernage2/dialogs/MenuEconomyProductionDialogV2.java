/*
 * Builds a tabbed economy dialog. The header has six tab descriptors, and a pager adapter holds
 * nine page adapters; they are created once and only refreshed when the view is rebuilt. Below the
 * pager sit a collapsible bonus list, an info button whose hint depends on the class of the
 * current page adapter, and a category flag that swaps which page adapter the current tab shows.
 * updateTab and onDayChanged both reload bonus data for the current tab, toggle the tax warning
 * and resize the pager margin. onDayChanged also refreshes the red state of header tab index 2 and
 * the progress bar on the UI thread. The bonus views and pager must be looked up in onCreateView
 * before the first updateTab call, because updateTab reads them.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BuildBonusAdapter;
import com.garvavo.modernage2.adapters.CentralBankAdapter;
import com.garvavo.modernage2.adapters.CreditCountryAdapter;
import com.garvavo.modernage2.adapters.MenuBudgetAdapterV2;
import com.garvavo.modernage2.adapters.MenuProductionElectricityAdapterV2;
import com.garvavo.modernage2.adapters.MenuStatisticProductionAdapterV2;
import com.garvavo.modernage2.adapters.MenuStatisticTradeAdapterV2;
import com.garvavo.modernage2.adapters.MenuTaxAdapter;
import com.garvavo.modernage2.adapters.MenuTradeAdapterV2;
import com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.controllers.CreditController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.HighlightOtherType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.utils.BuildBonusDataSource;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnDayChanged to get the daily refresh and DotsProgressBarUpdated so the header's dots
 * can be redrawn from outside.
 */
public class MenuEconomyProductionDialogV2 extends BaseDialog implements OnDayChanged, DotsProgressBarUpdated {


    /**
     * Read only when the page adapters are first built; when the view is recreated,
     * scroll-to-bottom is forced off.
     */
    public static final String ARG_SCROLL_TO_BOTTOM = "arg_scroll_to_bottom";
    /**
     * Read in onCreateView and reset to false after use, so the tutorial swap and highlight happen
     * once per arguments bundle.
     */
    public static final String ARG_OPEN_SECOND_TAB_TUTORIAL = "openHighlightCreditTutorial";

    /**
     * When SWAP_ADAPTER is true, ITEM_VIEW_NEED_OPEN gives the item view type the current tab
     * should end on; it defaults to -1.
     */
    public static final String SWAP_ADAPTER = "swapAdapter";
    public static final String ITEM_VIEW_NEED_OPEN = "itemViewNeedOpen";
    private ViewPagerAdapterEconomyV2 viewPagerAdapter;

    /**
     * Drawable id last applied to header tab index 2, or -1 before any is known, so onDayChanged
     * calls setRedTab only when the red state actually changes.
     */
    private int lastTabThreeResource = -1;

    private RecyclerView menuBuildBonus;
    private BuildBonusAdapter buildBonusAdapter;
    private BuildBonusDataSource buildBonusDataSource;
    private View buildBonusTitle;
    private View buildBonusArrowTitle;
    private View buildBonusInfoTitle;
    private TextView buildMenuTextTitle;
    private ViewPager2 pager;


    private ImageView categoryFlag;
    private ImageView categoryFlagAnim;
    private MenuStatisticProductionAdapterV2 statisticsAdapter;
    /**
     * Expanded state of the bonus list, reset to false on every onCreateView;
     * updateBonusesVisibility keeps it when the section is shown again.
     */
    private boolean openBonus;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything below uses view, tabsView, menuBack and dialogInfo, so this call has to come
        // first.
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_economy);

        //****************************************  HEADER

        List<CustomTabsView.TabDescriptor> tabs = new ArrayList<>();

        // Only the first tab carries a progress type; the other five pass null. setTabs selects
        // index 0 to start.
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_trade_v2, MenuProgressType.TAB_TRADE));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_taxes, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_central_bank, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_gold_income, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_electricity, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_resources, null));
        tabsView.setTabs(tabs, 0);

        // Matches the six descriptors added above.
        setMaxCountTab(6);
        menuBack.setVisibility(View.VISIBLE);

        // adapter is null only on the first build. On later view recreations the same
        // viewPagerAdapter and statisticsAdapter are kept, so the arguments in this branch are
        // read only once.
        if (adapter == null) {

            // Nine page adapters are registered for six header tabs. Which one a tab shows is
            // decided inside viewPagerAdapter, and swapAdapter changes it.
            adapter = viewPagerAdapter = new ViewPagerAdapterEconomyV2();
            statisticsAdapter = new MenuStatisticProductionAdapterV2();
            // The statistics observer is bound to the current view lifecycle owner; the else
            // branch rebinds it to the new owner through setupObserverComingBack.
            statisticsAdapter.setupObserverFirstRun(getViewLifecycleOwner());
            viewPagerAdapter.addAdapter(new MenuTradeAdapterV2(), ViewPageHolderType.MENU_TRADE_V2);
            viewPagerAdapter.addAdapter(new MenuTaxAdapter(), ViewPageHolderType.MENU_TAXES_V2);
            viewPagerAdapter.addAdapter(new CreditCountryAdapter(SortCountryType.NAME_DOWN, SortCountryType.NAME_DOWN), ViewPageHolderType.MENU_CREDIT_V2);
            viewPagerAdapter.addAdapter(new MenuBudgetAdapterV2(), ViewPageHolderType.MENU_BUDGET_V2);
            viewPagerAdapter.addAdapter(new MenuProductionElectricityAdapterV2(), ViewPageHolderType.MENU_ELECTRICITY_V2);
            viewPagerAdapter.addAdapter(statisticsAdapter, ViewPageHolderType.MENU_STATISTIC_PRODUCTION_V2);
            viewPagerAdapter.addAdapter(new MenuStatisticTradeAdapterV2(), ViewPageHolderType.MENU_STATISTIC_PRICE_V2);
            viewPagerAdapter.addAdapter(new MenuTradeStockAdapterV2(), ViewPageHolderType.MENU_TRADE_STOCK_V2);
            viewPagerAdapter.addAdapter(new CentralBankAdapter(CreditController.getCreditsToShow()), ViewPageHolderType.MENU_CENTRAL_BANK_V2);

            viewPagerAdapter.loadAdapter();

            if (getArguments() != null) {
                // -1 means no tab was requested, so currentTab keeps its existing value.
                int tab = BundleUtil.getTab(getArguments());
                if (tab != -1) {
                    adapter.currentTab = tab;
                }
                statisticsAdapter.setScrollToBottom(getArguments().getBoolean(ARG_SCROLL_TO_BOTTOM, false));
            }

        } else {
            // Returning to a kept adapter: existing pages are refreshed instead of rebuilt, and
            // scroll-to-bottom is not repeated.
            viewPagerAdapter.updateAllTabs();
            statisticsAdapter.setupObserverComingBack(getViewLifecycleOwner());
            statisticsAdapter.setScrollToBottom(false);
        }

        // Attaches the pager adapter to the new view. With swipe disabled, pages change only
        // through the header tabs or the category flag.
        viewPagerAdapter.setupPager(view);
        viewPagerAdapter.disableSwipe();

        //****************************************  BONUS

        this.menuBuildBonus = view.findViewById(R.id.menuBuildBonus);
        // The list starts collapsed, matching openBonus = false.
        menuBuildBonus.setVisibility(View.GONE);
        openBonus = false;
        buildBonusAdapter = new BuildBonusAdapter();

        menuBuildBonus.setAdapter(buildBonusAdapter);
        menuBuildBonus.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 1));
        // With no item animator, submitList changes appear without item animations.
        menuBuildBonus.setItemAnimator(null);

        buildBonusDataSource = new BuildBonusDataSource();
        // Observing with the view lifecycle owner stops list updates once this view is destroyed.
        buildBonusDataSource.getBonuses().observe(getViewLifecycleOwner(), bonuses -> {
            buildBonusAdapter.submitList(bonuses);
        });

        buildBonusTitle = view.findViewById(R.id.buildBonusTitle);
        buildBonusArrowTitle = view.findViewById(R.id.buildBonusArrowTitle);
        buildBonusInfoTitle = view.findViewById(R.id.buildBonusInfoTitle);

        buildMenuTextTitle = view.findViewById(R.id.biuldMenuTextTitle);

        buildBonusTitle.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                // Toggles the expanded state; the arrow sits at 0 degrees when open and 180 when
                // closed.
                openBonus = !openBonus;

                if (openBonus) {
                    menuBuildBonus.setVisibility(View.VISIBLE);
                    buildBonusArrowTitle.setRotation(0);
                } else {
                    menuBuildBonus.setVisibility(View.GONE);
                    buildBonusArrowTitle.setRotation(180);
                }


            }
        });

        pager = view.findViewById(R.id.pager);

        // First bonus and warning layout for the starting tab; it runs again later through the
        // TimerController post below.
        updateTab(adapter.currentTab);

        if (UpdatesListener.dialogVisibly.dialogs.size() > 1) {
            menuBack.setVisibility(View.VISIBLE);
        }

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {

                // The info hint is ignored while an interactive step is in progress, i.e. when
                // getStep() is above zero.
                if (InteractiveController.getStep() > 0) return;

                // The first matching adapter class picks the hint. The energy, resource-statistics
                // and price-statistics pages also get a confirm action, stored through
                // StorageListener.put, that opens MenuBuildDialogV2. If no class matches, nothing
                // opens.
                if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuBudgetAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_budget)
                            .multiply()
                            .get());

                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuProductionElectricityAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_energy)
                            .multiply()
                            .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuBuildDialogV2(), null)))
                            .get());

                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuStatisticProductionAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_resource)
                            .multiply()
                            .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuBuildDialogV2(), null)))
                            .get());

                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuStatisticTradeAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_resource)
                            .multiply()
                            .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuBuildDialogV2(), null)))
                            .get());

                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuTradeStockAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_trade)
                            .multiply()
                            .get());

                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuTradeAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_trade)
                            .multiply()
                            .get());

                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof MenuTaxAdapter) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_taxes)
                            .multiply()
                            .get());

                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof CentralBankAdapter) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_get_credit)
                            .multiply()
                            .get());

                } else if (viewPagerAdapter.getCurrentTabAdapter() instanceof CreditCountryAdapter) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_put_credit)
                            .multiply()
                            .get());
                }


            }
        });

        categoryFlag = view.findViewById(R.id.categoryFlag);
        categoryFlagAnim = view.findViewById(R.id.categoryFlagAnim);


        // Marks header tab index 2 red when credits are overdue and records the red drawable, so
        // onDayChanged sees no change while the state holds.
        if (CreditController.hasOverdueCredits()) {
            tabsView.setRedTab(2, true);
            lastTabThreeResource = R.drawable.ic_tab_base_red;
        }

        // Resets the flag animation to frame 0 and stops it. approveTabAnimation then reads the
        // type of the page being left, so it must run before swapAdapter changes that type.
        categoryFlag.setOnClickListener(new OnOneClickListener(300) {
            @Override
            public void onOneClick(View view) {
                ((AnimationDrawable) categoryFlagAnim.getDrawable()).selectDrawable(0);
                ((AnimationDrawable) categoryFlagAnim.getDrawable()).stop();
                approveTabAnimation();
                SoundEffectsUtils.windowChangeTab();
                viewPagerAdapter.swapAdapter();
                updateCategoryFlag();
                InteractiveController.approveAction();
                InteractiveController.initStep();
            }
        });
        // Starts the one-time flag animation for the starting page if its Shared flag is not yet
        // set.
        setupCategoryFlagAnim();


        if (getArguments() != null && getArguments().getBoolean(ARG_OPEN_SECOND_TAB_TUTORIAL, false)) {

                // Swaps once for the tutorial before the central bank highlight is set.
                viewPagerAdapter.swapAdapter();

            getArguments().putBoolean(ARG_OPEN_SECOND_TAB_TUTORIAL, false);


            HighlightController.setHighlightType(HighlightOtherType.CENTRAL_BANK_TAB_SECOND);

        }


        if (getArguments() != null && getArguments().getBoolean(SWAP_ADAPTER, false)) {
            int itemNeedOpen = getArguments().getInt(ITEM_VIEW_NEED_OPEN,-1);


            // Swaps only if the current tab's item view type differs from the requested one. With
            // the default -1, the swap happens unless getItemViewType returns -1.
            if (adapter.getItemViewType(adapter.currentTab)!= itemNeedOpen) {
                viewPagerAdapter.swapAdapter();
            }

        }


        // Runs after any swaps above, so the flag icon matches the page that ends up shown.
        updateCategoryFlag();

        updateProgressbar();

        // Repeats updateTab when TimerController runs the posted task, switching back onto the UI
        // thread because it touches views.
        TimerController.post(() ->
                GameEngineController.runOnUiThread(() -> {
                    updateTab(adapter.currentTab);
                }));

        // Passes the activity's root content view so highlights can be placed over the loaded UI.
        HighlightController.uiLoaded((ViewGroup) GameEngineController.getBase().findViewById(android.R.id.content));


        return view;

    }

    @Override
    public void updateTab(int tab) {
        // The superclass handles the tab first; a -1 tab then skips all bonus and warning work.
        super.updateTab(tab);
        if(tab==-1) return;
        //****************************************  BONUS
        view.findViewById(R.id.warningText).setVisibility(View.GONE);

        //****************************************  New bonus
        buildBonusDataSource.updateData(tab + 10);
        // Bonus data is keyed by tab + 10, e.g. tab 1 requests 11; onDayChanged uses the same
        // offset. A true ifEmpty means no bonus is active, and the whole section is hidden.
        boolean ifEmpty = buildBonusDataSource.isBonusesNotActive();
        menuBuildBonus.setAdapter(buildBonusAdapter);
        buildMenuTextTitle.setText(R.string.ministry_title_bonus);

        // The warning was hidden above, so only the TAXES tab can show it again, through
        // updateTaxesWarning.
        if (tab == ViewPagerAdapterEconomyV2.TAXES) {
            updateTaxesWarning();
        }

        updateBonusesVisibility(ifEmpty);

    }


    /**
     * Empty: hides all five bonus views and removes the pager's margins. Otherwise: shows the
     * header views, lets openBonus decide the list's visibility, and gives the pager a 20 dp
     * bottom margin for the section.
     */
    private void updateBonusesVisibility (boolean ifEmpty) {
        if (ifEmpty) {
            buildBonusTitle.setVisibility(View.GONE);
            menuBuildBonus.setVisibility(View.GONE);
            buildBonusInfoTitle.setVisibility(View.GONE);
            buildBonusArrowTitle.setVisibility(View.GONE);
            buildMenuTextTitle.setVisibility(View.GONE);

            ((ConstraintLayout.LayoutParams) pager.getLayoutParams()).setMargins(0,0,0,0);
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
            ((ConstraintLayout.LayoutParams) pager.getLayoutParams()).setMargins(0,0,0, GameEngineController.getDp(20));
        }
    }

    @Override
    protected void onTabChanged(int tab) {
        // After a tab change, refreshes the flag icon and restarts any pending first-time
        // animation for the new page.
        super.onTabChanged(tab);
        updateCategoryFlag();
        setupCategoryFlagAnim();
    }

    /**
     * Picks the flag icon from the item view type of the current tab. Six types have an icon; any
     * other type hides the flag.
     */
    public void updateCategoryFlag() {
        int currentTabType = adapter.getItemViewType(adapter.currentTab);
        categoryFlag.setVisibility(View.VISIBLE);

        if (currentTabType == ViewPagerAdapterEconomyV2.RESOURCES2) {
            categoryFlag.setImageResource(R.drawable.ic_menu_flag_produce);
        } else if (currentTabType == ViewPagerAdapterEconomyV2.RESOURCES) {
            categoryFlag.setImageResource(R.drawable.ic_menu_flag_price);
        } else if (currentTabType == ViewPagerAdapterEconomyV2.TRADE) {
            categoryFlag.setImageResource(R.drawable.ic_menu_flag_trade);
        } else if (currentTabType == ViewPagerAdapterEconomyV2.TRADE2) {
            categoryFlag.setImageResource(R.drawable.ic_menu_flag_stock);
        } else if (currentTabType == ViewPagerAdapterEconomyV2.CREDITS) {
            categoryFlag.setImageResource(R.drawable.ic_menu_flag_credit);
        }  else if (currentTabType == ViewPagerAdapterEconomyV2.CREDITS2) {
            categoryFlag.setImageResource(R.drawable.ic_menu_flag_deposit);
        } else {
            categoryFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the current animation at its first frame, then starts a new one only for three types
     * whose Shared flag is unset. The start is posted so it runs after setImageResource has
     * replaced the drawable.
     */
    public void setupCategoryFlagAnim() {
        int currentTabType = adapter.getItemViewType(adapter.currentTab);
        ((AnimationDrawable) categoryFlagAnim.getDrawable()).selectDrawable(0);
        ((AnimationDrawable) categoryFlagAnim.getDrawable()).stop();

        if (currentTabType == ViewPagerAdapterEconomyV2.RESOURCES) {
            if (!Shared.getBoolean("tab_animation_is_played_resources", false)) {
                categoryFlagAnim.setImageResource(R.drawable.ic_menu_flag_price_anim);
                categoryFlagAnim.post(() -> ((AnimationDrawable) categoryFlagAnim.getDrawable()).start());
            }
        } else if (currentTabType == ViewPagerAdapterEconomyV2.TRADE) {
            if (!Shared.getBoolean("tab_animation_is_played_trade", false)) {
                categoryFlagAnim.setImageResource(R.drawable.ic_menu_flag_trade_anim);
                categoryFlagAnim.post(() -> ((AnimationDrawable) categoryFlagAnim.getDrawable()).start());
            }
        } else if (currentTabType == ViewPagerAdapterEconomyV2.CREDITS) {
            if (!Shared.getBoolean("tab_animation_is_played_credit", false)) {
                categoryFlagAnim.setImageResource(R.drawable.ic_menu_flag_credit_anim);
                categoryFlagAnim.post(() -> ((AnimationDrawable) categoryFlagAnim.getDrawable()).start());
            }
        }
    }

    /**
     * Sets the Shared flag for the current type so setupCategoryFlagAnim no longer animates it;
     * other types write nothing.
     */
    public void approveTabAnimation() {
        int currentTabType = adapter.getItemViewType(adapter.currentTab);
        if (currentTabType == ViewPagerAdapterEconomyV2.RESOURCES) {

            Shared.putBoolean("tab_animation_is_played_resources", true);

        } else if (currentTabType == ViewPagerAdapterEconomyV2.TRADE) {
            Shared.putBoolean("tab_animation_is_played_trade", true);
        } else if (currentTabType == ViewPagerAdapterEconomyV2.CREDITS) {
            Shared.putBoolean("tab_animation_is_played_credit", true);
        }
    }

    @Override
    public void updateDots() {
        // tabsView is null until the view is created, so earlier calls do nothing.
        if(tabsView==null) return;
        tabsView.updateDots();
    }

    public void updateProgressbar() {
        // Same null guard as updateDots.
        if(tabsView==null) return;
        tabsView.updateProgressbar();
    }

    @Override
    public void onDayChanged(Date date) {
        // The overdue state is read on the calling thread; all view work is then posted to the UI
        // thread.
        boolean notEmpty = CreditController.hasOverdueCredits();

        GameEngineController.runOnUiThread(() -> {
            //****************************************  New bonus
            buildBonusDataSource.updateData(adapter.currentTab + 10);
            boolean ifEmpty = buildBonusDataSource.isBonusesNotActive();
            menuBuildBonus.setAdapter(buildBonusAdapter);
            buildMenuTextTitle.setText(R.string.ministry_title_bonus);


            // Like updateTab, compares the tab index with TAXES before checking the warning.
            if (adapter.currentTab == ViewPagerAdapterEconomyV2.TAXES) {
                updateTaxesWarning();
            }
            updateBonusesVisibility(ifEmpty);

        // Example: on the first day change lastTabThreeResource may still be -1, which differs
        // from both drawables, so setRedTab always runs once. It then repeats only when the
        // overdue state flips.
        int last = lastTabThreeResource;
        int next = notEmpty ? R.drawable.ic_tab_base_red : R.drawable.ic_tab_base_unselect;
        if (last != next) {
            lastTabThreeResource = next;
            tabsView.setRedTab(2, notEmpty);
        }

        updateProgressbar();
        });
    }

    public void updateTaxesWarning() {
        // Shows the warning only when daily population growth is below zero, no interactive step
        // is running, and TributeController's tax condition holds. Otherwise it is hidden.
        if (PopulationController.getDailyPopulationGrowth().compareTo(BigDecimal.ZERO) < 0 && InteractiveController.getStep() == 0 && TributeController.isEnoughPaidTaxForWarning()) {
            view.findViewById(R.id.warningText).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.warningText).setVisibility(View.GONE);
        }
    }
}
