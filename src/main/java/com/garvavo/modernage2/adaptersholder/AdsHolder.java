package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdsHolder extends RecyclerView.ViewHolder {

    public AdsHolder(@NonNull View itemView) {
        super(itemView);
    }
}
