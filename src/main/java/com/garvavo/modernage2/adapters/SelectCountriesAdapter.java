/*
 * Country rows are bound into spinner holders, with the row at currentTopic highlighted. The
 * adapter remembers which view currently shows the last row, so the dialog can find where the list
 * ends on screen. Taps are passed to the public listener as the holder's current position.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.CountryLightWeight;
import com.garvavo.modernage2.utils.OnOneClickListener;

import java.util.List;

/**
 * Drop-down list of the country selection dialog. Countries that are not free are shown in grey
 * unless every country is free. A row with no name is the blank placeholder of an empty search.
 */
public class SelectCountriesAdapter extends BaseSpinnerAdapter {

    public interface OnCountryClickListener {
        void onClick(int position);
    }

    private final List<CountryLightWeight> items;
    private final boolean isFreeCountry;
    private View lastItemView;
    public OnCountryClickListener listener;

    /**
     * When isFreeCountry is true every flag is drawn in colour, whatever
     * CountryFactory.isFreeCountry says for the country.
     */
    public SelectCountriesAdapter(List<CountryLightWeight> items, boolean isFreeCountry) {
        this.items = items;
        this.isFreeCountry = isFreeCountry;
    }

    @Override
    public void setCurrentTopic(int currentTopic) {
        this.currentTopic = currentTopic;
        super.setCurrentTopic(currentTopic);
        // Every row is rebound on the UI thread, because both the old and the new highlighted row
        // change.
        GameEngineController.runOnUiThread(this::notifyDataSetChanged);
    }

    public CountryLightWeight getItem(int position) {
        return items.get(position);
    }

    public boolean isLastItemEmpty() {
        // The list must have at least one item; with an empty list, get(-1) throws.
        return items.get(items.size() - 1).localizedName == null;
    }

    /**
     * Bottom of the last row on screen, in the list's own coordinates.
     */
    public int getLastVisibleItemBottom(RecyclerView recyclerView) {
        // getChildAt returns null when the index is out of range, for example while the list has
        // no laid-out children, and 0 is returned then.
        View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        return child == null ? 0 : child.getBottom();
    }

    /**
     * Screen bottom of the last country row, as last bound.
     */
    public int getItemBottom() {
        // This stays 0 until the last row has been bound, and again after its view is recycled for
        // another position.
        if (lastItemView == null) {
            return 0;
        }
        int[] location = new int[2];
        lastItemView.getLocationOnScreen(location);
        // location[1] is the view's top on screen, so a row whose top is at 1200 and whose height
        // is 96 ends at 1296.
        return location[1] + lastItemView.getHeight();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpinnerBaseHolder(mInflater.inflate(R.layout.spinner_meeting_country_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SpinnerBaseHolder holder = (SpinnerBaseHolder) viewHolder;
        CountryLightWeight country = items.get(position);
        // When a view that held the last row is recycled for another position, the reference is
        // cleared, so getItemBottom never measures a row showing a different country.
        if (position == items.size() - 1) {
            lastItemView = holder.itemView;
        } else if (lastItemView == holder.itemView) {
            lastItemView = null;
        }

        holder.setBackgroundSpinner(position == currentTopic, isHideScroll);
        holder.spinnerArrow.setVisibility(View.GONE);

        // A row with a null name is the placeholder: its title is blank and its flag is INVISIBLE,
        // so the row keeps its height.
        if (country.localizedName == null) {
            holder.spinnerTitle.setText("");
            holder.spinnerImage.setVisibility(View.INVISIBLE);
        } else {
            holder.spinnerTitle.setText(country.localizedName);
            holder.spinnerImage.setVisibility(View.VISIBLE);
            holder.spinnerImage.setImageResource(CountryFactory.get(country.id).flagSmall);
            // Set or cleared on every bind, since a recycled row keeps the previous filter.
            holder.spinnerImage.setColorFilter(isFreeCountry || CountryFactory.isFreeCountry(country.id)
                    ? null : IconFactory.colorBlackWhiteFilter);
        }

        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (listener != null) {
                    // The position is read when the row is clicked rather than captured at bind
                    // time, so it stays right after rows move.
                    listener.onClick(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
