/*
 * Shows details of one annexed country in a three-tab dialog: two menu tabs (0 and 1) and a
 * country info page (tab 2). onCreateView looks the country up by the id in the arguments and
 * closes at once if it is not annexed. Otherwise it binds the name, flags and header figures,
 * builds one pager page per tab, restores the last tab and wires the rename button. Each new day
 * refreshes both menu data sources and the header, and deleting this country closes the dialog.
 * When the dialog was opened from a message, dismissing it returns to that message.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.AnnexedCountryInfoAdapter;
import com.garvavo.modernage2.adapters.AnnexedCountryMenuAdapter;
import com.garvavo.modernage2.adapters.AnnexedCountryMenuAdapterWrapper;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.utils.AnnexedCountryMenuDataSource;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnnexedCountryInfoDialog extends BaseDialog
        implements OnDayChanged, CountryDeleted {

    /**
     * -1 means the dialog was not opened from a message; any other value is the id of the message
     * to reopen on dismiss.
     */
    private int messageIdSave = -1;

    private OpenSansTextView dialogTitleVisible, dialogTitle,
            areaValue, populationValue,
            tensityValue;

    private ImageView changeNameButton, leftFlag, rightFlag,
            tensityIcon;

    private AnnexedCountry annexedCountry;
    private AnnexedCountryInfoAdapter infoAdapter;
    private AnnexedCountryMenuDataSource diplomacyDataSource, militaryDataSource;

    /**
     * Kept on this instance when the view is rebuilt; onDestroy saves the current tab here and
     * setupTabs restores it.
     */
    private BundleUtil myBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(500, 280),
                R.layout.dialog_menu_main);

        List<CustomTabsView.TabDescriptor> tabDescriptors = new ArrayList<>();
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_diplomacy, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_draft, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_info, null));
        tabsView.setTabs(tabDescriptors, 0);
        // Three pages, matching the three tab descriptors above.
        setMaxCountTab(3);

        countryId = BundleUtil.getCountryId(arguments);
        annexedCountry = ModelController.getAnnexedNull(countryId);
        // The country may no longer be annexed; returning here skips all binding, so none of the
        // views or data sources below are set.
        if(annexedCountry == null) {
            dismiss();
            return view;
        }

        if (arguments != null) {
            messageIdSave = BundleUtil.getReturnMessageIdSave(arguments);
        }

        bindViews();
        bindData();
        setupAdapters();
        setupTabs();
        setupListeners();
        // Switched back to true in onDestroy.
        setSoundOpenWindowOnly(false);
        return view;
    }

    private void bindViews() {
        leftFlag = view.findViewById(R.id.leftFlag);
        rightFlag = view.findViewById(R.id.rightFlag);
        dialogTitle = view.findViewById(R.id.dialogTitle);
        dialogTitleVisible = view.findViewById(R.id.dialogTitleVisible);
        changeNameButton = view.findViewById(R.id.changeNameButton);
        areaValue = view.findViewById(R.id.areaValue);
        populationValue = view.findViewById(R.id.populationValue);
        tensityIcon = view.findViewById(R.id.tensityIcon);
        tensityValue = view.findViewById(R.id.tensityValue);

        closeDialog.setVisibility(View.VISIBLE);
    }

    private void bindData() {
        updateName();
        int flag = CountryFactory.get(annexedCountry.getCountryId()).getFlagBig();
        leftFlag.setImageResource(flag);
        rightFlag.setImageResource(flag);

        updateCountryInfo();
    }

    public void updateName() {
        // An empty custom name falls back to the country's default name looked up by its id; both
        // title views get the same text.
        String countryName = annexedCountry.getCustomName().isEmpty() ? ResByName.stringById(countryId) : annexedCountry.getCustomName();
        dialogTitle.setText(countryName);
        dialogTitleVisible.setText(countryName);
    }

    private void updateCountryInfo() {
        NumberHelp.set(
                areaValue,
                Double.valueOf(CountryFactory.get(countryId).area)
        );
        NumberHelp.set(
                populationValue,
                AnnexationController.getCountryPopulationById(countryId)
        );
        tensityValue.setText(String.valueOf(annexedCountry.getRoundedTensityLevel()));
        // The colour and the icon both follow the rounded tensity level; getTensityValueColor
        // defines the colour bands.
        tensityValue.setTextColor(
                GameEngineController.getColor(getTensityValueColor(annexedCountry.getRoundedTensityLevel())));
        tensityIcon.setImageResource(
                IconFactory.getCountryInfoTensityIcon(
                        annexedCountry.getRoundedTensityLevel()
                )
        );
    }

    private void setupAdapters() {
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        this.adapter = adapter;

        // The second argument selects the menu: 0 for the first tab and 1 for the second, in the
        // same order as the tab descriptors.
        diplomacyDataSource = new AnnexedCountryMenuDataSource(annexedCountry, 0);
        militaryDataSource = new AnnexedCountryMenuDataSource(annexedCountry, 1);

        AnnexedCountryMenuAdapter diplomacyAdapter = new AnnexedCountryMenuAdapter();
        AnnexedCountryMenuAdapter militaryAdapter = new AnnexedCountryMenuAdapter();

        // The first list is submitted directly so the page is not empty before the LiveData emits;
        // later updates come through the observer, which is tied to the view lifecycle.
        diplomacyAdapter.submitList(diplomacyDataSource.updateData());
        diplomacyDataSource.getMenuItems().observe(getViewLifecycleOwner(), diplomacyAdapter::submitList);

        militaryAdapter.submitList(militaryDataSource.updateData());
        militaryDataSource.getMenuItems().observe(getViewLifecycleOwner(), militaryAdapter::submitList);

        // The menu adapters are wrapped so TabHolder.bind can recognise them and lay them out in a
        // 4-column grid.
        AnnexedCountryMenuAdapterWrapper diplomacyAdapterWrapper = new AnnexedCountryMenuAdapterWrapper(diplomacyAdapter);
        AnnexedCountryMenuAdapterWrapper militaryAdapterWrapper = new AnnexedCountryMenuAdapterWrapper(militaryAdapter);

        infoAdapter = new AnnexedCountryInfoAdapter(annexedCountry);

        // The page order must match the tab descriptors: diplomacy, military, then info.
        adapter.addAdapter(diplomacyAdapterWrapper, ViewPageHolderType.ANNEXED_COUNTRY);
        adapter.addAdapter(militaryAdapterWrapper, ViewPageHolderType.ANNEXED_COUNTRY);
        adapter.addAdapter(infoAdapter, ViewPageHolderType.ANNEXED_COUNTRY);

        adapter.setupPager(view);
    }

    private void setupTabs() {
        int tabId = 0;

        // A saved bundle means this instance built its view before, so the pager jumps back to the
        // saved tab; on first creation it starts at tab 0.
        if (myBundle != null) {
            tabId = BundleUtil.getTab(myBundle.get());
            adapter.changeTab(tabId);
        } else {
            myBundle = new BundleUtil();
        }

        updateTab(tabId);
    }

    private void setupListeners() {
        changeNameButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new ChangeAnnexedCountryNameDialog(), new BundleUtil().id(countryId).get());
            }
        });
    }

    @Override
    protected void onTabChanged(int tab) {
        super.onTabChanged(tab);

        // The tensity figure is hidden on the info tab (2) and shown on the two menu tabs.
        if (tab == 2) {
            tensityIcon.setVisibility(View.GONE);
            tensityValue.setVisibility(View.GONE);
        } else {
            tensityIcon.setVisibility(View.VISIBLE);
            tensityValue.setVisibility(View.VISIBLE);
        }

        updateCountryInfo();
    }

    @Override
    public void countryDeleted(int id) {
        // Only the deletion of the country shown in this dialog closes it.
        if(id == countryId) {
            dismiss();
        }
    }

    @Override
    public void onDayChanged(Date currentDate) {
        updateInfoAndMenuItems();
    }

    public void updateInfoAndMenuItems() {
        // Both menus are refreshed, not only the visible one, so switching tabs shows current
        // items.
        diplomacyDataSource.updateData();
        militaryDataSource.updateData();

        // Posted to the view's message queue so the header and the info page are redrawn after the
        // current work on the UI thread. The info page is re-bound only while tab 2 is current.
        areaValue.post(() -> {
            updateCountryInfo();
            if (infoAdapter.currentTab == 2) {
                infoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Saves the tab so setupTabs can restore it if this instance rebuilds its view.
        if(adapter != null)
            myBundle.tab(adapter.currentTab);
        super.onDestroy();
        setSoundOpenWindowOnly(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reopens the message this dialog came from, then clears the id so a repeated dismiss does
        // not open it twice.
        if (messageIdSave != -1) {
            GameEngineController.onEvent(new MenuMessageDialog(), new BundleUtil().messageId(messageIdSave).get());
            messageIdSave = -1;
        }
    }

    /**
     * Maps a tensity level to a text colour in three bands. Values below TENSITY_MEDIUM are green,
     * values from TENSITY_MEDIUM up to but not including TENSITY_HIGH use the default colour, and
     * TENSITY_HIGH or above is red. A value exactly equal to TENSITY_MEDIUM therefore gets the
     * default colour.
     */
    private int getTensityValueColor(int value) {
        if (value < Constants.TENSITY_MEDIUM) {
            return R.color.color_text_green;
        }
        if (value < Constants.TENSITY_HIGH) {
            return R.color.color_text_default;
        }
        return R.color.color_text_red;
    }

    /**
     * Pager page that shows one tab's adapter in a RecyclerView.
     */
    public static class TabHolder extends ViewPagerAdapter.ViewPageHolder {

        private final RecyclerView recyclerView;

        public TabHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.emptyRecView);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            // Wrapped menu adapters are unwrapped and laid out four items per row; any other
            // adapter, such as the info adapter, gets one column.
            int spanCount = 1;

            if (adapter instanceof AnnexedCountryMenuAdapterWrapper) {
                recyclerView.setAdapter(((AnnexedCountryMenuAdapterWrapper) adapter).getAdapter());
                spanCount = 4;
            } else {
                recyclerView.setAdapter(adapter);
            }

            StopScrollGridLayoutManager manager = new StopScrollGridLayoutManager(recyclerView.getContext(), spanCount);
            recyclerView.setLayoutManager(manager);

            // Clears any padding the page layout gives the list.
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected int getDialogBaseActivityLayout() {
        return R.layout.dialog_base_activity_annexed_country;
    }
}
