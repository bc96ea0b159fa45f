/*
 * Builds a three-tab army menu dialog with order, draft and storage pages on a pager adapter. It
 * picks the starting tab from the fragment arguments, and it can pass a one-shot scroll target to
 * the draft page so that page's grid jumps to that item when bound. Icon and background sizes for
 * draft cells are computed once and cached in static fields shared by every instance. Tab switches
 * tell the order adapter when it is hidden or shown, and day changes refresh the tab progress bar.
 * Dismissing can chain into an attack dialog for a country id taken from the arguments.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.MenuDraftAdapterV2;
import com.garvavo.modernage2.adapters.MenuOrderAdapterV2;
import com.garvavo.modernage2.adapters.MenuStorageAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.GridScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuArmyDialogV2 extends BaseDialog implements OnDayChanged, DotsProgressBarUpdated {

    /**
     * Argument key whose int value is a position in the draft list; consumeScrollTargetFromArgs
     * reads it and removes it, so it applies only once.
     */
    public static final String ARG_SCROLL_TO_WARSHIPS = "scroll_to_warships";
    /**
     * -1 means no scroll is pending; any other value is passed on to the draft adapter.
     */
    private int pendingScrollTargetItem = -1;

    /**
     * Static, so the three sizes are shared across dialog instances; calcSizeElements sets all
     * three together and runs again only while any of them is still null.
     */
    public static Integer sFinalIconW = null;
    public static Integer sFinalIconH = null;
    public static Integer sFinalBgH = null;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        super.create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_main);
        List<CustomTabsView.TabDescriptor> tabs = new ArrayList<>();
        // Tabs are added in the same order as the adapters below (0 order, 1 draft, 2 storage);
        // the hard-coded tab index 1 used for scroll targets depends on this order.
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_menu_order, MenuProgressType.TAB_NUCLEAR));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_draft, MenuProgressType.TAB_DRAFT));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_storage, MenuProgressType.TAB_STORAGES));
        tabsView.setTabs(tabs, 0);
        setMaxCountTab(3);
        menuBack.setVisibility(View.VISIBLE);

        if (sFinalIconW == null || sFinalIconH == null || sFinalBgH == null) {
            calcSizeElements();
        }

        // The pager adapter survives view recreation: the first time it builds the three pages,
        // and later it only refreshes them.
        if (adapter == null) {
            adapter = new ViewPagerAdapter();
            MenuOrderAdapterV2 menuOrderAdapter = new MenuOrderAdapterV2();
            MenuDraftAdapterV2 menuDraftAdapter = new MenuDraftAdapterV2();
            MenuStorageAdapter storageAdapter = new MenuStorageAdapter();
            ((ViewPagerAdapter) adapter).addAdapter(menuOrderAdapter, ViewPageHolderType.MENU_ORDER_V2);
            ((ViewPagerAdapter) adapter).addAdapter(menuDraftAdapter, ViewPageHolderType.MENU_ARMY_V2);
            ((ViewPagerAdapter) adapter).addAdapter(storageAdapter, ViewPageHolderType.MENU_ORDER_V2);
            if (getArguments() != null) {
                // A tab argument of -1 means none was given, so the adapter's default tab is kept.
                if (BundleUtil.getTab(getArguments()) != -1) {
                    adapter.currentTab = BundleUtil.getTab(getArguments());
                }
                countryAttackId = BundleUtil.getFromAttackDialog(getArguments());

                // A scroll target overrides any tab argument and forces the draft tab, index 1.
                pendingScrollTargetItem = consumeScrollTargetFromArgs();
                if (pendingScrollTargetItem != -1) {
                    adapter.currentTab = 1;
                    menuDraftAdapter.setPendingScrollTargetItem(pendingScrollTargetItem);
                }
            }
        } else {
            ((ViewPagerAdapter) adapter).updateAllTabs();

            // Read again on reuse; because the key was removed when it was first consumed, an old
            // target is not replayed.
            pendingScrollTargetItem = consumeScrollTargetFromArgs();
            if (pendingScrollTargetItem != -1) {
                adapter.currentTab = 1;

                BaseMenuAdapter menuDraftAdapter = ((ViewPagerAdapter) adapter).getTabAdapter(1);

                // Checks the type, so nothing is forwarded if tab 1 does not hold the draft
                // adapter.
                if (menuDraftAdapter instanceof MenuDraftAdapterV2) {
                    ((MenuDraftAdapterV2) menuDraftAdapter).setPendingScrollTargetItem(pendingScrollTargetItem);
                }
            }
        }
        ((ViewPagerAdapter) adapter).setupPager(view);
        updateTab(adapter.currentTab);
        // Records the starting tab so the next onTabChanged can notify the adapter being left.
        MenuArmyDialogV2.this.lastTab = adapter.currentTab;
        if (UpdatesListener.dialogVisibly.dialogs.size() > 1) {
            menuBack.setVisibility(View.VISIBLE);
        }
        dialogInfo.setVisibility(View.VISIBLE);
        // Chooses the hint text by the type of the current page's adapter; an adapter of any other
        // type shows nothing.
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MenuOrderAdapterV2) {
                    BundleUtil bundle = new BundleUtil()
                            .mes(R.string.menu_info_hint_army_order)
                            .multiply();
                    GameEngineController.onEvent(new MenuInfoDialog(), bundle.get());
                } else if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MenuDraftAdapterV2) {
                    BundleUtil bundle = new BundleUtil()
                            .mes(R.string.menu_info_hint_army_draft)
                            .multiply();
                    GameEngineController.onEvent(new MenuInfoDialog(), bundle.get());
                } else if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MenuStorageAdapter) {
                    BundleUtil bundle = new BundleUtil()
                            .mes(R.string.menu_info_hint_army_storage)
                            .multiply();
                    GameEngineController.onEvent(new MenuInfoDialog(), bundle.get());
                }
            }
        });
        HighlightController.uiLoaded((ViewGroup) GameEngineController.getBase().findViewById(android.R.id.content));

        // Refreshes the progress bar once at creation; onDayChanged refreshes it again afterwards.
        updateProgressbar();

        return view;
    }

    /**
     * One grid cell is a quarter of the menu width minus 20dp. The archer drawable's intrinsic
     * size is the base icon size, and it is enlarged by 20% only when both sides are under 40% of
     * the bounds. Example with maxW 100 and maxH 150: a 30x50 icon passes (30<40, 50<60) and
     * becomes 36x60.
     */
    private void calcSizeElements() {
        int sizeOneItem = (DialogImageType.MAIN_MENU.getWidth() - GameEngineController.getDp(20)) / 4;
        sFinalIconW = sizeOneItem - GameEngineController.getDp(25);

        Drawable backDraft = GameEngineController.getDrawable(R.drawable.ic_base_background_draft_new);
        Drawable imageDraft = GameEngineController.getDrawable(R.drawable.ic_attack_archer);

        int maxW = sizeOneItem - GameEngineController.getDp(25);
        int maxH = backDraft.getIntrinsicHeight() + GameEngineController.getDp(20);

        int iw = imageDraft.getIntrinsicWidth();
        int ih = imageDraft.getIntrinsicHeight();

        // Small icons are enlarged by 20%
        if (iw < maxW * 0.4f && ih < maxH * 0.4f) {
            iw = Math.round(iw * 1.2f);
            ih = Math.round(ih * 1.2f);
        }

        int minHeightDp = GameEngineController.getDp(35) + ih;
        int minH = GameEngineController.getDp(90);
        // Background height is 35dp plus the icon height, at least 90dp and at most maxH. Treating
        // dp as pixels, ih 60 gives max(95, 90) = 95, then min(150, 95) = 95.
        int bgH  = Math.min(maxH, Math.max(minHeightDp, minH));

        sFinalIconW = iw;
        sFinalIconH = ih;
        sFinalBgH   = bgH;
    }



    /**
     * Holder for the draft page: a build button, a dislocation row showing the player's capital
     * with a change button, and a three-column grid with a fast scroller.
     */
    public static class TabArmyHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {
        public TabArmyHolder(View itemView) {
            super(itemView, false);

            itemView.findViewById(R.id.buttonBuildArmy).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // Opens the build dialog on its tab 1.
                    GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil()
                            .tab(1)
                            .get()
                    );
                }
            });

            OpenSansTextView punctDislocation = itemView.findViewById(R.id.punct_dislocation);
            TextView nameCapital = itemView.findViewById(R.id.nameCapital);

            punctDislocation.setText(R.string.draft_dislocation);
            punctDislocation.setColon();
            nameCapital.setText(ModelController.getPlayer().getCapitalDislocationName());

            itemView.findViewById(R.id.changeButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new ChangeDislocationDialog(), new BundleUtil()
                            .get()
                    );
                    // The flag is set before the helper dialog is shown, so the dislocation
                    // explanation appears only the first time change is pressed.
                    if (!Shared.getBoolean("dislocation_info_displayed")) {
                        Shared.putBoolean("dislocation_info_displayed", true);
                        GameEngineController.onEvent(new BasePersonageDialog(),
                                new BundleUtil()
                                        .bool(true)
                                        .height(0.42f)
                                        .width(0.52f)
                                        .res(PersonageRacesType.getDiplomat())
                                        .mes(R.string.help_description_draft_dislocation_info)
                                        .get());
                    }
                }
            });

            // Posted to the UI thread rather than run inline, so the interactive-step calls run
            // later than this constructor.
            GameEngineController.runOnUiThread(() -> {
                InteractiveController.approveAction();
                InteractiveController.initStep();
            });

            recyclerView.setHasFixedSize(true);

            // The same calculator goes to both the layout manager and the fast scroller, so the
            // scroller is driven by the grid's own measurements.
            GridScrollbarFixingCalculator scrollbarFixingCalculator = new GridScrollbarFixingCalculator();
            ScrollbarFixingLayoutManager layoutManager =
                    new ScrollbarFixingLayoutManager(
                            itemView.getContext(),
                            3,
                            scrollbarFixingCalculator
                    );
            recyclerView.setLayoutManager(layoutManager);

            CreateFastScroller.initFastScroll(recyclerView, scrollbarFixingCalculator);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            super.bind(adapter);
            // The scroll target is read only after the adapter is attached, so the target position
            // belongs to the bound list.
            recyclerView.setAdapter(adapter);

            if (adapter instanceof MenuDraftAdapterV2) {
                // A result of -1 means there is nothing to scroll to.
                int target = ((MenuDraftAdapterV2) adapter).consumeScrollTargetItem();
                if (target != -1) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    // With a GridLayoutManager, an offset of 0 places the target item at the top;
                    // otherwise scrollToPosition only brings it into view.
                    if (lm instanceof GridLayoutManager) {
                        ((GridLayoutManager) lm).scrollToPositionWithOffset(target, 0);
                    } else {
                        recyclerView.scrollToPosition(target);
                    }
                }
            }
        }

    }

    /**
     * Holder for pages that need no extra views: it passes true to the base holder and turns off
     * item animations on its list.
     */
    public static class TabHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {
        public TabHolder(View itemView) {
            super(itemView, true);

            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
        }
    }

    /**
     * Country id from the arguments; -1 means no attack dialog follows dismissal.
     */
    private int countryAttackId = -1;

    @Override
    protected void onTabChanged(int newTab) {
        super.onTabChanged(newTab);

        // lastTab stays -1 until a tab has been recorded, so the first change has no adapter to
        // hide.
        if (lastTab != -1) {
            BaseMenuAdapter hide =
                    ((ViewPagerAdapter) adapter).getTabAdapter(lastTab);
            if (hide instanceof MenuOrderAdapterV2) {
                ((MenuOrderAdapterV2) hide).onTabHidden();
            }
        }

        BaseMenuAdapter show =
                ((ViewPagerAdapter) adapter).getTabAdapter(newTab);
        if (show instanceof MenuOrderAdapterV2) {
            ((MenuOrderAdapterV2) show).onTabVisible();
        }

        lastTab = newTab;
    }

    private int lastTab = -1;

    @Override
    public void dismiss() {
        // The attack dialog is skipped while another dialog is being added. The id is reset
        // afterwards, so a second dismiss does not open it again.
        if (countryAttackId != -1 && !addNewDialog) {
            ShowDialogs.attackCountry(countryAttackId);
            countryAttackId = -1;
        }
        super.dismiss();
    }

    @Override
    public void updateDots() {
        // Does nothing while tabsView is not set.
        if (tabsView == null) return;
        tabsView.updateDots();
    }

    public void updateProgressbar() {
        if (tabsView == null) return;
        tabsView.updateProgressbar();
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Posted to the UI thread because updateProgressbar touches views.
        GameEngineController.runOnUiThread(this::updateProgressbar);
    }

    /**
     * Returns -1 when there are no arguments or no key. Otherwise it returns the stored int and
     * removes the key, so the next call returns -1.
     */
    private int consumeScrollTargetFromArgs() {
        Bundle args = getArguments();
        if (args == null) return -1;
        if (!args.containsKey(ARG_SCROLL_TO_WARSHIPS)) return -1;

        int pos = args.getInt(ARG_SCROLL_TO_WARSHIPS, -1);
        args.remove(ARG_SCROLL_TO_WARSHIPS);
        return pos;
    }
}
