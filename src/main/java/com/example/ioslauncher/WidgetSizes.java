package com.example.ioslauncher;

import android.content.Context;
import android.graphics.Rect;

/**
 * Widget sizes on the home grid: 4 square cells across the screen's smallest width.
 */
public class WidgetSizes {

    private static int cellSizeDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp / 4;
    }

    /** Cells needed for a widget size in pixels, 1 to 4. */
    public static int spanFor(Context context, int sizePx) {
        float dp = sizePx / context.getResources().getDisplayMetrics().density;
        int span = (int) Math.ceil(dp / cellSizeDp(context));
        return Math.max(1, Math.min(4, span));
    }

    /** Fills out with the min width, min height, max width and max height in dp (left, top, right, bottom). */
    public static void getWidgetSizeRanges(Context context, int spanX, int spanY, Rect out) {
        int cell = cellSizeDp(context);
        out.set(spanX * cell, spanY * cell, spanX * cell, spanY * cell);
    }
}
