/*
 * Adapts the territory spinner for a donate-territory dialog. It reuses SpinnerCountriesAdapter
 * with both boolean options off, lets callers swap the spinner or the backing list, and reports
 * each topic change through an optional callback.
 */
package com.garvavo.modernage2.adapters;

import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.util.List;

public class DonateTerritoryAskAttackCountriesAdapter extends SpinnerCountriesAdapter {

    private final ClickListener clickListener;

    public DonateTerritoryAskAttackCountriesAdapter(List<? extends Territory> list, SpinnerRecycler spinner) {
        super(list, spinner, false, false);

        clickListener = null;
    }

    public DonateTerritoryAskAttackCountriesAdapter(List<? extends Territory> list, SpinnerRecycler spinner, ClickListener clickListener) {
        super(list, spinner, false, false);

        this.clickListener = clickListener;
    }

    public void setSpinner(SpinnerRecycler spinner) {
        this.spinner = spinner;
    }

    /**
     * Sorting runs before notifyDataSetChanged, so the first redraw already shows the new order.
     * submitList below replaces the list the same way but skips the sort.
     */
    public void submitAndSortList(List<? extends Territory> list) {
        mItems = (List<Territory>) list;
        sortCountries();

        notifyDataSetChanged();
    }

    public void submitList(List<? extends Territory> list) {
        mItems = (List<Territory>) list;

        notifyDataSetChanged();
    }

    public interface ClickListener {
        void onClick();
    }

    @Override
    public void setCurrentTopic(int currentTopic) {
        super.setCurrentTopic(currentTopic);

        // The callback is null when the two-argument constructor was used. When present, it fires
        // only after the superclass has recorded the new topic.
        if(clickListener != null) {
            clickListener.onClick();
        }
    }

    @Override
    protected void setupPopupRect(boolean isCurrent, boolean isLast) {
        // DONT SET RECTANGLE
    }

}
