/*
 * Variant of SpinnerResourcesAdapter for meeting resources that uses its own item layout and swaps
 * the whole item background between selected and unselected drawables.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.util.List;

public class MeetingResourcesAdapter extends SpinnerResourcesAdapter {

    public MeetingResourcesAdapter(List<Enum<?>> items, SpinnerRecycler spinner) {
        super(items, spinner, false, false);
    }

    @Override
    protected void setBackgroundColor(boolean isSelected, View spinnerImage, View itemView, boolean forBuilding) {
        if (isSelected) {
            itemView.setBackgroundResource(R.drawable.bg_meeting_time_selected_item);
        } else {
            itemView.setBackgroundResource(R.drawable.bg_meeting_time_item);
        }
    }

    @Override
    protected int getResourceItemLayout() {
        return R.layout.meeting_resource_item;
    }
}
