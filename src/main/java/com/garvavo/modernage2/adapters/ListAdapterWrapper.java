/*
 * Holds a ListAdapter so it can be passed where a BaseMenuAdapter is expected and read back
 * through getAdapter.
 */
package com.garvavo.modernage2.adapters;

import androidx.recyclerview.widget.ListAdapter;

public class ListAdapterWrapper extends BaseMenuAdapter {

    private final ListAdapter<?, ?> adapter;

    public ListAdapterWrapper(ListAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public ListAdapter<?, ?> getAdapter() {
        return adapter;
    }
}
