/*
 * Lists one storage card per StorageType in a four-column grid, each bound through data binding to
 * a StorageAdapterModel and a shared click handler. The whole list is rebuilt from
 * StorageAdapterModel.from in the constructor, on each day change and in updateHoldersNoUI.
 * submitList diffs the new list against the current items, so only changed cards are notified.
 * Card clicks open InstantBuildDialog while getDaysToUpgrade is above zero and
 * StorageUpgradeDialog otherwise. The info click opens StorageInfoDialog, and each dialog gets the
 * type name in its bundle.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemMenuStorageBinding;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.StorageInfoDialog;
import com.garvavo.modernage2.dialogs.StorageUpgradeDialog;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.StorageAdapterModel;
import com.garvavo.modernage2.utils.BundleUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuStorageAdapter extends BaseMenuAdapter implements OnDayChanged {

    public interface Handler {
        void onCardClick(StorageAdapterModel item);

        void onInfoClick(StorageAdapterModel item);
    }

    private final Handler handler;
    private final List<StorageAdapterModel> items = new ArrayList<>();

    public MenuStorageAdapter() {
        super();
        // Stable ids let RecyclerView keep each card matched to its storage type across updates;
        // getItemId supplies them.
        setHasStableIds(true);
        // One handler instance serves all cards and is set on each binding.
        handler = new Handler() {
            @Override
            public void onCardClick(StorageAdapterModel item) {
                if (ModelController.getStorage(item.type).getDaysToUpgrade() > 0) {
                    GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(item.type.name()).get());
                } else {
                    GameEngineController.onEvent(new StorageUpgradeDialog(), new BundleUtil().type(item.type.name()).get());
                }
            }

            @Override
            public void onInfoClick(StorageAdapterModel item) {
                GameEngineController.onEvent(new StorageInfoDialog(), new BundleUtil().type(item.type.name()).get());
            }
        };
        // The first list goes through submitList too, so items fills only when the posted UI task
        // runs; until then getItemCount returns 0.
        submitList(buildList());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to an inflater from the parent's context when mInflater is null.
        LayoutInflater inflater = mInflater != null ? mInflater : LayoutInflater.from(parent.getContext());
        RvItemMenuStorageBinding binding = DataBindingUtil.inflate(
                inflater,
                R.layout.rv_item_menu_storage,
                parent,
                false
        );
        return new MenuStorageHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holders.put(position, holder);
        StorageAdapterModel item = items.get(position);
        ((MenuStorageHolder) holder).bind(item, handler);
    }

    @Override
    public long getItemId(int position) {
        // buildList adds cards in StorageType.values() order, so the ordinal of values()[position]
        // is the id of that card's type; a position outside the enum's range throws.
        return StorageType.values()[position].ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GridLayoutManager getGrid() {
        // Four columns, using the context from GameEngineController.
        return new GridLayoutManager(GameEngineController.getContext(), 4);
    }

    @Override
    public void onDayChanged(Date newDate) {
        submitList(buildList());
    }

    @Override
    public void updateHoldersNoUI() {
        submitList(buildList());
    }

    private void submitList(List<StorageAdapterModel> newList) {
        // Snapshot of the current items, kept unchanged while the posted task below clears and
        // refills items.
        List<StorageAdapterModel> oldList = new ArrayList<>(items);
        // Move detection is on; rows match when their enum types are identical and are unchanged
        // when StorageAdapterModel.equals holds.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() { return oldList.size(); }
            @Override public int getNewListSize() { return newList.size(); }
            @Override public boolean areItemsTheSame(int oldPos, int newPos) {
                return oldList.get(oldPos).type == newList.get(newPos).type;
            }
            @Override public boolean areContentsTheSame(int oldPos, int newPos) {
                return oldList.get(oldPos).equals(newList.get(newPos));
            }
        }, true);

        // Items are replaced on the UI thread right before the dispatch, so item count and
        // binding always match the list the adapter was last notified about.
        GameEngineController.runOnUiThread(() -> {
            items.clear();
            items.addAll(newList);
            diff.dispatchUpdatesTo(this);
        });
    }

    /**
     * One model per StorageType in enum order, the order getItemId relies on.
     */
    private List<StorageAdapterModel> buildList() {
        List<StorageAdapterModel> result = new ArrayList<>();
        for (StorageType type : StorageType.values()) {
            result.add(StorageAdapterModel.from(type));
        }
        return result;
    }

    static class MenuStorageHolder extends RecyclerView.ViewHolder {

        private final RvItemMenuStorageBinding binding;

        MenuStorageHolder(RvItemMenuStorageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(StorageAdapterModel item, Handler handler) {
            // Executed at once so a recycled card shows the new storage immediately.
            binding.setUi(item);
            binding.setHandler(handler);
            binding.executePendingBindings();
        }
    }
}
