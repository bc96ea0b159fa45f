/*
 * Shows the rating menu dialog with two pages, a population rating statistic page and a culture
 * page, both held by one ViewPagerAdapter kept in the inherited adapter field. The first view
 * creation recalculates the domestic bonus and daily population growth before it builds the pages.
 * Later view creations reuse the adapter and only refresh its tabs. An info button opens a hint
 * that matches the page on screen, and each day change redraws the tab progress bar on the UI
 * thread.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuStatisticPopulationAdapterV2;
import com.garvavo.modernage2.adapters.MinistryCultureAdapterV2;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.DomesticResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuRatingDialogV2 extends BaseDialog implements OnDayChanged, DotsProgressBarUpdated {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_main);

        // Tab order must match the order the page adapters are added below (index 0 statistic,
        // index 1 culture), because the rating hint's confirm action calls changeTab(1) to reach
        // the culture page.
        List<CustomTabsView.TabDescriptor> tabs = new ArrayList<>();
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_rating_statistic, null));
        tabs.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_events, MenuProgressType.TAB_CULTURE));
        tabsView.setTabs(tabs, 0);
        setMaxCountTab(2);
        menuBack.setVisibility(View.VISIBLE);

        // The adapter outlives view recreation, so the bonus and growth totals are recalculated
        // and the pages built only on the first pass; on a return the pages are refreshed in place
        // and keep their current tab.
        if (adapter == null) {
            DomesticResourcesController.recalculateBonus();
            PopulationController.calculateDailyPopulationGrowth();
            adapter = new ViewPagerAdapter();
            ((ViewPagerAdapter) adapter).addAdapter(new MenuStatisticPopulationAdapterV2(), ViewPageHolderType.MENU_STATISTIC_POPULATION_V2);
            ((ViewPagerAdapter) adapter).addAdapter(new MinistryCultureAdapterV2(), ViewPageHolderType.MENU_CULTURE_V2);

            // A tab argument of -1 means no tab was requested, and currentTab is left unchanged.
            if (getArguments() != null && BundleUtil.getTab(getArguments()) != -1) {
                adapter.currentTab = BundleUtil.getTab(getArguments());
            }
        } else {
            ((ViewPagerAdapter) adapter).updateAllTabs();
        }
        ((ViewPagerAdapter) adapter).setupPager(view);

        updateTab(adapter.currentTab);

        if (UpdatesListener.dialogVisibly.dialogs.size() > 1) {
            menuBack.setVisibility(View.VISIBLE);
        }

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The hint is chosen by the type of the page adapter on screen: the rating hint
                // has a confirm button that switches to the culture tab, while the culture hint
                // has no confirm action.
                if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MenuStatisticPopulationAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil()
                            .mes(R.string.menu_info_hint_rating)
                            .multiply()
                            .yes(R.string.message_text_button_improve_rating)
                            .confirm(StorageListener.put(() -> adapter.changeTab(1)))
                            .get());
                } else if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MinistryCultureAdapterV2) {
                    GameEngineController.onEvent(new MenuInfoDialog(),
                            new BundleUtil().mes(R.string.menu_info_hint_party)
                                    .multiply()
                                    .get());
                }
            }
        });

        // Draws the progress bar once at creation; onDayChanged redraws it each time the game day
        // advances.
        updateProgressbar();

        HighlightController.uiLoaded(GameEngineController.getBase().findViewById(android.R.id.content));

        return view;
    }

    /**
     * Both update methods return early when tabsView is null, so callers need not check whether
     * the dialog's view has been built.
     */
    public void updateDots() {
        if (tabsView == null) return;

        tabsView.updateDots();
    }

    public void updateProgressbar() {
        if (tabsView == null) return;

        tabsView.updateProgressbar();
    }

    @Override
    public void onDayChanged(Date date) {
        // The redraw goes through runOnUiThread because it touches views, whichever thread
        // delivers the day change.
        GameEngineController.runOnUiThread(this::updateProgressbar);
    }
}
