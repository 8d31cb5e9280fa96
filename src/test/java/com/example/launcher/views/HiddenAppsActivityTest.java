package com.example.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsActivityTest {

    /** Writes app_icons.db as the launcher keeps it: every app in icons, the hidden ones in hidden. */
    static void writeIconsDb(Context context, List<String> apps, List<String> hidden) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app_icons.db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS icons (label TEXT, componentName TEXT, icon BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS hidden (label TEXT, componentName TEXT)");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (String app : apps) {
            ContentValues values = new ContentValues();
            values.put("label", app.substring(app.indexOf('/') + 1));
            values.put("componentName", app);
            values.put("icon", png.toByteArray());
            db.insert("icons", null, values);
            if (hidden.contains(app)) {
                values.remove("icon");
                db.insert("hidden", null, values);
            }
        }
        db.close();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RecyclerView list(ActivityController<?> c, int id) {
        return c.get().findViewById(id);
    }

    private static void tapToggle(RecyclerView list, int row) {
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
        assertEquals(2, shown.getAdapter().getItemCount());
        assertEquals(1, hidden.getChildCount());

        // Showing B again moves its row to the shown list, on screen too
        tapToggle(hidden, 0);
        assertEquals(0, hidden.getChildCount());
        assertEquals(3, shown.getChildCount());

        // Hiding A (first by label) and leaving reports A as hidden and B as shown again
        tapToggle(shown, 0);
        assertEquals(1, hidden.getChildCount());
        c.pause();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.example.ioslauncher.ACTION_HIDDEN_APPS_IN_WORKSPACE", last.getAction());
        assertEquals(Arrays.asList("a.pkg/A"), last.getStringArrayListExtra("HIDDEN_APPS_REMOVED"));
        assertEquals(Arrays.asList("b.pkg/B"), last.getStringArrayListExtra("HIDDEN_APPS_UPDATED"));
    }
}
