/*
 * Connects ItemTouchHelper gestures to an ItemTouchListener. A drag over a holder of the same view
 * type reports a move by adapter positions, and a swipe reports the swiped position for dismissal.
 * Grid layouts allow drags in four directions without swiping; other layouts drag vertically and
 * swipe sideways. Swiping fades the row, and clearView restores full opacity and tells
 * ItemSelectionHolder rows to drop the highlight set when the gesture began.
 */
package com.example.ioslauncher.widget.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int
            actionState, boolean isCurrentlyActive) {
        // The row fades as it slides: at width 400 and dX 100, alpha is 0.75,
        // and at full width it reaches 0.
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha = 1f - (Math.abs(dX) / viewHolder.itemView.getWidth());
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
            return;
        }

        // Drags and idle drawing use the base class's default translation.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
        // Moves between different view types are refused, so the helper keeps the dragged row in
        // place.
        if(source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Returns true whatever the listener answers, so the helper treats the move as done.
        this.listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager){
            // A grid allows drag in every direction and no swipe.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        else {
            // Lists drag up and down and swipe to either side.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts a drag on its own, with no separate drag handle.
        return true;
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {
        this.listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
        // Only an active drag or swipe highlights the holder.
        if(actionState != ItemTouchHelper.ACTION_STATE_IDLE && (viewHolder instanceof ItemSelectionHolder)) {
            ((ItemSelectionHolder)viewHolder).onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the alpha that swipe drawing lowered, so a returned or reused row is not left
        // faded.
        viewHolder.itemView.setAlpha(1.0f);
        if(viewHolder instanceof ItemSelectionHolder) {
            ((ItemSelectionHolder) viewHolder).onItemClear();
        }
    }
}
