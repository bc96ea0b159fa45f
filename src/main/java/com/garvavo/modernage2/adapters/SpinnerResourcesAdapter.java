/*
 * Drives a resource picker: a RecyclerView drop-down list plus a collapsed view that shows the
 * current choice. The item list mixes resource enums with two header markers, EXPERIENCE and
 * GOLD_PER_DAY, which are drawn as section titles and can never stay selected, because every
 * attempt to select one moves the selection to the next index. Tapping a row calls setCurrentTopic
 * and then syncs the SpinnerRecycler, and a real change of item refreshes the send-resources and
 * trade-deal dialogs. Resource rows can also show the player's current stock, rounded down.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.adaptersholder.SpinnerResourceHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.SendResourcesDialog;
import com.garvavo.modernage2.dialogs.TradeDealDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SpinnerResourcesAdapter extends BaseSpinnerAdapter {

    /**
     * When true, each resource row shows the player's stock of that resource; when false, the
     * count view is hidden.
     */
    private final boolean isCountVisibly;
    /**
     * Resource enums mixed with header markers, in display order; indexes here are the positions
     * used by currentTopic and the adapter.
     */
    private final List<Enum<?>> mItems;

    /**
     * spinner is assigned before setSpinner runs, and currentTopic is moved off a header before
     * any view is drawn.
     */
    public SpinnerResourcesAdapter(List<Enum<?>> items, SpinnerRecycler spinner, boolean isCountVisibly, boolean isHideScroll) {
        this.isCountVisibly = isCountVisibly;
        this.mItems = items;
        this.spinner = spinner;
        // A header at the inherited current index is replaced by index 1, which assumes index 1 is
        // a selectable item.
        if (isHeader(currentTopic)) {
            currentTopic = 1;
        }
        setSpinner(isHideScroll, true);
    }

    /**
     * Header rows are recognised by identity against the two marker constants, not by their enum
     * class.
     */
    private boolean isHeader(int position) {
        return mItems.get(position) == OtherResourceType.EXPERIENCE || mItems.get(position) == OtherResourceType.GOLD_PER_DAY;
    }

    @Override
    public void setCurrentTopic(int currentTopic) {
        // Steps one index past a header, e.g. 0 on EXPERIENCE becomes 1; this assumes a header is
        // never last and never followed by another header.
        if (isHeader(currentTopic)) currentTopic++;
        // The dialogs are refreshed only when the selected enum really changes, but the base class
        // is told about the index every time.
        if (getCurrentItem() != mItems.get(currentTopic)) {
            this.currentTopic = currentTopic;
            UpdatesListener.updateFrag(SendResourcesDialog.class);
            UpdatesListener.updateFrag(TradeDealDialog.class);
        }
        super.setCurrentTopic(currentTopic);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for header rows; every other row uses the
        // overridable item layout.
        if (viewType == 0) return new SpinnerResourceHolder(mInflater.inflate(R.layout.spinner_trade_resource_header, parent, false));
        else return new SpinnerResourceHolder(mInflater.inflate(getResourceItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SpinnerResourceHolder holder = (SpinnerResourceHolder) viewHolder;
        holder.spinnerBackgroundEnd.setVisibility(isHideScroll ? View.INVISIBLE : View.VISIBLE);

        if (isHeader(position)) {
            // Both flags look at the following item, so a header at the end of the list would
            // index past it.
            boolean isExperienceBeforeEquipment = getItem(position) == OtherResourceType.EXPERIENCE && getItem(position + 1) instanceof MilitaryEquipmentType;
            boolean isExperienceBeforeFossil = getItem(position) == OtherResourceType.EXPERIENCE && getItem(position + 1) instanceof FossilBuildingType;

            holder.setTitle(position, isHideScroll, isExperienceBeforeEquipment, isExperienceBeforeFossil);
        } else {
            // The bottom-rounded background is used only for the last row when the scroll
            // decoration is hidden.
            setBackgroundColor(position == currentTopic, holder.selectedItemBackground, holder.spinnerBackgroundStart, position == mItems.size() - 1 && isHideScroll);

            holder.spinnerImage.setImageResource(IconFactory.getResourceTrade(mItems.get(position).name()));

            if (isCountVisibly) {
                // The stock is truncated to a whole number, e.g. 12.7 is shown as 12.
                BigDecimal resourceCount = ModelController.getPlayer().getResourcesByType(mItems.get(position).name()).setScale(0, RoundingMode.DOWN);
                NumberHelp.set(holder.countResource, resourceCount);
                holder.setResourceCountGravity();
                // The count column takes a third of the row width, e.g. 100 of 300 px.
                holder.countResource.getLayoutParams().width = width / 3;
            } else {
                holder.countResource.setVisibility(View.GONE);
            }
            holder.spinnerTitle.setText(StringsFactory.getProduction(mItems.get(position).name()));
            holder.spinnerTitle.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            holder.countResource.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));

            ((ConstraintLayout.LayoutParams) holder.spinnerTitle.getLayoutParams()).horizontalWeight = 4;

            holder.itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so a recycled holder reports its current row.
                    setCurrentTopic(holder.getLayoutPosition());
                    spinner.setSelection(holder.getLayoutPosition());
                }
            });
        }

        holder.itemView.getLayoutParams().width = width;
    }

    /**
     * Subclasses can override this to give resource rows a different layout.
     */
    protected int getResourceItemLayout() {
        return R.layout.spinner_send_resource_item;
    }

    /**
     * Applies the selection highlight, and rounds the bottom corners of the start strip only when
     * last is true.
     */
    protected void setBackgroundColor(boolean isSelected, View background, View spinnerBackgroundStart, boolean last) {
        if (isSelected) {
            background.setBackgroundResource(R.drawable.bg_meeting_time_selected_item);
        } else {
            background.setBackgroundResource(R.drawable.bg_meeting_time_item);
        }

        if (last) {
            spinnerBackgroundStart.setBackgroundResource(R.drawable.bg_color_dark_beige_bottom_corners);
        } else {
            spinnerBackgroundStart.setBackgroundColor(GameEngineController.getColor(R.color.color_dark_beige));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds the collapsed spinner face showing the current item; a fresh view is inflated on
        // each call and convertView is not reused.
        SpinnerBaseHolder holder = new SpinnerBaseHolder(mInflater.inflate(R.layout.spinner_resource_item, parent, false));
        holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_gradient_base_title_all_corners_4));

        // If currentTopic still points at a header, the face shows the item after it.
        if (isHeader(currentTopic)) {
            holder.spinnerImage.setImageResource(IconFactory.getResourceTrade(mItems.get(currentTopic + 1).name()));
            holder.spinnerTitle.setText(StringsFactory.getProduction(mItems.get(currentTopic + 1).name()));
        } else {
            holder.spinnerImage.setImageResource(IconFactory.getResourceTrade(mItems.get(currentTopic).name()));
            holder.spinnerTitle.setText(StringsFactory.getProduction(mItems.get(currentTopic).name()));
        }
        return holder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks a header row and 1 a resource row, matching the branch in onCreateViewHolder.
        if (isHeader(position)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns the selected enum; when the index is kept off headers as above, this is never a
     * header marker.
     */
    public Enum<?> getCurrentItem() {
        return mItems.get(currentTopic);
    }
}
