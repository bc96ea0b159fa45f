/*
 * Shows a diffed list of industry upgrade models in a RecyclerView. A model of type EXPERIENCE
 * becomes a row showing the player's mission experience, and every other model becomes a
 * data-bound upgrade row. getItemViewType picks the row kind from the model type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then hands either the model or
 * the adapter's industryUpgrade flag to the holder. The flag is adapter state read at bind time,
 * so it must be set before rows bind for it to affect them.
 */
package com.garvavo.modernage2.adapters;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.IndustryUpgradeDataSource;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemResearchBinding;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SpannedUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class IndustryUpgradeListAdapter extends ListAdapter<IndustryUpgradeDataSource.Model, RecyclerView.ViewHolder> {
    /**
     * These values only tell the two row kinds apart in onCreateViewHolder and getItemViewType.
     */
    private static final int VIEW_TYPE_EXPERIENCE = 120;
    private static final int VIEW_TYPE_ITEM = 121;
    /**
     * Rows are matched by model type alone, so two models with the same type count as the same
     * item to DiffUtil. A matched pair is rebound only when equals reports a change.
     */
    public static final DiffUtil.ItemCallback<IndustryUpgradeDataSource.Model> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<IndustryUpgradeDataSource.Model>() {
                @Override
                public boolean areItemsTheSame(IndustryUpgradeDataSource.Model oldItem, IndustryUpgradeDataSource.Model newItem) {
                    return oldItem.type == newItem.type;
                }

                @Override
                public boolean areContentsTheSame(IndustryUpgradeDataSource.Model oldItem, IndustryUpgradeDataSource.Model newItem) {
                    return oldItem.equals(newItem);
                }
            };
    /**
     * Read only when an experience row binds; changing it later does not rebind rows already on
     * screen.
     */
    private boolean industryUpgrade = false;

    public IndustryUpgradeListAdapter() {
        super(DIFF_CALLBACK);
    }

    public void setIndustryUpgrade(boolean industryUpgrade) {
        this.industryUpgrade = industryUpgrade;
    }

    /**
     * Any view type other than VIEW_TYPE_ITEM gets the experience row, whose layout is inflated
     * without data binding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return IndustryUpgradeHolder.from(parent);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.rv_item_missions_exp, parent, false);
            return new ExperienceHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Experience rows ignore their list model and are driven only by the flag and the player's
        // state.
        if (holder instanceof IndustryUpgradeHolder) {
            IndustryUpgradeDataSource.Model item = getItem(position);
            ((IndustryUpgradeHolder) holder).bind(item);
        } else if (holder instanceof ExperienceHolder) {
            ((ExperienceHolder) holder).bindExperience(industryUpgrade);
        }
    }

    @Override
    public int getItemViewType(int position) {
        IndustryUpgradeDataSource.Model item = getItem(position);
        return item.type == IndustryType.EXPERIENCE ? VIEW_TYPE_EXPERIENCE : VIEW_TYPE_ITEM;
    }

    public static class IndustryUpgradeHolder extends RecyclerView.ViewHolder {
        private final RvItemResearchBinding binding;

        public IndustryUpgradeHolder(RvItemResearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * executePendingBindings pushes the model into the views now rather than on the next
         * frame, so a recycled row is not measured or shown with the previous model's values. The
         * click listener is replaced on every bind, so it always calls the model currently bound.
         */
        public void bind(IndustryUpgradeDataSource.Model model) {
            binding.setModel(model);
            binding.executePendingBindings();

            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    model.onItemClick();
                }
            });
        }

        @NonNull
        public static RecyclerView.ViewHolder from(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            RvItemResearchBinding rvItemResearchBinding = DataBindingUtil.inflate(layoutInflater, R.layout.rv_item_research,
                    parent, false);
            return new IndustryUpgradeHolder(rvItemResearchBinding);
        }
    }

    public static class ExperienceHolder extends RecyclerView.ViewHolder {
        final OpenSansTextView titleHolder;

        public ExperienceHolder(@NonNull View itemView) {
            super(itemView);
            titleHolder = itemView.findViewById(R.id.titleHolder);
        }

        public void bindExperience(boolean industryUpgrade) {
            // The amount comes from the player held by ModelController, not from the list model,
            // so it is whatever the player value is at bind time.
            BigDecimal experienceMission = ModelController.getPlayer().getExperienceMission();
            bind(experienceMission, industryUpgrade);
        }

        private void bind(BigDecimal experienceMission, boolean industryUpgrade) {
            ImageSpan image = SpannedUtils.getExperienceImageSpan(R.drawable.ic_resources_experience_missions, GameEngineController.getDp(14));
            String mission = GameEngineController.getString(R.string.missions_title_experience_amount, "$ " + NumberHelp.get(experienceMission));
            SpannableString titleWithImg = new SpannableString(mission);
            // The first "$" in the formatted text is covered by a one-character image span, so the
            // experience icon is drawn in its place. For example, if NumberHelp.get returns "150",
            // the argument is "$ 150" and the icon sits right before the number.
            titleWithImg.setSpan(image, mission.indexOf("$"), mission.indexOf("$") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleHolder.setText(titleWithImg);

            // Margins, in dp from GameEngineController.getDp, change only when the flag is set;
            // when it is false the layout params keep whatever margins they already have. The cast
            // requires titleHolder's parent to be a FrameLayout.
            if (industryUpgrade) {
                ((FrameLayout.LayoutParams) titleHolder.getLayoutParams())
                        .setMargins(GameEngineController.getDp(2), GameEngineController.getDp(2), GameEngineController.getDp(10), GameEngineController.getDp(2));
            }
        }
    }
}
