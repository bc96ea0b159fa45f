package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpinnerBaseHolder extends RecyclerView.ViewHolder {

    public SpinnerBaseHolder(@NonNull View itemView) {
        super(itemView);
    }
}
