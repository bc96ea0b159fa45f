/*
 * Lists the terraforming projects of one planet in a three-column grid and keeps that grid current
 * as game days pass. createTerraforming fills a model map with one MenuPlanetTerraformingModel per
 * project. The constructor picks the planet's map from CalculateAdapterModelController by the
 * planet's position in PlanetType.colonization. Binding sets each card through data binding,
 * overlays a tick or cross for finished or disabled projects, pulses three views while a project
 * is in progress, and opens either the instant build dialog or the project dialog on click. On
 * each day change the adapter snapshots the models, recalculates them and dispatches a DiffUtil
 * result, so only changed cards are updated.
 */
package com.garvavo.modernage2.adapters;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.garvavo.modernage2.controllers.GameEngineController.onEvent;
import static com.garvavo.modernage2.controllers.GameEngineController.runOnUiThread;
import static com.garvavo.modernage2.controllers.TimerController.postMainDelayed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.databinding.RvItemSpaceMenuTerraformingBinding;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.TerraformingProjectDialog;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.TerraformingStatusType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.MenuPlanetTerraformingModel;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SpaceBuildScrollbarFixingCalculator;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MenuSpaceTerraformingAdapter extends BaseMenuAdapter implements OnDayChanged {

    public MenuSpaceTerraformingAdapter(PlanetType planetType) {
        int index = 0;
        // The loop keeps the index of the last matching entry. A planet missing from
        // PlanetType.colonization leaves index at 0, so the models stored at index 0 are used. For
        // example, if the planet is the third entry, index is 2.
        for (int i = 0; i < PlanetType.colonization.size(); i++) {
            if (PlanetType.colonization.get(i).equals(planetType))
                index = i;
        }
        // The map is assigned by reference, so this adapter reads and updates the same map that is
        // stored in menuPlanetTerraforming.
        models = CalculateAdapterModelController.menuPlanetTerraforming.get(index);
    }

    /**
     * Marks terraforming cards. Any other model type maps to view type 0 and gets an empty
     * placeholder holder.
     */
    private static final int VIEW_TYPE_PRODUCTION_ITEM = 1230;

    public static void createTerraforming(ConcurrentHashMap<Integer, UpdateUIModel> items, PlanetType planeType) {
        for (PlanetTerraformingType type : PlanetTerraformingType.getProjects(planeType)) {
            final MenuPlanetTerraformingModel model =
                    new MenuPlanetTerraformingModel().set(type, planeType);
            // Each model is keyed by the map's current size. An empty map given three projects
            // ends with keys 0, 1 and 2. If the existing keys are not exactly 0 to size minus 1,
            // this put can overwrite an existing entry.
            items.put(items.size(), model);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_PRODUCTION_ITEM) {
            RvItemSpaceMenuTerraformingBinding binding = RvItemSpaceMenuTerraformingBinding.inflate(inflater, parent, false);
            return new MenuTerraformingHolder(binding);
        } else {
            View view = inflater.inflate(R.layout.rv_item_ministry_empty_v2, parent, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every holder is recorded by position before binding, empty holders included, in the
        // inherited holders map.
        holders.put(position, holder);
        UpdateUIModel item = models.get(position);

        // Data is bound only when both the holder and the model are terraforming ones; an empty
        // holder needs no data.
        if (holder instanceof MenuTerraformingHolder) {
            MenuTerraformingHolder packageHolder = (MenuTerraformingHolder) holder;
            if (item instanceof MenuPlanetTerraformingModel) {
                packageHolder.bind((MenuPlanetTerraformingModel) item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Posted to the UI thread because dispatching the DiffUtil result changes the
        // RecyclerView.
        runOnUiThread(() -> MenuSpaceTerraformingAdapter.this.updateListWithDiff());
    }

    @Override
    public int getItemViewType(int position) {
        UpdateUIModel item = models.get(position);

        if (item instanceof MenuPlanetTerraformingModel)
            return VIEW_TYPE_PRODUCTION_ITEM;

        return 0;
    }

    /**
     * Order matters here. The old list must be captured before updateCalculateResources, and the
     * terraforming models are cloned to freeze their current values. If those models are updated
     * in place, then without the clones both lists would hold the same objects and DiffUtil would
     * find no content change.
     */
    public void updateListWithDiff() {
        List<UpdateUIModel> oldList = new ArrayList<>();
        for (UpdateUIModel model : models.values()) {
            if (model instanceof MenuPlanetTerraformingModel) {
                oldList.add((((MenuPlanetTerraformingModel) model).clone()));
            } else {
                // Other models are kept by reference, so each is compared with itself unless its
                // map entry is replaced by another object.
                oldList.add(model);
            }
        }

        updateCalculateResources();

        List<UpdateUIModel> newList = new ArrayList<>(models.values());

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new MenuTerraformingDiffCallback(oldList, newList)
        );
        // Sends only the insert, remove, move and change notifications that DiffUtil found, rather
        // than rebinding every card.
        diffResult.dispatchUpdatesTo(this);

    }

    public GridLayoutManager getGrid(Context context, SpaceBuildScrollbarFixingCalculator scrollbarFixingCalculator) {
        // The models are registered with the scrollbar calculator before the layout manager that
        // uses it is created.
        scrollbarFixingCalculator.mapModelsToIncluded(models);

        // Every item spans one of three columns, so seven projects fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new ScrollbarFixingLayoutManager(context, 3, scrollbarFixingCalculator);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        return layoutManager;
    }

    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView recyclerView) {
        // The recycler is not stored; the method returns the adapter itself so the call can still
        // be chained.
        return this;
    }

    public static class MenuTerraformingHolder extends RecyclerView.ViewHolder {

        private final RvItemSpaceMenuTerraformingBinding binding;

        public MenuTerraformingHolder(@NonNull RvItemSpaceMenuTerraformingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(MenuPlanetTerraformingModel model) {
            binding.setItem(model);
            // executePendingBindings applies the data binding at once, so the card shows this
            // model right away and before the status views below are adjusted.
            binding.executePendingBindings();

            TerraformingStatusType typeEnum = model.terraformingStatus;

            boolean done = typeEnum == TerraformingStatusType.DONE;
            boolean disabled = typeEnum == TerraformingStatusType.DISABLED;

            // The frame and icon appear only for DONE or DISABLED. DONE gets the accept frame and
            // tick, DISABLED gets the reject frame and cross, and any other status hides both.
            boolean show = done || disabled;
            binding.frame.setVisibility(show ? VISIBLE : GONE);
            binding.statusIcon.setVisibility(show ? VISIBLE : GONE);

            if (show) {
                int frame = done ? R.drawable.bg_space_terraforming_frame_accept : R.drawable.bg_space_terraforming_frame_reject;
                int statusIcon = done ? R.drawable.ic_space_terraforming_tick : R.drawable.ic_space_terraforming_cross;
                binding.frame.setImageResource(frame);
                binding.statusIcon.setImageResource(statusIcon);
            }

            if (typeEnum.equals(TerraformingStatusType.IN_PROGRESS)) {
                // The three animation views start pulsing 0, 500 and 1000 ms apart, so they light
                // in sequence. Each loop ends after a fade-out once the bound item is no longer
                // IN_PROGRESS.
                postMainDelayed(() -> startPulse(binding.menuAnimation1Terraforming, 500), 0);
                postMainDelayed(() -> startPulse(binding.menuAnimation2Terraforming, 500), 500);
                postMainDelayed(() -> startPulse(binding.menuAnimation3Terraforming, 500), 1000);
            }

            // The model's status is read at click time, so the dialog chosen follows the current
            // status. An in-progress project opens the instant build dialog with the planet and
            // project as enum names. Otherwise the project dialog receives the enum values
            // themselves, with multiply set.
            binding.highlightAreaProduction.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (model.terraformingStatus.equals(TerraformingStatusType.IN_PROGRESS)) {
                        onEvent(new InstantBuildDialog(), new BundleUtil()
                                .put("ArgumentPlanetType", model.planetType.name())
                                .put("SpacePlanetTerraformingType", model.type.name())
                                .bool(true)
                                .get());
                    } else {
                        onEvent(new TerraformingProjectDialog(), new BundleUtil()
                                .put("SpacePlanetTerraformingType", model.type)
                                .put("ArgumentPlanetType", model.planetType)
                                .multiply()
                                .get());
                    }
                }
            });
        }

        /**
         * The duration parameter is used as the start delay, while each fade lasts a fixed 500 ms.
         * With the 500 passed from bind, one cycle is a 500 ms wait, 500 ms down to half alpha and
         * 500 ms back, 1500 ms in all. The status check reads whichever item the binding holds
         * when the fade-out ends.
         */
        private void startPulse(View view, long duration) {
            view.setAlpha(1f);
            view.animate()
                    .alpha(0.5f)
                    .setDuration(500)
                    .setStartDelay(duration)
                    .withEndAction(() -> {
                        // Возвращение к полной непрозрачности
                        if (binding.getItem().terraformingStatus == TerraformingStatusType.IN_PROGRESS) {
                            view.animate()
                                    .alpha(1f)
                                    .setDuration(500)
                                    .withEndAction(() -> startPulse(view, duration)); // Повтор пульсации
                        }
                    });
        }

        /**
         * Restarts the same Animation each time it ends, as long as the bound item's status is
         * IN_PROGRESS. The null check means an item without a status stops repeating instead of
         * throwing.
         */
        public void startAnimation(ImageView icon, Animation animation) {
            icon.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (binding.getItem().terraformingStatus != null && binding.getItem().terraformingStatus.equals(TerraformingStatusType.IN_PROGRESS)) {
                        icon.startAnimation(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }


    /**
     * Compares the cloned snapshot with the live models. Items match by project type for
     * terraforming models and by class otherwise; contents are compared by progress, planet, type,
     * status and date text.
     */
    public static class MenuTerraformingDiffCallback extends DiffUtil.Callback {

        private final List<UpdateUIModel> oldList;
        private final List<UpdateUIModel> newList;

        public MenuTerraformingDiffCallback(List<UpdateUIModel> oldList, List<UpdateUIModel> newList) {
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

            if (oldModel instanceof MenuPlanetTerraformingModel && newModel instanceof MenuPlanetTerraformingModel) {
                MenuPlanetTerraformingModel oldProjectModel = (MenuPlanetTerraformingModel) oldModel;
                MenuPlanetTerraformingModel newProjectModel = (MenuPlanetTerraformingModel) newModel;
                // Project type serves as the identity, so a change in progress or status is
                // reported as a content change of the same card rather than as a remove and
                // insert.
                return oldProjectModel.type == newProjectModel.type;
            }
            return oldModel.getClass().equals(newModel.getClass());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            UpdateUIModel oldModel = oldList.get(oldItemPosition);
            UpdateUIModel newModel = newList.get(newItemPosition);

            if (oldModel instanceof MenuPlanetTerraformingModel && newModel instanceof MenuPlanetTerraformingModel) {

                MenuPlanetTerraformingModel oldProjectModel = (MenuPlanetTerraformingModel) oldModel;
                MenuPlanetTerraformingModel newProjectModel = (MenuPlanetTerraformingModel) newModel;

                // progress is compared with == and the other fields with equals, so the old
                // model's planetType, type, terraformingStatus and menuDateText must be non-null
                // or this throws.
                return oldProjectModel.progress == newProjectModel.progress
                        && oldProjectModel.planetType.equals(newProjectModel.planetType)
                        && oldProjectModel.type.equals(newProjectModel.type)
                        && oldProjectModel.terraformingStatus.equals(newProjectModel.terraformingStatus)
                        && oldProjectModel.menuDateText.equals(newProjectModel.menuDateText);
            }

            // Models that are not terraforming ones fall back to Objects.equals, which also
            // handles null entries.
            return Objects.equals(oldModel, newModel);
        }
    }

}
