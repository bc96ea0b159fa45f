package com.garvavo.modernage2.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Keeps the default add, remove and move animations, but rebinds a changed item in its own holder,
 * so a refreshed row does not blink through a cross-fade.
 */
public class RemoveBlinkingItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        return true;
    }
}
