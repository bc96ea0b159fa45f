package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BribeTitleHolder extends RecyclerView.ViewHolder {

    public BribeTitleHolder(@NonNull View itemView) {
        super(itemView);
    }
}
