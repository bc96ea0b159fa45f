/*
 * Shows a RecyclerView popup that lists resource types with the player's current amount of each,
 * and highlights the one saved for a toolbar slot. Which types appear depends on the active map
 * screen, on whether the space program is completed and on the current fuel type. The candidate
 * lists are built once in the static initializer; createModel picks one of them and formats every
 * amount into an ItemPopupModel. updateList diffs the new models against the held list and swaps
 * them on the UI thread, and ItemPopupHolder binds each model to its row.
 */
package com.garvavo.modernage2.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceProgramProgress;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.databinding.RvAdditionalToolbarItemResBinding;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerItemPopupAdapter extends BaseMenuAdapter {
    /**
     * Base list, shown on a non-space screen while the space program is not completed; the order
     * of additions below sets the display order.
     */
    private static final List<Enum<?>> resourcesTypes = new ArrayList<>();
    /**
     * Base list plus the fuel entry plus every space part and transport; the helium list below has
     * the same shape.
     */
    private static final List<Enum<?>> resourcesTypesPlusSpaceFuel = new ArrayList<>();
    private static final List<Enum<?>> resourcesTypesPlusSpaceHelium = new ArrayList<>();
    /**
     * Lists for the SPACE screen, chosen by fuel type.
     */
    private static final List<Enum<?>> resourcesSpacesTypesFuel = new ArrayList<>();
    private static final List<Enum<?>> resourcesSpacesTypesHelium = new ArrayList<>();
    private static final List<Enum<?>> earthSpaceItems = new ArrayList<>();

    /**
     * One popup row: type identifies the row for diffing and text holds the formatted amount.
     */
    public record ItemPopupModel(Enum<?> type,
                                 String text) {}

    private List<ItemPopupModel> popupModels = new ArrayList<>();
    /**
     * Toolbar slot index given to UserSettingsController.getResToolbar to decide which row is
     * highlighted; fixed for the adapter's lifetime.
     */
    private final int selectedCell;
    /**
     * Assigned in the static initializer and passed to DiffCallBack by updateList.
     */
    public static DiffUtilComparator<ItemPopupModel> areItemsTheSame;
    public static DiffUtilComparator<ItemPopupModel> areContentsTheSame;

    public RecyclerItemPopupAdapter(int selectedCell) {
        // The first model is built from the game state as it stands when the adapter is
        // constructed.
        popupModels = createModel();
        this.selectedCell = selectedCell;
    }

    static {
        resourcesTypes.addAll(FossilBuildingType.onlyResources);
        resourcesTypes.addAll(DomesticBuildingType.list);
        resourcesTypes.addAll(MilitaryEquipmentType.listForToolbar);
        resourcesTypes.add(IndustryType.ELECTRIC_BUILD);

        // With a base list of N entries, each of these lists ends up with N + 1 + SpacePartsType
        // count + SpaceTransportType count entries.
        resourcesTypesPlusSpaceFuel.addAll(resourcesTypes);
        resourcesTypesPlusSpaceHelium.addAll(resourcesTypes);
        resourcesTypesPlusSpaceFuel.add(SpaceResourcesType.ROCKET_FUEL);
        resourcesTypesPlusSpaceHelium.add(SpaceResourcesType.HELIUM_3);
        // values() keeps declaration order, so parts come first, then transports.
        earthSpaceItems.addAll(Arrays.asList(SpacePartsType.values()));
        earthSpaceItems.addAll(Arrays.asList(SpaceTransportType.values()));
        resourcesTypesPlusSpaceFuel.addAll(earthSpaceItems);
        resourcesTypesPlusSpaceHelium.addAll(earthSpaceItems);

        // Both space lists hold the same four Earth resources first; they differ only in the fuel
        // entry and its position, since ROCKET_FUEL follows OXYGEN but HELIUM_3 precedes it.
        resourcesSpacesTypesFuel.add(DomesticBuildingType.WATER);
        resourcesSpacesTypesFuel.add(FossilBuildingType.IRON);
        resourcesSpacesTypesFuel.add(FossilBuildingType.ALUMINUM);
        resourcesSpacesTypesFuel.add(FossilBuildingType.QUARRY);
        resourcesSpacesTypesFuel.add(SpaceResourcesType.OXYGEN);
        resourcesSpacesTypesFuel.add(SpaceResourcesType.ROCKET_FUEL);

        resourcesSpacesTypesHelium.add(DomesticBuildingType.WATER);
        resourcesSpacesTypesHelium.add(FossilBuildingType.IRON);
        resourcesSpacesTypesHelium.add(FossilBuildingType.ALUMINUM);
        resourcesSpacesTypesHelium.add(FossilBuildingType.QUARRY);
        resourcesSpacesTypesHelium.add(SpaceResourcesType.HELIUM_3);
        resourcesSpacesTypesHelium.add(SpaceResourcesType.OXYGEN);

        // Rows match by enum identity, and contents also compare the text. A changed amount
        // therefore rebinds the row in place instead of being treated as a remove and insert.
        areItemsTheSame = (ItemPopupModel oldItem, ItemPopupModel newItem) -> oldItem.type == newItem.type;
        areContentsTheSame = (ItemPopupModel oldItem, ItemPopupModel newItem) -> oldItem.type == newItem.type && oldItem.text.equals(newItem.text);
    }

    /**
     * Rebuilds the rows from the current game state.
     */
    public void updateList() {
        updateList(createModel());
    }

    public void updateList(List<ItemPopupModel> newPopupModels) {
        // The diff is computed on the calling thread against the list held at that moment.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new DiffCallBack(popupModels, newPopupModels, areItemsTheSame, areContentsTheSame));

        // The list is swapped on the UI thread right before the updates are dispatched, so
        // getItemCount and onBindViewHolder see the new list together with the change notification.
        GameEngineController.runOnUiThread(() -> {
            this.popupModels = newPopupModels;
            diffResult.dispatchUpdatesTo(this);
        });
    }

    private List<ItemPopupModel> createModel() {
        List<Enum<?>> currentList;
        // Selection order: the SPACE screen picks a space list by fuel type; on any other screen a
        // completed space program adds fuel and space items, and otherwise the base list is used.
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (SpaceResourcesType.getFuel() == SpaceResourcesType.HELIUM_3) {
                currentList = resourcesSpacesTypesHelium;
            } else {
                currentList = resourcesSpacesTypesFuel;
            }
        } else {
            if (SpaceProgramProgress.getInstance().isCompleted()) {
                if (SpaceResourcesType.getFuel() == SpaceResourcesType.HELIUM_3) {
                    currentList = resourcesTypesPlusSpaceHelium;
                } else {
                    currentList = resourcesTypesPlusSpaceFuel;
                }
            } else {
                currentList = resourcesTypes;
            }
        }

        List<ItemPopupModel> models = new ArrayList<>();
        for (Enum<?> resourceType : currentList) {
            // Each amount is read from the player by enum and formatted with RoundingMode.DOWN, so
            // fractional parts are dropped rather than rounded up.
            models.add(new ItemPopupModel(resourceType, NumberHelp.getKmg(ModelController.getPlayer().getResourcesByType(resourceType), 0, RoundingMode.DOWN, true)));
        }
        return models;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is inflated through data binding with attachToRoot false, because
        // RecyclerView attaches the view itself.
        RvAdditionalToolbarItemResBinding binding = DataBindingUtil.inflate(mInflater, R.layout.rv_additional_toolbar_item_res, parent, false);
        return new ItemPopupHolder(binding);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ItemPopupHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemPopupHolder)holder).bind(popupModels.get(position), selectedCell);
    }

    @Override
    public int getItemCount() {
        // Counts the list most recently swapped in by updateList on the UI thread.
        return popupModels.size();
    }

    public static class ItemPopupHolder extends RecyclerView.ViewHolder {
        /**
         * Last type bound to this holder; it starts as null so that the first bind always sets up
         * the icon, title and click listener.
         */
        public Enum<?> type = null;
        public RvAdditionalToolbarItemResBinding binding;

        public ItemPopupHolder(@NonNull RvAdditionalToolbarItemResBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(ItemPopupModel model, int selectedCell) {
            // When a reused holder gets the same type again, for example after only the amount
            // changed, the listener, icon and title are left as they are.
            if (type != model.type) {
                itemView.setOnClickListener(view -> UpdatesListener.recyclerViewClicked(model.type));
                binding.toolbarResourceIcon.setImageResource(IconFactory.getResourceTrade(model.type.name()));
                // Space parts and transports take their title field, and every other type is
                // looked up by enum name.
                if (model.type instanceof SpacePartsType) {
                    binding.toolbarResourceTitle.setText(((SpacePartsType) model.type).title);
                } else
                if (model.type instanceof SpaceTransportType) {
                    binding.toolbarResourceTitle.setText(((SpaceTransportType) model.type).title);
                } else {
                    binding.toolbarResourceTitle.setText(StringsFactory.getProduction(model.type.name()));
                }
            }
            // The highlight is checked on every bind, because the saved resource for the slot can
            // change while the type stays the same.
            if (model.type == UserSettingsController.getResToolbar(selectedCell)) {
                binding.mainView.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners_light));
            } else {
                binding.mainView.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners));
            }
            // Recorded only after setup, so the next bind with this type skips it.
            type = model.type;
            binding.setModel(model);
            // Applies the bound model at once, so the amount text is current before the row is
            // drawn.
            binding.executePendingBindings();
        }
    }
}
