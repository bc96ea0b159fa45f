package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TabMessageSpieHolder extends RecyclerView.ViewHolder {

    public TabMessageSpieHolder(@NonNull View itemView, int type) {
        super(itemView);
    }
}
