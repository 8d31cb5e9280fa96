package com.example.ioslauncher.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.ioslauncher.Launcher;

/**
 * The launcher's widget host. Binding and configuring go through system activities whose results
 * come back to the launcher's onActivityResult.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    public static final int APPWIDGET_HOST_ID = 1024;

    public LauncherAppWidgetHost(Context context) {
        super(context, APPWIDGET_HOST_ID);
    }

    /** Asks the user to allow the launcher to bind this widget with the given size options. */
    public void startBindFlow(Launcher launcher, int appWidgetId, AppWidgetProviderInfo info, Bundle options, int requestCode) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.getProfile())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options);
        launcher.startActivityForResult(intent, requestCode);
    }

    /** Opens the widget's own configure activity. */
    public void startConfigActivity(Launcher launcher, int appWidgetId, int requestCode) {
        startAppWidgetConfigureActivityForResult(launcher, appWidgetId, 0, requestCode, null);
    }
}
