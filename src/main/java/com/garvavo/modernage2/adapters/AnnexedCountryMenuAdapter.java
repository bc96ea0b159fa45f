/*
 * Shows a list of annexed-country menu models in a RecyclerView, each row with an icon, a title
 * written into two text views, a cancel icon and optional lock and clock date groups. ListAdapter
 * diffs each submitted list with DIFF_CALLBACK. When a row's tracked fields differ,
 * getChangePayload builds an ItemChanges, and the payload overload of onBindViewHolder rebinds
 * only the flagged views. Otherwise the holder's bind sets every view and the click listener.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.AnnexedCountryMenuDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.List;
import java.util.Objects;

public class AnnexedCountryMenuAdapter extends ListAdapter<AnnexedCountryMenuDataSource.Model, AnnexedCountryMenuAdapter.AnnexedMenuHolder> {

    /**
     * Rows are matched by the model's item field compared with ==, then checked with equals to
     * decide whether the matched row needs rebinding at all.
     */
    public static final DiffUtil.ItemCallback<AnnexedCountryMenuDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<AnnexedCountryMenuDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull AnnexedCountryMenuDataSource.Model oldItem, @NonNull AnnexedCountryMenuDataSource.Model newItem) {
            return oldItem.item == newItem.item;
        }

        @Override
        public boolean areContentsTheSame(@NonNull AnnexedCountryMenuDataSource.Model oldItem, @NonNull AnnexedCountryMenuDataSource.Model newItem) {
            return oldItem.equals(newItem);
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull AnnexedCountryMenuDataSource.Model oldItem, @NonNull AnnexedCountryMenuDataSource.Model newItem) {
            // DiffUtil calls this only for matched rows whose contents differ. Example: alpha
            // moves from 1.0 to 0.5 with nothing else changed, so only isAlphaChanged is set and
            // the row gets icon.setAlpha(0.5) alone. If no tracked field differs (say only the
            // icon resource changed), the default null payload makes RecyclerView do a full bind.
            ItemChanges itemChanges = new ItemChanges(oldItem, newItem);
            if (itemChanges.isItemChanged()) {
                return itemChanges;
            } else {
                return super.getChangePayload(oldItem, newItem);
            }
        }
    };

    public AnnexedCountryMenuAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public AnnexedMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AnnexedMenuHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(AnnexedMenuHolder holder, int position) {
        // Full bind, used for new rows and whenever the payload overload falls through to super.
        AnnexedCountryMenuDataSource.Model item = getItem(position);
        holder.bind(item);
    }

    /**
     * Every payload is read; if all are ItemChanges, just the flagged views are rebound.
     */
    @Override
    public void onBindViewHolder(AnnexedMenuHolder holder, int position, List<Object> payloads) {
        // An empty list means a full rebind was requested, so it skips straight to super.
        if (!payloads.isEmpty()) {
            boolean allItemChanges = true;
            for (Object payloadObject : payloads) {
                if (!(payloadObject instanceof ItemChanges)) allItemChanges = false;
            }
            // Several payloads can pile up for one position between layout passes; each is applied
            // against the current model, so a repeated flag just rebinds the same view again.
            if (allItemChanges) {
                AnnexedCountryMenuDataSource.Model item = getItem(position);
                for (Object payloadObject : payloads) {
                    ItemChanges payload = (ItemChanges) payloadObject;

                    if (payload.isTitleChanged) holder.bindTitle(item);
                    if (payload.isCancelChanged) holder.bindCancelIcon(item);
                    if (payload.isLockDateChanged) holder.bindLockDate(item);
                    if (payload.isClockDateChanged) holder.bindClockDate(item);
                    if (payload.isAlphaChanged) holder.bindAlpha(item);
                }
                return;
            }
        }
        // Mixed or empty payloads reach the base implementation, which calls the two-argument
        // onBindViewHolder for a full bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    public static class AnnexedMenuHolder extends RecyclerView.ViewHolder {

        private final OpenSansTextView title;
        private final OpenSansTextView titleVisible;
        private final ImageView icon;
        private final ImageView cancelIcon;
        private final OpenSansTextView lockDateValue;
        /**
         * A ConstraintLayout Group sets the visibility of every view it references, so hiding it
         * hides that whole date block at once.
         */
        private final Group lockDateGroup;
        private final OpenSansTextView clockDateValue;
        private final Group clockDateGroup;

        public AnnexedMenuHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            titleVisible = itemView.findViewById(R.id.titleVisible);
            icon = itemView.findViewById(R.id.icon);
            cancelIcon = itemView.findViewById(R.id.cancelIcon);
            lockDateValue = itemView.findViewById(R.id.lockDateValue);
            lockDateGroup = itemView.findViewById(R.id.lockDateGroup);
            clockDateValue = itemView.findViewById(R.id.clockDateValue);
            clockDateGroup = itemView.findViewById(R.id.clockDateGroup);
        }

        private void bind(AnnexedCountryMenuDataSource.Model item) {
            // The icon resource is set only here, since ItemChanges carries no flag for it.
            icon.setImageResource(item.icon);
            bindTitle(item);
            bindLockDate(item);
            bindCancelIcon(item);
            bindClockDate(item);
            bindAlpha(item);
            // A new listener is set on every full bind and captures this model; payload rebinds
            // leave it in place, so a click reaches the model from the last full bind.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    item.onItemClick();
                }
            });
        }

        public void bindTitle(AnnexedCountryMenuDataSource.Model item) {
            title.setText(item.title);
            titleVisible.setText(item.title);
        }

        private void bindLockDate(AnnexedCountryMenuDataSource.Model item) {
            // Text is written only when the group is shown; a hidden group keeps its old text
            // until it is made visible and refreshed.
            if (item.isLockDateVisible) {
                lockDateGroup.setVisibility(View.VISIBLE);
                lockDateValue.setText(item.lockDate);
            } else {
                lockDateGroup.setVisibility(View.GONE);
            }
        }

        private void bindCancelIcon(AnnexedCountryMenuDataSource.Model item) {
            if (item.isCancelIconVisible) {
                cancelIcon.setVisibility(View.VISIBLE);
            } else {
                cancelIcon.setVisibility(View.GONE);
            }
        }

        private void bindClockDate(AnnexedCountryMenuDataSource.Model item) {
            if (item.isClockDateVisible) {
                clockDateGroup.setVisibility(View.VISIBLE);
                clockDateValue.setText(item.clockDate);
            } else {
                clockDateGroup.setVisibility(View.GONE);
            }
        }

        public void bindAlpha(AnnexedCountryMenuDataSource.Model item) {
            icon.setAlpha(item.alpha);
        }

        public static AnnexedMenuHolder from(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the row view itself; the parent
            // is still passed so the row root's layout params are resolved against it.
            return new AnnexedMenuHolder(layoutInflater.inflate(R.layout.rv_item_annexed_country_menu, parent, false));
        }

    }

    /**
     * Each flag pairs with one bind method in onBindViewHolder; the lock and clock flags track
     * visibility and text.
     */
    private static class ItemChanges {

        public final boolean isCancelChanged;
        public final boolean isLockDateChanged;
        public final boolean isClockDateChanged;
        public final boolean isAlphaChanged;
        public final boolean isTitleChanged;

        private ItemChanges(AnnexedCountryMenuDataSource.Model oldItem, AnnexedCountryMenuDataSource.Model newItem) {
            isCancelChanged = oldItem.isCancelIconVisible != newItem.isCancelIconVisible;
            // Example: the lock date stays visible but its text changes, so the visibility test is
            // false while Objects.equals, which also accepts null dates, turns the flag on.
            isLockDateChanged = oldItem.isLockDateVisible != newItem.isLockDateVisible || !Objects.equals(oldItem.lockDate, newItem.lockDate);
            isClockDateChanged = oldItem.isClockDateVisible != newItem.isClockDateVisible || !Objects.equals(oldItem.clockDate, newItem.clockDate);
            isAlphaChanged = oldItem.alpha != newItem.alpha;
            isTitleChanged = oldItem.title != newItem.title;
        }

        /**
         * False makes getChangePayload return the default payload instead of this object, which
         * leads to a full bind.
         */
        private boolean isItemChanged() {
            return isCancelChanged || isLockDateChanged || isClockDateChanged || isAlphaChanged || isTitleChanged;
        }

    }

}
