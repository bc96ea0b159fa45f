/*
 * Shows a two-tab menu for either religion or ideology, chosen by a boolean read from the
 * arguments: tab 0 is the player tab and tab 1 is the country tab. onCreateView reads the
 * arguments and model state, builds the tabs and a ViewPagerAdapter holding one list adapter per
 * tab, then opens the tab recorded by an earlier onDestroy or requested in the arguments. The
 * nested holders bind those list adapters into RecyclerViews and show a countdown tip with an
 * instant-change button while a change has days left. Day ticks and onResume refresh the progress
 * bar and, outside tab 1, the cached current religion and ideology.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter;
import com.garvavo.modernage2.adapters.ReligionOrIdeologyCountriesAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.GridScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.NewsTextView;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuIdeologyReligionDialog extends BaseDialog implements OnDayChanged, DotsProgressBarUpdated {
    /**
     * Religion mode when true, ideology mode when false; it selects the tab icons, the adapters,
     * the info hint and the tab-count key.
     */
    private boolean isReligion;
    /**
     * True when the dialog should open on tab 1 instead of tab 0; only initFields sets it.
     */
    private boolean checkBundleFirstTab = false;
    /**
     * Holds the last shown tab, written in onDestroy; when it is already non-null on a later
     * initFields call on this instance, its tab wins over the one in the arguments.
     */
    private BundleUtil myBundle;
    /**
     * Copies of the model's current religion and ideology, refreshed by onDayChanged except while
     * tab 1 is shown.
     */
    private ReligionType currentReligion;
    private IdeologyType currentIdeology;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_main);
        // initFields must run before setupViews, because setupViews reads isReligion and
        // checkBundleFirstTab to build the tabs and pick the starting one.
        initFields(arguments);

        setupViews();

        // Runs once the tabs and pager exist, passing the activity's root content view.
        HighlightController.uiLoaded((ViewGroup) requireActivity().findViewById(android.R.id.content));

        setConstraintLayout();

        // Syncs the tab progress bar with the state just built.
        updateProgressbar();

        return view;
    }

    private void setupViews() {
        // Both modes get exactly two tabs, player then country; the country tab uses the same icon
        // in either mode.
        List<CustomTabsView.TabDescriptor> tabsList = new ArrayList<>();
        if (isReligion) {
            tabsList.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_religion, MenuProgressType.TAB_RELIGION_PLAYER));
            tabsList.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_ideology_imposition, MenuProgressType.TAB_RELIGION_COUNTRY));
        } else {
            tabsList.add(new CustomTabsView.TabDescriptor(R.drawable.ic_ideology_second_tab, MenuProgressType.TAB_IDEOLOGY_PLAYER));
            tabsList.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_ideology_imposition, MenuProgressType.TAB_IDEOLOGY_COUNTRY));
        }

        tabsView.setTabs(tabsList, 0);

        // The key appends isReligion, so religion and ideology keep separate tab-count entries,
        // e.g. "MenuIdeologyReligionDialogtrue" versus "MenuIdeologyReligionDialogfalse".
        setMaxCountTab(2, getClass().getSimpleName() + (isReligion));

        menuBack.setVisibility(View.VISIBLE);

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The hint is chosen by the type of the current tab's adapter. The religion
                // branches come first, so the two plain instanceof branches are reached only in
                // ideology mode; e.g. ideology mode on the country tab fails the first three
                // checks and shows the ideology-country hint.
                if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MenuIdeologyReligionAdapter && isReligion) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_religion).multiply().get());
                } else if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof ReligionOrIdeologyCountriesAdapter && isReligion) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_religion_country).multiply().get());
                } else if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof MenuIdeologyReligionAdapter) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_ideology).multiply().get());
                } else if (((ViewPagerAdapter) adapter).getCurrentTabAdapter() instanceof ReligionOrIdeologyCountriesAdapter) {
                    GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_ideology_country).multiply().get());
                }
            }
        });

        // The adapters must exist before updateTab and updateAdapterTab select the starting tab.
        createAdapters();
        // Tab 1 opens only when initFields found a stored or requested tab equal to 1; any other
        // value, including the -1 "absent" marker, falls back to tab 0.
        if (checkBundleFirstTab) {
            updateTab(1);
            updateAdapterTab(1);
        } else {
            updateTab(0);
            updateAdapterTab(0);
        }
    }

    private void initFields(Bundle arguments) {
        // isReligion is read from the arguments each time the view is created.
        isReligion = BundleUtil.isBool(arguments);
        currentReligion = ModelController.getReligion().getCurrentReligion();
        currentIdeology = ModelController.getIdeology().getCurrentIdeology();

        // A non-null myBundle means onDestroy already recorded a tab on this instance, so that tab
        // is used instead of the arguments.
        if (myBundle != null) {
            checkBundleFirstTab = (BundleUtil.getTab(myBundle.get()) == 1);
        } else {
            // getTab gives -1 when the arguments carry no tab; then checkBundleFirstTab keeps its
            // current value.
            int tab = BundleUtil.getTab(arguments);
            // Created here so onDestroy has a bundle to store the tab in.
            myBundle = new BundleUtil();
            if (tab != -1) {
                checkBundleFirstTab = (tab == 1);
            }
        }
    }

    private void createAdapters() {
        // Adapters are built only once per dialog instance; on a later view creation the existing
        // pager adapter just refreshes its tabs. setupPager runs in both cases to attach the
        // adapter to the newly inflated view.
        if (adapter == null) {
            adapter = new ViewPagerAdapter();
            // In religion mode both tabs use the MENU_RELIGION_ALL_IDEOLOGY_COUNTRIES holder type;
            // in ideology mode only tab 0 uses MENU_IDEOLOGY instead.
            if (isReligion) {
                ((ViewPagerAdapter) adapter).addAdapter(new MenuIdeologyReligionAdapter(true), ViewPageHolderType.MENU_RELIGION_ALL_IDEOLOGY_COUNTRIES);
                ((ViewPagerAdapter) adapter).addAdapter(new ReligionOrIdeologyCountriesAdapter(isReligion), ViewPageHolderType.MENU_RELIGION_ALL_IDEOLOGY_COUNTRIES);
            } else {
                ((ViewPagerAdapter) adapter).addAdapter(new MenuIdeologyReligionAdapter(false), ViewPageHolderType.MENU_IDEOLOGY);
                ((ViewPagerAdapter) adapter).addAdapter(new ReligionOrIdeologyCountriesAdapter(isReligion), ViewPageHolderType.MENU_RELIGION_ALL_IDEOLOGY_COUNTRIES);
            }
        } else {
            ((ViewPagerAdapter) adapter).updateAllTabs();
        }

        ((ViewPagerAdapter) adapter).setupPager(view);
    }

    private void setConstraintLayout() {
        View interceptorContent = view.findViewById(R.id.interceptorContent);
        // Only the right edge is padded, by 2 dp; the other three sides are set to 0.
        interceptorContent.setPadding(0, 0, GameEngineController.getDp(2), 0);
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Work is posted to the UI thread, and the isAdded check drops it once the dialog is no
        // longer attached to an activity.
        GameEngineController.runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            updateProgressbar();
            // While the country tab (index 1) is shown, the cached religion and ideology are left
            // as they are; the progress bar above is still updated.
            if (adapter != null && adapter.currentTab == 1) {
                return;
            }
            // Takes the model's current values so the cached copies follow a change made since the
            // last tick.
            if (currentReligion != ModelController.getReligion().getCurrentReligion()) {
                currentReligion = ModelController.getReligion().getCurrentReligion();
            }
            if (currentIdeology != ModelController.getIdeology().getCurrentIdeology()) {
                currentIdeology = ModelController.getIdeology().getCurrentIdeology();
            }
        });
    }

    @Override
    public void onResume() {
        // currentDate is not read by onDayChanged, so passing null gives the same refresh a day
        // tick does, on every resume.
        onDayChanged(null);
        // Requests an update keyed by the MenuIdeologyReligionAdapter class.
        UpdatesListener.update(MenuIdeologyReligionAdapter.class);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stores the tab on screen so a later initFields on this instance reopens it; skipped when
        // no adapter was created.
        if (adapter != null) {
            myBundle.tab(adapter.currentTab);
        }

        super.onDestroy();
    }

    @Override
    public void updateDots() {
        // Returns quietly while tabsView is null, so these callbacks can arrive without a built
        // view; updateProgressbar below follows the same rule.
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

    /**
     * Holder for a tab with a two-column grid plus a countdown tip for a pending ideology change.
     */
    public static class IdeologyTabHolder extends ViewPagerAdapter.ViewPageHolder {
        private final ImageView clockImage;
        private final View lawsBackground;
        private final View groupIdeologyReligion;
        private final NewsTextView currentResearchText;
        private final OpenSansTextView instantBaseText;
        private final RecyclerView recyclerView;

        public IdeologyTabHolder(View itemView) {
            super(itemView);

            clockImage = itemView.findViewById(R.id.clockImage);
            lawsBackground = itemView.findViewById(R.id.lawsBackground);
            groupIdeologyReligion = itemView.findViewById(R.id.groupIdeologyReligion);
            currentResearchText = itemView.findViewById(R.id.currentResearchText);
            instantBaseText = itemView.findViewById(R.id.instantChange);
            recyclerView = itemView.findViewById(R.id.emptyRecView);
            // Item animations are off, so refreshed rows are redrawn in place.
            recyclerView.setItemAnimator(null);

            // The same calculator instance feeds both the layout manager and the fast scroller, so
            // the scrollbar follows the grid; its column count of 2 matches the span count passed
            // to the layout manager.
            GridScrollbarFixingCalculator scrollbarFixingCalculator = new GridScrollbarFixingCalculator(2);
            recyclerView.setLayoutManager(new ScrollbarFixingLayoutManager(recyclerView.getContext(), 2, scrollbarFixingCalculator));
            CreateFastScroller.initFastScroll(recyclerView, scrollbarFixingCalculator);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            // Each bind re-registers the instant button and recomputes the tip from the model
            // before attaching the adapter.
            setupInstantButton();

            configureSubjectTipDayChange();

            recyclerView.setAdapter(adapter);
        }

        private void setupInstantButton() {
            instantBaseText.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Opens the instant-build dialog for IDEOLOGY_ACTIVITY; StorageListener.put
                    // stores the window-close sound callback and the returned id is passed as the
                    // confirm value.
                    GameEngineController.onEvent(new InstantBuildDialog(),
                            new BundleUtil().type(MilitaryActionType.IDEOLOGY_ACTIVITY.name()).confirm(StorageListener.put(SoundEffectsUtils::windowClose)).get());
                }
            });
        }

        private void configureSubjectTipDayChange() {
            int daysLeft = ModelController.getIdeology().getDaysToIdeologyChange();
            // getString formats daysLeft into the tip text; e.g. 4 days left fills the string's
            // placeholder with 4.
            String text = GameEngineController.getString(R.string.tip_ideology_change, daysLeft);
            showWindowTip(daysLeft, text);
        }

        private void showWindowTip(int daysLeft, String text) {
            // Any positive count shows the tip row and its button and reserves 26 dp at the list
            // bottom; 0 or a negative count hides them and removes the padding. Example: daysLeft
            // 1 shows the tip, daysLeft 0 hides it.
            if (daysLeft > 0) {
                groupIdeologyReligion.setVisibility(View.VISIBLE);
                currentResearchText.setVisibility(View.VISIBLE);
                lawsBackground.setVisibility(View.VISIBLE);
                currentResearchText.setText(text);
                clockImage.setVisibility(View.VISIBLE);
                instantBaseText.setVisibility(View.VISIBLE);
                if (recyclerView != null) {
                    recyclerView.setPadding(0, 0, 0, GameEngineController.getDp(26));
                }
            } else {
                groupIdeologyReligion.setVisibility(View.GONE);
                clockImage.setVisibility(View.GONE);
                lawsBackground.setVisibility(View.GONE);
                currentResearchText.setVisibility(View.GONE);
                instantBaseText.setVisibility(View.GONE);
                if (recyclerView != null) {
                    recyclerView.setPadding(0, 0, 0, 0);
                }
            }
        }

        @Override
        public void onDayChanged() {
            updateData();
        }

        private void updateData() {
            // Only the tip update is posted to the UI thread; the list refresh below runs on the
            // calling thread.
            GameEngineController.runOnUiThread(this::configureSubjectTipDayChange);
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            // The list is refreshed only when the bound adapter is a MenuIdeologyReligionAdapter;
            // with any other adapter, or none, nothing is refreshed.
            if (adapter instanceof MenuIdeologyReligionAdapter) {
                ((MenuIdeologyReligionAdapter) adapter).updateIdeologyReligionList();
            }
        }

        @Override
        public void onTabChanged() {
            // Returns to the top before refreshing, so a newly selected tab opens at its first
            // row.
            recyclerView.scrollToPosition(0);
            updateData();
        }

        @Override
        public Parcelable getParcelableState() {
            // Scroll state is saved and restored through the layout manager set in the
            // constructor.
            return recyclerView.getLayoutManager().onSaveInstanceState();
        }

        @Override
        public void updateParcelableState(Parcelable parcelable) {
            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        }
    }

    /**
     * Holder used for two list kinds: a religion list in a two-column grid with a countdown tip,
     * or a single-column country list with an empty-state view. The layout manager is chosen in
     * bind, so it exists only after bind.
     */
    public static class TabHolder extends ViewPagerAdapter.ViewPageHolder {
        private final ImageView clockImage;
        private final View lawsBackground;
        private final View groupIdeologyReligion;
        private final NewsTextView currentResearchText;
        private final OpenSansTextView instantBaseText;
        private final View noCountry;
        private final View viewTitle;
        private final RecyclerView recyclerView;
        /**
         * Tab index copied from the adapter in bind; -1 until then, which makes onDayChanged and
         * onTabChanged skip their tab-specific work.
         */
        private int currentTab = -1;

        public TabHolder(View itemView) {
            super(itemView);

            clockImage = itemView.findViewById(R.id.clockImage);
            lawsBackground = itemView.findViewById(R.id.lawsBackground);
            groupIdeologyReligion = itemView.findViewById(R.id.groupIdeologyReligion);
            currentResearchText = itemView.findViewById(R.id.currentResearchText);
            instantBaseText = itemView.findViewById(R.id.instantChange);
            recyclerView = itemView.findViewById(R.id.emptyRecView);
            viewTitle = itemView.findViewById(R.id.viewTitle);
            // The title starts hidden; updateEmptyState and the religion bind only hide it again.
            viewTitle.setVisibility(View.GONE);
            noCountry = itemView.findViewById(R.id.noCountryLeft);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            currentTab = adapter.currentTab;
            if (adapter instanceof MenuIdeologyReligionAdapter) {
                bind((MenuIdeologyReligionAdapter) adapter);
            } else if (adapter instanceof ReligionOrIdeologyCountriesAdapter) {
                bind((ReligionOrIdeologyCountriesAdapter) adapter);
                // Only the country list gets the fast-scroll close button, with 20 passed as
                // given.
                CreateFastScroller.createBuilderCloseButton(recyclerView, 20);
            }
        }

        private void bind(MenuIdeologyReligionAdapter adapter) {
            viewTitle.setVisibility(View.GONE);
            noCountry.setVisibility(View.GONE);

            setupInstantButton();

            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(null);

            // A new two-column GridLayoutManager is installed on every bind of this list type.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);

            CreateFastScroller.createBuilder(recyclerView);

            configureSubjectTipDayChange();
        }

        private void setupInstantButton() {
            instantBaseText.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Same flow as the ideology holder's button, but for RELIGION_ACTIVITY.
                    GameEngineController.onEvent(new InstantBuildDialog(),
                            new BundleUtil().type(MilitaryActionType.RELIGION_ACTIVITY.name()).confirm(StorageListener.put(SoundEffectsUtils::windowClose)).get());
                }
            });
        }

        private void configureSubjectTipDayChange() {
            int daysLeft = ModelController.getReligion().getDaysToReligionChange();
            // Unlike the ideology tip, the count is appended after a space rather than formatted
            // in, e.g. the label followed by " 3".
            String text = GameEngineController.getString(R.string.religion_days_to_take_effect) + " " + daysLeft;
            showWindowTip(daysLeft, text);
        }

        private void showWindowTip(int daysLeft, String text) {
            // Same show/hide rule as the ideology tip, but a 5 dp top padding is kept in both
            // cases; the bottom gets 26 dp only while the tip is shown.
            if (daysLeft > 0) {
                groupIdeologyReligion.setVisibility(View.VISIBLE);
                currentResearchText.setVisibility(View.VISIBLE);
                lawsBackground.setVisibility(View.VISIBLE);
                currentResearchText.setText(text);
                clockImage.setVisibility(View.VISIBLE);
                instantBaseText.setVisibility(View.VISIBLE);
                if (recyclerView != null) {
                    recyclerView.setPadding(0, GameEngineController.getDp(5), 0, GameEngineController.getDp(26));
                }
            } else {
                groupIdeologyReligion.setVisibility(View.GONE);
                clockImage.setVisibility(View.GONE);
                lawsBackground.setVisibility(View.GONE);
                currentResearchText.setVisibility(View.GONE);
                instantBaseText.setVisibility(View.GONE);
                if (recyclerView != null) {
                    recyclerView.setPadding(0, GameEngineController.getDp(5), 0, 0);
                }
            }
        }

        @Override
        public void onDayChanged() {
            // Every day tick redraws all rows of whichever adapter is bound, then updates the part
            // that belongs to the current tab.
            GameEngineController.runOnUiThread(() -> {
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
            if (currentTab == 0) {
                GameEngineController.runOnUiThread(this::configureSubjectTipDayChange);
            } else if (currentTab == 1) {
                // The country model's emptiness is read now, on the calling thread; only the view
                // update is queued on the RecyclerView. The one-element array carries that value
                // into the lambda.
                final boolean[] isEmpty = {ModelController.getCountry().isEmpty()};
                recyclerView.post(() -> updateEmptyState(isEmpty[0]));
            }
        }

        @Override
        public void onTabChanged() {
            recyclerView.scrollToPosition(0);

            // Tab 0 relies on the bound adapter being a MenuIdeologyReligionAdapter, as set up by
            // bind.
            if (currentTab == 0) {
                configureSubjectTipDayChange();
                ((MenuIdeologyReligionAdapter) recyclerView.getAdapter()).updateIdeologyReligionList();
            } else if (currentTab == 1) {
                updateEmptyState(ModelController.getCountry().isEmpty());
            }
        }

        public void bind(ReligionOrIdeologyCountriesAdapter adapter) {
            groupIdeologyReligion.setVisibility(View.GONE);
            currentResearchText.setVisibility(View.GONE);
            clockImage.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(null);
            // Country lists use a vertical LinearLayoutManager and keep a 5 dp top padding with no
            // bottom padding.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setPadding(0, GameEngineController.getDp(5), 0, 0);
        }

        private void updateEmptyState(boolean isEmpty) {
            // An empty country model shows the noCountry view and hides the title; a non-empty one
            // only hides noCountry.
            if (isEmpty) {
                viewTitle.setVisibility(View.GONE);
                noCountry.setVisibility(View.VISIBLE);
            } else {
                noCountry.setVisibility(View.GONE);
            }
        }

        @Override
        public Parcelable getParcelableState() {
            return recyclerView.getLayoutManager().onSaveInstanceState();
        }

        @Override
        public void updateParcelableState(Parcelable parcelable) {
            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        }
    }
}
