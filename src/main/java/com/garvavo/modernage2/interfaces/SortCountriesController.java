/*
 * Sorts countries by a SortCountryType and reports the type in use.
 */
package com.garvavo.modernage2.interfaces;

import com.garvavo.modernage2.enums.SortCountryType;

public interface SortCountriesController {

    void sort(SortCountryType newSortType);

    SortCountryType getCurrentSortType();
}
