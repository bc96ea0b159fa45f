/*
 * Backs a plain Android Spinner of time strings. Every drop-down row is as wide as the spinner and
 * highlights the stored current index, while the collapsed view always shows that index's text.
 * The selection listener installed in the constructor keeps the index in step with the spinner and
 * schedules a redraw on the UI thread.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

public class SpinnerTimeAdapter extends ArrayAdapter<String> {

    protected final LayoutInflater mInflater = LayoutInflater.from(GameEngineController.getContext());
    /**
     * Taken from the spinner's layout params once at construction, so later resizes of the spinner
     * are not picked up.
     */
    private final int width;
    private int currentTopic = 0;

    public SpinnerTimeAdapter(String items[], SpinnerWithHeader spinnerWithHeader) {
        super(GameEngineController.getContext(), R.layout.spinner_arrow_time, items);
        width = spinnerWithHeader.getLayoutParams().width;
        // Selection is set to 0 before the listener is attached, and currentTopic already starts
        // at 0, so both agree from the start.
        spinnerWithHeader.setSelection(0);
        spinnerWithHeader.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                setCurrentTopic(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        SpinnerBaseHolder holder = new SpinnerBaseHolder(mInflater.inflate(R.layout.spinner_time_item, parent, false));
        holder.spinnerTitle.setText(getItem(position));

        // Highlights only the row whose index matches the last selected position.
        holder.setBackgroundSpinner(position == currentTopic, false);

        holder.itemView.getLayoutParams().width = width;

        return holder.itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.spinner_arrow_time, parent, false);
        OpenSansTextView title = view.findViewById(R.id.spinnerTitle);
        // Shows the stored current item instead of the position argument, so the collapsed view
        // follows currentTopic.
        title.setText(getItem(currentTopic));
        return view;
    }

    public void setCurrentTopic(int currentTopic) {
        this.currentTopic = currentTopic;
        // notifyDataSetChanged is posted to the UI thread so the highlight and title are redrawn
        // with the new index.
        GameEngineController.runOnUiThread(this::notifyDataSetChanged);
    }
}
