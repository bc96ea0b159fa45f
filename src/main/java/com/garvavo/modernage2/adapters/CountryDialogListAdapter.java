/*
 * Lists the country dialog's menu items through a ListAdapter, diffing each submitted list so that
 * each menu item type keeps its row. When a row's content changes, DIFF_CALLBACK builds an
 * ItemChanges payload that names which of the title, cancel icon, lock date, clock date and icon
 * alpha differ. The three-argument onBindViewHolder then refreshes only those parts, and other
 * differences fall back to a full bind. The adapter also remembers the highlight view of the trade
 * agreement row, so callers can reach it through getTradeHighlightArea.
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
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.utils.CountryMenuDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.List;
import java.util.Objects;

/**
 * Recycler view adapter for the country dialog menu
 *
 * <p> This adapter shows the country menu items as a list
 */
public class CountryDialogListAdapter extends ListAdapter<CountryMenuDataSource.Model, CountryDialogListAdapter.MenuItemHolder> {

    /**
     * Highlight view of the most recently fully bound TRADE_AGREEMENT row; null until such a row
     * is bound.
     */
    private View tradeHighlightArea;

    public CountryDialogListAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public MenuItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MenuItemHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemHolder holder, int position) {
        CountryMenuDataSource.Model model = getItem(position);
        holder.bind(model);
        if (model.item == CountryMenuItemType.TRADE_AGREEMENT) {
            // Only full binds update this reference; the partial bind below leaves it as it is.
            tradeHighlightArea = holder.countryHighlightArea;
        }
    }

    /**
     * Partial bind. Every accumulated ItemChanges payload is read, and each refreshes just its
     * flagged parts. The icon and the click listener stay as they were.
     */
    @Override
    public void onBindViewHolder(@NonNull MenuItemHolder holder, int position, @NonNull List<Object> payloads) {
        // The first payload decides the path. If it is ItemChanges, every payload in the list is
        // read as ItemChanges, since DiffUtil may queue several for one row before it is rebound.
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if (payload instanceof ItemChanges) {
                // The current model is read once and each flagged part is rebound from it, so a
                // part flagged in several payloads just gets the same values again.
                CountryMenuDataSource.Model model =getItem(position);
                for (Object accumulated : payloads) {
                    ItemChanges changes = (ItemChanges) accumulated;
                    if (changes.isTitleChanged) {
                        holder.bindTitle(model);
                    }
                    if (changes.isCancelChanged) {
                        holder.bindCancelIcon(model);
                    }
                    if (changes.isLockDateChanged) {
                        holder.bindLockDate(model);
                    }
                    if (changes.isClockDateChanged) {
                        holder.bindClockDate(model);
                    }
                    if (changes.isAlphaChanged) {
                        holder.bindAlpha(model);
                    }
                }
                return;
            }
        }

        // With no payloads, or a first payload of another type, super falls through to the
        // two-argument onBindViewHolder for a full bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    public View getTradeHighlightArea() {
        return tradeHighlightArea;
    }

    /**
     * Holds one menu row; full binds go through bind, partial ones through the single-part bind
     * methods.
     */
    public static class MenuItemHolder extends RecyclerView.ViewHolder {
        private final OpenSansTextView title, titleVisible, lockDateValue, clockDateValue;
        private final ImageView icon, cancelIcon;
        private final Group lockDateGroup, clockDateGroup;

        private final View countryHighlightArea;

        public MenuItemHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.title);
            titleVisible = view.findViewById(R.id.titleVisible);
            icon = view.findViewById(R.id.icon);
            cancelIcon = view.findViewById(R.id.cancelIcon);
            lockDateValue = view.findViewById(R.id.lockDateValue);
            lockDateGroup = view.findViewById(R.id.lockDateGroup);
            clockDateValue = view.findViewById(R.id.clockDateValue);
            clockDateGroup = view.findViewById(R.id.clockDateGroup);
            countryHighlightArea = view.findViewById(R.id.countryHighlightArea);
        }

        /**
         * The click listener captures this model, so after partial binds a click still calls
         * onItemClick on the model from the last full bind.
         */
        private void bind(CountryMenuDataSource.Model model) {
            icon.setImageResource(model.icon);
            bindTitle(model);
            bindLockDate(model);
            bindCancelIcon(model);
            bindClockDate(model);
            bindAlpha(model);
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    model.onItemClick();
                }
            });
        }

        public void bindTitle(CountryMenuDataSource.Model model) {
            title.setText(model.title);
            // Both text views always carry the same title.
            titleVisible.setText(model.title);
        }

        private void bindLockDate(CountryMenuDataSource.Model model) {
            // GONE removes the whole lock date group from the layout. The text is set only when
            // the group is visible, so a hidden group keeps its old text.
            if (model.isLockDateVisible) {
                lockDateGroup.setVisibility(View.VISIBLE);
                lockDateValue.setText(model.lockDate);
            } else {
                lockDateGroup.setVisibility(View.GONE);
            }
        }

        private void bindCancelIcon(CountryMenuDataSource.Model model) {
            if (model.isCancelIconVisible) {
                cancelIcon.setVisibility(View.VISIBLE);
            } else {
                cancelIcon.setVisibility(View.GONE);
            }
        }

        private void bindClockDate(CountryMenuDataSource.Model model) {
            // Same rule as the lock date: the group is hidden as a whole and the text is updated
            // only when it is shown.
            if (model.isClockDateVisible) {
                clockDateGroup.setVisibility(View.VISIBLE);
                clockDateValue.setText(model.clockDate);
            } else {
                clockDateGroup.setVisibility(View.GONE);
            }
        }

        public void bindAlpha(CountryMenuDataSource.Model model) {
            icon.setAlpha(model.alpha);
        }

        public static MenuItemHolder from(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row itself.
            return new MenuItemHolder(inflater.inflate(R.layout.rv_item_annexed_country_menu, parent, false));
        }
    }

    /**
     * Records which tracked parts differ between two versions of the same menu item; the icon and
     * the click action are not tracked.
     */
    private static class ItemChanges {
        public final boolean isCancelChanged, isLockDateChanged, isClockDateChanged, isAlphaChanged, isTitleChanged;

        private ItemChanges(CountryMenuDataSource.Model oldModel, CountryMenuDataSource.Model newModel) {
            isCancelChanged = oldModel.isCancelIconVisible != newModel.isCancelIconVisible;
            // A date counts as changed on a visibility flip or a text difference; Objects.equals
            // treats two null dates as equal.
            isLockDateChanged = oldModel.isLockDateVisible != newModel.isLockDateVisible
                    || !Objects.equals(oldModel.lockDate, newModel.lockDate);
            isClockDateChanged = oldModel.isClockDateVisible != newModel.isClockDateVisible
                    || !Objects.equals(oldModel.clockDate, newModel.clockDate);
            isAlphaChanged = oldModel.alpha != newModel.alpha;
            isTitleChanged = oldModel.title != newModel.title;
        }

        /**
         * False when none of the five parts differ, which sends getChangePayload on to super.
         */
        private boolean isItemChanged() {
            return isCancelChanged || isLockDateChanged || isClockDateChanged || isAlphaChanged || isTitleChanged;
        }
    }

    /**
     * Rows are matched by menu item type, so a list should hold each type at most once. Contents
     * are compared with the model's equals, and a difference there leads to getChangePayload.
     */
    public static final DiffUtil.ItemCallback<CountryMenuDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<CountryMenuDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull CountryMenuDataSource.Model oldItem, @NonNull CountryMenuDataSource.Model newItem) {
            return oldItem.item == newItem.item;
        }

        @Override
        public boolean areContentsTheSame(@NonNull CountryMenuDataSource.Model oldItem, @NonNull CountryMenuDataSource.Model newItem) {
            return oldItem.equals(newItem);
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull CountryMenuDataSource.Model oldItem, @NonNull CountryMenuDataSource.Model newItem) {
            ItemChanges changes = new ItemChanges(oldItem, newItem);
            if (changes.isItemChanged()) {
                return changes;
            }
            // When none of the tracked parts differ, super returns null and the row gets a full
            // rebind.
            return super.getChangePayload(oldItem, newItem);
        }
    };

}
