package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row with a fixed layout (spacer, separator or placeholder). It binds no data.
 */
public class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }
}
