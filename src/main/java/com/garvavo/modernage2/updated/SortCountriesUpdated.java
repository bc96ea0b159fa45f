/*
 * Declares one callback, sortCountriesUpdated, that receives the chosen SortCountryType.
 */
package com.garvavo.modernage2.updated;

import com.garvavo.modernage2.enums.SortCountryType;

public interface SortCountriesUpdated {

    void sortCountriesUpdated(SortCountryType type);
}
