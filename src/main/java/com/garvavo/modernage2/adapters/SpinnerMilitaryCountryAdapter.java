/*
 * Drives a SpinnerWithHeader over CountryModel entries, using ArrayAdapter storage. The
 * constructor seeds one blank entry and registers a selection listener that reports the chosen
 * country's name only when the index differs from the stored one. submitList replaces the
 * contents, getView draws the collapsed header text, and getDropDownView draws each open row with
 * a flag or planet icon picked from the entry's planet and countryId.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.utils.MilitaryCampaignsDataSource.CountryModel;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpinnerMilitaryCountryAdapter extends ArrayAdapter<CountryModel> {

    protected final LayoutInflater mInflater;
    /**
     * Starts at 0, so an initial selection of position 0 produces no callback.
     */
    private int currentTopic = 0;

    public interface ClickListener {
        void onClick(String title);
    }

    public SpinnerMilitaryCountryAdapter(SpinnerWithHeader spinner, ClickListener clickListener) {
        // The placeholder sits in a mutable ArrayList because submitList calls clear and addAll,
        // which a singleton list would reject with UnsupportedOperationException.
        super(GameEngineController.getContext(), R.layout.movements_arrow_header,
                new ArrayList<>(Collections.singletonList(new CountryModel())));
        mInflater = LayoutInflater.from(GameEngineController.getContext());
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Repeated selections of the same row are ignored, and the index is stored before
                // the listener runs.
                if(position != currentTopic) {
                    currentTopic = position;
                    CountryModel country = getItem(position);

                    if (country != null) {
                        clickListener.onClick(country.countryName);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Each drop-down row is inflated anew, and the passed view is not reused.
        SpinnerBaseHolder holder = new SpinnerBaseHolder(mInflater.inflate(R.layout.spinner_movement_country_item, parent, false));
        CountryModel item = getItem(position);

        if (item == null) return holder.itemView;

        holder.setBackgroundSpinner(position == currentTopic, true);
        holder.spinnerBackgroundEnd.setVisibility(View.GONE);
        holder.spinnerImage.setVisibility(View.VISIBLE);
        // Icon rules are checked in order: a non-Earth planet icon wins, then countryId -1 and -10
        // get fixed flags, -2 and -3 get no icon, and any other id looks up its flag through
        // CountryFactory.
        if (item.planet != PlanetType.EARTH) {
            holder.spinnerImage.setImageResource(item.planet.icon);
            holder.spinnerImage.setVisibility(View.VISIBLE);
        } else if (item.countryId == -1) {
            holder.spinnerImage.setImageResource(R.drawable.ic_flag_small_un);
            holder.spinnerImage.setVisibility(View.VISIBLE);
        } else if (item.countryId == -10) {
            holder.spinnerImage.setImageResource(R.drawable.ic_flag_power_pirates);
            holder.spinnerImage.setVisibility(View.VISIBLE);
        } else if (item.countryId != -3 && item.countryId != -2) {
            CountryFactory.get(item.countryId).setSmall(holder.spinnerImage);
            holder.spinnerImage.setVisibility(View.VISIBLE);
        } else {
            holder.spinnerImage.setVisibility(View.GONE);
        }
        // Titles follow separate rules: -1 and -2 show fixed strings, while every other id,
        // including -3 and -10, shows countryName.
        if (item.countryId == -1) {
            holder.spinnerTitle.setText(R.string.title_campaign_military_invasion);
        } else if (item.countryId == -2) {
            holder.spinnerTitle.setText(R.string.all_country);
        } else {
            holder.spinnerTitle.setText(item.countryName);
        }
        return holder.itemView;
    }

    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        // Reuses the passed view when there is one, inflating the header layout only when it is
        // null.
        if (view == null) {
            view = mInflater.inflate(R.layout.movements_arrow_header, parent, false);
        }
        CountryModel item = getItem(position);
        if (item != null) {
            OpenSansTextView name = view.findViewById(R.id.spinnerTitle);
            // Entries with countryId -3 show a fixed by-state title instead of their name.
            if (item.countryId == -3) {
                name.setText(R.string.campaign_title_by_state);
                return view;
            }
            name.setText(item.countryName);
        }
        return view;
    }

    /**
     * currentTopic is not reset here, so the highlighted row and the repeat check keep their old
     * index against the new list.
     */
    public void submitList(List<CountryModel> movements) {
        clear();
        addAll(movements);
        notifyDataSetChanged();
    }
}
