package com.example.ioslauncher;

import android.graphics.Rect;

/**
 * A launcher overlay that lays itself out inside the given window insets.
 */
public interface SearchHost {
    void setInsets(Rect insets);
}
