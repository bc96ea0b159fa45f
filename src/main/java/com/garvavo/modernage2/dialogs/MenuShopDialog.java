/*
 * Shows the in-game shop as a dialog with four tabs, or five when ABTestingController reports an
 * ads tab. A ShopPagerAdapter holds one page adapter per tab: index 3 is the sell-out list, and
 * every other index is a MenuShopAdapter. A toolbar shows gems, gold and rating, and tapping any
 * of them opens an income statistic dialog. Once created, the dialog runs a timer that calls
 * onTimeUpdated each second and forwards the tick to the pager while the dialog is resumed. The
 * nested holders bind the two page types and react to that tick per tab. The static
 * updateRewardAds flag lets outside code ask for the ads tab to be redrawn.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.UserMessagingPlatform;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.MenuShopAdapter;
import com.garvavo.modernage2.adapters.MenuShopBaseAdapter;
import com.garvavo.modernage2.adapters.MenuShopSellOutAdapter;
import com.garvavo.modernage2.adapters.ShopPagerAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AdsController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InAppShopController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.MaxHeightScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TapJoyUtils;
import com.garvavo.modernage2.utils.ToolbarTextUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

public class MenuShopDialog extends BaseDialog {

    /**
     * Both lists start empty and are replaced by five fixed image views in setupTabs. Until then
     * updateTab and setupListeners loop over nothing.
     */
    protected List<ImageViewTable> tabsUnselected = new ArrayList<>();
    protected List<ImageViewTable> tabsSelected = new ArrayList<>();

    public static final String OPEN_FROM_SHOP_BTN = "openFromShopBtn";
    /**
     * Read and cleared by ScrollViewTabHolder.onTimeUpdated. While the ads tab (index 4) is
     * showing, a true value causes one redraw of its holders on the next tick.
     */
    public static boolean updateRewardAds = false;
    /**
     * Refers to the same object as the inherited adapter, with its concrete type. It is assigned
     * only when the adapter is first built, and the recreate branch relies on that.
     */
    private ShopPagerAdapter pagerAdapter;

    private OpenSansTextView textGold, textGems, textRating;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_menu_shop);
        HighlightController.uiLoaded(GameEngineController.getBase().findViewById(android.R.id.content));

        // Five tabs when the ads tab exists, otherwise four. With four tabs the pager never
        // reaches index 4.
        final int tabs = ABTestingController.isHaveAdsTab() ? 5 : 4;
        setMaxCountTab(tabs);

        SellOutInfoController.setIcFinish(view.findViewById(R.id.iconGems), view.findViewById(R.id.iconGold));

        if (adapter == null) {
            TapJoyUtils.resetPlacement();
            adapter = pagerAdapter = new ShopPagerAdapter();

            // For five tabs this adds MenuShopAdapter at indexes 0, 1, 2 and 4 and the sell-out
            // adapter at 3. For four tabs, indexes 0 to 2 get MenuShopAdapter and index 3 the
            // sell-out adapter.
            for (int i = 0; i < getMaxCountTab(); i++) {
                if (i == 3) {
                    MenuShopSellOutAdapter menuShopSellOutAdapter = new MenuShopSellOutAdapter();
                    pagerAdapter.addAdapter(menuShopSellOutAdapter, ViewPageHolderType.SHOP_RECYCLER_VIEW);
                } else {
                    MenuShopAdapter menuShopAdapter = new MenuShopAdapter();
                    pagerAdapter.addAdapter(menuShopAdapter, ViewPageHolderType.SHOP);
                }
            }

            if (arguments != null && BundleUtil.getTab(arguments) != -1) {
                adapter.currentTab = BundleUtil.getTab(arguments);
            }
        } else {
            pagerAdapter.enableRecreate();
        }

        // Order matters: setupTabs must run before setupListeners, which attaches click handlers
        // to the lists it fills, and before updateTab, which toggles those images. setupToolbar
        // must run before onResume calls updateToolbar.
        setupToolbar();
        setupTabs();
        setupListeners();
        updateTab(adapter.currentTab);
        pagerAdapter.setupPager(view);
        setStopTimeDialog();

        boolean isRunningEvent = false;
        boolean openFromShopBtn = false;

        if (arguments != null) {
            isRunningEvent = BundleUtil.isBool(arguments);
            openFromShopBtn = arguments.getBoolean(OPEN_FROM_SHOP_BTN);
        }

        // Starts the one-second onTimeUpdated loop, which keeps rescheduling itself until the
        // dialog is detached or its adapter is gone.
        TimerController.post(this::onTimeUpdated);

        // The double-gems offer appears at most once: only when neither the offer flag nor a first
        // purchase is stored, and the flag is written before the dialog opens. When the offer does
        // not apply and an event is running, the gems sale dialog opens instead.
        if (!Shared.getBoolean("ABDoubleCrystalFirst") &&
                !Shared.getBoolean("IS_FIRST_PURCHASE")) {
            if (ABTestingController.TWO_X_BONUS_GEMS && !isRunningEvent) {
                Shared.putBoolean("ABDoubleCrystalFirst", true);
                // The offer dialog is opened with noSound, so the opening sound plays here only
                // when the shop came from the shop button.
                if (openFromShopBtn) {
                    SoundEffectsUtils.openingWindow();
                }
                GameEngineController.onEvent(new Sale2XCrystalDialog(), new BundleUtil().noSound().get());
            } else if (isRunningEvent) {
                SellOutInfoController.showSellGemsMadnessDialog();
            }
        } else if (isRunningEvent) {
            SellOutInfoController.showSellGemsMadnessDialog();
        }

        TapJoyUtils.connectAndLoad(getActivity());

        return view;
    }

    @Override
    protected void onTabChanged(int position) {
        super.onTabChanged(position);
        // The privacy options form opens only when the ads tab (index 4) is chosen and
        // AdsController has asked for it. The flag is cleared right away, not in the callback, so
        // later switches to that tab do not reopen the form, even after a form error.
        if (position == 4 && AdsController.isNeedShowPrivacyOptionsForm) {
            UserMessagingPlatform.showPrivacyOptionsForm(GameEngineController.getBase(), formError -> {
                if (formError != null) {
                    KievanLog.error("loadForm -> formError " + formError.getMessage());
                } else {
                    KievanLog.main("loadForm -> consentInformation all correct");
                    Shared.putBoolean("AdRegularUSStateShow", true);
                }
            });
            AdsController.isNeedShowPrivacyOptionsForm = false;
        }
    }

    /**
     * Tap zones map to statistic ids as follows: gold is 0, gems is 1 and rating is 3.
     */
    private void setupListeners() {


        // setOnClickListener marks a view clickable even when the listener is null, so taps on the
        // background are consumed there instead of reaching views behind it.
        view.findViewById(R.id.shopBackground).setOnClickListener(null);
        view.findViewById(R.id.closeDialog).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        // Only the unselected images get handlers, because the selected image is shown only for
        // the current tab. A tap first swaps the images, then moves the pager through
        // updateAdapterTab.
        for (int i = 0; i < tabsUnselected.size(); i++) {
            final int index = i;
            tabsUnselected.get(i).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    updateTab(index);
                    updateAdapterTab(index);
                }
            });
        }

        View tapZoneRating = view.findViewById(R.id.tapZoneRating);
        View tapZoneGold = view.findViewById(R.id.tapZoneGold);
        View tapZoneGems = view.findViewById(R.id.tapZoneGems);

        tapZoneGold.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new ToolbarIncomeStatisticDialog(), new BundleUtil()
                        .id(0)
                        .multiply()
                        .get());
            }
        });

        tapZoneGems.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new ToolbarIncomeStatisticDialog(), new BundleUtil()
                        .id(1)
                        .multiply()
                        .get());
            }
        });

        tapZoneRating.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new ToolbarIncomeStatisticDialog(), new BundleUtil()
                        .id(3)
                        .multiply()
                        .get());
            }
        });
    }

    private void setupTabs() {
        tabsSelected = List.of(((ImageViewTable) view.findViewById(R.id.tabEnableOne)),
                ((ImageViewTable) view.findViewById(R.id.tabEnableTwo)),
                ((ImageViewTable) view.findViewById(R.id.tabEnableThree)),
                ((ImageViewTable) view.findViewById(R.id.tabEnableFour)),
                ((ImageViewTable) view.findViewById(R.id.tabEnableFive)));
        tabsUnselected = List.of(((ImageViewTable) view.findViewById(R.id.tabDisableOne)),
                ((ImageViewTable) view.findViewById(R.id.tabDisableTwo)),
                ((ImageViewTable) view.findViewById(R.id.tabDisableThree)),
                ((ImageViewTable) view.findViewById(R.id.tabDisableFour)),
                ((ImageViewTable) view.findViewById(R.id.tabDisableFive)));
    }

    private void setupToolbar() {
        textGems = view.findViewById(R.id.textGems);
        textGold = view.findViewById(R.id.textGold);
        textRating = view.findViewById(R.id.textRating);
        ConstraintLayout phone = view.findViewById(R.id.containerGold);
        // A horizontal bias of 0.45 places the gold container slightly left of centre between its
        // constraints, where 0.5 would centre it.
        ConstraintLayout.LayoutParams paramsPhone = (ConstraintLayout.LayoutParams) phone.getLayoutParams();
        paramsPhone.horizontalBias = 0.45f;
        phone.setLayoutParams(paramsPhone);
    }

    /**
     * Refreshes the gem count, the budget text and the rating from the current player model. It
     * needs setupToolbar to have found the text views first.
     */
    public void updateToolbar() {
        BigDecimal cristalCount = ModelController.getPlayer().getResourcesByType(FossilBuildingType.CRISTAL);
        textGems.setText(NumberHelp.get(cristalCount).concat(" "));
        textGold.setText(ToolbarTextUtils.getBudgetTextForToolbar());

        // The rating is rounded before colouring. For example, 25.4 becomes 25 and shows orange,
        // 10 shows red, and 30 or more shows white.
        double rating = Math.round(ModelController.getPlayer().getRating().doubleValue());
        textRating.setText(NumberHelp.get(Double.valueOf(rating)));
        if (rating < 30 && rating > 10) {
            textRating.setTextColor(GameEngineController.getColor(R.color.color_toolbar_orange));
        } else if (rating <= 10) {
            textRating.setTextColor(GameEngineController.getColor(R.color.color_toolbar_red));
        } else {
            textRating.setTextColor(GameEngineController.getColor(R.color.color_white));
        }
        textRating.setTypeface(textRating.getTypeface(), Typeface.BOLD);
    }

    /**
     * Acts only when the resumed dialog found by UpdatesListener is a shop dialog. The refresh is
     * posted to the UI thread, so this can be called from any thread.
     */
    public static void updateToolbarListener() {
        BaseDialog baseDialog = UpdatesListener.getBaseResume(BaseDialogType.DIALOG);
        if (baseDialog instanceof MenuShopDialog) {
            MenuShopDialog resumeBase = (MenuShopDialog) baseDialog;
            GameEngineController.runOnUiThread(resumeBase::updateToolbar);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Font and size fixes run 300 ms after start, once the layout has had time to settle. The
        // guard skips them if the dialog was detached or lost its adapter during the delay.
        TimerController.postMainDelayed(() -> {
            if (adapter != null && isAdded()) {
                ((ShopPagerAdapter) adapter).fixFontAndElementsSize();
            }
        }, 300);
    }

    @Override
    protected void playSoundOnCreate() {
        // isComingBack suppresses the opening sound when the dialog is returned to rather than
        // opened fresh.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tab index is captured before any reset, so the reward is still collected from the
        // tab the user left. Without an ads tab, the view is then moved to tab 0 and limited to
        // four tabs.
        final int tabPosition = this.adapter.currentTab;
        if (((ShopPagerAdapter) adapter).getSocialAdapterForAnimation(tabPosition) != null) {
            if (!ABTestingController.isHaveAdsTab()) {
                this.adapter.currentTab = 0;
                setMaxCountTab(4);
                updateTab(this.adapter.currentTab);
            }

            ((ShopPagerAdapter) adapter).getSocialAdapterForAnimation(tabPosition).getReward();
        }

        updateToolbar();
    }

    /**
     * Stops the loop for good once the dialog is detached or has no adapter. While paused it only
     * skips the forward and keeps rescheduling, so ticks resume when the dialog is resumed again.
     */
    public void onTimeUpdated() {
        if (!isAdded() || adapter == null) {
            return;
        }

        if (isResumed()) {
            ((ShopPagerAdapter) adapter).onTimeUpdated();
        }

        TimerController.postDelayed(this::onTimeUpdated, 1000);
    }

    @Override
    public void onDestroy() {
        // Controller views and page adapters are cleared before super.onDestroy. pagerAdapter is
        // touched only when an adapter was built.
        InteractiveController.clearViews();
        if (adapter != null) {
            pagerAdapter.removeAdapters();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        SellOutInfoController.animationClear();
        super.onDestroyView();
    }

    public MenuShopBaseAdapter getCurrentTabAdapter() {
        return (MenuShopBaseAdapter) pagerAdapter.getCurrentTabAdapter();
    }

    /**
     * This override only swaps the selected and unselected images. The page shown is driven by
     * adapter.currentTab and updateAdapterTab.
     */
    @Override
    public void updateTab(int position) {
        // Only the chosen tab shows its selected image; the others show the unselected one
        for (int i = 0; i < tabsUnselected.size(); i++) {
            tabsUnselected.get(i).setVisibility(i == position ? View.INVISIBLE : View.VISIBLE);
        }
        for (int i = 0; i < tabsSelected.size(); i++) {
            tabsSelected.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Holder for the MenuShopAdapter pages: a RecyclerView inside a nested scroll view that has a
     * fast scroller on the left. Scroll position is tracked on the outer scroll view.
     */
    public static class ScrollViewTabHolder extends ViewPagerAdapter.ViewPageHolder {

        private final RecyclerView recyclerView;
        private final FastScrollNestedScrollView scrollShop;

        public ScrollViewTabHolder(View view) {
            super(view);

            recyclerView = view.findViewById(R.id.emptyRecView);
            scrollShop = view.findViewById(R.id.scrollShop);

            CreateFastScroller.createBuilderSpinnerLeft(scrollShop);
        }

        @Override
        public void bind(BaseMenuAdapter baseAdapter) {
            // The cast means this holder may only be bound to MenuShopAdapter pages. The menu is
            // refreshed before it is attached, and item animations are turned off so the
            // per-second holder updates do not animate.
            MenuShopAdapter adapter = ((MenuShopAdapter) baseAdapter);
            adapter.updateMenu();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(adapter.getGrid());
            recyclerView.setItemAnimator(null);
        }

        @Override
        public void onTabChanged() {
            // Both the outer scroll view and the inner list return to the top, so a new tab always
            // opens at its start.
            scrollShop.scrollTo(0, 0);
            recyclerView.scrollToPosition(0);
        }

        @Override
        public int getScrollY() {
            return scrollShop.getScrollY();
        }

        @Override
        public void updateScrollY(int scrollY) {
            // The restore is posted, not applied at once, so it runs on a later main-loop pass
            // after the pending layout.
            TimerController.postMainDelayed(() -> scrollShop.scrollTo(0, scrollY), 0);

            loadScrollDialog();
        }

        /**
         * Branches on the adapter's currentTab. Tab 2 redraws only while a premium subscription is
         * timed or a timed event purchase needs looping. Tabs 1 and 0 update their gold or gems
         * timers. Tab 4 redraws on request or when ad limits apply. Tab 3 has no branch.
         */
        public void onTimeUpdated(final MenuShopAdapter adapter) {
            if (adapter.currentTab == 2) {
                boolean isNeedSubscriptionLooping = InAppShopController.isPremiumAccountSubscriptionAndTime();
                final List<InAppPurchaseType> purchaseTypes = InAppPurchaseType.events;
                // Timed event purchases without stored shared constants are skipped. Of the rest,
                // only EPIDEMIES, RIOTS and ATTACKS switch looping on; other types leave the
                // premium result unchanged.
                for (InAppPurchaseType inAppPurchaseType : purchaseTypes) {
                    if (InAppShopController.isPurchasesInTime(inAppPurchaseType)) {
                        if (!InAppShopController.hasSharedPurchasesConstants(inAppPurchaseType)) {
                            continue;
                        }
                        switch (inAppPurchaseType) {
                            case EPIDEMIES:
                            case RIOTS:
                            case ATTACKS:
                                isNeedSubscriptionLooping = true;
                                break;
                        }
                    }
                }

                if (isNeedSubscriptionLooping) {
                    TimerController.updateSynchronizedChangeSettingTime();
                    GameEngineController.runOnUiThread(() -> {
                        recyclerView.requestLayout();
                        adapter.updateHolders();
                    });
                }
            } else if (adapter.currentTab == 1 &&
                    InAppShopController.isGoldSubscriptionAndTime()) {
                TimerController.updateSynchronizedChangeSettingTime();
                GameEngineController.runOnUiThread(() -> adapter.updateTime(false));
            } else if (adapter.currentTab == 0 &&
                    InAppShopController.isGemsSubscriptionAndTime()) {
                TimerController.updateSynchronizedChangeSettingTime();
                GameEngineController.runOnUiThread(() -> adapter.updateTime(true));
            } else if (adapter.currentTab == 4) {
                // True when limitation is on and any of the three ad counts has dropped to zero or
                // below. For example, an ADMOB_GEMS count of 0 makes it true, and then the tab
                // redraws on every tick for as long as that holds.
                final boolean limitsCheck = ABTestingController.LIMITATION &&
                        (ABTestingController.adsCount(InAppPurchaseType.ADMOB_SINGLE_PURCHASE) <= 0 ||
                                ABTestingController.adsCount(InAppPurchaseType.ADMOB_PURCHASE) <= 0 ||
                                ABTestingController.adsCount(InAppPurchaseType.ADMOB_GEMS) <= 0);
                if (updateRewardAds || limitsCheck) {
                    // The flag is cleared before the redraw, so a single request causes one
                    // refresh.
                    updateRewardAds = false;

                    GameEngineController.runOnUiThread(() -> {
                        recyclerView.requestLayout();
                        adapter.updateHolders();
                    });
                }
            }
        }
    }

    /**
     * Holder for the sell-out page. It saves and restores its scroll through the layout manager's
     * instance state rather than a scroll offset.
     */
    public static class RecyclerViewTabHolder extends ViewPagerAdapter.ViewPageHolder {

        private final RecyclerView recyclerView;
        /**
         * The same calculator is handed to both the fast scroller and each layout manager, so the
         * scrollbar and the list measure items alike.
         */
        private final ScrollbarFixingCalculator calculator = new MaxHeightScrollbarFixingCalculator();

        public RecyclerViewTabHolder(View view) {
            super(view);

            recyclerView = view.findViewById(R.id.emptyRecView);
            CreateFastScroller.initFastScrollLeft(recyclerView, calculator);
            recyclerView.setItemAnimator(null);
        }

        @Override
        public void bind(BaseMenuAdapter baseAdapter) {
            // Adapters other than MenuShopSellOutAdapter leave the list untouched. Each bind
            // installs a fresh layout manager, which drops any earlier scroll state until
            // updateParcelableState restores it.
            if (baseAdapter instanceof MenuShopSellOutAdapter) {
                MenuShopSellOutAdapter adapter = ((MenuShopSellOutAdapter) baseAdapter);
                adapter.updatePropositions();
                recyclerView.setAdapter(adapter);

                ScrollbarFixingLayoutManager manager = new ScrollbarFixingLayoutManager(recyclerView.getContext(), calculator);
                recyclerView.setLayoutManager(manager);
            }
        }

        @Override
        public void onTabChanged() {
            recyclerView.scrollToPosition(0);
        }

        @Override
        public Parcelable getParcelableState() {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Saves the layout manager's own state when one is set; before the first bind
                // there is none, and the base state is used instead.
                return layoutManager.onSaveInstanceState();
            }
            return super.getParcelableState();
        }

        @Override
        public void updateParcelableState(Parcelable state) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With no layout manager yet, the given state is ignored.
            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(state);
            }
        }
    }
}
