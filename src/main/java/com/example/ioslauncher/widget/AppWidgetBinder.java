/*
 * A thin wrapper that binds widget ids to providers through AppWidgetManager; each call to
 * getInstance builds a new wrapper.
 */
package com.example.ioslauncher.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import com.example.ioslauncher.LauncherAppWidgetProviderInfo;

public class AppWidgetBinder {
    private final AppWidgetManager appWidgetManager;

    private AppWidgetBinder(Context context) {
        this.appWidgetManager = AppWidgetManager.getInstance(context);
    }

    public static AppWidgetBinder getInstance(Context context) {
        return new AppWidgetBinder(context);
    }

    /** Binds without asking when the user has allowed this launcher to bind widgets. */
    public boolean bindAppWidgetIdIfAllowed(int appWidgetId, LauncherAppWidgetProviderInfo info, Bundle options) {
        // Returns true only if the id is now bound to the provider; when it returns false the id
        // stays unbound.
        return appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider, options);
    }
}
