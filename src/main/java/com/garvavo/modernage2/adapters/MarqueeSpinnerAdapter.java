/*
 * Drives a SpinnerRecycler that picks a country, shown by capital name and flag, from a list of
 * spinner items. In the open list, the item at currentTopic is marked as selected, and clicking a
 * row makes it the current topic and moves the spinner selection to it. getView builds the closed
 * spinner face from currentTopic, so currentTopic must always index a valid item, and an empty
 * list cannot be shown closed. Changing the topic also sends an OnDayChanged update through
 * UpdatesListener.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.ChangeDislocationDialog;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.util.List;

public class MarqueeSpinnerAdapter extends BaseSpinnerAdapter {

    private final List<ChangeDislocationDialog.SpinnerCountryItem> mItems;

    /**
     * Keeps the given list itself, and the spinner that a click moves to the chosen row.
     */
    public MarqueeSpinnerAdapter(List<ChangeDislocationDialog.SpinnerCountryItem> items, SpinnerRecycler spinner) {
        this.mItems = items;
        this.spinner = spinner;
        setSpinner(false, false);
    }

    /**
     * Sets the topic both locally and in the superclass before the OnDayChanged update goes out
     * with a null argument.
     */
    @Override
    public void setCurrentTopic(int currentTopic) {
        this.currentTopic = currentTopic;
        super.setCurrentTopic(currentTopic);
        UpdatesListener.update(OnDayChanged.class, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpinnerBaseHolder (
                mInflater.inflate(R.layout.spinner_meeting_country_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        // Positions past the end of the item list leave the holder untouched instead of throwing.
        if (position >= mItems.size()) {
            return;
        }
        SpinnerBaseHolder holder = ((SpinnerBaseHolder) vHolder);

        holder.spinnerBackgroundEnd.setBackgroundColor(GameEngineController.getColor(R.color.color_bg_beige_dark));
        holder.setBackgroundSpinner(false, isHideScroll);
        // Only the row at currentTopic gets the selected rounded background.
        holder.setBackgroundSpinnerRoundSelect(position == currentTopic, false);
        holder.spinnerTitle.setTextColor(
                GameEngineController.getColor(R.color.color_dark_grey)
        );
        holder.spinnerImage.setVisibility(View.VISIBLE);
        holder.spinnerImage.setImageResource(mItems.get(position).getFlagResourceId());
        holder.spinnerTitle.setText(getCapitalName(position));

        // click on item
        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The position is read from the holder at click time, not captured at bind time,
                // so it stays correct after rows move without a rebind.
                setCurrentTopic(holder.getLayoutPosition());
                spinner.setSelection(holder.getLayoutPosition());
            }
        });
    }

    private String getCapitalName(int position) {
        String capitalName = mItems.get(position).getCapitalName();
        // In right-to-left locales a leading space is added to the capital name.
        return LocaleManager.isRtl() ? " " + capitalName : capitalName;
    }

    /**
     * Inflates a new view on every call, ignoring convertView. It fills the view from currentTopic
     * rather than the position argument, so the closed spinner always shows the current selection.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // is set to selected item
        View view = mInflater.inflate(R.layout.spinner_base_item, parent, false);
        SpinnerBaseHolder holder = new SpinnerBaseHolder(view);

        holder.spinnerTitle.setText(getCapitalName(currentTopic));
        holder.spinnerImage.setVisibility(View.VISIBLE);
        holder.spinnerImage.setImageResource(mItems.get(currentTopic).getFlagResourceId());
        holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_gradient_base_title_all_corners_4));

        holder.spinnerArrow.updateSizeImg(holder.spinnerArrow.getLayoutParams());

        return holder.itemView;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
