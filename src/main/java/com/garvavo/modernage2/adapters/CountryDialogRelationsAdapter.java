/*
 * Shows a country's relationship changes as rows keyed by model id: a header for permanent
 * changes, a header for one-time changes, change items and an info row. getItemViewType maps each
 * model's type to one of four view types, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills headers with fixed strings and items from the model. DIFF_CALLBACK lets a
 * row whose value alone changed receive the new Spanned value as a payload. The three-argument
 * onBindViewHolder writes that value without rebinding the title, date or click action.
 */
package com.garvavo.modernage2.adapters;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.CountryRelationsDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.List;
import java.util.Objects;

/**
 * Recycler view adapter for the country dialog relations tab
 *
 * <p> This adapter shows headers for permanent and one-time relationship changes,
 * the relationship change items and an empty info item
 *
 * <p>
 *   Item info including:
 *   <ul>
 *     <li>Time of changes</li>
 *     <li>Type of changes</li>
 *     <li>Changes values</li>
 *     <li>Click action</li>
 *   </ul>
 * </p>
 */
public class CountryDialogRelationsAdapter extends ListAdapter<CountryRelationsDataSource.Model,
        RecyclerView.ViewHolder> {

    /**
     * View type ids. Any value other than the two header ids and the item id, including
     * RELATIONS_EMPTY_TAB_INFO, gets the empty-info layout.
     */
    private static final int COUNTRY_RELATIONSHiP_STATISTIC_VIEW_TYPE_HEADER = 3;
    private static final int COUNTRY_RELATIONSHiP_STATISTIC_ONE_TIME_VIEW_TYPE_HEADER = 4;
    private static final int COUNTRY_RELATIONSHiP_STATISTIC_VIEW_TYPE_ITEM = 5;
    private static final int RELATIONS_EMPTY_TAB_INFO = 6;

    public CountryDialogRelationsAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both header types share one layout; the bind step decides the title text and whether the
        // subtitle shows.
        if (viewType == COUNTRY_RELATIONSHiP_STATISTIC_VIEW_TYPE_HEADER ||
                viewType == COUNTRY_RELATIONSHiP_STATISTIC_ONE_TIME_VIEW_TYPE_HEADER) {
            return new HeaderHolder(inflater
                    .inflate(R.layout.rv_item_header_country_relationship_change, parent, false)
            );
        }

        if (viewType == COUNTRY_RELATIONSHiP_STATISTIC_VIEW_TYPE_ITEM) {
            return new ItemHolder(inflater
                    .inflate(R.layout.rv_item_country_relationship_change, parent, false)
            );
        }

        // Fallback for RELATIONS_EMPTY_TAB_INFO or any other view type.
        return new EmptyHolder(inflater
                .inflate(R.layout.rv_item_country_empty_relationship, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // EmptyHolder rows match none of these branches and are left unbound.
        if (holder.getItemViewType() == COUNTRY_RELATIONSHiP_STATISTIC_VIEW_TYPE_HEADER) {
            ((HeaderHolder) holder).bindPermanent();
        } else if (holder.getItemViewType() == COUNTRY_RELATIONSHiP_STATISTIC_ONE_TIME_VIEW_TYPE_HEADER) {
            ((HeaderHolder) holder).bindOneTime();
        } else if (holder.getItemViewType() == COUNTRY_RELATIONSHiP_STATISTIC_VIEW_TYPE_ITEM) {
            ((ItemHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only item rows take payloads; headers and the info row always get a full bind.
        if (holder instanceof ItemHolder && !payloads.isEmpty()) {
            // The last payload is used because DiffUtil may queue several values before the row is
            // rebound, and the newest one matches the current model.
            Object payload = payloads.get(payloads.size() - 1);
            if (payload instanceof Spanned) {
                ((ItemHolder) holder).bindValue((Spanned) payload);
                return;
            }
        }

        // Non-Spanned payloads or an empty list end in a full bind through the two-argument
        // method.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        CountryRelationsDataSource.Model model = getItem(position);
        // Any model type not listed here becomes an item row.
        switch (model.type) {
            case TITLE_DAILY_CHANGE_RELATIONSHIP:
                return COUNTRY_RELATIONSHiP_STATISTIC_VIEW_TYPE_HEADER;
            case TITLE_ONE_TIME_CHANGE_RELATIONSHIP:
                return COUNTRY_RELATIONSHiP_STATISTIC_ONE_TIME_VIEW_TYPE_HEADER;
            case RELATIONS_HISTORY_INFO:
                return RELATIONS_EMPTY_TAB_INFO;
            default:
                return COUNTRY_RELATIONSHiP_STATISTIC_VIEW_TYPE_ITEM;
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public final OpenSansTextView  date;
        public final OpenSansTextView  title;
        public final OpenSansTextView  relationsValue;
        public final ImageView navigationArrow;

        public ItemHolder(@NonNull View view) {
            super(view);
            date = view.findViewById(R.id.relationsDate);
            title = view.findViewById(R.id.relationsTitle);
            relationsValue = view.findViewById(R.id.relationsValue);
            navigationArrow = view.findViewById(R.id.navigationArrow);
        }

        /**
         * model.date must be non-null. An empty string hides the date view, and both branches set
         * visibility because holders are reused.
         */
        private void bind(CountryRelationsDataSource.Model model) {
            title.setText(model.title);
            if (model.date.isEmpty()) {
                date.setVisibility(View.GONE);
            } else {
                date.setText(model.date);
                date.setVisibility(View.VISIBLE);
            }
            relationsValue.setText(model.value);
            // The listener captures this model; value-only payload binds keep it in place.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                   model.onItemClick();
                }
            });
        }

        private void bindValue(Spanned value) {
            relationsValue.setText(value);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public final OpenSansTextView  title;
        public final OpenSansTextView  subTitle;

        public HeaderHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.titleNameRelationship);
            subTitle = view.findViewById(R.id.subTitleNameRelationship);
        }

        /**
         * Each header bind sets the subtitle's visibility itself, showing it only for one-time
         * changes.
         */
        private void bindOneTime() {
            title.setText(R.string.single_changes_in_relations);
            subTitle.setVisibility(View.VISIBLE);
        }

        private void bindPermanent() {
            title.setText(R.string.permanent_changes_in_relations);
            subTitle.setVisibility(View.GONE);
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(@NonNull View view) {
            super(view);
        }
    }

    public static final DiffUtil.ItemCallback<CountryRelationsDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<CountryRelationsDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull CountryRelationsDataSource.Model oldItem, @NonNull CountryRelationsDataSource.Model newItem) {
            // Models with equal ids count as the same row, so a content change becomes an in-place
            // update with a possible payload instead of a remove and an insert.
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull CountryRelationsDataSource.Model oldItem, @NonNull CountryRelationsDataSource.Model newItem) {
            return oldItem.equals(newItem);
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull CountryRelationsDataSource.Model oldItem, @NonNull CountryRelationsDataSource.Model newItem) {
            // Only a difference in value alone yields a payload, which is the new value itself.
            // Other differences return null and cause a full rebind.
            if (!Objects.equals(oldItem.value, newItem.value)
                    && Objects.equals(oldItem.title, newItem.title)
                    && Objects.equals(oldItem.date, newItem.date)) {
                return newItem.value;
            }
            return super.getChangePayload(oldItem, newItem);
        }
    };
}
