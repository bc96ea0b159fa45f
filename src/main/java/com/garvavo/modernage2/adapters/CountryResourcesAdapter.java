/*
 * Displays fossil resource icons in a RecyclerView, optionally as an endlessly repeating strip.
 * When allItemVisible is false and the list is non-empty, getItemCount reports Integer.MAX_VALUE.
 * onBindViewHolder then wraps each position with modulo so the list cycles. Null entries are drawn
 * as invisible gaps. setAllItemVisible(false) appends two such nulls, which separate the
 * repetitions. submitList swaps in a new list reference and redraws every row.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.FossilBuildingType;

import java.util.ArrayList;
import java.util.List;

public class CountryResourcesAdapter extends RecyclerView.Adapter<CountryResourcesAdapter.ViewHolder> {
    private List<FossilBuildingType> availableFossilResources;
    private final boolean isSmallItems;
    /**
     * Defaults to false, so a non-empty list repeats endlessly until setAllItemVisible(true) is
     * called.
     */
    private boolean allItemVisible;

    public CountryResourcesAdapter() {
        this.availableFossilResources = new ArrayList<>();
        isSmallItems = true;
    }

    public CountryResourcesAdapter(List<FossilBuildingType> availableFossilResources, boolean isSmallItems) {
        this.availableFossilResources = availableFossilResources;
        this.isSmallItems = isSmallItems;
    }

    /**
     * Each call with false appends two more nulls to the list object currently held, which is the
     * caller's list. Two calls add four gaps, and submitList does not add them to a new list.
     */
    public void setAllItemVisible(boolean allItemVisible) {
        this.allItemVisible = allItemVisible;
        if (!allItemVisible) {
            availableFossilResources.add(null);
            availableFossilResources.add(null);
        }
    }

    public void submitList(List<FossilBuildingType> availableFossilResources) {
        this.availableFossilResources = availableFossilResources;
        notifyDataSetChanged();
    }

    public List<FossilBuildingType> getResources() {
        return availableFossilResources;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new ImageView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageView imageView = (ImageView) holder.itemView;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Maps the unbounded position onto the list. For example, three types plus two nulls give
        // a size of 5, so position 12 becomes 12 % 5 = 2, the third type.
        position = position % availableFossilResources.size();
        FossilBuildingType resource = availableFossilResources.get(position);

        // A null slot stays in the layout but draws nothing, which keeps the spacing between
        // cycles.
        if (resource == null) {
            imageView.setVisibility(View.INVISIBLE);
            return;
        }

        imageView.setImageResource(resource.getResourceIcon());
        imageView.setVisibility(View.VISIBLE);

        // Only small mode sets size. Views are 20 dp tall and 24 dp wide (20 × 1.2). The uranium
        // icon gets 26 × 22 dp and 5 px of left padding. Padding is reset to zero first because
        // recycled views may carry the uranium padding.
        if (isSmallItems) {
            final int size = GameEngineController.getDp(20);
            imageView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (size * 1.2), size);
            if (resource.getResourceIcon() == R.drawable.ic_resources_uran) {
                imageView.setPadding(5, 0, 0, 0);
                layoutParams = new LinearLayout.LayoutParams((int) (size * 1.3), (int) (size * 1.1));
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list returns 0 even in repeating mode, so onBindViewHolder is never reached
        // with a modulo by zero.
        if (allItemVisible || availableFossilResources.isEmpty()) {
            return availableFossilResources.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
