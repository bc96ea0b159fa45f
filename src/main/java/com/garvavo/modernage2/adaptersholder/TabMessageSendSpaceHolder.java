package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TabMessageSendSpaceHolder extends RecyclerView.ViewHolder {

    public TabMessageSendSpaceHolder(@NonNull View itemView) {
        super(itemView);
    }
}
