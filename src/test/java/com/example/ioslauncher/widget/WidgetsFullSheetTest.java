/*
 * Tests the widget sheet against four providers from two apps, which setUp installs. open shows
 * the sheet and returns the drag layer's newest child. rowText flattens a list row into "App |
 * name dims | ..." text. firstCell, drop and hostView drive a drag from the sheet to the workspace
 * and find the placed widget. hostView is also used by WidgetPageTest.
 */
package com.example.ioslauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.ioslauncher.IOSLauncher;
import com.example.ioslauncher.pending.WidgetAddAction;
import com.zonex.ioslauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Issue 4 job 3: the widget sheet lists the installed system widgets by app, and one dragged out
 * of it is bound and shown on the workspace.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsFullSheetTest {
    /**
     * Assigned in setUp, and provider uses it, so setUp must run before any provider call.
     */
    private ShadowAppWidgetManager widgets;

    private void provider(String pkg, String cls, String label, int minWidth, int minHeight) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, cls);
        info.minWidth = minWidth;
        info.minHeight = minHeight;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = cls;
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        widgets.addInstalledProvider(info);
    }

    /**
     * Installs a package with a label. The row titles ("Alarm", "Weather") come from these labels,
     * not from the provider labels.
     */
    private void app(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        app("com.x.weather", "Weather");
        app("com.y.clock", "Alarm");
        // Providers are added out of display order, so the expected row order comes from sorting.
        // The sizes show as 150 x 150 → 2 x 2, 300 x 40 → 4 x 1 and 150 x 40 → 2 x 1.
        provider("com.x.weather", "Today2x2", "Today", 150, 150);
        provider("com.x.weather", "Today4x1", "Today", 300, 40);
        provider("com.y.clock", "World", "World", 150, 40);
        provider("com.x.weather", "Forecast", "Forecast", 150, 40);
    }

    private static WidgetsFullSheet open(IOSLauncher launcher) {
        WidgetsFullSheet.show(launcher, false);
        WidgetPageTest.layout(launcher.getWindow().getDecorView());
        ViewGroup dragLayer = launcher.getDragLayer();
        // show adds the sheet as the drag layer's last child.
        return (WidgetsFullSheet) dragLayer.getChildAt(dragLayer.getChildCount() - 1);
    }

    private static String rowText(RecyclerView list, int row) {
        View v = list.getChildAt(row);
        StringBuilder text = new StringBuilder(((TextView) v.findViewById(R.id.section_title)).getText());
        ViewGroup cells = v.findViewById(R.id.widgets_cell_container);
        // Only even-indexed children of the cell container (0, 2, 4, ...) are read as widget
        // cells.
        for (int i = 0; i < cells.getChildCount(); i += 2) {
            text.append(" | ").append(((TextView) cells.getChildAt(i).findViewById(R.id.widget_name)).getText())
                    .append(' ').append(((TextView) cells.getChildAt(i).findViewById(R.id.widget_dims)).getText());
        }
        return text.toString();
    }

    @Test
    public void sheetGroupsWidgetsByAppSortedByAppThenLabelThenSize() {
        RecyclerView list = open(WidgetPageTest.launch()).findViewById(R.id.widgets_list_view);
        // There is one row per app that has widgets.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alarm | World 2 × 1", rowText(list, 0));
        // Forecast sorts before Today by label. The two Today widgets share a label, and 4 x 1 is
        // expected before 2 x 2.
        assertEquals("Weather | Forecast 2 × 1 | Today 4 × 1 | Today 2 × 2", rowText(list, 1));
    }

    private static View firstCell(WidgetsFullSheet sheet) {
        RecyclerView list = sheet.findViewById(R.id.widgets_list_view);
        // The first cell of the first row is Alarm's World widget.
        return ((ViewGroup) list.getChildAt(0).findViewById(R.id.widgets_cell_container)).getChildAt(0);
    }

    private static void drop(IOSLauncher launcher) {
        // Releases the drag at (500, 900) px over the workspace, then lays out so the drop's
        // posted work runs.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 900, 0));
        WidgetPageTest.layout(launcher.getWindow().getDecorView());
    }

    /**
     * Searches depth first and returns the first AppWidgetHostView found, or null if there is
     * none.
     */
    static AppWidgetHostView hostView(View view) {
        if (view instanceof AppWidgetHostView) {
            return (AppWidgetHostView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AppWidgetHostView found = hostView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void widgetDraggedOutOfTheSheetIsBoundAndShownOnTheWorkspace() {
        widgets.setAllowedToBindAppWidgets(true);
        IOSLauncher launcher = WidgetPageTest.launch();
        WidgetsFullSheet sheet = open(launcher);
        firstCell(sheet).performLongClick();
        // The sheet hides while the drag is in progress.
        assertEquals(View.INVISIBLE, sheet.getVisibility());
        drop(launcher);

        // A completed drop removes the sheet from the drag layer.
        assertNull(sheet.getParent());
        AppWidgetHostView view = hostView(launcher.getWorkspace());
        assertNotNull(view);
        assertEquals(new ComponentName("com.y.clock", "World"), view.getAppWidgetInfo().provider);
    }

    @Test
    public void withoutBindPermissionTheUserIsAskedAndTheResultAddsTheWidget() {
        IOSLauncher launcher = WidgetPageTest.launch();
        firstCell(open(launcher)).performLongClick();
        drop(launcher);
        // Without bind permission, nothing is placed until the bind activity returns.
        assertNull(hostView(launcher.getWorkspace()));

        ShadowActivity.IntentForResult bind = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(WidgetAddAction.REQUEST_BIND_APPWIDGET, bind.requestCode);
        assertEquals(new ComponentName("com.y.clock", "World"),
                bind.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        // Delivers RESULT_OK for the bind request to the launcher, which then adds the widget.
        shadowOf(launcher).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        WidgetPageTest.layout(launcher.getWindow().getDecorView());
        assertNotNull(hostView(launcher.getWorkspace()));
    }

    @Test
    public void backClosesTheOpenSheetAndLeavesTheLauncherRunning() {
        IOSLauncher launcher = WidgetPageTest.launch();
        WidgetsFullSheet sheet = open(launcher);
        // Back closes the open sheet instead of finishing the launcher.
        launcher.onBackPressed();
        assertNull(sheet.getParent());
        assertFalse(launcher.isFinishing());
    }
}
