/*
 * Tests how IOSLauncher builds its widget page from the stored widget string and how each card
 * behaves. The static helpers launch, layout and page are shared with the other widget tests.
 * launch skips first-run work and lays the window out at 1080 x 1920. store must run before
 * launch, because the page is built from the stored value at start. The tests show widget indexes
 * 0 to 4 as clock, battery, suggestions, favourites and calendar, with the button row always last.
 * Contacts and Calendar are fixed content providers, and dropWidget drags a registered system
 * widget onto the workspace.
 */
package com.example.ioslauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.ioslauncher.IOSLauncher;
import com.example.launcher.Prefs;
import com.example.launcher.views.HiddenAppsActivity;
import com.example.launcher.views.LabelChangeActivity;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's widget page (issue 4 jobs 1 and 4) as IOSLauncher builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static IOSLauncher launch() {
        // Not the first run: the default wallpaper is set then, which WallpaperManager can't do here.
        Prefs.resetLoadFirstApp(PrefsHelper.getPrefs(RuntimeEnvironment.getApplication()));
        IOSLauncher launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        // A layout pass gives the widget views a size and runs work posted during setup.
        layout(launcher.getWindow().getDecorView());
        return launcher;
    }

    static void layout(View root) {
        // The looper is drained first so work posted before measuring runs, then drained again
        // after layout for work that layout posts.
        shadowOf(Looper.getMainLooper()).idle();
        // Every test gets the same fixed window size in pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LinearLayout page(IOSLauncher launcher) {
        // The container holds the enabled widgets in stored order, followed by the button row.
        return launcher.widgetManager.getView().findViewById(R.id.widget_container);
    }

    private void store(String widgets) {
        // Uses the same pref key the edit screen writes, e.g. "2:1,0:1" for suggestions then
        // clock, both on.
        Prefs.setEditAppWidgetItemKey(PrefsHelper.getPrefs(app), widgets);
    }

    @Test
    public void nothingStoredShowsEveryWidgetThenTheButtons() {
        LinearLayout page = page(launch());
        // With nothing stored, all five widgets appear in index order plus the buttons: 6
        // children.
        assertEquals(6, page.getChildCount());
        assertTrue(page.getChildAt(0) instanceof ClockWidget);
        assertTrue(page.getChildAt(1) instanceof BatteryWidget);
        assertTrue(page.getChildAt(2) instanceof SuggestionsWidget);
        assertTrue(page.getChildAt(3) instanceof FavoriteContactWidget);
        assertNotNull(page.getChildAt(4).findViewById(R.id.calendar_events));
        assertTrue(page.getChildAt(5) instanceof ButtonWidget);
        TextView time = page.getChildAt(0).findViewById(R.id.time_view);
        // The clock ticks while its window shows, which the host's window doesn't report.
        time.onVisibilityAggregated(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Accepts H:MM or HH:MM, so the check holds under either a 12- or 24-hour format.
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d"));
    }

    @Test
    public void storedOrderAndOnOffDecideThePage() {
        // Only indexes 2 and 0 are on, in that order: suggestions, clock, then buttons, for 3
        // children.
        store("2:1,0:1,1:0,3:0,4:0");
        LinearLayout page = page(launch());
        assertEquals(3, page.getChildCount());
        assertTrue(page.getChildAt(0) instanceof SuggestionsWidget);
        assertTrue(page.getChildAt(1) instanceof ClockWidget);
        assertTrue(page.getChildAt(2) instanceof ButtonWidget);

        // With every widget off, only the button row remains.
        store("0:0,1:0,2:0,3:0,4:0");
        page = page(launch());
        assertEquals(1, page.getChildCount());
    }

    @Test
    public void batteryRowShowsLevelAndTheIconOfItsBucket() {
        store("1:1");
        IOSLauncher launcher = launch();
        View card = page(launcher).getChildAt(0);
        // Each case is {level, plugged, expected icon}. 5 still shows the 0 icon while 6 shows the
        // 10 icon, and 90 keeps the 90 icon while 91 shows 100. A non-zero plugged value selects
        // the charging icon, as in 15 with plugged 2 giving charging_20.
        int[][] cases = {{5, 0, R.drawable.ic_battery_0}, {6, 0, R.drawable.ic_battery_10},
                {15, 2, R.drawable.ic_battery_charging_20}, {90, 0, R.drawable.ic_battery_90},
                {91, 1, R.drawable.ic_battery_charging_100}};
        for (int[] c : cases) {
            // The broadcast goes through the looper, and the layout call below drains it so the
            // card's receiver has run before the checks.
            launcher.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, c[0]).putExtra(BatteryManager.EXTRA_PLUGGED, c[1]));
            layout(launcher.getWindow().getDecorView());
            assertEquals(c[0] + "%", ((TextView) card.findViewById(R.id.device_level)).getText().toString());
            ImageView icon = card.findViewById(R.id.device_battery);
            // getCreatedFromResId identifies which drawable resource the ImageView was given. The
            // message names the failing level.
            assertEquals("level " + c[0], c[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The last level sent was 91 while charging. A disconnect switches to the plain 100 icon.
        launcher.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        layout(launcher.getWindow().getDecorView());
        ImageView icon = card.findViewById(R.id.device_battery);
        assertEquals(R.drawable.ic_battery_100, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void suggestionsShowFourAppsAndFourMoreBehindTheMoreIcon() {
        PackageManager pm = app.getPackageManager();
        // Registers ten launchable apps, more than the 4 + 4 the card can show.
        for (int i = 0; i < 10; i++) {
            ComponentName c = new ComponentName("com.app" + i, "com.app" + i + ".Main");
            shadowOf(pm).addActivityIfNotPresent(c);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(c, filter);
        }
        store("2:1");
        View card = page(launch()).getChildAt(0);
        // Both rows are capped at four apps, and the more icon is visible.
        assertEquals(4, ((RecyclerView) card.findViewById(R.id.suggestion_one)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) card.findViewById(R.id.suggestion_all)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, card.findViewById(R.id.more_icon).getVisibility());
    }

    /** Contacts: one starred contact with a number. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers the contacts URI with one starred contact and the phone URI with two numbers.
         * Selection and projection are ignored, and any other URI gets null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED});
                cursor.addRow(new Object[]{7, "Ada", 1});
                return cursor;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                cursor.addRow(new Object[]{"555 0101"});
                cursor.addRow(new Object[]{"555 0202"});
                return cursor;
            }
            return null;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void favoritesAskForContactsThenShowStarredContactsThatDial() {
        // Registered under ContactsContract.AUTHORITY, so the launcher's contact queries reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        store("3:1");
        IOSLauncher launcher = launch();
        View button = page(launcher).getChildAt(0).findViewById(R.id.button_request_contact_permission);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // 16 is the request code the launcher uses. The calendar test expects the same code.
        assertEquals(16, shadowOf(launcher).getLastRequestedPermission().requestCode);

        // The grant comes first so permission checks made inside onRequestPermissionsResult pass.
        // The callback is then invoked by hand, because Robolectric does not deliver it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        launcher.onRequestPermissionsResult(16, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        layout(launcher.getWindow().getDecorView());
        View card = page(launcher).getChildAt(0);
        assertEquals(View.GONE, card.findViewById(R.id.button_request_contact_permission).getVisibility());
        RecyclerView grid = card.findViewById(R.id.favourite_contracts_one);
        assertEquals("Ada", ((TextView) grid.getChildAt(0).findViewById(R.id.contact_name)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent dial = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The first number from the phone cursor is dialled, with its space encoded as %20 in the
        // tel: URI.
        assertEquals("tel:555%200101", dial.getData().toString());
    }

    @Test
    public void buttonsOpenTheEditScreenAndTheWidgetSheet() {
        IOSLauncher launcher = launch();
        LinearLayout page = page(launcher);
        // The button row is always the page's last child.
        View buttons = page.getChildAt(page.getChildCount() - 1);
        buttons.findViewById(R.id.edit_button).performClick();
        assertEquals(EditWidgetHomeActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        buttons.findViewById(R.id.add_button).performClick();
        ViewGroup dragLayer = launcher.getDragLayer();
        // The sheet is added as the drag layer's newest child, and a toast explains how to place a
        // widget.
        assertTrue(dragLayer.getChildAt(dragLayer.getChildCount() - 1) instanceof WidgetsFullSheet);
        assertEquals(app.getString(R.string.drop_drag_widget_icon), ShadowToast.getTextOfLatestToast());
    }

    /** Calendar: one instance of event 42 starting in an hour. */
    public static class Calendar extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The six row values are matched to the caller's projection by position, so the query
            // must ask for six columns or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The instance starts an hour ahead (3600000 ms) and lasts 30 minutes (1800000 ms).
            long begin = System.currentTimeMillis() + 3600000;
            cursor.addRow(new Object[]{42, "Dentist", begin, begin + 1800000, 0xFF2196F3, 0});
            // Instances queries add a time range to the base URI, so the prefix is matched. Any
            // other URI gets null.
            return uri.toString().startsWith(CalendarContract.Instances.CONTENT_URI.toString()) ? cursor : null;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void calendarCardAsksForAccessThenListsUpcomingEventsThatOpen() {
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        store("4:1");
        IOSLauncher launcher = launch();
        TextView empty = page(launcher).getChildAt(0).findViewById(R.id.calendar_empty);
        assertEquals(app.getString(R.string.allow_calendar_access), empty.getText().toString());
        empty.performClick();
        // Calendar access uses request code 16 as well.
        assertEquals(16, shadowOf(launcher).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        launcher.onRequestPermissionsResult(16, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED});
        layout(launcher.getWindow().getDecorView());
        View card = page(launcher).getChildAt(0);
        assertEquals(View.GONE, card.findViewById(R.id.calendar_empty).getVisibility());
        View row = ((RecyclerView) card.findViewById(R.id.calendar_events)).getChildAt(0);
        TextView title = row.findViewById(R.id.event_name);
        assertEquals("Dentist", title.getText().toString());
        // The title is drawn in the event's colour.
        assertEquals(0xFF2196F3, title.getCurrentTextColor());
        row.performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening a row views the event, whose URI is the Events content URI plus the event id.
        assertEquals(Uri.withAppendedPath(CalendarContract.Events.CONTENT_URI, "42"), open.getData());
    }

    /**
     * The same provider that WidgetsFullSheetTest registers, so the shared helpers find the same
     * widget.
     */
    private static final ComponentName WORLD = new ComponentName("com.y.clock", "World");

    /** The 2 x 1 World widget, long-pressed in the add button's sheet and dropped on the home screen. */
    private IOSLauncher dropWidget() {
        // A 150 x 40 minimum, which the sheet shows as 2 x 1.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = WORLD;
        info.minWidth = 150;
        info.minHeight = 40;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = WORLD.getPackageName();
        info.providerInfo.name = WORLD.getClassName();
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = WORLD.getPackageName();
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        IOSLauncher launcher = launch();
        LinearLayout page = page(launcher);
        // Opens the sheet with the button row's add button.
        page.getChildAt(page.getChildCount() - 1).findViewById(R.id.add_button).performClick();
        layout(launcher.getWindow().getDecorView());
        RecyclerView list = launcher.findViewById(R.id.widgets_list_view);
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.widgets_cell_container)).getChildAt(0).performLongClick();
        // ACTION_UP at (500, 900) px ends the drag started by the long press and drops the widget
        // on the workspace.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 900, 0));
        layout(launcher.getWindow().getDecorView());
        return launcher;
    }

    /** Both screens send a reload when left; a new start reads the widget's id back from app_icons.db. */
    @Test
    public void addedWidgetStaysThroughReloadsAndARestart() {
        // With bind permission, dropping binds the widget right away instead of starting the bind
        // activity.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        IOSLauncher launcher = dropWidget();
        assertNotNull(WidgetsFullSheetTest.hostView(launcher.getWorkspace()));
        // HiddenAppsActivity below is only paused, so a pause alone is enough for its reload.
        Robolectric.buildActivity(LabelChangeActivity.class).setup().pause().stop();
        Robolectric.buildActivity(HiddenAppsActivity.class).setup().pause();
        layout(launcher.getWindow().getDecorView());
        assertEquals(WORLD, WidgetsFullSheetTest.hostView(launcher.getWorkspace()).getAppWidgetInfo().provider);

        // A new launcher instance has only what was persisted to rebuild the widget from.
        launcher = launch();
        // Moves to the workspace's last page before looking for the restored widget.
        launcher.getWorkspace().setCurrentPage(launcher.getWorkspace().getAdapter().getCount() - 1);
        layout(launcher.getWindow().getDecorView());
        assertEquals(WORLD, WidgetsFullSheetTest.hostView(launcher.getWorkspace()).getAppWidgetInfo().provider);
    }

    @Test
    public void bindActivityGetsTheWidgetsSizeOptions() {
        // Bind permission is not granted here, so no widget is placed and the bind activity is
        // started for a result.
        IOSLauncher launcher = dropWidget();
        assertNull(WidgetsFullSheetTest.hostView(launcher.getWorkspace()));
        Intent bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Bundle options = bind.getBundleExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS);
        // 2 x 1 cells, in dp, as the allowed path binds it.
        assertEquals(144, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
        assertEquals(64, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
    }
}
