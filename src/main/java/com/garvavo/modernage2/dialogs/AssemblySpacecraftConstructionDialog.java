/*
 * Shows the space construction menu as two tabs, space parts and spacecraft, backed by one
 * ViewPagerAdapter, above a collapsible list of build bonuses for the current tab. onCreateView
 * builds the tabs and pager, or refreshes an existing adapter kept from an earlier view, then
 * wires the bonus panel to a BuildBonusDataSource whose LiveData feeds the bonus adapter. Tab
 * switches and day changes both go through updateBonuses, which shows or hides the bonus block and
 * adjusts the pager's bottom padding. The icon and background sizes are computed once into static
 * fields that every instance shares.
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
import com.garvavo.modernage2.adapters.BuildBonusAdapter;
import com.garvavo.modernage2.adapters.MenuSpacePartsAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceTransportAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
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

public class AssemblySpacecraftConstructionDialog extends BaseDialog implements OnDayChanged {

    private BuildBonusAdapter buildBonusAdapter;
    private BuildBonusDataSource buildBonusDataSource;
    private RecyclerView menuBuildBonus;
    private ViewPagerAdapter viewPagerAdapter;
    private View buildBonusTitle;
    private View buildBonusArrowTitle;
    private View buildBonusInfoTitle;
    private OpenSansTextView buildMenuTextTitle;
    /**
     * Whether the bonus list is expanded; reset to collapsed each time the view is created.
     */
    private boolean openBonus;
    /**
     * Static sizes shared by all instances and computed by calcSizeElements only while any of them
     * is still null.
     */
    public static Integer sFinalIconW;
    public static Integer sFinalIconH;
    public static Integer sFinalBgH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_space_menu_main);

        List<CustomTabsView.TabDescriptor> descriptors = new ArrayList<>();
        descriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_space_parts, null));
        descriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_spacecraft, null));

        tabsView.setTabs(descriptors, 0);
        setMaxCountTab(2);

        // Runs only on the first creation in the process; later dialogs reuse the stored sizes.
        if (sFinalIconW == null || sFinalIconH == null || sFinalBgH == null) {
            calcSizeElements();
        }

        // A surviving adapter keeps its pages and current tab and is only refreshed; a new one
        // takes its starting tab from the arguments unless that value is -1.
        if (adapter == null){
            adapter = viewPagerAdapter = new ViewPagerAdapter();
            viewPagerAdapter.addAdapter(new MenuSpacePartsAdapter(), ViewPageHolderType.MENU_SPACE_CONSTRUCTION);
            viewPagerAdapter.addAdapter(new MenuSpaceTransportAdapter(), ViewPageHolderType.MENU_SPACE_CONSTRUCTION);

            if (getArguments() != null && BundleUtil.getTab(getArguments()) != -1) {
                adapter.currentTab = BundleUtil.getTab(getArguments());
            }
        } else {
            viewPagerAdapter.updateAllTabs();
        }

        // Called on both paths because the view, and so the pager inside it, is new on every
        // creation.
        viewPagerAdapter.setupPager(view);

        menuBuildBonus = view.findViewById(R.id.menuBuildBonus);
        menuBuildBonus.setVisibility(View.GONE);
        openBonus = false;
        buildBonusAdapter = new BuildBonusAdapter();
        menuBuildBonus.setAdapter(buildBonusAdapter);
        menuBuildBonus.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 1));
        menuBuildBonus.setItemAnimator(null);
        buildBonusDataSource = new BuildBonusDataSource();
        // Observed with the view lifecycle owner, so list updates stop when the view is destroyed.
        buildBonusDataSource.getBonuses().observe(getViewLifecycleOwner(), buildBonusAdapter::submitList);

        buildBonusTitle = view.findViewById(R.id.buildBonusTitle);
        buildBonusArrowTitle = view.findViewById(R.id.buildBonusArrowTitle);
        buildBonusInfoTitle = view.findViewById(R.id.buildBonusInfoTitle);
        buildMenuTextTitle = view.findViewById(R.id.biuldMenuTextTitle);
        buildMenuTextTitle.setText(R.string.ministry_title_bonus);
        buildBonusTitle.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();

                // The arrow is rotated 0 degrees when the list is open and 180 when it is closed.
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

        // Posts one more bonus refresh through the timer back onto the UI thread, in addition to
        // the immediate one that updateTab makes.
        TimerController.post(() -> GameEngineController.runOnUiThread(() -> updateBonuses(adapter.currentTab)));
        updateTab(adapter.currentTab);

        // The back control appears only when another dialog is already open beneath this one.
        if (UpdatesListener.dialogVisibly.dialogs.size() > 1) {
            menuBack.setVisibility(View.VISIBLE);
        }

        dialogInfo.setVisibility(View.GONE);

        FragmentActivity act = getActivity();
        if (act instanceof BaseActivity) {
            HighlightController.uiLoaded(((BaseActivity) act).getAndroidContent());
        }

        return view;
    }

    /**
     * Slot width is a quarter of the dialog width minus 20dp, and the icon may be at most 25dp
     * narrower than a slot. The intrinsic icon size is enlarged by 20% only when it is under 40%
     * of both that maximum width and the background height.
     */
    private void calcSizeElements() {
        int width = DialogImageType.MAIN_MENU.getWidth();
        int slotW = (width - GameEngineController.getDp(20)) / 4;
        sFinalIconW = slotW - GameEngineController.getDp(25);
        Drawable bg = GameEngineController.getDrawable(R.drawable.ic_base_background_draft_new);
        Drawable icon = GameEngineController.getDrawable(R.drawable.ic_build_aluminum);
        int maxIconW = slotW - GameEngineController.getDp(25);
        int bgOrigH = bg.getIntrinsicHeight();
        int iconW = icon.getIntrinsicWidth();
        int iconH = icon.getIntrinsicHeight();
        if (iconW < maxIconW * 0.4f && iconH < bgOrigH * 0.4f) {
            float scale = 1.20f;

            iconW = Math.round(iconW * scale);
            iconH = Math.round(iconH * scale);
        }

        int minBgPadding = GameEngineController.getDp(25);
        int minBgH = GameEngineController.getDp(90);
        // The background height is max(icon height + 25dp, 90dp), capped at the drawable's own
        // height. For example, with a 150px icon-plus-padding height and a 270px minimum, the
        // result is 270px unless the background is shorter.
        int bgH = Math.min(bgOrigH, iconH + minBgPadding >= minBgH ? iconH + minBgPadding : minBgH);

        sFinalIconW = iconW;
        sFinalIconH = iconH;
        sFinalBgH = bgH;
    }

    /**
     * The data source must be updated for the tab before the check, since isBonusesNotActive reads
     * the data just loaded. With no active bonuses, the whole bonus block is hidden and the
     * pager's bottom padding drops from 20dp to 2dp.
     */
    public void updateBonuses(int tab){
        buildBonusDataSource.updateDataAssemblySpace(tab);
        if (buildBonusDataSource.isBonusesNotActive()){
            buildBonusTitle.setVisibility(View.GONE);
            menuBuildBonus.setVisibility(View.GONE);
            buildBonusInfoTitle.setVisibility(View.GONE);
            buildBonusArrowTitle.setVisibility(View.GONE);
            buildMenuTextTitle.setVisibility(View.GONE);
            viewPagerAdapter.getPager().setPadding(0,0,0, GameEngineController.getDp(2));
        } else {
            buildBonusTitle.setVisibility(View.VISIBLE);
            // Restores the user's open or closed choice when the block becomes visible again.
            if (openBonus) {
                menuBuildBonus.setVisibility(View.VISIBLE);
            } else {
                menuBuildBonus.setVisibility(View.GONE);
            }
            buildBonusInfoTitle.setVisibility(View.VISIBLE);
            buildBonusArrowTitle.setVisibility(View.VISIBLE);
            buildMenuTextTitle.setVisibility(View.VISIBLE);
            viewPagerAdapter.getPager().setPadding(0,0,0, GameEngineController.getDp(20));
        }
    }

    @Override
    public void updateTab(int tab) {
        super.updateTab(tab);
        // Tab -1 skips all refreshing after the base class has handled it.
        if(tab == -1)return;
        // Only the parts tab has its holders refreshed, and later on the main thread; the bonuses
        // are refreshed for every tab.
        TimerController.postMain(() -> {
            if (tab == 0) {
                adapter.updateHolders();
            }
        });
        updateBonuses(tab);
    }

    @Override
    public void onDayChanged(Date date) {
        // Each new game day refreshes the current tab's bonuses and resets the title text on the
        // main thread.
        TimerController.postMain(() -> {
            updateBonuses(adapter.currentTab);
            buildMenuTextTitle.setText(R.string.ministry_title_bonus);
        });
    }
}
