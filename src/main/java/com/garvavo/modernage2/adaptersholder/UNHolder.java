package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class UNHolder extends RecyclerView.ViewHolder {

    public UNHolder(@NonNull View itemView) {
        super(itemView);
    }
}
