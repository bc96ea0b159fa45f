package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StatisticHeaderHolder extends RecyclerView.ViewHolder {

    public StatisticHeaderHolder(@NonNull View itemView) {
        super(itemView);
    }
}
