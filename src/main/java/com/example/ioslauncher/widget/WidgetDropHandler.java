/*
 * Turns a dropped system widget item into a live AppWidgetHostView. onDrop calls
 * startWidgetPlacement, which posts bindTask on handler. bindTask allocates an id and, if binding
 * is allowed, posts addViewTask, which creates the host view, adds it invisibly to the drag layer
 * and stores it in the item's boundWidget. appWidgetId holds an id that has been allocated but not
 * yet turned into a view, and -1 means there is none. cleanup undoes whatever stage was reached:
 * it cancels pending tasks, deletes a pending id, and removes and deletes a bound view.
 */
package com.example.ioslauncher.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.LauncherAppWidgetProviderInfo;
import com.example.ioslauncher.WidgetSizes;
import com.example.ioslauncher.Workspace;
import com.example.ioslauncher.dragndrop.DragController;
import com.example.ioslauncher.dragndrop.DropTarget;
import com.example.ioslauncher.views.CellLayoutParams;

public class WidgetDropHandler implements DragController.DragListener {
    Launcher launcher;
    Handler handler;
    final View view;
    final WidgetItem itemInfo;
    /**
     * addViewTask resets this to -1 after creating the view, so cleanup deletes that id once,
     * through boundWidget.
     */
    int appWidgetId = -1;
    private Runnable bindTask = null;
    Runnable addViewTask = null;

    public WidgetDropHandler(Launcher launcher, View view) {
        this.launcher = launcher;
        this.handler = new Handler();
        this.view = view;
        // The dragged view's tag must be a WidgetItem, or this cast throws.
        this.itemInfo = (WidgetItem) view.getTag();
    }

    /**
     * Returns false without binding for custom widgets and for widgets that need configuration.
     * Every system widget keeps the size options in bindOptions for the bind activity. Otherwise
     * binding is posted and true is returned.
     */
    private boolean startWidgetPlacement() {
        final LauncherAppWidgetProviderInfo providerInfo = this.itemInfo.providerInfo;
        if (providerInfo.isCustomWidget()) {
            return false;
        }
        final Bundle options = buildBindOptions(this.launcher, this.itemInfo);
        this.itemInfo.bindOptions = options;
        if (this.itemInfo.getAddFlowHandler().hasConfigureActivity()) {
            return false;
        }

        this.bindTask = new Runnable() {
            public void run() {
                WidgetDropHandler.this.appWidgetId = WidgetDropHandler.this.launcher.getAppWidgetHost().allocateAppWidgetId();
                AppWidgetBinder binder = AppWidgetBinder.getInstance(WidgetDropHandler.this.launcher);
                // When binding is not allowed, addViewTask is never posted and the allocated id
                // stays in appWidgetId until cleanup deletes it.
                if (binder.bindAppWidgetIdIfAllowed(WidgetDropHandler.this.appWidgetId, providerInfo, options)) {
                    WidgetDropHandler.this.handler.post(WidgetDropHandler.this.addViewTask);
                }
            }
        };
        this.addViewTask = new Runnable() {
            public void run() {
                // Does nothing if no id is pending.
                if (WidgetDropHandler.this.appWidgetId != -1) {
                    AppWidgetHostView hostView = WidgetDropHandler.this.launcher.getAppWidgetHost().createView(WidgetDropHandler.this.launcher, WidgetDropHandler.this.appWidgetId, providerInfo);
                    WidgetDropHandler.this.itemInfo.boundWidget = hostView;
                    WidgetDropHandler.this.appWidgetId = -1;

                    // Added to the drag layer at 0,0 but not shown.
                    hostView.setVisibility(View.INVISIBLE);

                    // The host view's size comes from the workspace's estimate for this item,
                    // passed as the two values it returns.
                    int[] cellXY = WidgetDropHandler.this.launcher.getWorkspace().estimateItemSize(WidgetDropHandler.this.itemInfo);
                    CellLayoutParams.WidgetCellLayoutParams widgetCellLayoutParams = new CellLayoutParams.WidgetCellLayoutParams(cellXY[0], cellXY[1]);
                    widgetCellLayoutParams.y = 0;
                    widgetCellLayoutParams.x = 0;
                    widgetCellLayoutParams.customPosition = true;
                    hostView.setLayoutParams(widgetCellLayoutParams);

                    WidgetDropHandler.this.launcher.getDragLayer().addView(hostView);

                    WidgetDropHandler.this.view.setTag(WidgetDropHandler.this.itemInfo);
                }
            }
        };
        this.handler.post(this.bindTask);
        return true;
    }

    @Override
    public void onDrop(Workspace.DragObject dragObject, DropTarget dropTarget) {
        // The boolean result is ignored; a custom widget, or one that needs configuration, simply
        // gets no bound view here.
        startWidgetPlacement();
    }

    @Override
    public void cleanup() {
        // Pending tasks are removed before ids are deleted, so neither task can run afterwards and
        // allocate an id or add a view that nothing would clean up.
        this.launcher.getDragController().removeDragListener(this);
        this.handler.removeCallbacks(this.bindTask);
        this.handler.removeCallbacks(this.addViewTask);
        if (this.appWidgetId != -1) {
            this.launcher.getAppWidgetHost().deleteAppWidgetId(this.appWidgetId);
            this.appWidgetId = -1;
        }
        if (this.itemInfo.boundWidget != null) {
            this.launcher.getDragLayer().removeView(this.itemInfo.boundWidget);
            // appWidgetId was already reset when this view was created, so the id to delete is
            // taken from the view itself.
            this.launcher.getAppWidgetHost().deleteAppWidgetId(this.itemInfo.boundWidget.getAppWidgetId());
            this.itemInfo.boundWidget = null;
        }
    }

    /**
     * Turns the span's size ranges into the four AppWidgetManager size options, minus the widget's
     * default padding. rect is read as minimum width in left, minimum height in top, maximum width
     * in right and maximum height in bottom, matching the option keys below.
     */
    public static Bundle buildBindOptions(Context context, WidgetItem item) {
        Rect rect = new Rect();
        WidgetSizes.getWidgetSizeRanges(context, item.spanX, item.spanY, rect);
        Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(context, item.componentName, null);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is in pixels and is divided by density, with the fraction dropped by the cast.
        // For example, left plus right padding of 33 px at density 2 gives 16, so a rect.left of
        // 110 becomes a minimum width of 94.
        int paddingX = (int) ((padding.left + padding.right) / density);
        int paddingY = (int) ((padding.top + padding.bottom) / density);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, rect.left - paddingX);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, rect.top - paddingY);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, rect.right - paddingX);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, rect.bottom - paddingY);
        return options;
    }

}
