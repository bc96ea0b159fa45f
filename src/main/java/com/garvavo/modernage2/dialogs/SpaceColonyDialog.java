/*
 * Shows one colony planet's management screen, with three swipe-disabled pages (buildings,
 * terraforming, statistics) in a ViewPager2 and a collapsible list of build bonuses. onCreateView
 * reads the planet from the arguments, binds the views, builds the page adapters and tab
 * listeners, marks the planet as selected and hides the tab highlights. The isAnimationStarted
 * flag keeps tab visuals frozen until onOpenAnimationEnd clears it; that method then applies the
 * current tab, refreshes bonuses and registers highlights, and onCloseAnimationStart sets the flag
 * again. Clicks on disabled buildings open a personage dialog naming the missing prerequisite,
 * whose confirm action either opens research or highlights the matching item on the terraforming
 * page.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.BuildSpaceBonusAdapter;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceStatisticsAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceTerraformingAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.MenuSpaceProductionModel;
import com.garvavo.modernage2.utils.BuildSpaceBonusDataSource;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpaceBuildScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Extends the planet open/close animation dialog; the animation callbacks below drive when tab
 * state is shown.
 */
public class SpaceColonyDialog extends PlanetAnimationDialog {

    /**
     * Each tab has a disabled background, an enabled overlay, an icon and a click area; updateTab
     * and hideTabs switch these three sets together.
     */
    protected View tabDisableOne;
    protected View tabDisableTwo;
    protected View tabDisableThree;
    protected View tabEnableOne;
    protected View tabEnableTwo;
    protected View tabEnableThree;
    protected ImageViewTable tabIconOne;
    protected ImageViewTable tabIconTwo;
    protected ImageViewTable tabIconThree;
    protected View tabClickArea1;
    protected View tabClickArea2;
    protected View tabClickArea3;
    ViewPager2 pager;
    /**
     * Falls back to MERCURY when the dialog is created without arguments.
     */
    PlanetType planetType = PlanetType.MERCURY;
    private View buildBonusTitle;
    private View buildBonusArrowTitle;
    private View buildBonusInfoTitle;
    private OpenSansTextView buildMenuTextTitle;
    private RecyclerView menuBuildBonus;
    /**
     * Whether the user has expanded the bonus list; starts false, so the list starts collapsed.
     * updateBonuses reads it to restore the list's visibility.
     */
    private boolean openBonus;
    private BuildSpaceBonusAdapter buildBonusAdapter;
    private BuildSpaceBonusDataSource buildBonusDataSource;

    /**
     * Starts true so that updateTab changes no tab visuals until the open animation has finished.
     */
    private boolean isAnimationStarted = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_base_space_colony);

        // Without arguments the planet stays at its default, and setupAdapters also skips the
        // requested-tab lookup.
        if(arguments != null) {
            planetType = PlanetType.fromString(BundleUtil.getType(arguments));
        }

        // The planet type must be set before setupAdapters, because each page adapter is built for
        // that planet.
        bindViews();
        bindData();

        tabDisableOne = view.findViewById(R.id.tabDisableOne);
        tabDisableTwo = view.findViewById(R.id.tabDisableTwo);
        tabDisableThree = view.findViewById(R.id.tabDisableThree);

        tabEnableOne = view.findViewById(R.id.tabEnableOne);
        tabEnableTwo = view.findViewById(R.id.tabEnableTwo);
        tabEnableThree = view.findViewById(R.id.tabEnableThree);

        tabIconOne = view.findViewById(R.id.tabIconOne);
        tabIconTwo = view.findViewById(R.id.tabIconTwo);
        tabIconThree = view.findViewById(R.id.tabIconThree);

        tabClickArea1 = view.findViewById(R.id.tabClickArea1);
        tabClickArea2 = view.findViewById(R.id.tabClickArea2);
        tabClickArea3 = view.findViewById(R.id.tabClickArea3);

        pager = view.findViewById(R.id.pager);

        // The observer lambda reads buildBonusAdapter when it runs, not when it is registered.
        // LiveData only delivers once the view lifecycle is started, so the assignment on the next
        // line takes effect first.
        buildBonusDataSource = new BuildSpaceBonusDataSource();
        buildBonusDataSource.getBonuses().observe(getViewLifecycleOwner(), data -> buildBonusAdapter.submitList(data));
        buildBonusAdapter = new BuildSpaceBonusAdapter();
        menuBuildBonus = view.findViewById(R.id.menuBuildBonus);
        // Hidden to match openBonus being false; updateBonuses later also hides the whole section
        // when no bonus is active.
        menuBuildBonus.setVisibility(View.GONE);
        menuBuildBonus.setAdapter(buildBonusAdapter);
        menuBuildBonus.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 1));
        menuBuildBonus.setItemAnimator(null);

        buildBonusTitle = view.findViewById(R.id.buildBonusTitle);
        buildBonusArrowTitle = view.findViewById(R.id.buildBonusArrowTitle);
        buildBonusInfoTitle = view.findViewById(R.id.buildBonusInfoTitle);
        buildMenuTextTitle = view.findViewById(R.id.biuldMenuTextTitle);


        // Toggles the bonus list; the arrow is rotated 0 degrees when open and 180 degrees when
        // closed.
        buildBonusTitle.setOnClickListener(new OnOneClickListener(){
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                openBonus = !openBonus;

                if(openBonus) {
                    menuBuildBonus.setVisibility(View.VISIBLE);
                    buildBonusArrowTitle.setRotation(0);
                } else {
                    menuBuildBonus.setVisibility(View.GONE);
                    buildBonusArrowTitle.setRotation(180);
                }
            }
        });

        // setupListeners must run after the click areas are bound above, and setupAdapters after
        // the pager view exists.
        setupAdapters();
        setupListeners();

        // Marks this planet as selected on the player; onDestroy resets the selection to EARTH.
        ModelController.getPlayer().setSelectedPlanet(planetType);
        GameEngineController.setMainToolBarSpace(GameEngineController.isMainToolBarIsVisible());
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).toggleAddAndMainToolbar();
        }
        // Tab highlights stay hidden while the open animation plays; onOpenAnimationEnd calls
        // updateTab to show them.
        hideTabs();

        return view;
    }

    /**
     * Recomputes the bonus data, then shows or hides the whole bonus section. When no bonus is
     * active, the title, arrow, info, text and list are all hidden. Otherwise the headers return,
     * and the list is shown only if the user had expanded it.
     */
    public void updateBonuses() {
        buildBonusDataSource.updateData();
        if(buildBonusDataSource.isBonusesNotActive()) {
            buildBonusTitle.setVisibility(View.GONE);
            menuBuildBonus.setVisibility(View.GONE);
            buildBonusInfoTitle.setVisibility(View.GONE);
            buildBonusArrowTitle.setVisibility(View.GONE);
            buildMenuTextTitle.setVisibility(View.GONE);
        } else {
            buildBonusTitle.setVisibility(View.VISIBLE);
            if(openBonus) menuBuildBonus.setVisibility(View.VISIBLE);
            else menuBuildBonus.setVisibility(View.GONE);
            buildBonusInfoTitle.setVisibility(View.VISIBLE);
            buildBonusArrowTitle.setVisibility(View.VISIBLE);
            buildMenuTextTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On first creation this builds the three page adapters in tab order (0 buildings, 1
     * terraforming, 2 statistics) and applies any tab requested in the arguments. If an adapter
     * already exists, it refreshes every page instead, which keeps its currentTab. Either way the
     * pager is set up again with swiping turned off, so tabs change only through the click areas.
     */
    private void setupAdapters(){
        if(adapter == null){
            adapter = new ViewPagerAdapter();
            ((ViewPagerAdapter)adapter).addAdapter(new MenuSpacePlanetBuildingAdapter(planetType, this::onDisabledItemClick), ViewPageHolderType.MENU_SPACE_COLONIZATION);
            ((ViewPagerAdapter)adapter).addAdapter(new MenuSpaceTerraformingAdapter(planetType), ViewPageHolderType.MENU_SPACE_COLONIZATION);
            ((ViewPagerAdapter)adapter).addAdapter(new MenuSpaceStatisticsAdapter(planetType), ViewPageHolderType.MENU_SPACE_COLONIZATION);
            // A stored tab of -1 means no tab was requested, and currentTab keeps its value.
            if (getArguments() != null && BundleUtil.getTab(getArguments()) != -1) {
                adapter.currentTab = BundleUtil.getTab(getArguments());
            }
        } else {
            ((ViewPagerAdapter)adapter).updateAllTabs();
        }

        ((ViewPagerAdapter)adapter).setupPager(view);
        ((ViewPagerAdapter)adapter).disableSwipe();
    }

    private void setupListeners(){
        // One listener is shared by all three click areas; it maps the clicked view to a tab index
        // from 0 to 2.
        OnOneClickListener tabClickListener = new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                int tab;
                if (v.equals(tabClickArea1)) {
                    tab = 0;
                } else if (v.equals(tabClickArea2)) {
                    tab = 1;
                } else if (v.equals(tabClickArea3)) {
                    tab = 2;
                } else { //not possible
                    tab = 0;
                }

                // Clicking the tab that is already current does nothing. Otherwise the visuals are
                // updated first and then the adapter's page.
                if(adapter.currentTab != tab) {
                    OnOneClickListener.globalDelayedReset(150);
                    updateTab(tab);
                    updateAdapterTab(tab);
                }
            }
        };

        tabClickArea1.setOnClickListener(tabClickListener);
        tabClickArea2.setOnClickListener(tabClickListener);
        tabClickArea3.setOnClickListener(tabClickListener);
    }

    /**
     * Always refreshes every page adapter, even while an animation is running. After that it
     * resets all three tabs to disabled with greyscale icons and enables only the requested one.
     * Tab 0 also shows the bonus layout and adds bottom padding to the pager; tabs 1 and 2 hide
     * the bonus layout and remove that padding. An index outside 0 to 2 leaves every tab disabled
     * and the bonus layout and padding unchanged.
     */
    @Override
    public void updateTab(int tab) {
        // Always update all adapters
        ((ViewPagerAdapter)adapter).updateAllTabs();

        if(isAnimationStarted) {
            // No tab switching during open-close animations
            return;
        }

        tabDisableOne.setVisibility(View.VISIBLE);
        tabEnableOne.setVisibility(View.GONE);
        tabIconOne.setColorFilter(IconFactory.colorBlackWhiteFilter);
        tabIconOne.setVisibility(View.VISIBLE);

        tabDisableTwo.setVisibility(View.VISIBLE);
        tabEnableTwo.setVisibility(View.GONE);
        tabIconTwo.setColorFilter(IconFactory.colorBlackWhiteFilter);
        tabIconTwo.setVisibility(View.VISIBLE);

        tabDisableThree.setVisibility(View.VISIBLE);
        tabEnableThree.setVisibility(View.GONE);
        tabIconThree.setColorFilter(IconFactory.colorBlackWhiteFilter);
        tabIconThree.setVisibility(View.VISIBLE);

        // The bonus area belongs only to the buildings page, so it is toggled here rather than in
        // the page adapters.
        View bonusLayout = view.findViewById(R.id.bonusLayout);
        if (tab == 0) {
            bonusLayout.setVisibility(View.VISIBLE);

            tabEnableOne.setVisibility(View.VISIBLE);
            tabIconOne.clearColorFilter();
            // A 24dp bottom padding on the buildings page leaves room below the list, next to the
            // bonus area.
            pager.setPadding(
                0, 0, 0,
                GameEngineController.getDp(24)
            );
        } else if (tab == 1) {
            bonusLayout.setVisibility(View.GONE);

            tabEnableTwo.setVisibility(View.VISIBLE);
            tabIconTwo.clearColorFilter();
            pager.setPadding(0, 0, 0, 0);
        } else if (tab == 2) {
            bonusLayout.setVisibility(View.GONE);

            tabEnableThree.setVisibility(View.VISIBLE);
            tabIconThree.clearColorFilter();
            pager.setPadding(0, 0, 0, 0);
        }

        // All margins are 6dp, except the bottom margin on tab 0, which is 0. For example, tab 2
        // gives margins of 6, 6, 6, 6 dp and tab 0 gives 6, 6, 6, 0 dp. The cast requires the
        // pager's parent to be a ConstraintLayout.
        int padding = GameEngineController.getDp(6);
        ((ConstraintLayout.LayoutParams) pager.getLayoutParams()).setMargins(
            padding, padding, padding,
            (tab == 0) ? 0 : padding
        );
    }

    /**
     * Swaps the flying planet icon for the dialog content and allows tab updates, then draws the
     * current tab. The bonus refresh and highlight registration are posted through TimerController
     * and then run on the UI thread, not inside this callback.
     */
    @Override
    public void onOpenAnimationEnd() {
        movingPlanetIcon.setVisibility(View.INVISIBLE);
        dialogGroup.setVisibility(View.VISIBLE);
        isAnimationStarted = false;
        updateTab(adapter.currentTab);
        TimerController.post(() -> {
            GameEngineController.runOnUiThread(() -> {
                updateBonuses();
                HighlightController.uiLoaded(
                    (ViewGroup) GameEngineController.getBase().findViewById(android.R.id.content)
                );
            });
        });
    }

    /**
     * The flag is set before hideTabs, so any updateTab call during closing only refreshes the
     * adapters and leaves the hidden tabs alone.
     */
    @Override
    public void onCloseAnimationStart() {
        super.onCloseAnimationStart();
        isAnimationStarted = true;
        hideTabs();
    }

    /**
     * Hides only the enabled overlays and icons; the disabled backgrounds stay visible, so the tab
     * bar keeps its shape.
     */
    private void hideTabs() {
        tabEnableOne.setVisibility(View.GONE);
        tabEnableTwo.setVisibility(View.GONE);
        tabEnableThree.setVisibility(View.GONE);
        tabIconOne.setVisibility(View.GONE);
        tabIconTwo.setVisibility(View.GONE);
        tabIconThree.setVisibility(View.GONE);
    }

    /**
     * Looks up the colony for the clicked item's own planet, and does nothing if the player has no
     * colony there. The checks run in a fixed order, and the first match shows a dialog and
     * returns. The seismic check comes last and applies only when the activity value is exactly 1.
     * If no check matches, nothing is shown.
     */
    private void onDisabledItemClick(MenuSpaceProductionModel item){
        final ColonyPlanet colonyPlanet = ModelController.getPlayer().getColonyPlanets().get(item.planetType);
        if (colonyPlanet == null) return;

        // A helium synthesiser is blocked while the research coefficient is exactly 0.0.
        // Confirming leaves the space screen and opens the space research view.
        if (item.type == PlanetBuildingType.HELIUM_SYNTHESISER &&
                BigResearchController.getCoefEffect(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES) == 0.0){
            BasePersonageDialog dialog = new BasePersonageDialog();
            GameEngineController.onEvent(dialog, new BundleUtil()
                    .bool(false)
                    .multiply()
                    .mes(GameEngineController.getString(R.string.to_construct_the_facility_you_must_research_the_s_,
                            GameEngineController.getString(R.string.research_space_five_helium_3_engines_title)))
                    .res(PersonageRacesType.getAstronaut())
                    .yes(R.string.countries_go)
                    .width(0.6f)
                    .height(0.5f)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .confirm(StorageListener.put(() -> {
                        FragmentActivity fragmentActivity = getActivity();
                        if (fragmentActivity instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) fragmentActivity;
                            activity.spaceBack();
                            activity.openBigResearch(BigResearchGdxType.SPACE_GDX, null);
                        }
                    }))
                    .get());
            return;
        }

        // The three building checks that follow each lead to a terraforming project. Confirming
        // highlights that project on the terraforming page for the item's planet.
        if (item.type == PlanetBuildingType.THERMONUCLEAR_REACTOR &&
                !colonyPlanet.isHelium3Power()){
            BasePersonageDialog dialog = new BasePersonageDialog();
            GameEngineController.onEvent(dialog, new BundleUtil()
                    .bool(false)
                    .multiply()
                    .mes(GameEngineController.getString(R.string.project_needs_completed,
                            GameEngineController.getString(R.string.space_terraforming_name_helium_3_power)))
                    .res(PersonageRacesType.getAstronaut())
                    .yes(R.string.countries_go)
                    .width(0.6f)
                    .height(0.5f)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .confirm(StorageListener.put(() -> highlightTerraFormingItem(PlanetTerraformingType.HELIUM_3_POWER, item.planetType)))
                    .get());
            return;
        }

        if (item.type == PlanetBuildingType.OXYGEN_GENERATOR &&
                !colonyPlanet.isAtmosphericSparks()){
            BasePersonageDialog dialog = new BasePersonageDialog();
            GameEngineController.onEvent(dialog, new BundleUtil()
                    .bool(false)
                    .multiply()
                    .mes(GameEngineController.getString(R.string.project_needs_completed,
                            GameEngineController.getString(R.string.space_terraforming_name_atmospheric_processors)))
                    .res(PersonageRacesType.getAstronaut())
                    .yes(R.string.countries_go)
                    .width(0.6f)
                    .height(0.5f)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .confirm(StorageListener.put(() -> highlightTerraFormingItem(PlanetTerraformingType.ATMOSPHERIC_SPARKS, item.planetType)))
                    .get());
            return;
        }

        if (item.type == PlanetBuildingType.WATER_COLLECTOR &&
                !colonyPlanet.isGroundPumps()){
            BasePersonageDialog dialog = new BasePersonageDialog();
            GameEngineController.onEvent(dialog, new BundleUtil()
                    .bool(false)
                    .multiply()
                    .mes(GameEngineController.getString(R.string.project_needs_completed,
                            GameEngineController.getString(R.string.space_terraforming_name_ground_pumps)))
                    .res(PersonageRacesType.getAstronaut())
                    .yes(R.string.countries_go)
                    .width(0.6f)
                    .height(0.5f)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .confirm(StorageListener.put(() -> highlightTerraFormingItem(PlanetTerraformingType.GROUND_PUMPS, item.planetType)))
                    .get());
            return;
        }

        // Only this check does not return, because it is the last one.
        if (colonyPlanet.getSeismicActivity() == 1){
            BasePersonageDialog dialog = new BasePersonageDialog();
            GameEngineController.onEvent(dialog, new BundleUtil()
                    .bool(false)
                    .multiply()
                    .mes(GameEngineController.getString(R.string.seismic_activity_moderate))
                    .res(PersonageRacesType.getAstronaut())
                    .yes(R.string.countries_go)
                    .width(0.6f)
                    .height(0.5f)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .confirm(StorageListener.put(() -> highlightTerraFormingItem(PlanetTerraformingType.SEISMIC_DAMPERS, item.planetType)))
                    .get());
        }
    }

    /**
     * The highlight target must be set before the switch to tab 1, the terraforming page, so that
     * uiLoaded finds it. During an animation updateTab returns early, but updateAdapterTab still
     * changes the page.
     */
    private void highlightTerraFormingItem(PlanetTerraformingType type, PlanetType planet) {
        HighlightController.setHighlightType(type);
        HighlightController.setPlanetType(planet);
        updateTab(1);
        updateAdapterTab(1);
        updateHighLight();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // While a game is being loaded, the selected planet and the toolbar are left as they are.
        if(ModelController.isProcessLoadGame()) return;
        // Undoes the selection made in onCreateView and restores the toolbar that was changed
        // there.
        ModelController.getPlayer().setSelectedPlanet(PlanetType.EARTH);
        GameEngineController.getBase().toggleAddAndMainToolbarReturn();
    }

    /**
     * Registers highlights on the activity's content view, but only when the dialog is attached to
     * a BaseActivity.
     */
    public void updateHighLight() {
        if (getActivity() instanceof BaseActivity) {
            HighlightController.uiLoaded(((BaseActivity) getActivity()).getAndroidContent());
        }

    }

    @Override
    protected void onTabChanged(int newTab) {
        super.onTabChanged(newTab);
    }

    //shared by all adapters
    public static class TabHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder{
        /**
         * Each holder has its own scrollbar calculator, which is passed both to the fast scroller
         * close button and to the grid built by the adapter.
         */
        private final SpaceBuildScrollbarFixingCalculator calculator;
        /**
         * Disables item animations and fixes the list size for all three pages.
         */
        public TabHolder(View itemView) {
            super(itemView, false);
            recyclerView.setHasFixedSize(true);

            calculator = new SpaceBuildScrollbarFixingCalculator();
            CreateFastScroller.initFastScrollCloseButton(recyclerView, calculator);
            recyclerView.setItemAnimator(null);
        }

        /**
         * The terraforming and building adapters each supply their own grid layout, built with
         * this holder's calculator. Any other adapter, here the statistics page, keeps the base
         * layout and instead gets the fast scroller close button builder.
         */
        @Override
        public void bind(BaseMenuAdapter adapter){
            super.bind(adapter);
            recyclerView.setAdapter(adapter);
            if (adapter instanceof MenuSpaceTerraformingAdapter){
                MenuSpaceTerraformingAdapter terraformingAdapter = ((MenuSpaceTerraformingAdapter)adapter);
                recyclerView.setAdapter(terraformingAdapter);
                recyclerView.setLayoutManager(terraformingAdapter.getGrid(recyclerView.getContext(), calculator));
            }
            else if (adapter instanceof MenuSpacePlanetBuildingAdapter){
                MenuSpacePlanetBuildingAdapter planetBuildingAdapter = (MenuSpacePlanetBuildingAdapter) adapter;
                recyclerView.setAdapter(planetBuildingAdapter);
                recyclerView.setLayoutManager(planetBuildingAdapter.getGrid(recyclerView.getContext(), calculator));

            } else {
                CreateFastScroller.createBuilderCloseButton(recyclerView, 10);
            }
        }
    }
}
