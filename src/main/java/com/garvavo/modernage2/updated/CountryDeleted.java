/*
 * Declares one callback, countryDeleted, that receives the integer countryId.
 */
package com.garvavo.modernage2.updated;

public interface CountryDeleted {

    void countryDeleted(int countryId);
}
