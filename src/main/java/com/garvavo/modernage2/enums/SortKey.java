package com.garvavo.modernage2.enums;

// Credit list header columns; each maps to an UP/DOWN pair of SortCountryType.
public enum SortKey {
    COUNTRY,
    AMOUNT,
    TERM,
    RATE,
    PERCENT_PAY
}
