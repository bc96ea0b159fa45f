package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpinnerResourceHolder extends RecyclerView.ViewHolder {

    public SpinnerResourceHolder(@NonNull View itemView) {
        super(itemView);
    }
}
