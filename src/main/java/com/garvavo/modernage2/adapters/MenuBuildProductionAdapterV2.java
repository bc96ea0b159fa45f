/*
 * Supplies a build menu grid with an electricity status row followed by production buildings in
 * four groups, and places a plain UpdateUIModel between the groups as a full-width separator. The
 * adapter reads its models by position from an Integer-keyed map, so keys must run from 0 to
 * size-1 with no gaps. On each day change it copies the current models, recalculates them through
 * updateCalculateResources, and uses DiffUtil to send only the changed rows.
 * TabBuildProductionHolder hosts this adapter, or the ministry or army adapter, in one page with a
 * 4-column grid. It turns scroll ranges into section indexes for MenuBuildDialogV2 and jumps to
 * fixed start positions for those sections and for tutorials.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.adaptersholder.MenuProductionHolder;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.databinding.RvItemMenuProductionBinding;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.MenuProductionModelV2;
import com.garvavo.modernage2.utils.BuildScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MenuBuildProductionAdapterV2 extends BaseMenuAdapter implements OnDayChanged {
    /**
     * These view type values only need to differ from each other and from 0, which getItemViewType
     * returns for any other model; onCreateViewHolder gives every unknown type an EmptyHolder.
     */
    private static final int VIEW_TYPE_PRODUCTION_ITEM = 1230;
    private static final int VIEW_TYPE_ELECTRICITY_ITEM = 1240;

    private HighlightListener highlightListener;

    public MenuBuildProductionAdapterV2() {
        // Keeps a reference to the map held by the controller rather than a copy, so models added
        // to that map later are seen here and in getItemCount.
        models = CalculateAdapterModelController.menuBuildProduction;
    }

    /**
     * Each key is the map size at insertion time, so entries get consecutive keys that continue
     * from whatever is already there. Example with an empty map and 3 electric buildings: key 0 is
     * the electricity row, keys 1-3 are the buildings, key 4 is the first separator, and the
     * fossil group starts at key 5. The three separators come between groups; none follows the
     * military group.
     */
    public static void createProduction(ConcurrentHashMap<Integer, UpdateUIModel> models) {
        models.put(models.size(), new MenuElectricityModel());
        for (BuildingType type : BuildingType.electricBuild) {
            models.put(models.size(), new MenuProductionModelV2().set(type));
        }
        models.put(models.size(), new UpdateUIModel());
        for (BuildingType type : BuildingType.fossilBuild) {
            models.put(models.size(), new MenuProductionModelV2().set(type));
        }
        models.put(models.size(), new UpdateUIModel());
        for (BuildingType type : BuildingType.domesticBuild) {
            models.put(models.size(), new MenuProductionModelV2().set(type));
        }
        models.put(models.size(), new UpdateUIModel());
        for (BuildingType type : BuildingType.militaryBuild) {
            models.put(models.size(), new MenuProductionModelV2().set(type));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Row layout depends only on viewType. A separator uses the empty ministry layout, so it
        // needs no binding.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_PRODUCTION_ITEM) {
            RvItemMenuProductionBinding binding = RvItemMenuProductionBinding.inflate(inflater, parent, false);
            return new MenuProductionHolder(binding);
        } else if (viewType == VIEW_TYPE_ELECTRICITY_ITEM) {
            View view = inflater.inflate(R.layout.rv_item_electricity_deficit_for_menu_production, parent, false);
            return new MenuElectricityHolder(view);
        }
        View view = inflater.inflate(R.layout.rv_item_ministry_empty_v2, parent, false);
        return new EmptyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stores the holder in the base class map under this position, replacing any holder stored
        // there earlier.
        holders.put(position, holder);
        UpdateUIModel model = models.get(position);

        // Both the holder and the model must be of matching kinds before a cast. Separators fall
        // through both branches and are not bound.
        if (holder instanceof MenuProductionHolder && model instanceof MenuProductionModelV2) {
            MenuProductionHolder productionHolder = (MenuProductionHolder) holder;
            MenuProductionModelV2 productionModel = (MenuProductionModelV2) model;
            productionHolder.bind(productionModel);

            // For three tutorial types, one building row per tutorial is passed to the listener as
            // the area to highlight. This happens on every bind of that row, so the highlight is
            // sent again each time the row is rebound.
            if ((InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL
                    && productionModel.type == BuildingType.QUARRY_BUILD)
                    || (InteractiveController.getTutorialType() == TutorialType.FOOD_SUPPLY
                    && productionModel.type == BuildingType.SALT_BUILD)
                    || (InteractiveController.getTutorialType() == TutorialType.ELIMINATE_POWER
                    && productionModel.type == BuildingType.THERMAL_POWER_PLANT)) {

                // The listener is set in TabBuildProductionHolder.bind. Until then highlight
                // requests are dropped.
                if (highlightListener != null) {
                    highlightListener.highlightView(productionHolder.getHighlightArea());
                }
            }

        } else if (holder instanceof MenuElectricityHolder && model instanceof MenuElectricityModel) {
            MenuElectricityHolder electricityHolder = (MenuElectricityHolder) holder;
            MenuElectricityModel electricityModel = (MenuElectricityModel) model;
            electricityHolder.bind(electricityModel);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        UpdateUIModel model = models.get(position);
        // Must agree with the model checks in onBindViewHolder and with getSpanSize, which also
        // decide by model class.
        if (model instanceof MenuProductionModelV2) {
            return VIEW_TYPE_PRODUCTION_ITEM;
        } else if (model instanceof MenuElectricityModel) {
            return VIEW_TYPE_ELECTRICITY_ITEM;
        } else {
            return 0;
        }
    }

    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView rvBase) {
        return this;
    }

    public GridLayoutManager getGrid(final Context context, final BuildScrollbarFixingCalculator calculator) {
        // The calculator is given the models before the layout manager that uses it is built. The
        // same calculator also drives the fast scroller set up in TabBuildProductionHolder.
        calculator.mapModelsToIncluded(models);

        GridLayoutManager manager = new ScrollbarFixingLayoutManager(context, 4, calculator);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Production buildings take 1 of 4 columns and every other row spans all 4.
                // Example: a group of 5 buildings fills one full row and one cell of the next, and
                // the following separator starts a new row.
                return models.get(position) instanceof MenuProductionModelV2 ? 1 : 4;
            }
        });
        return manager;
    }

    @Override
    public void onDayChanged(Date cloneCurrentDate) {
        // The date argument is ignored, so callers pass null. The diff is dispatched to the
        // adapter, which is done on the UI thread.
        GameEngineController.runOnUiThread(this::updateListWithDiff);
    }

    private void updateListWithDiff() {
        // Production and electricity models are copied before updateCalculateResources runs, so
        // the old list keeps the previous values. If both lists held the same objects,
        // areContentsTheSame would compare each model with itself and report no change. Separators
        // are not copied because their contents are compared with Objects.equals.
        List<UpdateUIModel> oldList = new ArrayList<>();
        for (UpdateUIModel model : models.values()) {
            if (model instanceof MenuProductionModelV2) {
                oldList.add(((MenuProductionModelV2) model).clone());
            } else if (model instanceof MenuElectricityModel) {
                oldList.add(((MenuElectricityModel) model).clone());
            } else {
                oldList.add(model);
            }
        }
        updateCalculateResources();
        // The new list holds the live models as they stand after recalculation, in the map's value
        // iteration order, as the old list does.
        List<UpdateUIModel> newList = new ArrayList<>(models.values());
        MenuProductionDiffCallback diffCallback = new MenuProductionDiffCallback(oldList, newList);
        // calculateDiff runs here on the UI thread because updateListWithDiff is only called
        // through runOnUiThread.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        diffResult.dispatchUpdatesTo(this);
    }

    public void setHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    public interface HighlightListener {
        void highlightView(View view);
    }

    /**
     * A page that hosts one of three build menu adapters. It installs that adapter's grid, keeps
     * the build dialog's section indicator in step with scrolling, and handles tutorial scrolling.
     */
    public static class TabBuildProductionHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {
        /**
         * Set at the end of the first bind. It guards the one-time data refresh and the item
         * decoration, and it lets onTabChanged refresh the data.
         */
        public boolean created;
        public int lastItem = -1;
        public int firstItem = -1;
        private final BuildScrollbarFixingCalculator calculator;

        public TabBuildProductionHolder(View view) {
            super(view, false);
            // Throttles scroll updates. While the shared counter is zero, a scroll event raises
            // it, calls updateButton at once, and schedules a decrement and a main-thread check 50
            // ms later. The check calls updateButton again only if the counter is back to zero,
            // which gives a final update after scrolling stops.
            recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (stopUpdate <= 0) {
                    stopUpdate++;

                    TimerController.postDelayed(() -> stopUpdate--, 50);
                    TimerController.postMainDelayed(() -> {
                        if (stopUpdate <= 0) updateButton();
                    }, 50);
                    GameEngineController.runOnUiThread(TabBuildProductionHolder.this::updateButton);
                }
            });

            // With the item animator removed, DiffUtil updates show immediately and are not
            // animated.
            recyclerView.setHasFixedSize(true);
            calculator = new BuildScrollbarFixingCalculator();
            CreateFastScroller.initFastScroll(recyclerView, calculator);
            recyclerView.setItemAnimator(null);
        }

        /**
         * Static, so every instance of this holder shares one throttle counter.
         */
        public static int stopUpdate = 0;

        @Override
        public void onTabChanged() {
            // Resetting lastItem and recomputing the indicator makes the dialog show the section
            // of this page when it becomes the current tab.
            GameEngineController.runOnUiThread(() -> {
                lastItem = -1;
                updateButton();
            });

            // Refreshes only after bind has run at least once, since created is set at the end of
            // bind.
            if (created && adapter instanceof OnDayChanged) {
                OnDayChanged onDayChanged = (OnDayChanged) adapter;
                TimerController.post(() -> onDayChanged.onDayChanged(null));
            }
        }

        /**
         * Order matters: the adapter is set before the layout manager. The ministry scroll happens
         * only after its grid is installed, because scrollToPosition casts the layout manager to
         * GridLayoutManager.
         */
        public void bind(BaseMenuAdapter adapter) {
            super.bind(adapter);

            recyclerView.setAdapter(adapter);

            if (adapter instanceof MenuBuildProductionAdapterV2) {
                MenuBuildProductionAdapterV2 adapterV2 = (MenuBuildProductionAdapterV2) adapter;
                GridLayoutManager productionGrid = adapterV2.getGrid(recyclerView.getContext(), calculator);
                recyclerView.setLayoutManager(productionGrid);
                // Only the production adapter gets a highlight listener; the other two adapters
                // never call one.
                adapterV2.setHighlightListener(this::highlightView);
            } else if (adapter instanceof MenuBuildMinistryAdapterV2) {
                MenuBuildMinistryAdapterV2 ministryAdapter = (MenuBuildMinistryAdapterV2) adapter;
                GridLayoutManager ministryGrid = ministryAdapter.getGrid(recyclerView.getContext(), calculator);
                recyclerView.setLayoutManager(ministryGrid);

                scrollToPosition(ministryAdapter.getArgBuildPosition());
            } else if (adapter instanceof MenuBuildArmyAdapterV2) {
                MenuBuildArmyAdapterV2 armyAdapter = (MenuBuildArmyAdapterV2) adapter;
                GridLayoutManager armyGrid = armyAdapter.getGrid(recyclerView.getContext(), calculator);
                recyclerView.setLayoutManager(armyGrid);
            }

            // Tutorial scrolling applies only with an adapter present and either an active
            // highlight type or a tutorial step from 1 to 9.
            if (recyclerView.getAdapter() != null
                    && (HighlightController.getHighlightType() != null
                    || (InteractiveController.getStep() > 0 && InteractiveController.getStep() < 10))) {

                if (InteractiveController.isBuildItemHighlighted()) {
                    int tab;
                    // Section index per tutorial. For the production adapter, sections 0, 1 and 2
                    // scroll to positions 0, 6 and 16. The dialog is then told the same index so
                    // its indicator matches.
                    if (InteractiveController.getTutorialType() == TutorialType.ELIMINATE_POWER) {
                        tab = 0;
                    } else if (InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
                        tab = 1;
                    } else {
                        tab = 2;
                    }
                    scrollToPosition(tab);

                    BaseDialog baseDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                    if (baseDialog instanceof MenuBuildDialogV2) {
                        MenuBuildDialogV2 buildDialogV2 = (MenuBuildDialogV2) baseDialog;
                        buildDialogV2.updatePosition(tab);
                    }
                } else {
                    // When no build item is highlighted, the list jumps to its last row.
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            }

            // The first bind triggers the data refresh itself. Later refreshes come from
            // onTabChanged, which checks created.
            if (!created && adapter instanceof OnDayChanged) {
                OnDayChanged onDayChanged = (OnDayChanged) adapter;
                TimerController.post(() -> onDayChanged.onDayChanged(null));
            }
            // Added only on the first bind, so rebinding does not stack decorations that add the
            // space again. Only the last item gets a bottom inset of 12dp in pixels: at density
            // 2.0 it is 24 px, and at 2.625 it is 31.5, cast down to 31.
            if (!created) recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                    int itemPosition = parent.getChildAdapterPosition(view);
                    if (itemPosition == state.getItemCount() - 1) {
                        float density = view.getResources().getDisplayMetrics().density;
                        float bottomSpaceDp = 12; // 12dp
                        outRect.bottom = (int) (bottomSpaceDp * density);
                    }
                }
            });
            created = true;
        }

        /**
         * Posting waits until the view has been laid out, so getGlobalVisibleRect returns the
         * on-screen bounds that are then passed to InteractiveController.
         */
        private void highlightView(View buildView) {

            if (InteractiveController.isBuildItemHighlighted()) {
                if (buildView != null) {
                    buildView.post(() -> {
                        Rect buildRect = new Rect();
                        buildView.getGlobalVisibleRect(buildRect);
                        InteractiveController.highlightRect(buildRect);
                    });
                }
            }
        }

        /**
         * Uses fully visible positions computed here, not the fields. If no item is fully visible,
         * both are -1 and nothing is updated.
         */
        public void updateButton() {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) lm;

                int firstItem = grid.findFirstCompletelyVisibleItemPosition();
                int lastItem = grid.findLastCompletelyVisibleItemPosition();

                if (firstItem == -1 && lastItem == -1) return;

                // The dialog's current tab must match this page's adapter: production is tab 0,
                // army is tab 1 and ministry is tab 2. This stops a page that is scrolled but not
                // current from changing the indicator.
                BaseDialog baseDialog = UpdatesListener.getBaseResume(BaseDialogType.DIALOG);
                if (baseDialog instanceof MenuBuildDialogV2) {
                    MenuBuildDialogV2 buildDialogV2 = (MenuBuildDialogV2) baseDialog;
                    int tab = buildDialogV2.adapter.currentTab;

                    if (adapter instanceof MenuBuildProductionAdapterV2 && tab == 0) {
                        updateForProductionIfNeeded(buildDialogV2, firstItem, lastItem);
                    } else if (adapter instanceof MenuBuildMinistryAdapterV2 && tab == 2) {
                        updateForMinistryIfNeeded(buildDialogV2, firstItem, lastItem);
                    } else if (adapter instanceof MenuBuildArmyAdapterV2 && tab == 1) {
                        updateForArmy(buildDialogV2);
                    }
                }
            }
        }

        private void updateForProductionIfNeeded(MenuBuildDialogV2 dialog, int firstItem, int lastItem) {
            int pos = mapProductionRange(firstItem, lastItem);
            dialog.updatePosition(pos);
        }

        /**
         * Section is chosen by the midpoint of the visible range, using integer division. Example:
         * first 14 and last 21 give 17, which is 26 or less and over 15, so the result is 2. The
         * results 0, 1, 2 and 7 are the same indexes scrollToPosition accepts for production, and
         * the bounds 5, 15 and 26 fall just before its start positions 6, 16 and 29.
         */
        private int mapProductionRange(int first, int last) {
            int avg = (first + last) / 2;
            if (avg <= 5) return 0;
            else if (avg <= 15) return 1;
            else if (avg <= 26) return 2;
            else return 7;
        }

        private void updateForMinistryIfNeeded(MenuBuildDialogV2 dialog, int firstItem, int lastItem) {
            int pos = mapMinistryRange(firstItem, lastItem);
            dialog.updatePosition(pos);
        }

        /**
         * Same midpoint rule with bounds every 5 positions. Example: first 20 and last 27 give 23,
         * so the result is 3. Any midpoint over 37 gives 7.
         */
        private int mapMinistryRange(int first, int last) {
            int avg = (first + last) / 2;
            if (avg <= 10) return 0;
            else if (avg <= 15) return 1;
            else if (avg <= 20) return 2;
            else if (avg <= 25) return 3;
            else if (avg <= 30) return 4;
            else if (avg <= 35) return 5;
            else if (avg <= 37) return 6;
            else return 7;
        }

        /**
         * The army page always reports section 0 whatever its scroll position.
         */
        private void updateForArmy(MenuBuildDialogV2 dialog) {
            dialog.updatePosition(0);
        }

        /**
         * Each index maps to a fixed adapter position. An offset of -1 places that item one pixel
         * above the top edge, and index 7 uses +1. Unknown indexes, and any adapter other than
         * production or ministry, leave the scroll unchanged. The casts require the
         * GridLayoutManager installed in bind.
         */
        public void scrollToPosition(int tab) {
            if (adapter instanceof MenuBuildProductionAdapterV2) {
                if (tab == 0) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -1);
                    return;
                } else if (tab == 1) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(6, -1);
                    return;
                } else if (tab == 2) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(16, -1);
                    return;
                } else if (tab == 7) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(29, 1);
                    return;
                }
                return;
            } else if (adapter instanceof MenuBuildMinistryAdapterV2) {
                if (tab == 0) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -1);
                    return;
                } else if (tab == 1) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(9, -1);
                    return;
                } else if (tab == 2) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(14, -1);
                    return;
                } else if (tab == 3) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(19, -1);
                    return;
                } else if (tab == 4) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(24, -1);
                    return;
                } else if (tab == 5) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(29, -1);
                    return;
                } else if (tab == 6) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(34, -1);
                    return;
                } else if (tab == 7) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(44, 1);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Holds the text and state for the electricity row. Values are refreshed by calculate and
     * compared through the clone taken in updateListWithDiff.
     */
    public static class MenuElectricityModel extends UpdateUIModel {
        String deficitMessage;
        boolean isDeficit;

        @Override
        public void calculate() {
            // In a deficit the message carries the percent shortfall. In a surplus the difference
            // is rounded to 2 decimals and shown as "<1" below one; otherwise it is rounded to a
            // whole number. Example: 0.994 becomes 0.99 and shows "<1"; 0.996 becomes 1.00, so it
            // is rounded again with HALF_UP to 1; 2.5 shows 3.
            if (!ElectricityController.isElectricityEnough()) {
                deficitMessage = GameEngineController.getString(R.string.production_low_electricity_warning_little,
                        String.valueOf(ElectricityController.getElectricityPercentLess()));
                isDeficit = true;
            } else {
                if (ElectricityController.getElectricityDifference().setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ONE) < 0) {
                    deficitMessage = GameEngineController.getString(R.string.excess_electricity, "<1");
                } else {
                    deficitMessage = GameEngineController.getString(R.string.excess_electricity,
                            NumberHelp.get(ElectricityController.getElectricityDifference().setScale(0, RoundingMode.HALF_UP)));
                }

                isDeficit = false;
            }
        }

        @Override
        public MenuElectricityModel clone() {
            // Copies both fields so the snapshot keeps the old message and flag after calculate
            // overwrites the live model.
            MenuElectricityModel clone = new MenuElectricityModel();
            clone.deficitMessage = this.deficitMessage;
            clone.isDeficit = this.isDeficit;
            return clone;
        }
    }

    public static class MenuElectricityHolder extends RecyclerView.ViewHolder {
        public final OpenSansTextView electricityDeficitDescription;
        public final Group groupElectricityProficit;
        public final Group groupElectricityDeficit;
        public final ImageView buttonElectricity;
        public final OpenSansTextView headerTitle;

        public MenuElectricityHolder(View itemView) {
            super(itemView);
            electricityDeficitDescription = itemView.findViewById(R.id.electricityDeficitDescription);
            groupElectricityProficit = itemView.findViewById(R.id.groupElectricityProficit);
            groupElectricityDeficit = itemView.findViewById(R.id.groupElectricityDeficit);
            buttonElectricity = itemView.findViewById(R.id.buttonElectricity);
            headerTitle = itemView.findViewById(R.id.headerTitle);
        }

        public void bind(MenuElectricityModel model) {
            // In a deficit the whole row opens the economy dialog on its electricity tab. In a
            // surplus the row click is cleared, because a recycled holder may still carry the
            // deficit listener. Only the button then opens the dialog, with tab 4 and two extra
            // bundle entries.
            if (model.isDeficit) {
                electricityDeficitDescription.setText(model.deficitMessage);
                groupElectricityProficit.setVisibility(View.GONE);
                groupElectricityDeficit.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(view -> GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                        new BundleUtil().tab(ViewPagerAdapterEconomyV2.ELECTRICITY).get()));
            } else {
                groupElectricityProficit.setVisibility(View.VISIBLE);
                groupElectricityDeficit.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                headerTitle.setText(model.deficitMessage);

                buttonElectricity.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil()
                                .tab(4)
                                .put("swapAdapter", false)
                                .put("itemViewNeedOpen", 4)
                                .get());
                    }
                });
            }
        }
    }

    /**
     * Tells DiffUtil which rows are the same item and whether their displayed values changed,
     * using the copied old list and the live new list.
     */
    public static class MenuProductionDiffCallback extends DiffUtil.Callback {
        private final List<UpdateUIModel> oldList;
        private final List<UpdateUIModel> newList;

        public MenuProductionDiffCallback(List<UpdateUIModel> oldList, List<UpdateUIModel> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            UpdateUIModel oldModel = oldList.get(oldItemPosition);
            UpdateUIModel newModel = newList.get(newItemPosition);
            if (oldModel instanceof MenuProductionModelV2 && newModel instanceof MenuProductionModelV2) {
                MenuProductionModelV2 oldProductionModel = (MenuProductionModelV2) oldModel;
                MenuProductionModelV2 newProductionModel = (MenuProductionModelV2) newModel;
                // Matching by building type keeps a row's identity while its numbers change, so
                // DiffUtil reports a content change rather than a removal and an insertion.
                return oldProductionModel.type == newProductionModel.type;
            }
            // Any two separators count as the same item, as do any two electricity models.
            return oldModel.getClass().equals(newModel.getClass());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            UpdateUIModel oldModel = oldList.get(oldItemPosition);
            UpdateUIModel newModel = newList.get(newItemPosition);

            if (oldModel instanceof MenuProductionModelV2 && newModel instanceof MenuProductionModelV2) {
                MenuProductionModelV2 oldProductionModel = (MenuProductionModelV2) oldModel;
                MenuProductionModelV2 newProductionModel = (MenuProductionModelV2) newModel;

                // Compares the display fields of the copy and the live model. Float.compare treats
                // NaN as equal to NaN but treats 0.0f and -0.0f as different.
                return oldProductionModel.progress == newProductionModel.progress &&
                        Objects.equals(oldProductionModel.countBuild, newProductionModel.countBuild) &&
                        Objects.equals(oldProductionModel.endDateBuilding, newProductionModel.endDateBuilding) &&
                        Objects.equals(oldProductionModel.countAmount, newProductionModel.countAmount) &&
                        Objects.equals(oldProductionModel.menuProductionCountText, newProductionModel.menuProductionCountText) &&
                        oldProductionModel.menuNotWorkingResourceRes == newProductionModel.menuNotWorkingResourceRes &&
                        oldProductionModel.menuProductionInfoRes == newProductionModel.menuProductionInfoRes &&
                        oldProductionModel.menuProductionInfluence == newProductionModel.menuProductionInfluence &&
                        Objects.equals(oldProductionModel.isHidden, newProductionModel.isHidden) &&
                        Float.compare(oldProductionModel.alpha, newProductionModel.alpha) == 0;

            }
            // Separators compare as equal because both lists hold the same separator object.
            // Electricity models go through Objects.equals on the copy and the live object.
            return Objects.equals(oldModel, newModel);
        }
    }
}
