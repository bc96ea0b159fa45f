package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TradeTitleHolder extends RecyclerView.ViewHolder {

    public TradeTitleHolder(@NonNull View itemView) {
        super(itemView);
    }
}
