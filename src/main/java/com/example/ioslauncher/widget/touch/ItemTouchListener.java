/*
 * Receives swipe-dismiss positions and drag moves between adapter positions.
 */
package com.example.ioslauncher.widget.touch;

public interface ItemTouchListener {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
