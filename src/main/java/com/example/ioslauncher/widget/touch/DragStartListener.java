/*
 * Callback asked to begin dragging the given view holder.
 */
package com.example.ioslauncher.widget.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
