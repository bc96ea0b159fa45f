/*
 * Mirrors the production bonus adapter for the space production bonus list, with its own data
 * source model, layout and generated binding. ListAdapter diffs each submitted list and rebinds
 * only the rows that changed. A tap on a row opens the dialog of its model's type.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.databinding.DialogMenuSpaceProductionItemBonusBinding;
import com.garvavo.modernage2.utils.BuildSpaceBonusDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class BuildSpaceBonusAdapter extends ListAdapter<BuildSpaceBonusDataSource.Model, BuildSpaceBonusAdapter.BuildBonusViewHolder> {

    public static final DiffUtil.ItemCallback<BuildSpaceBonusDataSource.Model> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<BuildSpaceBonusDataSource.Model>() {
                @Override
                public boolean areItemsTheSame(@NonNull BuildSpaceBonusDataSource.Model oldItem, @NonNull BuildSpaceBonusDataSource.Model newItem) {
                    // Identity is the type reference, so duplicate types in one list would be
                    // treated as the same row.
                    return oldItem.type == newItem.type;
                }

                @Override
                public boolean areContentsTheSame(@NonNull BuildSpaceBonusDataSource.Model oldItem, @NonNull BuildSpaceBonusDataSource.Model newItem) {
                    // Contents compare only description, which must not be null on the old item.
                    return oldItem.description.equals(newItem.description);
                }
            };

    public BuildSpaceBonusAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public BuildBonusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BuildBonusViewHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BuildBonusViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Shares its name with the holder in BuildBonusAdapter but is a separate type, tied to the
     * space production binding.
     */
    public static class BuildBonusViewHolder extends RecyclerView.ViewHolder {

        private final DialogMenuSpaceProductionItemBonusBinding binding;

        public BuildBonusViewHolder(DialogMenuSpaceProductionItemBonusBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(BuildSpaceBonusDataSource.Model model) {
            binding.setModel(model);
            // Forces pending bindings at once, so the measured size reflects the new model.
            binding.executePendingBindings();
            // Replaced on every bind, so a recycled row never keeps the previous model's tap
            // action.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    model.type.openDialog();
                }
            });
        }

        public static BuildBonusViewHolder from(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            // Inflated with attachToRoot false; RecyclerView attaches the row itself.
            DialogMenuSpaceProductionItemBonusBinding binding = DataBindingUtil.inflate(layoutInflater,
                    R.layout.dialog_menu_space_production_item_bonus, parent, false);

            return new BuildBonusViewHolder(binding);
        }
    }
}
