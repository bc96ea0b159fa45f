/*
 * Shows each buildable space part as a tile in a four-column grid, where tapping a tile starts or
 * stops its production and spinning gears show that it is running. The item list is the shared map
 * `CalculateAdapterModelController.menuSpaceParts`, which `createSpaceParts` fills with one model
 * per `SpacePartsType.build` entry and then a trailing empty element. `getItemViewType` picks the
 * row type from the model's class, `onBindViewHolder` binds that holder, and the grid gives tiles
 * one column and every other row the full width. Gear animations are started or cleared on bind,
 * on attach, on recycle and on click, each time from the production state
 * `SpaceBuildingController` reports. `onDayChanged` recalculates the models and refreshes the
 * stored holders once per game day.
 */
package com.garvavo.modernage2.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyBuildingHolder;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.dialogs.SpacePartsDialogInfo;
import com.garvavo.modernage2.enums.BonusProductionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class MenuSpacePartsAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * View-type codes for part tiles and for the footer row; they must differ from each other and
     * from 0, which `getItemViewType` returns for any other model.
     */
    private static final int VIEW_TYPE_PRODUCTION_ITEM = 1230;
    private static final int EMPTY_PRODUCTION_ITEM = 1111;

    public MenuSpacePartsAdapter() {
        // Holds the same map instance rather than a copy, so entries that `createSpaceParts` adds
        // to that map appear in this adapter.
        models = CalculateAdapterModelController.menuSpaceParts;
    }

    /**
     * Keys come from `models.size()`, so on an empty map the parts get keys 0 to n-1 and the
     * footer gets n. This matches `models.get(position)` lookups only while existing keys run from
     * 0 to size-1 with no gaps.
     */
    public static void createSpaceParts(ConcurrentHashMap<Integer, UpdateUIModel> models) {
        for (SpacePartsType spacePartsType : SpacePartsType.build) {
            models.put(models.size(), new MenuSpacePartsModel().set(spacePartsType));
        }
        // The footer is added last, so it always follows every part tile.
        models.put(models.size(), new EmptyElement());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0, from models that are neither parts nor footer, falls to the default branch.
        switch (viewType) {
            case VIEW_TYPE_PRODUCTION_ITEM:
                return new MenuSpacePartsHolder(mInflater.inflate(R.layout.rv_item_menu_space_parts, parent, false));
            case EMPTY_PRODUCTION_ITEM:
                return new EmptyBuildingHolder(mInflater.inflate(R.layout.rv_item_empty, parent, false));
            default:
                return new EmptyHolder(mInflater.inflate(R.layout.rv_item_ministry_empty_v2, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder is stored under its position in the inherited `holders` map, and
        // `onDayChanged` refreshes holders through `updateHolders`.
        holders.put(position, holder);
        UpdateUIModel uiModel = models.get(position);

        // Both the view type and the runtime classes are checked, so a holder and model that do
        // not match are skipped instead of causing a `ClassCastException`.
        if (holder.getItemViewType() == VIEW_TYPE_PRODUCTION_ITEM && holder instanceof MenuSpacePartsHolder && uiModel instanceof MenuSpacePartsModel) {
            ((MenuSpacePartsHolder) holder).bind(this, (MenuSpacePartsModel) uiModel);
            return;
        }

        if (holder.getItemViewType() == EMPTY_PRODUCTION_ITEM && holder instanceof EmptyBuildingHolder) {
            // The footer gets one flag: whether at least one `BonusProductionType.ministry` entry
            // is enabled. The loop stops at the first enabled entry it finds.
            boolean anyBonusEnabled = false;
            for (BonusProductionType bonusType : BonusProductionType.ministry) {
                if (bonusType.isEnable()) {
                    anyBonusEnabled = true;
                    break;
                }
            }
            ((EmptyBuildingHolder) holder).bind(anyBonusEnabled);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * A gear that already has an animation is left alone, so calling this again during a running
     * spin does not restart it from the start. The three gears use different cycle lengths of 3, 5
     * and 7 seconds, so they turn at different speeds.
     */
    private static void startAnimation(MenuSpacePartsHolder holder) {
        if (holder.bigGear.getAnimation() == null) {
            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.rotate);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(3000);
            holder.bigGear.startAnimation(anim);
        }
        if (holder.mediumGear.getAnimation() == null) {
            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.rotate);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(5000);
            holder.mediumGear.startAnimation(anim);
        }
        if (holder.smallGear.getAnimation() == null) {
            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.rotate);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(7000);
            holder.smallGear.startAnimation(anim);
        }
    }

    /**
     * Clears all three gears, whatever state they are in, and leaves them in their resting pose.
     */
    private static void stopAnimation(MenuSpacePartsHolder holder) {
        holder.bigGear.clearAnimation();
        holder.mediumGear.clearAnimation();
        holder.smallGear.clearAnimation();
    }

    @Override
    public int getItemViewType(int position) {
        UpdateUIModel item = models.get(position);
        if (item instanceof MenuSpacePartsModel) {
            return VIEW_TYPE_PRODUCTION_ITEM;
        }
        if (item instanceof EmptyElement) {
            return EMPTY_PRODUCTION_ITEM;
        }
        return 0;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // A recycled holder may be bound next to a stopped part, so its gears are cleared before
        // it is reused.
        if (holder instanceof MenuSpacePartsHolder) {
            stopAnimation((MenuSpacePartsHolder) holder);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Production may have changed while the row was off screen, so the gears are checked again
        // when the row attaches. `NO_POSITION` means the item was removed, and then the map is not
        // read.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MenuSpacePartsHolder) {
            MenuSpacePartsHolder productionHolder = (MenuSpacePartsHolder) holder;
            int adapterPosition = productionHolder.getBindingAdapterPosition();
            if(adapterPosition != RecyclerView.NO_POSITION) {
                UpdateUIModel uiModel = models.get(adapterPosition);
                if (uiModel instanceof MenuSpacePartsModel) {
                    if (SpaceBuildingController.isProduce(((MenuSpacePartsModel) uiModel).spacePartsType)) {
                        // Starts the gears only if at least one of them lacks an animation;
                        // otherwise the running spin is left alone.
                        if (productionHolder.bigGear.getAnimation() == null || productionHolder.mediumGear.getAnimation() == null || productionHolder.smallGear.getAnimation() == null) {
                            startAnimation(productionHolder);
                        }
                    } else {
                        stopAnimation(productionHolder);
                    }
                }
            }
        }
    }

    @Override
    public GridLayoutManager getGrid() {
        // Four columns: each part tile spans 1, giving four tiles per row, and the footer or any
        // other row spans all 4.
        StopScrollGridLayoutManager gridLayoutManager = new StopScrollGridLayoutManager(GameEngineController.getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (models.get(position) instanceof MenuSpacePartsAdapter.MenuSpacePartsModel) {
                    return 1;
                }
                return 4;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onDayChanged(Date date) {
        // Models are recalculated before holders are refreshed, so the refresh shows the new day's
        // amounts.
        updateCalculateResources();
        updateHolders();
    }

    /**
     * The display state for one part tile, filled by `calculate` and read by
     * `MenuSpacePartsHolder.bind`.
     */
    public static class MenuSpacePartsModel extends UpdateUIModel {
        public SpacePartsType spacePartsType;
        public String countBuild = "+0";
        public String countAmount;
        public String endDateBuilding = "";
        public int progress;
        public boolean isResourceProduction = false;
        public int menuNotWorkingResourceRes = -1;
        public int resourceIcon;
        public float alpha = 1f;

        public MenuSpacePartsModel set(SpacePartsType spacePartsType) {
            this.spacePartsType = spacePartsType;
            return this;
        }

        @Override
        public void calculate() {
            countBuild = "+0";
            // The stock is formatted at scale 0 with `RoundingMode.DOWN`, so a fractional stock
            // such as 3.75 is truncated rather than rounded up.
            countAmount = NumberHelp.get(ModelController.getPlayer().getSpaceProgram().getSpaceParts(spacePartsType), 0, RoundingMode.DOWN);
            menuNotWorkingResourceRes = -1;
            isResourceProduction = false;
        }
    }

    public static class MenuSpacePartsHolder extends RecyclerView.ViewHolder {
        public final OpenSansTextView menuTitle;
        final ImageView menuIcon;
        final ImageView menuProductionInfo;
        final ImageView bigGear;
        final ImageView smallGear;
        final ImageView menuBackground;
        final ImageView mediumGear;
        final OpenSansTextView menuProductionBuild;
        private final View gearsLayout;
        private final ImageView containerForProduction;
        private final OpenSansTextView menuProductionCount;
        private final ProgressBar menuProgressBuild;

        public MenuSpacePartsHolder(View itemView) {
            super(itemView);
            menuTitle = itemView.findViewById(R.id.menuTitle);
            menuIcon = itemView.findViewById(R.id.menuIcon);
            menuProductionInfo = itemView.findViewById(R.id.menuProductionInfo);
            bigGear = itemView.findViewById(R.id.bigGear);
            smallGear = itemView.findViewById(R.id.smallGear);
            menuBackground = itemView.findViewById(R.id.menuBackground);
            mediumGear = itemView.findViewById(R.id.mediumGear);
            menuProductionBuild = itemView.findViewById(R.id.menuProductionBuild);
            containerForProduction = itemView.findViewById(R.id.containerForProduction);
            menuProductionCount = itemView.findViewById(R.id.menuProductionCount);
            gearsLayout = itemView.findViewById(R.id.gearsLayout);
            menuProgressBuild = itemView.findViewById(R.id.menuProgressBuild);
        }

        /**
         * First writes the stopped appearance, then overwrites it for the running or paused state.
         * A holder reused from a different tile therefore keeps nothing from its old state.
         */
        public void bind(final MenuSpacePartsAdapter adapter, final MenuSpacePartsModel model) {
            menuIcon.setImageResource(model.spacePartsType.icon);
            menuTitle.setText(model.spacePartsType.title);
            // Skips `setText` when the text is unchanged, which avoids an extra text update and
            // layout pass on each refresh.
            if (!TextUtils.equals(menuProductionBuild.getText(), model.countAmount))
                menuProductionBuild.setText(model.countAmount);
            menuProductionCount.setText(R.string.party_start);
            resourceProduceStatus(1);
            gearsLayout.setVisibility(View.INVISIBLE);

            View.OnClickListener onClickListener;

            // Controlling is this building produce or not
            boolean isRun = SpaceBuildingController.isProduce(model.spacePartsType);
            // The paused state is checked only when production is not running. A result of 2 from
            // `isNotEnoughResourceToProduce` selects that state.
            boolean isEndResource = !isRun && SpaceBuildingController.isNotEnoughResourceToProduce(model.spacePartsType) == 2;
            //noinspection ConstantConditions
            if (isRun) {
                // activity is running on gears
                menuProductionCount.setText(R.string.production_stop);
                resourceProduceStatus(0);
                gearsLayout.setVisibility(View.VISIBLE);

                BigDecimal partsAmount = PlayerCountry.getInstance().getSpaceProgram().getSpaceParts(model.spacePartsType);
                // The progress bar shows the fractional part of the stock as a whole percent,
                // truncated. For example, 4.372 parts gives 0.372, then 37.2, then a progress of
                // 37.
                final BigDecimal progressPercent = partsAmount.subtract(partsAmount.setScale(0, RoundingMode.DOWN)).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.DOWN);
                menuProgressBuild.setProgress(progressPercent.intValue());
                menuProgressBuild.setVisibility(View.VISIBLE);

                // Restarts the gears only when one of them lacks an animation, so repeated binds
                // of a running tile keep a smooth spin.
                if (bigGear.getAnimation() == null || mediumGear.getAnimation() == null || smallGear.getAnimation() == null) {
                    startAnimation(this);
                }
            } else if (isEndResource) {
                menuProductionCount.setText(R.string.party_start);
                resourceProduceStatus(2);
                gearsLayout.setVisibility(View.INVISIBLE);

                // A paused part keeps its partial progress visible, using the same fraction
                // calculation as a running one.
                final BigDecimal partsAmount = PlayerCountry.getInstance().getSpaceProgram().getSpaceParts(model.spacePartsType);
                final BigDecimal progressPercent = partsAmount.subtract(partsAmount.setScale(0, RoundingMode.DOWN)).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.DOWN);
                menuProgressBuild.setProgress(progressPercent.intValue());
                menuProgressBuild.setVisibility(View.VISIBLE);

                // The gears are stopped because nothing is being produced while paused.
                stopAnimation(this);
            } else {
                // activity - stop
                menuProductionCount.setText(R.string.party_start);
                resourceProduceStatus(1);
                gearsLayout.setVisibility(View.INVISIBLE);
                // When stopped with no shortage, the progress bar is removed from the layout
                // entirely (`GONE`, not just hidden).
                menuProgressBuild.setVisibility(View.GONE);

                stopAnimation(this);
            }

            // on data configured building click, do some action
            onClickListener = v -> {
                SoundEffectsUtils.clickPlayer();
                // Reads the production state again when clicked rather than using `isRun` from
                // bind time, because the state may have changed since the row was bound.
                if (SpaceBuildingController.isProduce(model.spacePartsType)) {
                    // if we already running the building, set it to stop and stop working the gears
                    SpaceBuildingController.setProduce(model.spacePartsType, 0);
                    menuProductionCount.setText(R.string.party_start);
                    stopAnimation(this);
                    gearsLayout.setVisibility(View.INVISIBLE);
                    menuProgressBuild.setVisibility(View.GONE);
                    resourceProduceStatus(1);
                } else {
                    // `propWork` is 1 divided by the build time, rounded HALF_UP to two decimals;
                    // a build time of 8 gives 0.125, which becomes 0.13. It is passed into
                    // `ResourceCostAdapter` with the part's cost at factor 1.0, and
                    // `isHaveAllResource` then decides whether production can start.
                    BigDecimal propWork = new BigDecimal(1).divide(SpaceBuildingController.getBuildTime(model.spacePartsType), 2, RoundingMode.HALF_UP);
                    ResourceCostAdapter costAdapter = new ResourceCostAdapter(propWork);
                    costAdapter.addResource(SpaceBuildingFactory.getSpacePartsCost().get(model.spacePartsType), 1.0);
                    if (costAdapter.isHaveAllResource()) {
                        // if not - start the building, show startedParties gears and indications
                        SpaceBuildingController.setProduce(model.spacePartsType, 1);
                        menuProductionCount.setText(R.string.production_stop);
                        startAnimation(this);
                        resourceProduceStatus(0);
                        gearsLayout.setVisibility(View.VISIBLE);
                        menuProgressBuild.setVisibility(View.VISIBLE);

                        BigDecimal spaceParts = PlayerCountry.getInstance().getSpaceProgram().getSpaceParts(model.spacePartsType);
                        // Starting production shows the same truncated fractional progress as a
                        // tile bound in the running state.
                        BigDecimal progress = spaceParts.subtract(spaceParts.setScale(0, RoundingMode.DOWN))
                                .multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.DOWN);
                        menuProgressBuild.setProgress(progress.intValue());
                    } else {
                        // When resources are short, the part's info dialog opens with the flag set
                        // to true, and the part is set to paused (code 2) with its progress bar
                        // still shown.
                        GameEngineController.onEvent(new SpacePartsDialogInfo(),
                                new BundleUtil().
                                        res(PersonageRacesType.getAstronaut()).
                                        put("SpacePartsType", model.spacePartsType).
                                        bool(true).get());
                        menuProductionCount.setText(R.string.party_start);
                        SpaceBuildingController.setProduce(model.spacePartsType, 2);
                        resourceProduceStatus(2);
                        gearsLayout.setVisibility(View.INVISIBLE);
                        menuProgressBuild.setVisibility(View.VISIBLE);
                    }
                }
            };

            // the background toggles production, the info icon opens the details dialog
            menuBackground.setOnClickListener(onClickListener);
            // Opens the same dialog without changing production. The flag passed is true exactly
            // when `isHaveAllResource` fails, matching the `true` sent by the toggle when it
            // cannot start.
            menuProductionInfo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Computes `propWork` and the cost check the same way as the toggle, so the
                    // dialog flag matches what a tap would find.
                    BigDecimal propWork = new BigDecimal(1).divide(SpaceBuildingController.getBuildTime(model.spacePartsType), 2, RoundingMode.HALF_UP);
                    ResourceCostAdapter adapter = new ResourceCostAdapter(propWork);
                    adapter.addResource(SpaceBuildingFactory.getSpacePartsCost().get(model.spacePartsType), 1.0);
                    GameEngineController.onEvent(new SpacePartsDialogInfo(), new BundleUtil().
                            res(PersonageRacesType.getAstronaut()).
                            put("SpacePartsType", model.spacePartsType).
                            bool(!adapter.isHaveAllResource()).
                            get());
                }
            });
        }

        /**
         * Maps status 0, 1 and 2 to the running, stopped and paused images. Any other value leaves
         * the current image unchanged.
         */
        private void resourceProduceStatus(int status) {
            if (status == 0)
                containerForProduction.setImageResource(R.drawable.ic_bn_space_parts_running);
            else if (1 == status)
                containerForProduction.setImageResource(R.drawable.ic_bn_space_parts_stopped);
            else if (2 == status)
                containerForProduction.setImageResource(R.drawable.ic_bn_space_parts_paused);
        }
    }

    /**
     * A marker model with no data. `getItemViewType` maps it to the full-width footer row.
     */
    public static class EmptyElement extends UpdateUIModel {

    }
}
