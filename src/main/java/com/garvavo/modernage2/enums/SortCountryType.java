/*
 * Names the sort orders as DOWN and UP pairs for ten columns, plus three SELECT_BY keys.
 * fromString restores a saved name and gives null for a null or unknown one, so callers need their
 * own default.
 */
package com.garvavo.modernage2.enums;

// Sort orders of the country lists; dialogs keep the chosen one by name.
public enum SortCountryType {
    NAME_DOWN,
    NAME_UP,
    POWER_DOWN,
    POWER_UP,
    RELATION_DOWN,
    RELATION_UP,
    VOTES_DOWN,
    VOTES_UP,
    IDEOLOGY_DOWN,
    IDEOLOGY_UP,
    BRIBE_TYPE_DOWN,
    BRIBE_TYPE_UP,
    LOAN_AMOUNT_DOWN,
    LOAN_AMOUNT_UP,
    LOAN_TERM_DOWN,
    LOAN_TERM_UP,
    LOAN_INTEREST_RATE_DOWN,
    LOAN_INTEREST_RATE_UP,
    LOAN_PERCENT_PAY_DOWN,
    LOAN_PERCENT_PAY_UP,
    SELECT_BY_POWER,
    SELECT_BY_INCOME,
    SELECT_BY_PEOPLE;

    /**
     * Case-sensitive: only the exact constant name matches.
     */
    public static SortCountryType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
