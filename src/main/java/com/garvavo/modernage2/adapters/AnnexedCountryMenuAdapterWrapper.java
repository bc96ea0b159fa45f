/*
 * Holds an AnnexedCountryMenuAdapter so it can go where a BaseMenuAdapter is expected, and returns
 * it unchanged.
 */
package com.garvavo.modernage2.adapters;

public class AnnexedCountryMenuAdapterWrapper extends BaseMenuAdapter {

    private final AnnexedCountryMenuAdapter adapter;

    public AnnexedCountryMenuAdapterWrapper(AnnexedCountryMenuAdapter adapter) {
        this.adapter = adapter;
    }

    public AnnexedCountryMenuAdapter getAdapter() {
        return adapter;
    }

}
