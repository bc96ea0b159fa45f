/*
 * Lists countries with their vote counts for a meeting, one row per MeetingVotesController.Data.
 * submitList replaces the list as a whole and redraws every row. A sort request is passed on to
 * the MeetingVotesController instance, so the shown order changes only once a sorted list is
 * submitted again. Each row shows the name, vote text and flag, with a lighter background when the
 * entry is highlighted.
 */
package com.garvavo.modernage2.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MeetingVotesController;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.updated.SortCountriesUpdated;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.List;

public class MeetingVotesAdapter extends BaseMenuAdapter implements SortCountriesUpdated {

    /**
     * Starts empty, so getItemCount returns zero before the first submitList.
     */
    private List<MeetingVotesController.Data> items = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void submitList(List<MeetingVotesController.Data> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public MeetingVotesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MeetingVotesHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MeetingVotesHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void sortCountriesUpdated(SortCountryType type) {
        MeetingVotesController.getInstance().sort(type);
    }

    public static class MeetingVotesHolder extends RecyclerView.ViewHolder {
        private final ImageView meetingEmblem;
        private final OpenSansTextView meetingNameCountry;
        private final OpenSansTextView meetingCountVotes;
        private final View backgroundVotes;

        /**
         * Private, so holders are built through from(), which inflates rv_item_menu_votes.
         */
        private MeetingVotesHolder(@NonNull View itemView) {
            super(itemView);
            meetingEmblem = itemView.findViewById(R.id.meetingEmblem);
            meetingNameCountry = itemView.findViewById(R.id.meetingNameCountry);
            meetingCountVotes = itemView.findViewById(R.id.meetingCountVotes);
            backgroundVotes = itemView.findViewById(R.id.backgroundVotes);
        }

        private void bind(MeetingVotesController.Data data) {
            meetingNameCountry.setText(data.countryName);
            meetingCountVotes.setText(data.getVotesText());
            CountryFactory.get(data.id).setSmall(meetingEmblem);
            // Both branches set a background, so a recycled row never keeps the previous row's
            // highlight.
            if (data.isHighlighted) {
                backgroundVotes.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners));
            } else {
                backgroundVotes.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_dark_beige_all_corners));
            }
        }

        @NonNull
        public static MeetingVotesHolder from(@NonNull ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new MeetingVotesHolder(
                    inflater.inflate(R.layout.rv_item_menu_votes, parent, false)
            );
        }
    }
}
