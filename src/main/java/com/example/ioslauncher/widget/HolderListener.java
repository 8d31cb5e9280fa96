package com.example.ioslauncher.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface HolderListener {
    /**
     * Called when a row of the list is recycled.
     */
    void onHolderRecycled(RecyclerView.ViewHolder holder);
}
