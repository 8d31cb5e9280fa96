package com.example.ioslauncher.widget;

import android.appwidget.AppWidgetHostView;
import android.os.Bundle;

import com.example.ioslauncher.ItemInfo;
import com.example.ioslauncher.LauncherAppWidgetProviderInfo;

/**
 * A system widget picked in the widget sheet, on its way to the workspace: the provider, its size
 * in cells and, once bound, its id and host view.
 */
public class WidgetItem extends ItemInfo {
    public final LauncherAppWidgetProviderInfo providerInfo;
    public int appWidgetId = -1;
    public Bundle bindOptions;
    public AppWidgetHostView boundWidget;

    public WidgetItem(WidgetEntry entry) {
        this.providerInfo = entry.widgetInfo;
        this.componentName = entry.widgetInfo.provider;
        this.spanX = entry.spanX;
        this.spanY = entry.spanY;
        this.title = entry.label;
    }

    /** Binds, configures and adds this widget. */
    public WidgetAddFlowHandler getAddFlowHandler() {
        return new WidgetAddFlowHandler(providerInfo);
    }
}
