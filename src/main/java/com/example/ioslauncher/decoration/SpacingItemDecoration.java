/*
 * Adds a fixed number of pixels on all four sides of each item of a RecyclerView.
 */
package com.example.ioslauncher.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing around every item of a list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * 4 dp around each item.
     */
    public SpacingItemDecoration(Context context) {
        // At a density of 2.75, 4 dp rounds to 11 pixels.
        this(Math.round(4 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both neighbours add their spacing, so the gap between two items is twice the spacing.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
