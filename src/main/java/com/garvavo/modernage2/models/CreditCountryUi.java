package com.garvavo.modernage2.models;

/**
 * One row of the loans screen: a request (requestList) or a loan already granted.
 */
public class CreditCountryUi {

    private final boolean requestList;
    private final CountryLoanInfo info;

    public CreditCountryUi(boolean requestList, CountryLoanInfo info) {
        this.requestList = requestList;
        this.info = info;
    }

    public boolean isRequestList() {
        return requestList;
    }

    public CountryLoanInfo getInfo() {
        return info;
    }
}
