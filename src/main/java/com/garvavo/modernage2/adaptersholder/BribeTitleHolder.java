/*
 * Finds the three column arrows and the three column backgrounds by id, putting the first two
 * arrows into BaseSortingHolder's name and second-column slots. Clicks go through the inherited
 * setOnClickSort. updateArrow adds the third column: a bribe-type order shows only
 * spinnerTitleThree, flipped for BRIBE_TYPE_UP, while any other order hides it and lets the base
 * class choose between the first two.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.SortCountryType;

/**
 * Bribes list header with three sortable columns: country, votes and bribe type.
 */
public class BribeTitleHolder extends BaseSortingHolder {

    public final View countryBack;
    public final View votesBack;
    public final View resultBack;
    /**
     * Private because only updateArrow here shows, hides or flips it.
     */
    private final View spinnerTitleThree;

    public BribeTitleHolder(@NonNull View itemView) {
        super(itemView);
        spinnerTitleOne = itemView.findViewById(R.id.spinnerCountry);
        spinnerTitleTwo = itemView.findViewById(R.id.spinnerVotes);
        spinnerTitleThree = itemView.findViewById(R.id.spinnerResult);
        countryBack = itemView.findViewById(R.id.viewConst1);
        votesBack = itemView.findViewById(R.id.viewConst2);
        resultBack = itemView.findViewById(R.id.viewConst3);
    }

    /**
     * The new order reaches the list through UpdatesListener (SortCountriesUpdated).
     */
    public void setOnClickSortSystemListener(View view, SortCountryType down, SortCountryType up) {
        setOnClickSort(view, down, up);
    }

    @Override
    public void updateArrow() {
        boolean isBribeType = sortCountryType == SortCountryType.BRIBE_TYPE_DOWN || sortCountryType == SortCountryType.BRIBE_TYPE_UP;
        if (isBribeType) {
            spinnerTitleOne.setVisibility(View.INVISIBLE);
            spinnerTitleTwo.setVisibility(View.INVISIBLE);
            spinnerTitleThree.setVisibility(View.VISIBLE);
            spinnerTitleThree.setScaleY(sortCountryType == SortCountryType.BRIBE_TYPE_UP ? -1 : 1);
        } else {
            // Hidden first, because the base class only knows the first two arrows and would leave
            // this one visible after switching away from a bribe-type order.
            spinnerTitleThree.setVisibility(View.INVISIBLE);
            super.updateArrow();
        }
    }
}
