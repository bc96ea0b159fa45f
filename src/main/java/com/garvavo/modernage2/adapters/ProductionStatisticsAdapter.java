/*
 * Shows production statistics as a diffed list that mixes main headers, secondary headers with
 * icons, and production/consumption rows. Each submitted list also yields the set of header
 * positions, which the grid's span lookup uses to stretch headers across the full row width. Item
 * rows bind their model through data binding and highlight the resource on Earth when tapped. They
 * offer an expand control only when the resource has consumption, and report an expansion to the
 * supplied listener.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.StatisticHeaderHolder;
import com.garvavo.modernage2.adaptersholder.TitleHolder;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.databinding.RvItemStatisticsProductionBinding;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ProductionStatisticsDataSource;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductionStatisticsAdapter extends ListAdapter<ProductionStatisticsDataSource.Model, RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER_MAIN = 1;
    private static final int VIEW_TYPE_HEADER_SECONDARY = 2;
    private static final int VIEW_TYPE_PRODUCTION_CONSUMPTION = 3;

    /**
     * Items are matched by typeName, so a row of the same type keeps its view and is rebound only
     * when equals reports different contents.
     */
    public static final DiffUtil.ItemCallback<ProductionStatisticsDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<ProductionStatisticsDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProductionStatisticsDataSource.Model oldItem,
                                       @NonNull ProductionStatisticsDataSource.Model newItem) {
            return oldItem.typeName.equals(newItem.typeName);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProductionStatisticsDataSource.Model oldItem,
                                          @NonNull ProductionStatisticsDataSource.Model newItem) {
            return oldItem.equals(newItem);
        }
    };

    private final ExpandedListener listener;
    /**
     * Header positions for the current list; empty until the first submitList, so until then every
     * position spans one column.
     */
    private Set<Integer> titlePositions = new HashSet<>();

    protected ProductionStatisticsAdapter(ExpandedListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public void submitList(@Nullable List<ProductionStatisticsDataSource.Model> list, @Nullable Runnable commitCallback) {
        super.submitList(list, commitCallback);
        // Header positions are recomputed from the same list handed to the differ, so the spans
        // follow the new layout.
        titlePositions = ProductionStatisticsDataSource.getTitlePositions(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types come from getItemViewType; anything that is neither kind of header becomes a
        // data-bound statistics row.
        if (viewType == VIEW_TYPE_HEADER_MAIN) {
            View view = inflater.inflate(R.layout.rv_header_statistics_main, parent, false);
            return new TitleHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER_SECONDARY) {
            View view = inflater.inflate(R.layout.rv_header_statistics_secondary, parent, false);
            return new StatisticHeaderHolder(view);
        } else {
            RvItemStatisticsProductionBinding dataBinding =
                    DataBindingUtil.inflate(inflater,
                            R.layout.rv_item_statistics_production,
                            parent,
                            false);
            return new StatisticsItemHolder(dataBinding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductionStatisticsDataSource.Model model = getItem(position);
        // Dispatches on the holder class, which onCreateViewHolder chose from the same view type,
        // so each holder lands in its matching branch.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleHolder.setText(model.titleText);
        } else if (holder instanceof StatisticHeaderHolder) {
            StatisticHeaderHolder headerHolder = (StatisticHeaderHolder) holder;
            headerHolder.titleHolder.setText(model.titleText);
            headerHolder.titleImage.setImageResource(model.icon);
        } else if (holder instanceof StatisticsItemHolder) {
            StatisticsItemHolder statisticsHolder = (StatisticsItemHolder) holder;
            statisticsHolder.bind(model, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ProductionStatisticsDataSource.Model model = getItem(position);
        // A model flagged as both kinds of header is treated as a main header, because the primary
        // flag is checked first.
        if (model.isPrimaryHeader) {
            return VIEW_TYPE_HEADER_MAIN;
        } else if (model.isSecondaryHeader) {
            return VIEW_TYPE_HEADER_SECONDARY;
        } else {
            return VIEW_TYPE_PRODUCTION_CONSUMPTION;
        }
    }

    /**
     * Header positions take all spanCount columns and every other row takes one. Example: with
     * spanCount 2, a header at position 0 fills its row and positions 1 and 2 share the next row.
     * The lookup reads titlePositions on each call, so later lists apply without installing it
     * again.
     */
    public void setupSpanSizeLookup(GridLayoutManager layoutManager, int spanCount) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return titlePositions.contains(position) ? spanCount : 1;
            }
        });
    }

    public static class StatisticsItemHolder extends RecyclerView.ViewHolder {
        private final RvItemStatisticsProductionBinding binding;

        public StatisticsItemHolder(@NonNull RvItemStatisticsProductionBinding dataBinding) {
            super(dataBinding.getRoot());
            this.binding = dataBinding;
        }

        public void bind(ProductionStatisticsDataSource.Model model,
                         ExpandedListener listener) {

            binding.setModel(model);
            // Applies the model at once so the row shows the new values during this bind rather
            // than on a later frame, which matters for recycled rows.
            binding.executePendingBindings();

            binding.container.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Tapping a row highlights its resource on Earth; typeName is first mapped to
                    // an IndustryType.
                    HighlightController.onResourceClicked(IndustryType.getEnum(model.typeName),
                            false,
                            PlanetType.EARTH,
                            0);
                }
            });

            if (model.consumption.compareTo(BigDecimal.ZERO) == 0) {
                //no need expanded details
                binding.spinnerStatisticAmount.setVisibility(View.INVISIBLE);
                // The arrow stays INVISIBLE so it keeps its layout space, and the handler is
                // cleared so a recycled view does not keep the previous model's expand action.
                binding.productionBackgroundWhite.setOnClickListener(null);
            } else {
                binding.spinnerStatisticAmount.setVisibility(View.VISIBLE);
                binding.productionBackgroundWhite.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        SoundEffectsUtils.clickPlayer();
                        // Passes the type name so the listener can toggle that resource's details.
                        listener.onExpanded(model.typeName);
                    }
                });
            }
        }
    }

    /**
     * Callback for expanding a statistics row, given that row's type name.
     */
    public interface ExpandedListener {
        void onExpanded(String type);
    }

}
