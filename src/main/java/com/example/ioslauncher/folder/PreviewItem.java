/*
 * Mutable placement of one icon inside a folder preview: its translation, scale, overlay alpha,
 * drawable, hidden flag and the ItemAnimation currently moving it, if there is one.
 */
package com.example.ioslauncher.folder;

import android.graphics.drawable.Drawable;

/**
 * Where and how large one app icon is drawn inside a folder icon.
 */
public class PreviewItem {
    public float transX;
    public float transY;
    public float scale;
    public float overlayAlpha;
    public Drawable drawable;
    public boolean hidden;
    public ItemAnimation anim;

    public PreviewItem(float transX, float transY, float scale, float overlayAlpha) {
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
        this.overlayAlpha = overlayAlpha;
    }

    /**
     * Changes only position and scale; overlayAlpha, drawable, hidden and anim keep their values.
     */
    public void update(float transX, float transY, float scale) {
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
    }
}
