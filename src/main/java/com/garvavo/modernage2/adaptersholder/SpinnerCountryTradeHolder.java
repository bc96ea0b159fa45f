package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpinnerCountryTradeHolder extends RecyclerView.ViewHolder {

    public SpinnerCountryTradeHolder(@NonNull View itemView) {
        super(itemView);
    }
}
