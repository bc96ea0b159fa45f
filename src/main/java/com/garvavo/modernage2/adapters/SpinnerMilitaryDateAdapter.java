/*
 * Backs a SpinnerWithHeader with three fixed, localized sort choices. Selecting a new position
 * stores it through setCurrentTopic, which refreshes the rows, and then passes that choice's text
 * to the ClickListener. getView shows the chosen text in the header, while getDropDownView
 * highlights the row at currentTopic.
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
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

import java.util.Arrays;

public class SpinnerMilitaryDateAdapter extends ArrayAdapter<String> {

    private final LayoutInflater mInflater;
    /**
     * Index 0 matches the first choice, so the spinner starting on it triggers no callback.
     */
    private int currentTopic = 0;

    public interface ClickListener {
        void onClick(String title);
    }

    public SpinnerMilitaryDateAdapter(SpinnerWithHeader spinner, ClickListener clickListener) {
        // Arrays.asList gives a fixed-size list, so add, remove or clear on this adapter would
        // throw UnsupportedOperationException.
        super(GameEngineController.getContext(), R.layout.movements_arrow_header,
                Arrays.asList(
                        GameEngineController.getString(R.string.campaign_title_by_date),
                        GameEngineController.getString(R.string.campaign_title_nearest),
                        GameEngineController.getString(R.string.campaign_title_latest))
        );
        mInflater = LayoutInflater.from(GameEngineController.getContext());
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a change of position is reported, and the index is updated before the
                // listener receives the title.
                if(position != currentTopic) {
                    setCurrentTopic(position);

                    String title = getItem(position);

                    clickListener.onClick(title);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // A new row is inflated for each call, ignoring the passed view.
        SpinnerBaseHolder holder = new SpinnerBaseHolder(mInflater
                .inflate(R.layout.spinner_movement_time_item, parent, false));

        holder.setBackgroundSpinner(position == currentTopic, true);
        holder.spinnerTitle.setText(getItem(position));

        return holder.itemView;
    }

    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        // Reuses the header view when one is given and inflates it only when null.
        if (view == null) {
            view = mInflater.inflate(R.layout.movements_arrow_header, parent, false);
        }
        ((OpenSansTextView) view.findViewById(R.id.spinnerTitle)).setText(getItem(position));

        return view;
    }

    public void setCurrentTopic(int currentTopic) {
        this.currentTopic = currentTopic;
        // The refresh goes through GameEngineController.runOnUiThread so the rows redraw with the
        // new highlight.
        GameEngineController.runOnUiThread(this::notifyDataSetChanged);
    }
}
