/*
 * Base RecyclerView adapter for menu lists. It supplies an inflater from the game context, a map
 * of live holders that can be rebound in place, per-item models that can be recalculated, a
 * current tab index and a one-column grid setup. updateHolders and changeTab post their view work
 * to the UI thread, while updateHoldersNoUI must already be called there.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps a position to its holder. onViewRecycled and changeTab remove entries, so rebinding
     * skips holders that have been recycled.
     */
    protected final ConcurrentHashMap<Integer, RecyclerView.ViewHolder> holders = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, UpdateUIModel> models = new ConcurrentHashMap<>();
    protected final LayoutInflater mInflater;
    public int currentTab = 0;

    public static class UpdateUIModel {
        public void calculate() {
        }
    }

    public BaseMenuAdapter() {
        mInflater = LayoutInflater.from(GameEngineController.getContext());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void updateHolders() {
        GameEngineController.runOnUiThread(() -> updateHoldersNoUI());
    }

    public void updateHoldersNoUI() {
        // Iterates a snapshot copy, so holders added or removed during a rebind do not change this
        // pass.
        for (Map.Entry<Integer, RecyclerView.ViewHolder> e : new HashMap<>(holders).entrySet()) {
            onBindViewHolder(e.getValue(), e.getKey());
        }
    }

    public void updateCalculateResources() {
        for (Map.Entry<Integer, UpdateUIModel> e: models.entrySet()) {
            e.getValue().calculate();
        }
    }

    public BaseMenuAdapter setBaseRecycler(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        recyclerView.setLayoutManager(getGrid());
        return this;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Drops the recycled holder's entry so a later rebind does not draw into a view that now
        // shows another item.
        holders.remove(holder.getLayoutPosition());
    }

    public void changeTab(int position) {
        // Cleared before switching so positions from the old tab are not rebound.
        holders.clear();
        currentTab = position;
        GameEngineController.runOnUiThread(() -> notifyDataSetChanged());
    }

    public void holderClear() {
        holders.clear();
    }

    public GridLayoutManager getGrid() {
        // A span count of 1 gives a single-column list.
        return new StopScrollGridLayoutManager(GameEngineController.getContext(), 1);
    }
}
