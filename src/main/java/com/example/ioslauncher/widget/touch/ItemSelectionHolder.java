package com.example.ioslauncher.widget.touch;

/**
 * Interface for a {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} to signal changes
 * in item selection status.
 */
public interface ItemSelectionHolder {
    /**
     * Called when the {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} has been
     * selected to reflect that change in the UI.
     */
    void onItemSelected();

    /**
     * Called when the {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} has been
     * cleared to reflect that change in the UI.
     */
    void onItemClear();
}
