/*
 * Shows a five-page country menu dialog with diplomacy, draft, help, info and relations pages,
 * under a header with the country's name, capital, flags, area, military power, population and
 * relationship. onCreateView first refreshes the country's army and resources, then fills the
 * header. It then builds one data source and list adapter for each list page and registers them
 * with a ViewPagerAdapter in tab order. LiveData observers tied to the view lifecycle push later
 * data-source updates into the adapters. Day changes and tab switches recompute the header and the
 * lists. The selected tab is kept in myBundle on destroy and is chosen again by setupTabs ahead of
 * the tab passed in the arguments.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.CountryDialogInfoAdapter;
import com.garvavo.modernage2.adapters.CountryDialogListAdapter;
import com.garvavo.modernage2.adapters.CountryDialogRelationsAdapter;
import com.garvavo.modernage2.adapters.ListAdapterWrapper;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CountryMenuDataSource;
import com.garvavo.modernage2.utils.CountryRelationsDataSource;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.MaxHeightScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements CountryDeleted so the dialog closes when its country disappears, and OnDayChanged so
 * the header and lists are refreshed each game day.
 */
public class CountryInfoAllDialog extends BaseDialog implements CountryDeleted, OnDayChanged {

    private OpenSansTextView dialogTitle;
    private ImageView leftFlag;
    private ImageView rightFlag;
    private OpenSansTextView areaValue;
    private OpenSansTextView powerValue;
    private OpenSansTextView populationValue;
    private ImageView relationsIcon;
    private OpenSansTextView relationsValue;

    /**
     * Built in setupAdapters with 0, 1 and 2 for the diplomacy, draft and help pages;
     * updateMenuItems calls updateData on each to refresh them.
     */
    private CountryMenuDataSource diplomacyDataSource;
    private CountryMenuDataSource attackDataSource;
    private CountryMenuDataSource helpDataSource;
    /**
     * Kept as a field because onTabChanged rebinds it with notifyDataSetChanged after every tab
     * switch.
     */
    private CountryDialogInfoAdapter infoAdapter;
    /**
     * Kept as a field because highlightView asks it for the trade-agreement row to highlight.
     */
    private CountryDialogListAdapter diplomacyAdapter;
    private CountryRelationsDataSource relationsDataSource;
    /**
     * Holds the tab to restore. It is null until setupTabs first runs, and onDestroy writes the
     * current tab into it. When it is non-null it takes priority over the tab in the arguments.
     */
    private BundleUtil myBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: it inflates the layout into view, which bindViews and setupAdapters then
        // search.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(500, 280), R.layout.dialog_menu_main);

        // When isCountryViewNull reports true for the arguments, no view is returned and none of
        // the setup below runs, so adapter stays null.
        if (isCountryViewNull(arguments)) return null;

        // The tab order here must match the order of the addAdapter calls in setupAdapters: 0
        // diplomacy, 1 draft, 2 help, 3 info, 4 relations. TabHolder treats index 4 as the
        // relations list.
        List<CustomTabsView.TabDescriptor> tabDescriptors = new ArrayList<>();
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_diplomacy, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_draft, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_help, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_info, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_relation, null));
        tabsView.setTabs(tabDescriptors, 0);

        // Five, matching the five tab descriptors above.
        setMaxCountTab(5);
        // Army and resources are recomputed before bindData so the header shows current power and
        // population rather than the values from the last day tick.
        CountriesController.updateCountryArmy(country);
        CountriesController.updateCountryResources(country);
        // Order matters: bindViews sets the fields that bindData writes, and setupAdapters creates
        // the adapter that setupTabs reads and switches.
        bindViews();
        bindData();
        setupAdapters();
        setupTabs();
        // The UI-loaded notification for highlights is skipped while the highlighted mission is
        // MEETING_UN_OFFER.
        if (HighlightController.getHighlightType() != MissionType.MEETING_UN_OFFER) {
            HighlightController.uiLoaded((ViewGroup) requireActivity().findViewById(android.R.id.content));
        }

        // Set to false while this dialog is open; onDestroy sets it back to true.
        setSoundOpenWindowOnly(false);
        highlightView();
        return view;
    }

    /**
     * Two posts are needed. The first waits until the dialog has been laid out, so the diplomacy
     * adapter can hand back its trade row. The second waits for that row's own layout, so
     * getGlobalVisibleRect returns its real screen rectangle. If the row is null, nothing is
     * highlighted.
     */
    private void highlightView() {
        if (InteractiveController.isTradeAgreementHighlighted()) {
            view.post(() -> {
                View tradeHighlightArea = diplomacyAdapter.getTradeHighlightArea();
                if (tradeHighlightArea != null) {
                    tradeHighlightArea.post(() -> {
                        Rect rect = new Rect();
                        tradeHighlightArea.getGlobalVisibleRect(rect);
                        InteractiveController.highlightRect(rect);
                    });
                }
            });
        }
    }
    private void bindViews() {
        leftFlag = view.findViewById(R.id.leftFlag);
        rightFlag = view.findViewById(R.id.rightFlag);
        dialogTitle = view.findViewById(R.id.dialogTitle);
        areaValue = view.findViewById(R.id.areaValue);
        powerValue = view.findViewById(R.id.powerValue);
        populationValue = view.findViewById(R.id.populationValue);
        relationsIcon = view.findViewById(R.id.relationsIcon);
        relationsValue = view.findViewById(R.id.relationsValue);
        closeDialog.setVisibility(View.VISIBLE);
    }

    private void bindData() {
        // The title is the country name and capital string resources joined by a middle dot. The
        // same large flag is shown on both sides.
        String nameAndCapitalTitle = GameEngineController.getString(CountryFactory.get(countryId).countryName) + " · " +
                GameEngineController.getString(CountryFactory.get(countryId).capital);
        dialogTitle.setText(nameAndCapitalTitle);

        int flag = CountryFactory.get(countryId).getFlagBig();
        leftFlag.setImageResource(flag);
        rightFlag.setImageResource(flag);

        updateCountryInfoMainThread();
    }

    /**
     * Touches views, so it must run on the UI thread; updateCountryInfo routes it through
     * runOnUiThread. The relationship value is truncated to int before the text and icon are
     * looked up, so 42.9 is treated as 42.
     */
    private void updateCountryInfoMainThread() {
        areaValue.setText(NumberHelp.getKmg(country.getArea()));
        powerValue.setText(NumberHelp.getKmg(country.getMilitaryPower()));
        populationValue.setText(NumberHelp.getKmg(country.getPopulation()));
        relationsValue.setText(StringsFactory.getRelationColorText((int)country.getRelationship()));
        relationsIcon.setImageResource(IconFactory.getTensityIconDiplomacy((int)country.getRelationship()));
    }

    /**
     * For each list page, the initial list is submitted directly from updateData's return value,
     * and later changes come through the LiveData observers. The info page is not wrapped and gets
     * the country object directly. The order of the addAdapter calls fixes each page's index.
     */
    private void setupAdapters() {
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        // Stored in the inherited adapter field, which setupTabs, onTabChanged and onDestroy read.
        this.adapter = adapter;
        diplomacyDataSource = new CountryMenuDataSource(country, 0);
        attackDataSource = new CountryMenuDataSource(country, 1);
        helpDataSource = new CountryMenuDataSource(country, 2);
        relationsDataSource = new CountryRelationsDataSource(countryId);

        diplomacyAdapter = new CountryDialogListAdapter();
        CountryDialogListAdapter attackAdapter = new CountryDialogListAdapter();
        CountryDialogListAdapter helpAdapter = new CountryDialogListAdapter();
        CountryDialogRelationsAdapter relationsAdapter = new CountryDialogRelationsAdapter();

        diplomacyAdapter.submitList(diplomacyDataSource.updateData());
        attackAdapter.submitList(attackDataSource.updateData());
        helpAdapter.submitList(helpDataSource.updateData());
        relationsAdapter.submitList(relationsDataSource.updateData());

        // updateMenuItems calls updateData without using its result, so later refreshes reach the
        // adapters only through these observers. Binding them to the view lifecycle owner stops
        // delivery once the dialog's view is destroyed.
        diplomacyDataSource.getMenuItems().observe(getViewLifecycleOwner(), diplomacyAdapter::submitList);
        attackDataSource.getMenuItems().observe(getViewLifecycleOwner(), attackAdapter::submitList);
        helpDataSource.getMenuItems().observe(getViewLifecycleOwner(), helpAdapter::submitList);
        relationsDataSource.getRelations().observe(getViewLifecycleOwner(), relationsAdapter::submitList);

        ListAdapterWrapper diplomacy = new ListAdapterWrapper(diplomacyAdapter);
        ListAdapterWrapper attack = new ListAdapterWrapper(attackAdapter);
        ListAdapterWrapper help = new ListAdapterWrapper(helpAdapter);
        infoAdapter = new CountryDialogInfoAdapter(country);
        ListAdapterWrapper relations = new ListAdapterWrapper(relationsAdapter);

        adapter.addAdapter(diplomacy, ViewPageHolderType.COUNTRY);
        adapter.addAdapter(attack, ViewPageHolderType.COUNTRY);
        adapter.addAdapter(help, ViewPageHolderType.COUNTRY);
        adapter.addAdapter(infoAdapter, ViewPageHolderType.COUNTRY);
        adapter.addAdapter(relations, ViewPageHolderType.COUNTRY);
        adapter.setupPager(view);
    }

    /**
     * Chooses the starting tab in priority order: the tab saved in myBundle, then a tab from the
     * arguments (-1 means none), then the adapter's current tab. For example, with arguments tab 4
     * and no myBundle, both the pager and the tab strip move to relations, and an empty myBundle
     * is created. In the last case only the tab strip is updated, because the pager is already on
     * that tab.
     */
    private void setupTabs() {
        int tab = -1;
        if (arguments != null) {
            tab = BundleUtil.getTab(arguments);
        }
        if (myBundle != null) {
            int myBundleTab = BundleUtil.getTab(myBundle.get());
            updateAdapterTab(myBundleTab);
            updateTab(myBundleTab);
        } else if (tab != -1) {
            updateAdapterTab(tab);
            updateTab(tab);
            // Created so that onDestroy can store the open tab; later calls to setupTabs on this
            // instance then take the first branch.
            myBundle = new BundleUtil();
        } else {
            myBundle = new BundleUtil();
            updateTab(adapter.currentTab);
        }
    }

    @Override
    public void countryDeleted(int countryId) {
        if (countryId == this.countryId) {
            dismiss();
        }
    }

    @Override
    public void onDayChanged(Date date) {
        updateInfoAndMenuItems();
    }

    /**
     * Public so that other code can force the same refresh that a day change does.
     */
    public void updateInfoAndMenuItems() {
        updateCountryInfo();
        updateMenuItems();
    }

    /**
     * Army and resources are recomputed on the calling thread, while the header views are written
     * through runOnUiThread.
     */
    private void updateCountryInfo() {
        CountriesController.updateCountryArmy(country);
        CountriesController.updateCountryResources(country);
        GameEngineController.runOnUiThread(this::updateCountryInfoMainThread);
    }

    private void updateMenuItems() {
        diplomacyDataSource.updateData();
        attackDataSource.updateData();
        helpDataSource.updateData();
        relationsDataSource.updateData();
    }

    @Override
    protected void onTabChanged(int currentTab) {
        super.onTabChanged(currentTab);
        adapter.changeTab(currentTab);
        updateCountryInfo();
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the id from the country object rather than from the countryId field.
     */
    public int getCountryId() {
        return country.getId();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            myBundle.tab(adapter.currentTab);
        }
        super.onDestroy();
        setSoundOpenWindowOnly(true);
    }

    @Override
    public BaseDialogType getType() {
        return BaseDialogType.DIALOG;
    }

    @Override
    protected int getDialogBaseActivityLayout() {
        return R.layout.dialog_base_activity_country;
    }

    /**
     * View holder for one pager page. It gives the page's RecyclerView a layout manager suited to
     * that page, then attaches the page's adapter.
     */
    public static class TabHolder extends ViewPagerAdapter.ViewPageHolder {

        private final RecyclerView recyclerView;

        public TabHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.emptyRecView);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            // Wrapped list pages use one of two layouts. The page with currentTab 4 (relations)
            // gets a vertical scrollbar-fixing list with 8 dp side padding and a fast scroller
            // that shares the same height calculator. Every other wrapped page gets a 4-column
            // grid. An unwrapped adapter, such as the info page, supplies its own layout manager
            // through getGrid.
            if (adapter instanceof ListAdapterWrapper) {
                ListAdapterWrapper wrapper = (ListAdapterWrapper) adapter;
                if (wrapper.currentTab == 4) {
                    MaxHeightScrollbarFixingCalculator calculator = new MaxHeightScrollbarFixingCalculator();
                    ScrollbarFixingLayoutManager layoutManager =
                            new ScrollbarFixingLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, calculator);
                    recyclerView.setLayoutManager(layoutManager);
                    int padding = GameEngineController.getDp(8);
                    recyclerView.setPadding(padding, 0, padding, 0);
                    CreateFastScroller.initFastScroll(recyclerView, calculator);
                } else {
                    StopScrollGridLayoutManager gridLayoutManager =
                            new StopScrollGridLayoutManager(recyclerView.getContext(), 4);
                    recyclerView.setLayoutManager(gridLayoutManager);
                }
                // The RecyclerView receives the inner list adapter, not the wrapper.
                recyclerView.setAdapter(wrapper.getAdapter());
            } else {
                recyclerView.setLayoutManager(adapter.getGrid());
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
