package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AttackCostHolder extends RecyclerView.ViewHolder {

    public AttackCostHolder(@NonNull View itemView) {
        super(itemView);
    }
}
