/*
 * Lets the user swipe RecyclerView rows left or right to remove them, with dragging to reorder
 * turned off. When a swipe completes, the row's adapter position goes to the
 * ItemTouchHelperAdapter, which does the removal. While the row moves it fades with distance, and
 * clearView restores its opacity when the gesture ends.
 */
package com.garvavo.modernage2.widgets;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.interfaces.ItemTouchHelperAdapter;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    private static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    public SwipeToDeleteCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions (0) and both horizontal swipe directions; START and END follow the
        // layout direction.
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means no reordering happens.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        SoundEffectsUtils.windowChangeTab();
        // The adapter position is taken at the moment the swipe completes.
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION means the row was already removed or is still waiting for layout, so no
        // removal is reported for it.
        if (position != RecyclerView.NO_POSITION) {
            mAdapter.onItemDismiss(position);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Fade out the view as it is swiped out of the parent's bounds
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with distance: on a 300 px wide row, dX of 150 or -150 gives
            // 0.5, and a full-width swipe gives 0.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Other states, such as idle, are left to the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Opacity is restored here because the row view may be recycled and would otherwise come
        // back faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }
}
