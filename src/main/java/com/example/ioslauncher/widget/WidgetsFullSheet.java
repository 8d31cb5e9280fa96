package com.example.ioslauncher.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.DefaultIconCheck;
import com.example.ioslauncher.IconLoader;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.LauncherAppWidgetProviderInfo;
import com.example.ioslauncher.Workspace;
import com.example.ioslauncher.dragndrop.DragController;
import com.example.ioslauncher.dragndrop.DropTarget;
import com.example.ioslauncher.pending.WidgetAddAction;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Sheet over the home screen listing the installed system widgets, one row per app. A widget is
 * touched and held, then dragged onto the workspace.
 */
public class WidgetsFullSheet extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        DragController.DragListener {
    private Launcher launcher;
    private WidgetDropHandler dropHandler;

    public WidgetsFullSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void show(Launcher launcher, boolean animate) {
        WidgetsFullSheet sheet = (WidgetsFullSheet) LayoutInflater.from(launcher)
                .inflate(R.layout.widgets_full_sheet, launcher.getDragLayer(), false);
        sheet.launcher = launcher;
        sheet.findViewById(R.id.close_button).setOnClickListener(sheet);
        IconLoader iconLoader = new IconLoader(launcher);
        WidgetListAdapter adapter = new WidgetListAdapter(launcher, LayoutInflater.from(launcher), iconLoader,
                new DefaultIconCheck(iconLoader), sheet, sheet);
        RecyclerView list = sheet.findViewById(R.id.widgets_list_view);
        list.setLayoutManager(new LinearLayoutManager(launcher));
        list.setAdapter(adapter);
        adapter.updateSections(loadSections(launcher, iconLoader));
        launcher.getDragLayer().addView(sheet);
        if (animate) {
            sheet.setTranslationY(launcher.getResources().getDisplayMetrics().heightPixels);
            sheet.animate().translationY(0).setDuration(300).start();
        }
    }

    /** One section per app (and user) holding its widgets in WidgetEntryComparator order. */
    static ArrayList<AppSection> loadSections(Context context, IconLoader iconLoader) {
        PackageManager pm = context.getPackageManager();
        LinkedHashMap<String, AppSection> sections = new LinkedHashMap<>();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            String pkg = info.provider.getPackageName();
            String key = pkg + "/" + info.getProfile();
            AppSection section = sections.get(key);
            if (section == null) {
                CharSequence label;
                try {
                    label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    label = pkg;
                }
                section = new AppSection(new AppHeader(label, iconLoader.getAppIcon(pkg, info.getProfile()), info.getProfile()),
                        new ArrayList<WidgetEntry>());
                sections.put(key, section);
            }
            section.widgets.add(new WidgetEntry(context, LauncherAppWidgetProviderInfo.create(context, info)));
        }
        WidgetEntryComparator comparator = new WidgetEntryComparator();
        for (AppSection section : sections.values()) {
            Collections.sort(section.widgets, comparator);
        }
        return new ArrayList<>(sections.values());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            close();
        } else {
            Toast.makeText(getContext(), R.string.long_press_widget_to_add, Toast.LENGTH_SHORT).show();
        }
    }

    /** Picks the widget up: it is dragged over the workspace and added where it is dropped. */
    @Override
    public boolean onLongClick(View v) {
        dropHandler = new WidgetDropHandler(launcher, v);
        launcher.getDragController().addDragListener(dropHandler);
        launcher.getDragController().addDragListener(this);
        launcher.getDragController().startDrag(v);
        setVisibility(INVISIBLE);
        return true;
    }

    /**
     * Called after dropHandler's onDrop, which posts the bind, which posts the view's creation:
     * the add finishes after both.
     */
    @Override
    public void onDrop(Workspace.DragObject dragObject, DropTarget dropTarget) {
        final WidgetItem item = (WidgetItem) dragObject.dragInfo;
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        finishAdd(item);
                    }
                });
            }
        });
    }

    /** The drag was cancelled: the sheet shows again. */
    @Override
    public void cleanup() {
        launcher.getDragController().removeDragListener(this);
        setVisibility(VISIBLE);
    }

    /**
     * A widget bound at the drop moves from the drag layer onto the workspace. Otherwise the user
     * is asked to allow the bind, and WidgetAddAction completes the add with the result.
     */
    private void finishAdd(WidgetItem item) {
        if (item.boundWidget != null) {
            AppWidgetHostView view = item.boundWidget;
            // The workspace owns the view now, so cleanup must not delete it.
            item.boundWidget = null;
            launcher.getDragLayer().removeView(view);
            view.setVisibility(View.VISIBLE);
            launcher.getWorkspace().addWidgetView(view, item.spanX, item.spanY);
        } else {
            int id = dropHandler.appWidgetId != -1 ? dropHandler.appWidgetId : launcher.getAppWidgetHost().allocateAppWidgetId();
            // The id goes on to the bind flow, so cleanup must not delete it.
            dropHandler.appWidgetId = -1;
            item.getAddFlowHandler().addToWorkspace(launcher, id, item, WidgetAddAction.REQUEST_BIND_APPWIDGET);
        }
        dropHandler.cleanup();
        launcher.getDragController().removeDragListener(this);
        close();
    }

    public void close() {
        launcher.getDragLayer().removeView(this);
    }
}
