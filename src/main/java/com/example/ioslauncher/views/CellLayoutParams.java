package com.example.ioslauncher.views;

import android.widget.FrameLayout;

public class CellLayoutParams {

    /** Size of a widget view in pixels; with customPosition it sits at x, y of its parent. */
    public static class WidgetCellLayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition;

        public WidgetCellLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
