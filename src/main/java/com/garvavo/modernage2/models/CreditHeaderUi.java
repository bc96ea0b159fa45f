package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.SortCountryType;

/**
 * The header of the requested or the granted loans list, with the sort in use.
 */
public class CreditHeaderUi {

    private final boolean requestList;
    private final SortCountryType currentSortType;

    public CreditHeaderUi(boolean requestList, SortCountryType currentSortType) {
        this.requestList = requestList;
        this.currentSortType = currentSortType;
    }

    public boolean isRequestList() {
        return requestList;
    }

    public SortCountryType getCurrentSortType() {
        return currentSortType;
    }
}
