/*
 * Shows the army production menu as a four-column grid. Its models live in a shared map from
 * CalculateAdapterModelController, keyed by adapter position. createArmy fills that map with an
 * electricity row, one production model per army building type and a trailing empty row. On each
 * day change the adapter snapshots the models on the UI thread, recalculates, and dispatches a
 * DiffUtil result instead of rebinding everything. The grid gives production items one column and
 * every other row the full width.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyBuildingHolder;
import com.garvavo.modernage2.adaptersholder.MenuProductionHolder;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.databinding.RvItemMenuProductionBinding;
import com.garvavo.modernage2.enums.BonusProductionType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.MenuProductionModelV2;
import com.garvavo.modernage2.utils.BuildScrollbarFixingCalculator;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MenuBuildArmyAdapterV2 extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Only the map reference is assigned, so this adapter and any other holder of
     * CalculateAdapterModelController.menuBuildArmy see the same entries.
     */
    public MenuBuildArmyAdapterV2() {
        this.models = CalculateAdapterModelController.menuBuildArmy;
    }

    /**
     * Each key is the map size before the put, so keys run 0, 1, 2 and so on. For example, an
     * empty map gets the electricity row at 0, the first army building at 1 and the empty row
     * last.
     */
    public static void createArmy(ConcurrentHashMap<Integer, UpdateUIModel> menuBuildArmy) {
        menuBuildArmy.put(menuBuildArmy.size(), new MenuBuildProductionAdapterV2.MenuElectricityModel());

        for (BuildingType divisionType : BuildingType.armyBuild) {
            menuBuildArmy.put(menuBuildArmy.size(), new MenuProductionModelV2().set(divisionType));
        }

        menuBuildArmy.put(menuBuildArmy.size(), new MenuBuildMinistryAdapterV2.EmptyElement());
    }

    /**
     * View type for the trailing empty row.
     */
    private static final int EMPTY_PRODUCTION_ITEM = 1111;

    /**
     * View type for the electricity row.
     */
    private static final int VIEW_TYPE_ELECTRICITY_ITEM = 2222;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_PRODUCTION_ITEM) {
            return new EmptyBuildingHolder(mInflater.inflate(R.layout.rv_item_empty, parent, false));
        } else if (viewType == VIEW_TYPE_ELECTRICITY_ITEM) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.rv_item_electricity_deficit_for_menu_production, parent, false);

            return new MenuBuildProductionAdapterV2.MenuElectricityHolder(view);
        }

        // Any other type, including the default 0 from getItemViewType, gets a production card.
        RvItemMenuProductionBinding bind = RvItemMenuProductionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MenuProductionHolder(bind);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The lookup by position relies on the map keys being contiguous from 0.
        UpdateUIModel model = models.get(position);

        // Both the holder and the model type must match, so a mismatched pair is left unbound.
        if (holder instanceof MenuProductionHolder && model instanceof MenuProductionModelV2) {
            ((MenuProductionHolder) holder).bind((MenuProductionModelV2) model);
        } else if (holder instanceof MenuBuildProductionAdapterV2.MenuElectricityHolder && model instanceof MenuBuildProductionAdapterV2.MenuElectricityModel) {
            ((MenuBuildProductionAdapterV2.MenuElectricityHolder) holder).bind((MenuBuildProductionAdapterV2.MenuElectricityModel) model);
        } else if (holder instanceof EmptyBuildingHolder) {
            // The empty row is told whether at least one army production bonus is enabled; the
            // loop stops at the first enabled one.
            boolean isArmyBuffUp = false;
            for (BonusProductionType bonusType : BonusProductionType.army) {
                if (bonusType.isEnable()) {
                    isArmyBuffUp = true;
                    break;
                }
            }

            ((EmptyBuildingHolder) holder).bind(isArmyBuffUp);
        }
    }

    public void updateListWithDiff() {
        // Production and electricity models are cloned so the old list keeps their values from
        // before the recalculation; all other models go in by reference.
        List<UpdateUIModel> oldCopies = new ArrayList<>();
        for (UpdateUIModel model : models.values()) {
            if (model instanceof MenuProductionModelV2) {
                MenuProductionModelV2 productionModel = (MenuProductionModelV2) model;
                oldCopies.add(productionModel.clone());
            } else if (model instanceof MenuBuildProductionAdapterV2.MenuElectricityModel) {
                MenuBuildProductionAdapterV2.MenuElectricityModel electricityModel = (MenuBuildProductionAdapterV2.MenuElectricityModel) model;
                oldCopies.add(electricityModel.clone());
            } else {
                oldCopies.add(model);
            }
        }

        // Runs after the snapshot, so the comparison is between the copies and the current models.
        updateCalculateResources();

        List<UpdateUIModel> newItems = new ArrayList<>(models.values());

        DiffUtil.Callback callback = new MenuBuildProductionAdapterV2.MenuProductionDiffCallback(oldCopies, newItems);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        // Sends DiffUtil's insert, remove, move and change notifications to this adapter.
        result.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        UpdateUIModel model = models.get(position);
        if (model instanceof MenuBuildMinistryAdapterV2.EmptyElement)
            return EMPTY_PRODUCTION_ITEM;
        else if (model instanceof MenuBuildProductionAdapterV2.MenuElectricityModel)
            return VIEW_TYPE_ELECTRICITY_ITEM;

        // 0 means a production card.
        return 0;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * The fixer receives the models before the layout manager that uses it is built; the grid has
     * 4 spans.
     */
    public GridLayoutManager getGrid(Context context, BuildScrollbarFixingCalculator fixer) {
        fixer.mapModelsToIncluded(models);
        GridLayoutManager glm = new ScrollbarFixingLayoutManager(context, 4, fixer);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Production items take 1 of the 4 spans, and the electricity and empty rows take
                // all 4.
                if (models.get(position) instanceof MenuProductionModelV2) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });

        return glm;
    }

    @Override
    public void onDayChanged(Date date) {
        // The diff is posted to the UI thread because it notifies the adapter; the date argument
        // is not used.
        GameEngineController.runOnUiThread(this::updateListWithDiff);
    }

    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView recycler) {
        // The recycler is not stored, and the method returns this for chaining.
        return this;
    }
}
