/*
 * Builds a spy report tab header: the constructor finds the title view and sets its text from the
 * spy operation type at position type. It keeps titleBackground as a public field so the adapter
 * can style it.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.SpyOperationType;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Spy report tab. type indexes SpyOperationType.spyOperationTypes (0 army, 1 factory,
 * 2 resources) and picks the title.
 */
public class TabMessageSpieHolder extends RecyclerView.ViewHolder {

    public final View titleBackground;

    public TabMessageSpieHolder(@NonNull View itemView, int type) {
        super(itemView);
        titleBackground = itemView.findViewById(R.id.titleBackground);
        OpenSansTextView title = itemView.findViewById(R.id.titleHolder);
        title.setText(SpyOperationType.spyOperationTypes.get(type).title);
    }
}
