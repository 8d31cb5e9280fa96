package com.example.ioslauncher.pending;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.content.Intent;

import com.example.ioslauncher.ItemInfo;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.widget.WidgetAddFlowHandler;

/**
 * A widget add that waits for the bind or configure activity; the launcher hands it the result.
 */
public class WidgetAddAction {
    public static final int REQUEST_CREATE_APPWIDGET = 5;
    public static final int REQUEST_BIND_APPWIDGET = 11;

    private final int appWidgetId;
    private final WidgetAddFlowHandler flowHandler;
    private final ItemInfo info;

    private WidgetAddAction(int appWidgetId, WidgetAddFlowHandler flowHandler, ItemInfo info) {
        this.appWidgetId = appWidgetId;
        this.flowHandler = flowHandler;
        this.info = info;
    }

    public static WidgetAddAction create(int appWidgetId, WidgetAddFlowHandler flowHandler, ItemInfo info) {
        return new WidgetAddAction(appWidgetId, flowHandler, info);
    }

    /**
     * After the bind: configure the widget if it has a configure activity, else show it. After
     * the configure activity: show it. Cancelled: the id is released.
     */
    public void onActivityResult(Launcher launcher, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
        } else if (requestCode != REQUEST_BIND_APPWIDGET
                || !flowHandler.addIfConfigured(launcher, appWidgetId, info, REQUEST_CREATE_APPWIDGET)) {
            AppWidgetHostView view = launcher.getAppWidgetHost().createView(launcher, appWidgetId, flowHandler.createProviderInfo(launcher));
            launcher.getWorkspace().addWidgetView(view, info.spanX, info.spanY);
        }
    }
}
