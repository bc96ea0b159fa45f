package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tab of a message about resources sent into space; the message fills its list.
 */
public class TabMessageSendSpaceHolder extends RecyclerView.ViewHolder {

    public TabMessageSendSpaceHolder(@NonNull View itemView) {
        super(itemView);
    }
}
