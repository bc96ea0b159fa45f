/*
 * Country-sorting title row that extends MenuOrderAttackHolder. It starts from the sort type the
 * SortCountriesController reports, and overrides sort so that the holder's current sortCountryType
 * is handed to that controller.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.interfaces.SortCountriesController;

public class MenuSortingTitleHolder extends MenuOrderAttackHolder {

    private final SortCountriesController sortCountriesController;

    public MenuSortingTitleHolder(View view, SortCountriesController sortCountriesController) {
        super(view);
        this.sortCountriesController = sortCountriesController;
        setSortCountryType(sortCountriesController.getCurrentSortType());
    }

    @Override
    protected void sort() {
        sortCountriesController.sort(sortCountryType);
    }

    public static MenuSortingTitleHolder from(ViewGroup parent, SortCountriesController sortCountriesController) {
        // Inflates without attaching to the parent, leaving the RecyclerView to add the row
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_title_order_attack, parent, false);
        return new MenuSortingTitleHolder(view, sortCountriesController);
    }
}
