package com.example.ioslauncher;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class InsetsHelper {
    /**
     * Keeps the view clear of the window insets by using them as its margins.
     */
    public static void applyInsets(View view, Rect insets) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(insets.left, insets.top, insets.right, insets.bottom);
        view.setLayoutParams(lp);
    }
}
