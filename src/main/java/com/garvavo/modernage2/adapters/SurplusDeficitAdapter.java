/*
 * Shows a list in three view types: a title at position 0, subtitle headers, and data rows drawn
 * through data binding. ListAdapter and the diff callback work out what changed between submitted
 * lists. The owner must call setSpanSizeLookup with the RecyclerView's GridLayoutManager so that
 * headers span two columns. Clicking a data row passes that row's domestic value to
 * HighlightController.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.StatisticHeaderHolder;
import com.garvavo.modernage2.adaptersholder.TitleHolder;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.databinding.RvItemDeficitBinding;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SurplusDeficitDataSource;

public class SurplusDeficitAdapter extends ListAdapter<SurplusDeficitDataSource.Model, RecyclerView.ViewHolder> {

    /**
     * Rows are matched by getId and count as unchanged when number is equal, so a change only to
     * title or other fields does not redraw an existing row.
     */
    public static final DiffUtil.ItemCallback<SurplusDeficitDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<SurplusDeficitDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull SurplusDeficitDataSource.Model oldItem, @NonNull SurplusDeficitDataSource.Model newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull SurplusDeficitDataSource.Model oldItem, @NonNull SurplusDeficitDataSource.Model newItem) {
            return oldItem.number.equals(newItem.number);
        }

    };

    /**
     * These values only need to differ from one another; onCreateViewHolder uses them to pick a
     * layout.
     */
    private static final int VIEW_TYPE_SUBTITLE = 110;
    private static final int VIEW_TYPE_DATA = 111;
    private static final int VIEW_TYPE_TITLE = 112;

    /**
     * The constructor is protected, so instances come from subclasses or from this package.
     */
    protected SurplusDeficitAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_TITLE) {
            View view = inflater.inflate(R.layout.rv_header_statistics_main_desc, parent, false);
            return new TitleHolder(view);
        } else if (viewType == VIEW_TYPE_SUBTITLE) {
            View view = inflater.inflate(R.layout.rv_header_statistics_secondary, parent, false);
            return new StatisticHeaderHolder(view);
        } else {
            return SurplusDeficitHolder.from(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleHolder.setText(getItem(position).title);
        } else if (holder instanceof StatisticHeaderHolder) {
            StatisticHeaderHolder headerHolder = (StatisticHeaderHolder) holder;
            // The shared subtitle layout has an image, which this list hides.
            headerHolder.titleImage.setVisibility(View.GONE);
            headerHolder.titleHolder.setText(getItem(position).title);
        } else if (holder instanceof SurplusDeficitHolder) {
            SurplusDeficitHolder surplusDeficitHolder = (SurplusDeficitHolder) holder;
            surplusDeficitHolder.bind(getItem(position));
        }

        // The cast needs a GridLayoutManager on the RecyclerView; layout params from any other
        // manager would throw ClassCastException here. A vertical margin of 4dp is converted to
        // pixels on each bind.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(0, DisplayMetricsHelper.dpToPx(4), 0, DisplayMetricsHelper.dpToPx(4));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always drawn as the title, whatever its isHeader flag; later headers use
        // the subtitle layout.
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        }

        if (getItem(position).isHeader) {
            return VIEW_TYPE_SUBTITLE;
        }

        return VIEW_TYPE_DATA;
    }

    /**
     * Headers take 2 spans and other items take 1, so in a two-span grid two data items share a
     * line and each header gets a line of its own.
     */
    public void setSpanSizeLookup(@NonNull final GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getItem(position).isHeader) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }

    public static class SurplusDeficitHolder extends RecyclerView.ViewHolder {
        private final RvItemDeficitBinding binding;

        public SurplusDeficitHolder(@NonNull RvItemDeficitBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(SurplusDeficitDataSource.Model model) {
            // executePendingBindings applies the model now rather than on the next frame, so a
            // recycled row does not briefly show the previous model's values.
            binding.setModel(model);
            binding.executePendingBindings();
            // The listener is replaced on each bind so that it captures the current model. It
            // always passes false, PlanetType.EARTH and 0 alongside model.domestic.
            binding.resourceAllBackground.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    HighlightController.onResourceClicked(model.domestic, false, PlanetType.EARTH, 0);
                }
            });

        }

        /**
         * Inflates rv_item_deficit through data binding without attaching it to the parent, since
         * RecyclerView attaches item views itself.
         */
        public static SurplusDeficitHolder from(@NonNull ViewGroup parent) {

            RvItemDeficitBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.rv_item_deficit, parent, false);
            return new SurplusDeficitHolder(binding);
        }

    }

}
