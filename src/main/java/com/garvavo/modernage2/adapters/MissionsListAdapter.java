/*
 * Shows the missions list in a RecyclerView. Position 0 is always an experience header row that
 * reuses IndustryUpgradeListAdapter.ExperienceHolder, and every other position is a data-bound
 * mission row. Items arrive as MissionsDataSource.Model through ListAdapter, which diffs them by
 * id and then by equals. A mission row's button either starts the reward animation and hands the
 * mission to the PickUpRewardListener, or opens the mission through
 * MissionsController.onGoToClickMission.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.databinding.RvItemMissionBinding;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.MissionsAnimationUtils;
import com.garvavo.modernage2.utils.MissionsDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;

public class MissionsListAdapter extends ListAdapter<MissionsDataSource.Model, RecyclerView.ViewHolder> {

    /**
     * The two view type values only need to differ from each other, because onCreateViewHolder
     * tests just for VIEW_TYPE_MISSION and treats any other value as the header.
     */
    private static final int VIEW_TYPE_EXPERIENCE = 111;
    private static final int VIEW_TYPE_MISSION = 222;

    public static final DiffUtil.ItemCallback<MissionsDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<MissionsDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull MissionsDataSource.Model oldItem, @NonNull MissionsDataSource.Model newItem) {
            // Rows with equal ids count as the same item, so a changed mission with an unchanged
            // id is rebound in place and is not removed and re-inserted.
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull MissionsDataSource.Model oldItem, @NonNull MissionsDataSource.Model newItem) {
            return oldItem.equals(newItem);
        }
    };

    private PickUpRewardListener listener;

    /**
     * The constructor is protected, so instances are created inside this package, for example by
     * MissionsListAdapterWrapper.
     */
    protected MissionsListAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * setListener must be called before a completed mission's button is tapped, because the click
     * handler calls the listener without a null check.
     */
    public void setListener(PickUpRewardListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MISSION) {
            return MissionsHolder.from(parent);
        }
        // Header rows are inflated without attaching them to the parent, since RecyclerView adds
        // the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new IndustryUpgradeListAdapter.ExperienceHolder(inflater
                .inflate(R.layout.rv_item_missions_exp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header ignores the item at position 0, so the first list element only reserves the
        // header slot and is never passed to a holder.
        if (holder instanceof IndustryUpgradeListAdapter.ExperienceHolder) {
            ((IndustryUpgradeListAdapter.ExperienceHolder)holder).bindExperience(false);
            return;
        }
        if (holder instanceof MissionsHolder) {
            ((MissionsHolder)holder).bind(getItem(position), listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the position, so every submitted list needs an entry at
        // index 0 for the header.
        if (position == 0) {
            return VIEW_TYPE_EXPERIENCE;
        }
        return VIEW_TYPE_MISSION;
    }

    public interface PickUpRewardListener {

        void onPickUpReward(Mission mission);

    }

    public static class MissionsHolder extends RecyclerView.ViewHolder {

        private final RvItemMissionBinding binding;

        public MissionsHolder(@NonNull RvItemMissionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * A new click listener is set on each bind and captures the current model, so a recycled
         * holder never acts on a mission it showed earlier.
         */
        private void bind(MissionsDataSource.Model model, PickUpRewardListener listener) {
            binding.setModel(model);
            binding.executePendingBindings();
            // Only FR and PL (100dp) and DE (90dp) change the reward button width; every other
            // locale keeps the width from the layout.
            if (LocaleManager.getAppLocale() == AppLocale.FR || LocaleManager.getAppLocale() == AppLocale.PL) {
                binding.layoutMissionReward.missionGetReward.getLayoutParams().width = GameEngineController.getDp(100);
            } else if (LocaleManager.getAppLocale() == AppLocale.DE) {
                binding.layoutMissionReward.missionGetReward.getLayoutParams().width = GameEngineController.getDp(90);
            }
            binding.layoutMissionReward.missionGetReward.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // status 0: reward can be picked up
                    if (model.status == MissionsController.MISSION_COMPLETE) {
                        // The animation receives this holder so it can read the reward icons
                        // through getStartImage, and it starts before the listener begins the
                        // pickup.
                        MissionsAnimationUtils.moveResourceAnimation(MissionsHolder.this, model.mission);
                        listener.onPickUpReward(model.mission);
                        return;
                    }
                    // Any status other than MISSION_COMPLETE sends the user to the mission instead
                    // of granting a reward.
                    MissionsController.onGoToClickMission(model.mission);
                }
            });
            // Marquee focus is set after the width change, so scrolling text uses the final button
            // width.
            OpenSansUtils.setFocusForMarquee(binding.layoutMissionReward.missionGetReward);
        }

        /**
         * Values 1, 2 and 3 map to the first, second and third reward icons; any other value
         * returns null, and callers must handle that.
         */
        public ImageView getStartImage(int rewardDamage) {
            if (rewardDamage == 1) {
                return binding.layoutMissionReward.missionFirstIcon;
            } else if (rewardDamage == 2) {
                return binding.layoutMissionReward.missionTwoIcon;
            } else if (rewardDamage == 3) {
                return binding.layoutMissionReward.missionThreeIcon;
            }
            return null;
        }

        public static MissionsHolder from(@NonNull ViewGroup parent) {
            RvItemMissionBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.rv_item_mission,
                    parent,
                    false
            );
            return new MissionsHolder(binding);
        }
    }
}
