/*
 * Country spinner adapter that always passes true as the base class's third flag and tells an
 * optional click listener whenever the current topic changes.
 */
package com.garvavo.modernage2.adapters;

import androidx.annotation.Nullable;

import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.util.List;

public class AddMeetingCountriesAdapter extends SpinnerCountriesAdapter {

    public interface ClickListener {
        void onClick();
    }

    @Nullable
    private final ClickListener clickListener;

    public AddMeetingCountriesAdapter(List<? extends Territory> countries,
                                      SpinnerRecycler spinnerRecycler,
                                      boolean centered,
                                      @Nullable ClickListener clickListener) {
        super(countries, spinnerRecycler, true, centered);
        this.clickListener = clickListener;
    }

    @Override
    public void setCurrentTopic(int position) {
        // The base class updates its selection first, so the listener sees the new topic; a null
        // listener skips the notification.
        super.setCurrentTopic(position);
        if (clickListener != null){
            clickListener.onClick();
        }
    }
}
