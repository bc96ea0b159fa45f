/*
 * Lists the five taxes, each with an icon drawable id and a title string id, and keeps them in
 * types in declaration order.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.Arrays;
import java.util.List;

/**
 * TributeController.initTaxes fills taxes by values() index from the country tables, so the
 * order is fixed.
 */
public enum TaxesType {
    VALUE_ADDED(R.drawable.ic_taxes_value_added, R.string.taxes_title_value_added),
    CORPORATE(R.drawable.ic_taxes_corporate, R.string.taxes_title_corporate),
    INCOME(R.drawable.ic_taxes_income, R.string.taxes_title_income),
    EXCISE(R.drawable.ic_taxes_excise, R.string.taxes_title_excise),
    ECO(R.drawable.ic_taxes_eco, R.string.taxes_title_eco);

    /**
     * A fixed-size list backed by the values() array; index i is the tax with ordinal i.
     */
    public static final List<TaxesType> types = Arrays.asList(values());

    public final int icon;
    public final int title;

    TaxesType(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }
}
