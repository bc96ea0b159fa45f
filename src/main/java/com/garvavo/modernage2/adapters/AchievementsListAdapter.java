/*
 * Shows a player's achievements in a RecyclerView list, with a fixed experience row in the first
 * slot and one card per achievement after it. Items arrive through ListAdapter submission and are
 * diffed by id and equality, and the view type for each position decides which holder is created
 * and bound. A card's reward button either opens the achievement or, when it is done, plays a
 * resource animation and hands the mission to the listener set through setListener.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.databinding.RvItemAchievementBinding;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.utils.AchievementsDataSource;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.MissionsAnimationUtils;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class AchievementsListAdapter extends ListAdapter<AchievementsDataSource.Model, RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_EXPERIENCE = 0;
    private static final int VIEW_TYPE_ACHIEVEMENT = 2;

    public interface PickUpRewardListener {
        void onPickUpReward(Mission mission);
    }

    /**
     * Rows count as the same item when their id fields match, and a row with the same id is
     * rebound only when equals reports a difference.
     */
    public static final DiffUtil.ItemCallback<AchievementsDataSource.Model> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<AchievementsDataSource.Model>() {
                @Override
                public boolean areItemsTheSame(@NonNull AchievementsDataSource.Model oldItem,
                                               @NonNull AchievementsDataSource.Model newItem) {
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull AchievementsDataSource.Model oldItem,
                                                  @NonNull AchievementsDataSource.Model newItem) {
                    return oldItem.equals(newItem);
                }
            };

    /**
     * Stays null until setListener is called, in which case a done card still animates but no
     * reward is handed out.
     */
    @Nullable
    private PickUpRewardListener listener = null;

    protected AchievementsListAdapter() {
        super(DIFF_CALLBACK);
    }

    public void setListener(@NonNull PickUpRewardListener listener) {
        this.listener = listener;
    }

    /**
     * Any view type other than the achievement type gets the experience holder from
     * IndustryUpgradeListAdapter, so position 0 is the only place that holder appears.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ACHIEVEMENT) {
            return AchievementHolder.from(parent);
        }

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new IndustryUpgradeListAdapter.ExperienceHolder(mInflater.inflate(R.layout.rv_item_missions_exp, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, selects the bind path, and the experience row
        // ignores the list item at its position.
        if (holder instanceof AchievementHolder) {
            ((AchievementHolder) holder).bind(getItem(position), listener);
            return;
        }

        ((IndustryUpgradeListAdapter.ExperienceHolder) holder).bindExperience(false);
    }

    @Override
    public int getItemViewType(int position) {
        // The first element of the submitted list is never bound as an achievement, because its
        // slot always shows the experience row; a list of five models, for example, yields one
        // experience row and four cards at positions 1 to 4.
        if (position == 0) {
            return VIEW_TYPE_EXPERIENCE;
        }

        return VIEW_TYPE_ACHIEVEMENT;
    }

    public static class AchievementHolder extends RecyclerView.ViewHolder {
        private final RvItemAchievementBinding binding;

        public AchievementHolder(RvItemAchievementBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(final AchievementsDataSource.Model model,
                          @Nullable PickUpRewardListener listener) {
            binding.setModel(model);
            // Runs the data binding now rather than on the next frame, so a recycled holder shows
            // the new model before the listener and width below are set.
            binding.executePendingBindings();

            // The listener captures this model, so each rebind replaces it with one tied to the
            // current card; a status other than active or done does nothing on click.
            binding.achievementGetReward.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // status 3 opens the achievement, status 4 hands out its reward
                    if (model.status == MissionsController.ACHIEVEMENTS_ACTIVE) {
                        globalClick();
                        model.onGoToAchievementClick();
                    } else if (model.status == MissionsController.ACHIEVEMENTS_DONE) {
                        MissionsAnimationUtils.moveResourceAnimation(AchievementHolder.this,
                                model.mission);

                        PickUpRewardListener listenerAFter = listener;
                        if (listenerAFter != null) {
                            listenerAFter.onPickUpReward(model.mission);
                        }
                    }
                }
            });

            // The French locale gets a wider reward button, 90 dp against 80 dp for every other
            // locale; the width is set on each bind, so a recycled holder never keeps the other
            // value.
            if (LocaleManager.getAppLocale() == AppLocale.FR) {
                binding.achievementGetReward.getLayoutParams().width = GameEngineController.getDp(90);
            } else {
                binding.achievementGetReward.getLayoutParams().width = GameEngineController.getDp(80);
            }
        }

        public static AchievementHolder from(ViewGroup parent) {
            RvItemAchievementBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.rv_item_achievement,
                    parent,
                    false);

            return new AchievementHolder(binding);
        }
    }
}
