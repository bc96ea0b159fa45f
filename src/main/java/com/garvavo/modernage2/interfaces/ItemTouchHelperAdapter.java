/*
 * Moves an item between two positions, returning a boolean, and dismisses the item at a position.
 */
package com.garvavo.modernage2.interfaces;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
