/*
 * Shows production bonus rows through ListAdapter, which diffs each submitted list against the
 * previous one and updates only the rows that changed. Each row is a data-bound layout. The holder
 * binds the model and makes a tap open the dialog that belongs to the model's type.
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
import com.garvavo.modernage2.databinding.DialogMenuProdactionItemBonusBinding;
import com.garvavo.modernage2.utils.BuildBonusDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class BuildBonusAdapter extends ListAdapter<BuildBonusDataSource.Model, BuildBonusAdapter.BuildBonusViewHolder> {

    public static final DiffUtil.ItemCallback<BuildBonusDataSource.Model> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<BuildBonusDataSource.Model>() {
                @Override
                public boolean areItemsTheSame(@NonNull BuildBonusDataSource.Model oldItem, @NonNull BuildBonusDataSource.Model newItem) {
                    // Rows are matched by type reference, so two entries with the same type would
                    // count as one row.
                    return oldItem.type == newItem.type;
                }

                @Override
                public boolean areContentsTheSame(@NonNull BuildBonusDataSource.Model oldItem, @NonNull BuildBonusDataSource.Model newItem) {
                    // Only description is compared, so a change in any other field does not rebind
                    // the row. A null description on the old item throws.
                    return oldItem.description.equals(newItem.description);
                }
            };

    public BuildBonusAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public BuildBonusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BuildBonusViewHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BuildBonusViewHolder holder, int position) {
        // getItem reads from the list last submitted through submitList.
        holder.bind(getItem(position));
    }

    public static class BuildBonusViewHolder extends RecyclerView.ViewHolder {

        private final DialogMenuProdactionItemBonusBinding binding;

        public BuildBonusViewHolder(DialogMenuProdactionItemBonusBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(BuildBonusDataSource.Model model) {
            binding.setModel(model);
            // Applies the binding now rather than on the next frame, so the row has its final size
            // when RecyclerView measures it.
            binding.executePendingBindings();
            // The listener is reset on each bind, so a recycled row opens the dialog for its new
            // model.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    model.type.openDialog();
                }
            });
        }

        public static BuildBonusViewHolder from(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            // attachToRoot is false because RecyclerView adds the row itself.
            DialogMenuProdactionItemBonusBinding binding = DataBindingUtil.inflate(layoutInflater,
                    R.layout.dialog_menu_prodaction_item_bonus, parent, false);

            return new BuildBonusViewHolder(binding);
        }
    }
}
