package com.garvavo.modernage2.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtils {

    /**
     * Turns off the change animation of the list's animator, so rows updated on every game day do
     * not flicker. Other animators are left as they are.
     */
    public static void disableItemFlicker(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
