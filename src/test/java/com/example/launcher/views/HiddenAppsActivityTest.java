/*
 * Tests HiddenAppsActivity, which shows launcher apps in two lists, list_choose for apps shown and
 * list_apps for apps hidden, both built from app_icons.db. writeIconsDb seeds that database before
 * the activity opens, idle lets the asynchronous loading and row moves run, and tapToggle flips a
 * row's toggle_hidden. When paused, the activity is expected to broadcast
 * ACTION_HIDDEN_APPS_IN_WORKSPACE with the apps newly hidden and the apps shown again. The second
 * test follows that broadcast through to IOSLauncher's app list via AppsStore.
 * IconAndLabelChangeTest reuses writeIconsDb and idle.
 */
package com.example.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.allapps.AppsStore;
import com.example.ioslauncher.ioslauncher.IOSLauncher;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsActivityTest {

    /** Writes app_icons.db as the launcher keeps it: every app in icons, the hidden ones in hidden. */
    static void writeIconsDb(Context context, List<String> apps, List<String> hidden) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app_icons.db"), null);
        // IF NOT EXISTS lets a second call add rows to tables that already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS icons (label TEXT, componentName TEXT, icon BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS hidden (label TEXT, componentName TEXT)");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A single 8x8 PNG is encoded once, and its bytes serve as the icon of every row.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (String app : apps) {
            ContentValues values = new ContentValues();
            // The label is the text after the slash, so "b.pkg/B" gives "B"; with no slash,
            // indexOf returns -1 and the whole string becomes the label.
            values.put("label", app.substring(app.indexOf('/') + 1));
            values.put("componentName", app);
            values.put("icon", png.toByteArray());
            db.insert("icons", null, values);
            if (hidden.contains(app)) {
                // The hidden table has no icon column, so the icon is dropped before the same
                // values are reused for it.
                values.remove("icon");
                db.insert("hidden", null, values);
            }
        }
        db.close();
    }

    /**
     * Advances the main looper's clock by ms, running any posted work that falls due within that
     * time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RecyclerView list(ActivityController<?> c, int id) {
        return c.get().findViewById(id);
    }

    private static void tapToggle(RecyclerView list, int row) {
        // row is a child index on screen, not an adapter position, so only rows that are laid out
        // can be tapped.
        list.getChildAt(row).findViewById(R.id.toggle_hidden).performClick();
        idle(100);
    }

    @Test
    public void splitsAppsByTheLauncherHiddenSetAndTogglesMoveThem() {
        writeIconsDb(RuntimeEnvironment.getApplication(), Arrays.asList("a.pkg/A", "b.pkg/B", "c.pkg/C"),
                Arrays.asList("b.pkg/B"));
        ActivityController<HiddenAppsActivity> c = Robolectric.buildActivity(HiddenAppsActivity.class).setup();
        idle(300);
        RecyclerView shown = list(c, R.id.list_choose);
        RecyclerView hidden = list(c, R.id.list_apps);
        // The shown list is counted through its adapter and the hidden list through its laid-out
        // children: A and C are shown, B is hidden.
        assertEquals(2, shown.getAdapter().getItemCount());
        assertEquals(1, hidden.getChildCount());

        // Showing B again moves its row to the shown list, on screen too
        tapToggle(hidden, 0);
        assertEquals(0, hidden.getChildCount());
        // All three apps are now laid out in the shown list.
        assertEquals(3, shown.getChildCount());

        // Hiding A (first by label) and leaving reports A as hidden and B as shown again
        tapToggle(shown, 0);
        assertEquals(1, hidden.getChildCount());
        c.pause();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.example.ioslauncher.ACTION_HIDDEN_APPS_IN_WORKSPACE", last.getAction());
        // REMOVED holds the apps hidden during this visit and UPDATED holds the apps shown again.
        assertEquals(Arrays.asList("a.pkg/A"), last.getStringArrayListExtra("HIDDEN_APPS_REMOVED"));
        assertEquals(Arrays.asList("b.pkg/B"), last.getStringArrayListExtra("HIDDEN_APPS_UPDATED"));
    }

    private static boolean launcherShows(ComponentName app) {
        // A fresh AppsStore is expected to see the app list the launcher has loaded, so this
        // reports what the launcher shows.
        return new AppsStore().getApps().stream().anyMatch(info -> app.equals(info.componentName));
    }

    @Test
    public void hideShowHideInOneVisitHidesTheAppOnTheLauncher() {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The camera is registered with a label and a MAIN/LAUNCHER filter, so the launcher's app
        // query can find it.
        ActivityInfo info = pm.addActivityIfNotPresent(camera);
        info.nonLocalizedLabel = "Camera";
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(camera, filter);
        // Starting IOSLauncher loads the installed apps, including the camera.
        Robolectric.buildActivity(IOSLauncher.class).setup();
        assertTrue(launcherShows(camera));

        ActivityController<HiddenAppsActivity> c = Robolectric.buildActivity(HiddenAppsActivity.class).setup();
        idle(300);
        // Visits the shown list, the hidden list, then the shown list again, toggling the camera
        // each time: hide, show, hide. The row is found by label on each pass because it moves
        // between lists.
        for (int id : new int[]{R.id.list_choose, R.id.list_apps, R.id.list_choose}) {
            RecyclerView list = list(c, id);
            for (int row = 0; row < list.getChildCount(); row++) {
                if ("Camera".contentEquals(((TextView) list.getChildAt(row).findViewById(R.id.label)).getText())) {
                    tapToggle(list, row);
                    break;
                }
            }
        }
        c.pause();
        // idle(0) runs the work that pause posted before the broadcast and the launcher are
        // checked.
        idle(0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        // After the back and forth, only one net change is reported: the camera is hidden.
        assertEquals(Arrays.asList(camera.flattenToString()), last.getStringArrayListExtra("HIDDEN_APPS_REMOVED"));
        assertFalse(launcherShows(camera));
    }
}
