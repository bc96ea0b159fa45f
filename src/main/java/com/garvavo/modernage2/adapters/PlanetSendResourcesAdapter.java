/*
 * Builds a two-column grid of resource rows for sending cargo between Earth and a colony planet,
 * in one direction chosen at construction. Only resources with a nonzero stock at the source are
 * listed, and helium-3 only after its engine research has at least one level. Every row edits one
 * shared SpaceResourcesPlanet selection. Each change is clamped to the source stock and to the
 * cargo room left by the other rows under the capacity set through updateMax. The +1000 button,
 * the max button and typed text all write to that selection and then ask the dialog to refresh its
 * totals.
 */
package com.garvavo.modernage2.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemPlanetSendResourcesBinding;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.PlanetSendResourcesDialog;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanetSendResourcesAdapter extends BaseMenuAdapter {

    /**
     * Both source lists are built once in the constructor, so stocks that change while the dialog
     * is open do not add or remove rows.
     */
    protected ArrayList<Enum<?>> fromEarthResources = new ArrayList<>();
    protected ArrayList<Enum<?>> fromPlanetResources = new ArrayList<>();

    protected PlanetSendResourcesDialog dialog;
    /**
     * Selected amount per resource, shared by every row; its total count is what the capacity
     * checks compare against max.
     */
    protected SpaceResourcesPlanet resources = new SpaceResourcesPlanet();
    protected ColonyPlanet planet;
    /**
     * Cargo capacity, zero until updateMax is first called. A row's free room is this value minus
     * the selection total plus the row's own amount.
     */
    protected BigDecimal max = BigDecimal.ZERO;
    protected boolean isFromEarth;

    /**
     * One watcher per sendable type, reused across binds; a watcher forwards edits to whichever
     * holder was bound last for its type.
     */
    public HashMap<Enum<?>, TextWatcherSendDialog> textWatcher = new HashMap<>();

    public PlanetSendResourcesAdapter(boolean isFromEarth, ColonyPlanet planet, PlanetSendResourcesDialog dialog) {
        this.dialog = dialog;
        this.planet = planet;
        this.isFromEarth = isFromEarth;
        fromEarthResources = initEarthResources();
        fromPlanetResources = initPlanetResources();

        // Watchers exist for all five types even when a type is not listed, so bind can detach any
        // of them from a recycled field.
        textWatcher.put(DomesticBuildingType.WATER, new TextWatcherSendDialog(DomesticBuildingType.WATER, this));
        textWatcher.put(FossilBuildingType.IRON, new TextWatcherSendDialog(FossilBuildingType.IRON, this));
        textWatcher.put(FossilBuildingType.ALUMINUM, new TextWatcherSendDialog(FossilBuildingType.ALUMINUM, this));
        textWatcher.put(FossilBuildingType.QUARRY, new TextWatcherSendDialog(FossilBuildingType.QUARRY, this));
        textWatcher.put(SpaceResourcesType.HELIUM_3, new TextWatcherSendDialog(SpaceResourcesType.HELIUM_3, this));
    }

    private ArrayList<Enum<?>> initEarthResources() {
        ArrayList<Enum<?>> fromEarthResources = new ArrayList<>();
        if (ModelController.getPlayer().getResourcesByType(DomesticBuildingType.WATER.name()).compareTo(BigDecimal.ZERO) != 0)
            fromEarthResources.add(DomesticBuildingType.WATER);
        if (ModelController.getPlayer().getResourcesByType(FossilBuildingType.IRON.name()).compareTo(BigDecimal.ZERO) != 0)
            fromEarthResources.add(FossilBuildingType.IRON);
        if (ModelController.getPlayer().getResourcesByType(FossilBuildingType.ALUMINUM.name()).compareTo(BigDecimal.ZERO) != 0)
            fromEarthResources.add(FossilBuildingType.ALUMINUM);
        if (ModelController.getPlayer().getResourcesByType(FossilBuildingType.QUARRY.name()).compareTo(BigDecimal.ZERO) != 0)
            fromEarthResources.add(FossilBuildingType.QUARRY);
        // Helium-3 is checked against the space program's stock, not the player's general
        // resources, and is skipped until the research level is above zero.
        if (ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch().intValue() > 0 &&
                ModelController.getPlayer().getSpaceProgram().getResourcesByType(SpaceResourcesType.HELIUM_3).compareTo(BigDecimal.ZERO) != 0)
            fromEarthResources.add(SpaceResourcesType.HELIUM_3);
        return fromEarthResources;
    }

    private ArrayList<Enum<?>> initPlanetResources() {
        ArrayList<Enum<?>> fromPlanetResources = new ArrayList<>();
        if (planet.getResource(DomesticBuildingType.WATER.name()).compareTo(BigDecimal.ZERO) != 0)
            fromPlanetResources.add(DomesticBuildingType.WATER);
        if (planet.getResource(FossilBuildingType.IRON.name()).compareTo(BigDecimal.ZERO) != 0)
            fromPlanetResources.add(FossilBuildingType.IRON);
        if (planet.getResource(FossilBuildingType.ALUMINUM.name()).compareTo(BigDecimal.ZERO) != 0)
            fromPlanetResources.add(FossilBuildingType.ALUMINUM);
        if (planet.getResource(FossilBuildingType.QUARRY.name()).compareTo(BigDecimal.ZERO) != 0)
            fromPlanetResources.add(FossilBuildingType.QUARRY);
        // Same research gate as the Earth list, but the amount comes from the planet's own
        // helium-3 stock.
        if (ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES).getLevelResearch().intValue() > 0 &&
                planet.getResource(SpaceResourcesType.HELIUM_3).compareTo(BigDecimal.ZERO) != 0)
            fromPlanetResources.add(SpaceResourcesType.HELIUM_3);
        return fromPlanetResources;
    }

    /**
     * Item count, binding and updateMax all index into the list chosen here, so a position means
     * the same resource in each of them.
     */
    public List<Enum<?>> getAvailableResources() {
        if (isFromEarth) return fromEarthResources;
        else return fromPlanetResources;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RvItemPlanetSendResourcesBinding binding = DataBindingUtil.inflate(mInflater, R.layout.rv_item_planet_send_resources, parent, false);
        return new PlanetSendResourcesHolder(binding);
    }

    @Override
    public int getItemCount() {
        return getAvailableResources().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Enum<?> type = getAvailableResources().get(position);
        ((PlanetSendResourcesHolder) holder).bind(type, this);
    }

    public SpaceResourcesPlanet getResources() {
        return this.resources;
    }

    @Override
    public GridLayoutManager getGrid() {
        // Two equal columns; a new layout manager is created on each call.
        return new StopScrollGridLayoutManager(GameEngineController.getContext(), 2);
    }

    /**
     * Only shrinking capacity can force cuts: when the new max is below the old one and the
     * selection total exceeds it, the excess is taken from rows in list order until covered.
     * Example: max 100 to 60 with water 50 and iron 30 selected gives an excess of 20, so water
     * drops to 30 and iron stays 30. The first call never cuts, since max starts at zero.
     */
    public void updateMax(BigDecimal newMax) {
        if (newMax.compareTo(this.max) < 0 && resources.getCount().compareTo(newMax) > 0) {
            BigDecimal needToReduce = resources.getCount().subtract(newMax);
            for (int i = 0; i < getAvailableResources().size(); i++) {
                Enum<?> type = getAvailableResources().get(i);
                if (needToReduce.compareTo(BigDecimal.ZERO) <= 0) break;
                BigDecimal currentResource = resources.getResource(type);
                if (currentResource.compareTo(BigDecimal.ZERO) <= 0) continue;
                BigDecimal reductionAmount = currentResource.min(needToReduce);
                // The reduced value is rounded to one decimal place, half-up, before it is stored.
                BigDecimal newResourceValue = currentResource.subtract(reductionAmount).setScale(1, RoundingMode.HALF_UP);
                resources.setResource(type, newResourceValue);
                needToReduce = needToReduce.subtract(reductionAmount);
            }
            // Rebinds all rows so the quantity fields show the reduced amounts.
            notifyDataSetChanged();
        }
        // Stored even when no cuts were made, so later clamps use the new capacity.
        this.max = newMax;
    }


    public static class PlanetSendResourcesHolder extends RecyclerView.ViewHolder {
        private final RvItemPlanetSendResourcesBinding binding;
        /**
         * Set around every setText done by code so the attached watcher skips those changes and
         * does not loop back into updateCount.
         */
        private boolean isProgrammaticChange = false;

        public PlanetSendResourcesHolder(@NonNull RvItemPlanetSendResourcesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            EditTextArabicFix.applyArabicNumeralPaddingFix(binding.quantity, 2);
        }

        public void bind(Enum<?> type, PlanetSendResourcesAdapter adapter) {
            binding.iconResource.setImageResource(IconFactory.getResourceTrade(type.name()));
            binding.title.setText(StringsFactory.getProduction(type.name()));

            // All watchers are detached before writing the text, because a recycled field may
            // still carry another type's watcher, which would otherwise copy this value into that
            // type's selection.
            isProgrammaticChange = true;
            for (Map.Entry<Enum<?>, TextWatcherSendDialog> entry : adapter.textWatcher.entrySet())
                binding.quantity.removeTextChangedListener(entry.getValue());
            binding.quantity.setText(NumberHelp.get(adapter.resources.getResource(type)));
            isProgrammaticChange = false;

            // Adds 1000 per click; the listener is built with a 200 interval between accepted
            // clicks.
            binding.thousandQuantity.setOnClickListener(new OnOneClickListener(200) {
                @Override
                public void onOneClick(View v) {
                    SpaceResourcesPlanet resources = adapter.getResources();
                    BigDecimal newValue = resources.getResource(type).add(BigDecimal.valueOf(1000));
                    BigDecimal max = getMax(type, adapter);
                    // Free room for this row is the capacity minus the selection total, floored at
                    // zero, plus what this row already holds. Example: capacity 5000 and total
                    // 4500 with 500 here gives 1000, so 500 plus 1000 is cut to 1000.
                    BigDecimal availableSpace = adapter.max
                            .subtract(resources.getCount())
                            .max(BigDecimal.ZERO)
                            .add(resources. getResource(type));

                    if (newValue.compareTo(max) > 0) {
                        newValue = max;
                    }
                    if (newValue.compareTo(availableSpace) > 0) {
                        newValue = availableSpace;
                    }
                    BigDecimal actualMax = max.min(availableSpace);
                    BigDecimal currentResource = resources.getResource(type);
                    // The hint appears only when the row was already at its limit before the click
                    // and that limit came from cargo room rather than the source stock.
                    if (currentResource.compareTo(actualMax) == 0 && availableSpace.compareTo(max) < 0) {
                        showLimitMessage(adapter);
                    }
                    isProgrammaticChange = true;
                    resources.setResource(type, newValue);
                    binding.quantity.setText(NumberHelp.get(newValue));
                    // The dialog recomputes its totals from the shared selection after every
                    // change.
                    adapter.dialog.updateResources();
                    isProgrammaticChange = false;
                }
            });

            binding.maxButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SpaceResourcesPlanet resources = adapter.getResources();
                    BigDecimal max = getMax(type, adapter);
                    BigDecimal availableSpace = adapter.max
                            .subtract(resources.getCount())
                            .max(BigDecimal.ZERO)
                            .add(resources.getResource(type));
                    // Fills the row with the smaller of the source stock and the free cargo room.
                    BigDecimal actualMax = max.min(availableSpace);
                    BigDecimal currentResource = resources.getResource(type);
                    if (currentResource.compareTo(actualMax) == 0 && availableSpace.compareTo(max) < 0) {
                        showLimitMessage(adapter);
                    }
                    isProgrammaticChange = true;
                    resources.setResource(type, actualMax);
                    binding.quantity.setText(NumberHelp.get(actualMax));
                    adapter.dialog.updateResources();
                    isProgrammaticChange = false;
                }
            });
            // Reattaches only this type's watcher and points it at this holder, after the text has
            // been set.
            TextWatcherSendDialog watcher = adapter.textWatcher.get(type);
            if (watcher != null) {
                watcher.holder = this;
                binding.quantity.addTextChangedListener(watcher);
            }
        }

        /**
         * Stock at the source side: the player's resource of that name when sending from Earth,
         * otherwise the planet's stored amount.
         */
        public BigDecimal getMax(Enum<?> type, PlanetSendResourcesAdapter adapter) {
            if (adapter.isFromEarth) {
                return ModelController.getPlayer().getResourcesByType(type.name());
            }
            return adapter.planet.getResource(type);
        }

        /**
         * Clamps a requested amount first to the source stock, then to the free room, which is not
         * floored here and so is floored at zero in the comparison. When room is the limit, the
         * row is set to that room and the hint shows unless blockShowing is true. Example: stock
         * 800, room 300 and a request of 500 store 300.
         */
        public void updateCount(Enum<?> type, PlanetSendResourcesAdapter adapter, BigDecimal count, boolean blockShowing) {
            SpaceResourcesPlanet resources = adapter.getResources();
            BigDecimal availableSpace = adapter.max
                    .subtract(resources.getCount())
                    .add(resources.getResource(type));
            BigDecimal max = getMax(type, adapter);
            if (count.compareTo(max) > 0)
                count = max;
            if (count.compareTo(availableSpace.max(BigDecimal.ZERO)) > 0) {
                BigDecimal validValue = availableSpace.max(BigDecimal.ZERO);
                isProgrammaticChange = true;
                resources.setResource(type, validValue);
                binding.quantity.setText(NumberHelp.get(validValue));
                if (!blockShowing) {
                    showLimitMessage(adapter);
                }
                isProgrammaticChange = false;
            } else {
                isProgrammaticChange = true;
                resources.setResource(type, count);
                binding.quantity.setText(NumberHelp.get(count));
                isProgrammaticChange = false;
            }
            adapter.dialog.updateResources();
        }

        private void showLimitMessage(PlanetSendResourcesAdapter adapter) {
            // The hint opens only while both of the dialog's quantity controls and this row's
            // field are clickable.
            if (adapter.dialog.lightQuantity.isClickable() &&
                    adapter.dialog.heavyQuantity.isClickable() &&
                    binding.quantity.isClickable()) {
                GameEngineController.onEvent(new BasePersonageDialog(),
                        new BundleUtil()
                                .width(0.590f)
                                .height(0.49f).bool(true)
                                .tutorial()
                                .res(PersonageRacesType.getAstronaut())
                                .mes(R.string.trying_to_select_more_resources)
                                .get()
                );
            }
        }
    }

    /**
     * Reads the field after each edit and hands the parsed amount to the bound holder only when it
     * differs from the stored selection, so re-entering the same value changes nothing.
     */
    public static class TextWatcherSendDialog implements TextWatcher {

        private final Enum<?> type;
        public PlanetSendResourcesHolder holder;
        private final PlanetSendResourcesAdapter adapter;


        public TextWatcherSendDialog(Enum<?> type, PlanetSendResourcesAdapter adapter) {
            this.type = type;
            this.adapter = adapter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Does nothing before the watcher has been bound to a holder or while that holder is
            // writing the text itself.
            if (this.holder != null && !holder.isProgrammaticChange) {
                BigDecimal quantity = holder.binding.quantity.getTextDecimal();
                if (quantity.compareTo(adapter.resources.getResource(type)) != 0) {
                    holder.updateCount(this.type, adapter, quantity, false);
                }
            }
        }
    }
}
