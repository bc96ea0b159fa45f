/*
 * Shows the buildable structures of one colonized planet in a RecyclerView grid, with an
 * electricity status row above them. The row models live in a shared map from
 * CalculateAdapterModelController, keyed by position and filled by createProduction. The
 * constructor picks that map for the planet and runs a first diff. At construction and on each day
 * change, updateListWithDiff snapshots the models, runs updateCalculateResources and dispatches
 * only the changed rows through DiffUtil. View types follow each model's class, and getGrid gives
 * production cells one of three columns and every other row the full width.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.garvavo.modernage2.databinding.RvItemSpaceMenuProductionBinding;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.MenuSpaceProductionModel;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SpaceBuildScrollbarFixingCalculator;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MenuSpacePlanetBuildingAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Both view-type codes differ from 0, which getItemViewType returns for any other model and
     * which onCreateViewHolder maps to EmptyHolder.
     */
    private final static int VIEW_TYPE_PRODUCTION_ITEM = 1230;
    private final static int VIEW_TYPE_ELECTRICITY_ITEM = 1240;
    /**
     * Handed to every production holder on bind; its callback receives that row's production
     * model.
     */
    private final DisabledItemClickListener clickListener;

    public MenuSpacePlanetBuildingAdapter(PlanetType planetType, DisabledItemClickListener clickListener) {
        // index of the planet in the colonization list, 0 if not found
        int index = 0;
        // The loop has no break, so if the planet type appears more than once, the last matching
        // index wins.
        for (int i = 0; i < PlanetType.colonization.size(); i++) {
            if (PlanetType.colonization.get(i).equals(planetType)) {
                index = i;
            }
        }
        this.clickListener = clickListener;

        // The adapter reads and writes the map instance stored in menuPlanetBuildProduction, so
        // changes to its models are seen through both; index must be below that list's size or get
        // throws.
        models = CalculateAdapterModelController.menuPlanetBuildProduction.get(index);
        // Brings the models up to date before the adapter is attached to any view.
        updateListWithDiff();
    }

    public interface DisabledItemClickListener {
        void onDisabledItemClick(MenuSpaceProductionModel menuSpaceProductionModel);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_PRODUCTION_ITEM) {
            RvItemSpaceMenuProductionBinding binding = RvItemSpaceMenuProductionBinding.inflate(layoutInflater, parent, false);
            return new MenuProductionHolder(binding);
        }else if (viewType == VIEW_TYPE_ELECTRICITY_ITEM){
            View view = layoutInflater.inflate(R.layout.rv_item_electricity_deficit_for_space, parent, false);
            return new MenuSpaceElectricityHolder(view);
        }

        View view = layoutInflater.inflate(R.layout.rv_item_ministry_empty_v2, parent, false);
        return new EmptyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Records the holder now showing this position in the inherited holders map, replacing any
        // earlier one at that position.
        holders.put(position, holder);
        UpdateUIModel updateUIModel = models.get(position);
        // Binding happens only when holder and model kinds agree; an EmptyHolder or a mismatched
        // pair is left unbound.
        if (holder instanceof MenuProductionHolder && updateUIModel instanceof MenuSpaceProductionModel) {
            ((MenuProductionHolder) holder).bind((MenuSpaceProductionModel) updateUIModel, clickListener);
        }else if (holder instanceof MenuSpaceElectricityHolder && updateUIModel instanceof MenuElectricitySpaceModel){
            ((MenuSpaceElectricityHolder) holder).bind((MenuElectricitySpaceModel) updateUIModel);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        UpdateUIModel updateUIModel = models.get(position);
        if (updateUIModel instanceof MenuSpaceProductionModel) {
            return VIEW_TYPE_PRODUCTION_ITEM;
        }else if (updateUIModel instanceof MenuElectricitySpaceModel){
            return VIEW_TYPE_ELECTRICITY_ITEM;
        }

      // Any other model class gets 0, which falls through to the empty layout in
      // onCreateViewHolder.
      return 0;
    }

    /**
     * Keys come from the map size at each put, so on an empty map the electricity row lands at 0
     * and the buildings of PlanetBuildingType.build follow at 1, 2 and so on. Lookups by position
     * in this adapter rely on these keys being contiguous from 0.
     */
    public static void createProduction(ConcurrentHashMap<Integer, UpdateUIModel> models, PlanetType planetType) {
        models.put(models.size(), new MenuSpacePlanetBuildingAdapter.MenuElectricitySpaceModel(planetType));

        for (PlanetBuildingType type : PlanetBuildingType.build) {
            models.put(models.size(), new MenuSpaceProductionModel().set(type, planetType));
        }
    }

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
            UpdateUIModel oldItem = oldList.get(oldItemPosition);
            UpdateUIModel newItem = newList.get(newItemPosition);

            // Production rows keep their identity by building type, so a building whose numbers
            // change is reported as changed rather than removed and reinserted.
            if (oldItem instanceof MenuSpaceProductionModel && newItem instanceof MenuSpaceProductionModel) {
                MenuSpaceProductionModel oldProductionItem = (MenuSpaceProductionModel) oldItem;
                MenuSpaceProductionModel newProductionItem = (MenuSpaceProductionModel) newItem;
                return oldProductionItem.type == newProductionItem.type;
            }
            // Rows of any other kind match by class alone, so an electricity row always matches
            // another electricity row.
            return oldItem.getClass().equals(newItem.getClass());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            UpdateUIModel oldItem = oldList.get(oldItemPosition);
            UpdateUIModel newItem = newList.get(newItemPosition);

            if (oldItem instanceof MenuSpaceProductionModel && newItem instanceof MenuSpaceProductionModel) {
                MenuSpaceProductionModel oldProductionItem = (MenuSpaceProductionModel) oldItem;
                MenuSpaceProductionModel newProductionItem = (MenuSpaceProductionModel) newItem;

                // Compares field by field; a field not listed here does not make the row rebind
                // when it alone changes.
                return oldProductionItem.progress == newProductionItem.progress &&
                        Objects.equals(oldProductionItem.countBuild, newProductionItem.countBuild) &&
                        Objects.equals(oldProductionItem.endDateBuilding, newProductionItem.endDateBuilding) &&
                        Objects.equals(oldProductionItem.countAmount, newProductionItem.countAmount) &&
                        Objects.equals(oldProductionItem.menuProductionCountText, newProductionItem.menuProductionCountText) &&
                        oldProductionItem.menuNotWorkingResourceRes == newProductionItem.menuNotWorkingResourceRes &&
                        oldProductionItem.menuProductionInfoRes == newProductionItem.menuProductionInfoRes &&
                        Objects.equals(oldProductionItem.isHidden, newProductionItem.isHidden) &&
                        Float.compare(oldProductionItem.alpha, newProductionItem.alpha) == 0;
            }

            return Objects.equals(oldItem, newItem);
        }
    }

    public void updateListWithDiff() {
        // The old list must hold copies: the new list holds the live objects after
        // updateCalculateResources, and without clones both lists would share instances and no
        // content change could be seen.
        List<UpdateUIModel> oldList = new ArrayList<>();
        for (UpdateUIModel model : models.values()) {
            if (model instanceof MenuSpaceProductionModel) {
                oldList.add(((MenuSpaceProductionModel) model).clone());
            }else if (model instanceof MenuElectricitySpaceModel){
                oldList.add(((MenuElectricitySpaceModel) model).clone());
            } else {
                oldList.add(model);
            }
        }

        // Must run between the snapshot and building the new list so the diff compares values from
        // before and after.
        updateCalculateResources();

        // Built from the same map, with its keys unchanged since the snapshot, so both lists walk
        // the rows in the same order.
        List<UpdateUIModel> newList = new ArrayList<>(models.values());
        MenuProductionDiffCallback callback = new MenuProductionDiffCallback(oldList, newList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        // Turns the differences into notify calls on this adapter, which must happen on the UI
        // thread.
        result.dispatchUpdatesTo(this);
    }

    @Override
    public void onDayChanged(Date newDay) {
        // Posted to the UI thread because the diff ends in notify calls on the adapter.
        GameEngineController.runOnUiThread(this::updateListWithDiff);
    }

    public GridLayoutManager getGrid(Context context, SpaceBuildScrollbarFixingCalculator calculator){
        // The calculator is handed the models before the layout manager that uses it is built.
        calculator.mapModelsToIncluded(models);
        GridLayoutManager layoutManager = new ScrollbarFixingLayoutManager(context, 3, calculator);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With three spans, each production cell takes one column, three per line, while
                // the electricity row and any other row take all three.
                return (models.get(position) instanceof MenuSpaceProductionModel) ? 1 : 3;
            }
        });
        return layoutManager;
    }

    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView recyclerView) {
        return this;
    }

    public static class MenuSpaceElectricityHolder extends RecyclerView.ViewHolder {
        public final OpenSansTextView electricityDeficitDescription;
        public final Group groupElectricityProficit;
        public final Group groupElectricityDeficit;
        public final OpenSansTextView headerTitle;

        public MenuSpaceElectricityHolder(View itemView) {
            super(itemView);

            electricityDeficitDescription = itemView.findViewById(R.id.electricityDeficitDescription);
            groupElectricityProficit = itemView.findViewById(R.id.groupElectricityProficit);
            groupElectricityDeficit = itemView.findViewById(R.id.groupElectricityDeficit);
            headerTitle = itemView.findViewById(R.id.headerTitle);
        }

        public void bind(MenuElectricitySpaceModel item) {
            // The same deficitMessage text feeds both states: in a shortage it fills the deficit
            // group's description, otherwise it becomes the header title of the surplus group.
            if (item.isDeficit) {
                electricityDeficitDescription.setText(item.deficitMessage);

                // Both groups are set on every bind because holders are recycled, and a group left
                // from an earlier bind would otherwise stay visible.
                groupElectricityProficit.setVisibility(View.GONE);
                groupElectricityDeficit.setVisibility(View.VISIBLE);
            } else {
                groupElectricityProficit.setVisibility(View.VISIBLE);
                groupElectricityDeficit.setVisibility(View.GONE);

                headerTitle.setText(item.deficitMessage);
            }
        }
    }

    public static class MenuElectricitySpaceModel extends UpdateUIModel{
        /**
         * Filled by calculate and read by the holder; until calculate runs they hold false and
         * null.
         */
        boolean isDeficit;
        String deficitMessage;
        PlanetType planetType;

        public MenuElectricitySpaceModel(PlanetType planetType) {
            this.planetType = planetType;
        }

        public MenuElectricitySpaceModel() {
        }

        @Override
        public void calculate() {
            // A shortage shows the percent from getElectricityPercentLess; otherwise the surplus
            // is shown.
            if (!ElectricityController.isElectricityEnough(planetType)) {
                deficitMessage = GameEngineController.getString(R.string.colony_experiencing_electricity_shortage,
                        ElectricityController.getElectricityPercentLess(planetType));
                isDeficit = true;
            }else{
                // The surplus is first rounded to two decimals: 0.994 becomes 0.99 and shows as
                // <1, while 0.995 becomes 1.00 and goes to the whole-number branch, where it
                // rounds to 1; a surplus of 2.5 shows as 3 after HALF_UP rounding, formatted by
                // NumberHelp.
                if (ElectricityController.getElectricityDifference(planetType)
                        .setScale(2, RoundingMode.HALF_UP)
                        .compareTo(BigDecimal.ONE) < 0) {
                    deficitMessage = GameEngineController.getString(R.string.excess_electricity, "<1");
                }else {
                    deficitMessage = GameEngineController.getString(R.string.excess_electricity,
                            NumberHelp.get(ElectricityController.getElectricityDifference(planetType)
                                    .setScale(0, RoundingMode.HALF_UP)));
                }
                isDeficit = false;
            }
        }

        @Override
        public MenuElectricitySpaceModel clone() {
            // Copies the planet and the two displayed fields, which is what the electricity row's
            // snapshot in updateListWithDiff holds.
            MenuElectricitySpaceModel clone = new MenuElectricitySpaceModel(planetType);
            clone.deficitMessage = deficitMessage;
            clone.isDeficit = isDeficit;

            return clone;
        }
    }
}
