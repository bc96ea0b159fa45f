/*
 * Renders the diplomacy menu as a RecyclerView list of MenuDiplomacyDataSource.Model rows. Each
 * row shows a progress bar with a three-dot animation and opens a dialog through
 * GameEngineController when tapped. DiffUtil treats rows as the same item when their type matches
 * and as changed only when their progress differs. A progress change arrives as an Integer payload
 * that updates the bar. The adapter also keeps the highlight view of the FOREIGN_AFFAIRS row so
 * callers can fetch it.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.databinding.RvItemMainMenuBinding;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.dialogs.MenuHelpDialog;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.MenuInternationalOrganizationDialog;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.enums.MainMenuItemType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.MenuDiplomacyDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResearchDotsAnimation;

import java.util.List;

public class MenuDiplomacyAdapter extends ListAdapter<MenuDiplomacyDataSource.Model, MenuDiplomacyAdapter.MainMenuHolder> {

    /**
     * Stays null until a FOREIGN_AFFAIRS row is bound, then holds the highlight view of whichever
     * holder bound that row most recently.
     */
    private View relationsHighlightArea;
    /**
     * Passed to every holder so that its dots animation and the position observer follow this
     * lifecycle.
     */
    private final LifecycleOwner viewLifecycleOwner;

    public MenuDiplomacyAdapter(LifecycleOwner viewLifecycleOwner) {
        super(DIFF_CALLBACK);
        this.viewLifecycleOwner = viewLifecycleOwner;
    }

    /**
     * Returns null if the FOREIGN_AFFAIRS row has not been bound yet.
     */
    public View getRelationsHighlightArea() {
        return relationsHighlightArea;
    }

    @NonNull
    @Override
    public MainMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MainMenuHolder.from(parent, viewLifecycleOwner);
    }

    @Override
    public void onBindViewHolder(@NonNull MainMenuHolder holder, int position) {
        MenuDiplomacyDataSource.Model model = getItem(position);
        holder.bind(model);
        // Holders are recycled, so the stored view is refreshed on each bind of this row rather
        // than set once.
        if (model.type == MainMenuItemType.FOREIGN_AFFAIRS) {
            relationsHighlightArea = holder.getHighlightArea();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MainMenuHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is examined, and only an Integer is treated as a new progress
        // value.
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if (payload instanceof Integer) {
                int progress = (Integer) payload;
                holder.bindProgress(progress);
            }
        }
        // The base implementation forwards to the two-argument onBindViewHolder, so a full bind
        // follows the payload update.
        super.onBindViewHolder(holder, position, payloads);
    }

    public static final DiffUtil.ItemCallback<MenuDiplomacyDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<MenuDiplomacyDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull MenuDiplomacyDataSource.Model oldItem, @NonNull MenuDiplomacyDataSource.Model newItem) {
            // Row identity is the menu type alone, so two models with the same type count as one
            // item.
            return oldItem.type == newItem.type;
        }

        @Override
        public boolean areContentsTheSame(@NonNull MenuDiplomacyDataSource.Model oldItem, @NonNull MenuDiplomacyDataSource.Model newItem) {
            // Only progress is compared, so a model that differs in other fields but has equal
            // progress is not redrawn by the diff.
            return oldItem.progress == newItem.progress;
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull MenuDiplomacyDataSource.Model oldItem, @NonNull MenuDiplomacyDataSource.Model newItem) {
            // For example, old progress 40 and new 55 give the payload Integer 55, which reaches
            // bindProgress(55) in the payload bind.
            if (oldItem.progress != newItem.progress) {
                return newItem.progress;
            }
            return super.getChangePayload(oldItem, newItem);
        }
    };

    public static class MainMenuHolder extends RecyclerView.ViewHolder {

        private final RvItemMainMenuBinding binding;
        /**
         * Each holder owns its own animation instance; none is shared between rows.
         */
        private final ResearchDotsAnimation dotsAnimation;

        private MainMenuHolder(RvItemMainMenuBinding binding, LifecycleOwner viewLifecycleOwner) {
            super(binding.getRoot());
            this.binding = binding;
            dotsAnimation = new ResearchDotsAnimation(4);
            // Registering the animation as a lifecycle observer lets it react to the view
            // lifecycle of the owner.
            viewLifecycleOwner.getLifecycle().addObserver(dotsAnimation);
            setupDotsAnimation(viewLifecycleOwner);
        }

        private void setupDotsAnimation(LifecycleOwner viewLifecycleOwner) {
            // Positions map to dot counts: 0 hides all three dots, 1 shows dot1, 2 shows dot1 and
            // dot2, and any other value shows all three.
            dotsAnimation.getPositionObservable().observe(viewLifecycleOwner, currentPosition -> {
                if (currentPosition == 0) {
                    binding.dot1.setVisibility(View.INVISIBLE);
                    binding.dot2.setVisibility(View.INVISIBLE);
                    binding.dot3.setVisibility(View.INVISIBLE);
                } else if (currentPosition == 1) {
                    binding.dot1.setVisibility(View.VISIBLE);
                    binding.dot2.setVisibility(View.INVISIBLE);
                    binding.dot3.setVisibility(View.INVISIBLE);
                } else if (currentPosition == 2) {
                    binding.dot1.setVisibility(View.VISIBLE);
                    binding.dot2.setVisibility(View.VISIBLE);
                    binding.dot3.setVisibility(View.INVISIBLE);
                } else {
                    binding.dot1.setVisibility(View.VISIBLE);
                    binding.dot2.setVisibility(View.VISIBLE);
                    binding.dot3.setVisibility(View.VISIBLE);
                }
            });
        }

        private void bind(MenuDiplomacyDataSource.Model model) {
            // Runs before setModel, so anything the binding resolves from this context comes after
            // the locale call.
            LocaleManager.fixContextLocale(itemView.getContext());
            binding.setModel(model);
            // Applies the binding at once instead of on the next frame, so the views are current
            // before the margins and progress are set.
            binding.executePendingBindings();
            ConstraintLayout.LayoutParams marginLayoutParams = getLayoutParams();
            // Reassigning the params, even though they are the same object, makes the layout pick
            // up the new margins.
            binding.menuBackground.setLayoutParams(marginLayoutParams);
            bindProgress(model.progress);
            // A new listener is set on each bind, replacing the old one and capturing the current
            // model.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The first four types approve the action before opening their dialog.
                    // RELIGION and IDEOLOGY share one dialog, told apart by a bundled boolean:
                    // true for religion, false for ideology. Any other type does nothing.
                    switch (model.type) {
                        case FOREIGN: {
                            InteractiveController.approveAction();
                            GameEngineController.onEvent(new MenuMeetingDialog());
                            break;
                        }
                        case INTERNATIONAL_ORGANIZATION: {
                            InteractiveController.approveAction();
                            GameEngineController.onEvent(new MenuInternationalOrganizationDialog());
                            break;
                        }
                        case FOREIGN_AFFAIRS: {
                            InteractiveController.approveAction();
                            GameEngineController.onEvent(new MenuForeignDialogV2());
                            break;
                        }
                        case HELP_COUNTRY: {
                            InteractiveController.approveAction();
                            GameEngineController.onEvent(new MenuHelpDialog());
                            break;
                        }
                        case RELIGION:
                            GameEngineController.onEvent(new MenuIdeologyReligionDialog(), new BundleUtil().bool(true).get());
                            break;
                        case IDEOLOGY:
                            GameEngineController.onEvent(new MenuIdeologyReligionDialog(), new BundleUtil().bool(false).get());
                            break;
                    }
                }
            });
        }

        @NonNull
        private ConstraintLayout.LayoutParams getLayoutParams() {
            // Edits the existing params object in place. The top margin is 8dp and the bottom is
            // 0, with side margins of 10dp on tablets and 17dp otherwise.
            ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) binding.menuBackground.getLayoutParams();
            if (DisplayMetricsHelper.isTablet()) {
                marginLayoutParams.setMargins(GameEngineController.getDp(10), GameEngineController.getDp(8), GameEngineController.getDp(10), 0);
            } else {
                marginLayoutParams.setMargins(GameEngineController.getDp(17), GameEngineController.getDp(8), GameEngineController.getDp(17), 0);
            }
            return marginLayoutParams;
        }

        private void bindProgress(int progress) {
            // Only 1 to 100 counts as active. For example, 0, -5 or 101 hide the group and stop
            // the dots, while 100 shows the bar full and runs the animation.
            if (progress > 0 && progress <= 100) {
                binding.progressGroup.setVisibility(View.VISIBLE);
                binding.progress.setProgress(progress);
                dotsAnimation.startAnimation();
            } else {
                dotsAnimation.stopAnimation();
                binding.progressGroup.setVisibility(View.GONE);
                // Resets the hidden bar to 1, so it holds a fixed value until the next active
                // progress.
                binding.progress.setProgress(1);
            }
        }

        private View getHighlightArea() {
            return binding.highlightArea;
        }

        public static MainMenuHolder from(ViewGroup parent, LifecycleOwner viewLifecycleOwner) {
            // attachToRoot is false because the RecyclerView attaches the item view itself, while
            // the parent still supplies layout params.
            RvItemMainMenuBinding binding = RvItemMainMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new MainMenuHolder(binding, viewLifecycleOwner);
        }
    }
}
