/*
 * Wraps a supplied row view and adds no fields, binding or click handling of its own.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NoCountryHolder extends RecyclerView.ViewHolder {

    public NoCountryHolder(@NonNull View itemView) {
        super(itemView);
    }
}
