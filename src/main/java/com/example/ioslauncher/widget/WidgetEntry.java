package com.example.ioslauncher.widget;

import android.content.Context;
import android.os.UserHandle;

import com.example.ioslauncher.AppWidgetResizeFrame;
import com.example.ioslauncher.AppWidgetState;

/**
 * One installed app widget as the picker lists it: its label, user and size in cells.
 */
public class WidgetEntry {
    public final AppWidgetState widgetInfo;
    public final String label;
    public final UserHandle user;
    public final int spanX;
    public final int spanY;

    public WidgetEntry(Context context, AppWidgetState widgetInfo) {
        this.widgetInfo = widgetInfo;
        this.label = widgetInfo.loadLabel(context.getPackageManager());
        this.user = widgetInfo.getProfile();
        this.spanX = AppWidgetResizeFrame.spanFor(context, widgetInfo.minWidth);
        this.spanY = AppWidgetResizeFrame.spanFor(context, widgetInfo.minHeight);
    }
}
