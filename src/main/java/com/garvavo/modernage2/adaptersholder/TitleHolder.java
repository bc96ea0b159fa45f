/*
 * Holds the title text view of a header row, looked up once at construction; StatisticHeaderHolder
 * extends it with an icon beside the title.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Header row holding one title text.
 */
public class TitleHolder extends RecyclerView.ViewHolder {

    public final OpenSansTextView titleHolder;

    public TitleHolder(@NonNull View itemView) {
        super(itemView);
        titleHolder = itemView.findViewById(R.id.titleHolder);
    }
}
