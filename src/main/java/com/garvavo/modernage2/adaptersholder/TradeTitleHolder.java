/*
 * Looks up the six views of the stock list header once, at construction: the three click areas
 * viewConst10 to viewConst12 and the sort arrows of the resource, count and growth columns. They
 * are kept as public fields so the adapter can attach the sort clicks and turn the arrows.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;

/**
 * Stock list header: click areas of the resource, count and growth columns and their sort
 * arrows.
 */
public class TradeTitleHolder extends RecyclerView.ViewHolder {

    public final View viewConst10;
    public final View viewConst11;
    public final View viewConst12;
    public final View spinnerProduct;
    public final View spinnerCount;
    public final View spinnerGrowth;

    public TradeTitleHolder(@NonNull View itemView) {
        super(itemView);
        viewConst10 = itemView.findViewById(R.id.viewConst10);
        viewConst11 = itemView.findViewById(R.id.viewConst11);
        viewConst12 = itemView.findViewById(R.id.viewConst12);
        spinnerProduct = itemView.findViewById(R.id.spinnerProduct);
        spinnerCount = itemView.findViewById(R.id.spinnerCount);
        spinnerGrowth = itemView.findViewById(R.id.spinnerGrowth);
    }
}
