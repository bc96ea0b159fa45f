/*
 * Callbacks for sorting a loan list by a SortKey, and for giving a loan to a CountryLoanInfo.
 */
package com.garvavo.modernage2.interfaces;

import com.garvavo.modernage2.enums.SortKey;
import com.garvavo.modernage2.models.CountryLoanInfo;

public interface CreditActions {

    void onHeaderSort(boolean requestList, SortKey key);

    void onGiveLoan(CountryLoanInfo credit);
}
