/*
 * Captures a provider's display data once, at construction: the label loaded through the package
 * manager, the provider's user profile, and spans in cells derived from its minimum width and
 * height.
 */
package com.example.ioslauncher.widget;

import android.content.Context;
import android.os.UserHandle;

import com.example.ioslauncher.LauncherAppWidgetProviderInfo;
import com.example.ioslauncher.WidgetSizes;

/**
 * One installed app widget as the picker lists it: its label, user and size in cells.
 */
public class WidgetEntry {
    public final LauncherAppWidgetProviderInfo widgetInfo;
    public final String label;
    public final UserHandle user;
    public final int spanX;
    public final int spanY;

    public WidgetEntry(Context context, LauncherAppWidgetProviderInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        this.label = widgetInfo.loadLabel(context.getPackageManager());
        this.user = widgetInfo.getProfile();
        // The spans come from the provider's minimum size as converted by WidgetSizes;
        // WidgetEntryComparator multiplies them as the widget's area.
        this.spanX = WidgetSizes.spanFor(context, widgetInfo.minWidth);
        this.spanY = WidgetSizes.spanFor(context, widgetInfo.minHeight);
    }
}
