/*
 * This class only provides a holder that adds nothing to RecyclerView.ViewHolder, for rows that
 * just show their inflated view.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SeparatorAdapter {

    public static class SeparatorViewHolder extends RecyclerView.ViewHolder {

        public SeparatorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
