/*
 * Adapts ItemTouchHelper gestures to a SwipeCallback: grids get four-way drag and no swipe, other
 * lists get vertical drag and horizontal swipe. Moves and swipes are passed on as adapter
 * positions, and holders implementing ItemTouchViewHolder are told when they are picked up and
 * released. During a swipe the row fades out as it slides, and clearView undoes that fade.
 */
package com.drarinex.musciextract.discover.helper;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ItemTouchViewHolder;
import app.ui.listener.SwipeCallback;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final SwipeCallback swipeCallback;

    public SimpleItemTouchHelperCallback(SwipeCallback adapter) {
        swipeCallback = adapter;
    }

    /**
     * Runs when a drag or swipe ends; alpha is reset because onChildDraw lowered it during swipes,
     * and swipeCallback.onStart is called last, after the holder has been cleared.
     */
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
        swipeCallback.onStart();
    }

    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        // A zero swipe mask means grid items can only be dragged, even though
        // isItemViewSwipeEnabled returns true.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    public boolean isLongPressDragEnabled() {
        return true;
    }

    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with distance: on a 400-pixel-wide row, dX of -100 gives 1 - 100/400 = 0.75,
            // and a full-width swipe gives 0.
            float alpha = 1.0f - (Math.abs(dX) / ((float) viewHolder.itemView.getWidth()));
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags use the default drawing, which translates the view without changing alpha.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Items of different view types never swap; returning true tells ItemTouchHelper the move was
     * applied once swipeCallback has been told both positions.
     */
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        swipeCallback.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Notifies the holder only when a drag or swipe becomes active and the holder implements
        // ItemTouchViewHolder; the idle notification is left to clearView.
        if (!(actionState == ItemTouchHelper.ACTION_STATE_IDLE || !(viewHolder instanceof ItemTouchViewHolder))) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        swipeCallback.onSwiped(viewHolder.getAdapterPosition());
    }
}
