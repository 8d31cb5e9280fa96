/*
 * Checks the rules the home screen relies on, each through a started launcher. Apps per page
 * depend on grid preferences. Hidden apps are recorded in app_icons.db and still keep their icon
 * rows. Icon and label overrides last across reloads. Search results are capped, icon size comes
 * from saved preferences, and only the current widget cards are redrawn when the wallpaper
 * changes. Preferences and the database persist between starts in one test, so a later start sees
 * what an earlier one wrote.
 */
package com.example.ioslauncher.ioslauncher;

import static com.example.ioslauncher.ioslauncher.LauncherTestApps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.AppInfo;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.widget.custom.BlurConstraintLayout;
import com.example.launcher.Prefs;
import com.example.launcher.searchview.SearchViewLayout;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the home screen's jobs rest on: grid size, hidden list, overrides, search filter, icon
 * size, cards redrawn on a wallpaper change.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRulesTest {

    /**
     * Packages app0, app1, … with labels "App a", "App b", …, so every label contains "app" in any
     * case.
     */
    private static void addApps(int count) {
        for (int i = 0; i < count; i++) {
            addApp("com.example.app" + i, "App " + (char) ('a' + i));
        }
    }

    @Test
    public void gridSizeSetsTheAppsPerPage() {
        addApps(21); // 22 apps with the launcher's own
        // The page count is the widget page plus the app pages: 22 apps take two pages at the
        // default grid.
        assertEquals(1 + 2, start().getWorkspace().getAdapter().getCount());

        PrefsHelper.getPrefs(context()).edit().putBoolean("five_six", true).commit();
        // With five_six on, all 22 apps fit on one page.
        assertEquals(1 + 1, start().getWorkspace().getAdapter().getCount());

        PrefsHelper.getPrefs(context()).edit().putInt("use_grid_size", 20).commit();
        // A grid size of 20 takes precedence while five_six is still on: 22 apps make one full
        // page of 20 and a second page of 2.
        assertEquals(1 + 2, start().getWorkspace().getAdapter().getCount());
    }

    private static ArrayList<String> names(ComponentName component) {
        ArrayList<String> names = new ArrayList<>();
        names.add(component.flattenToString());
        return names;
    }

    /**
     * Opens app_icons.db read-only and counts the rows for the component in the given table. For
     * "icons" it also checks that the stored blob decodes as an image.
     */
    private static int rows(String table, ComponentName component) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("app_icons.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.query(table, null, "componentName = ?", new String[]{component.flattenToString()}, null, null, null);
        int count = cursor.getCount();
        if (table.equals("icons") && cursor.moveToFirst()) {
            byte[] png = cursor.getBlob(cursor.getColumnIndexOrThrow("icon"));
            assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        }
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void hiddenAppsLeaveTheHomeScreenButStayInTheIconTable() {
        ComponentName maps = addApp("com.example.maps", "Maps");
        IOSLauncher launcher = start();
        // Starting the launcher stores a row for the app's icon.
        assertEquals(1, rows("icons", maps));

        send(new Intent("com.example.ioslauncher.ACTION_HIDDEN_APPS_IN_WORKSPACE").putStringArrayListExtra("HIDDEN_APPS_REMOVED", names(maps)));
        assertNull(icon(launcher.getWorkspace(), "Maps"));
        for (AppInfo app : launcher.getAppsView().getAppsStore().getApps()) {
            assertNotEquals(maps, app.componentName);
        }
        assertEquals(1, rows("icons", maps));
        // Hiding adds a row to "hidden" but keeps the icon row.
        assertEquals(1, rows("hidden", maps));

        // A new start keeps it hidden; shown again, it comes back.
        assertNull(icon(start().getWorkspace(), "Maps"));
        send(new Intent("com.example.ioslauncher.ACTION_HIDDEN_APPS_IN_WORKSPACE").putStringArrayListExtra("HIDDEN_APPS_UPDATED", names(maps)));
        assertEquals(0, rows("hidden", maps));
        // The first launcher instance still receives the broadcast and shows Maps again, and its
        // hidden row is deleted.
        assertNotNull(icon(launcher.getWorkspace(), "Maps"));
    }

    private static Bitmap iconOf(IOSLauncher launcher, String title) {
        return ((BitmapDrawable) icon(launcher.getWorkspace(), title).getCompoundDrawables()[1]).getBitmap();
    }

    @Test
    public void overridesLastAcrossReloadsUntilReset() throws Exception {
        ComponentName maps = addApp("com.example.maps", "Maps");
        IOSLauncher launcher = start();
        // Kept to check later that resetting restores this exact bitmap.
        Bitmap own = iconOf(launcher, "Maps");

        File file = new File(context().getFilesDir(), "crop.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 solid red PNG stands in for a cropped image file.
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An icon id of -1 with a path means the image at that path is used.
        send(new Intent("com.example.ioslauncher.ACTION_ICON_CHANGED").putExtra("EXTRA_COMPONENT_NAME", maps.flattenToString())
                .putExtra("EXTRA_ICON_ID", -1).putExtra("EXTRA_ICON_PATH", file.getPath()));
        send(new Intent("com.example.ioslauncher.ACTION_LABEL_CHANGED").putExtra("EXTRA_COMPONENT_NAME", maps.flattenToString())
                .putExtra("EXTRA_APP_LABEL", "Atlas"));
        send(new Intent("com.example.ioslauncher.ACTION_FORCE_RELOAD_LAUNCHER"));
        // After a forced reload the icon is still the red file (centre pixel red) and the label is
        // still "Atlas".
        assertEquals(0xFFFF0000, iconOf(launcher, "Atlas").getPixel(4, 4));

        // -1 without a path gives the app its own icon back; the label stays.
        send(new Intent("com.example.ioslauncher.ACTION_ICON_CHANGED").putExtra("EXTRA_COMPONENT_NAME", maps.flattenToString())
                .putExtra("EXTRA_ICON_ID", -1));
        assertTrue(own.sameAs(iconOf(launcher, "Atlas")));
    }

    @Test
    public void searchShowsEightMatchesThenMoreAndOtherSearchesWhenNoneMatch() {
        addApps(10);
        IOSLauncher launcher = start();
        SearchViewLayout search = launcher.getSearchView();
        launcher.showSearchView();
        EditText text = search.findViewById(R.id.et_search);
        RecyclerView list = search.findViewById(R.id.search_apps_list);

        text.setText("APP");
        // "APP" matches all ten labels regardless of case, but only eight are listed, with "show
        // more" offered.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.show_more_txt).getVisibility());
        search.findViewById(R.id.show_more_txt).performClick();
        // Show more lists all ten matches.
        assertEquals(10, list.getAdapter().getItemCount());
        // A new query starts at "show more" again, and the first tap expands it.
        text.setText("app");
        assertEquals(8, list.getAdapter().getItemCount());
        search.findViewById(R.id.show_more_txt).performClick();
        assertEquals(10, list.getAdapter().getItemCount());

        text.setText("zz");
        assertEquals(0, list.getAdapter().getItemCount());
        // With no matches the list is empty and the other-search options are shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.other_search_layout).getVisibility());

        search.findViewById(R.id.action_clear).performClick();
        // Clearing the query goes back to eight rows.
        assertEquals(8, list.getAdapter().getItemCount());
    }

    /**
     * The width comes from the bounds of the top compound drawable.
     */
    private static int iconWidth(IOSLauncher launcher) {
        return icon(launcher.getWorkspace(), "Maps").getCompoundDrawables()[1].getBounds().width();
    }

    @Test
    public void iconSizeOfTheLayoutScreenShowsAfterTheLauncherReloads() {
        addApp("com.example.maps", "Maps");
        int full = iconWidth(start());
        Prefs.setIconSize(PrefsHelper.getPrefs(context()), new int[]{100, 60});
        // After a new start the icon is expected at 60% of the default width, within one pixel.
        assertEquals(full * 0.6, iconWidth(start()), 1);
    }

    /**
     * Collects the direct children of the widget page that are blur cards.
     */
    private static List<View> blurCards(IOSLauncher launcher) {
        ViewGroup page = launcher.widgetManager.getView().findViewById(R.id.widget_container);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof BlurConstraintLayout) {
                cards.add(page.getChildAt(i));
            }
        }
        return cards;
    }

    @Test
    public void wallpaperChangeRedrawsTheCurrentCardsBatteryAmongThemOnly() {
        IOSLauncher launcher = start();
        List<View> old = blurCards(launcher);
        send(new Intent("com.example.ioslauncher.ACTION_WIDGET_CHANGED"));
        // Each widget change rebuilds the cards, so old holds cards no longer on the page.
        send(new Intent("com.example.ioslauncher.ACTION_WIDGET_CHANGED"));
        List<View> cards = blurCards(launcher);
        // Invalidation flags on both sets are reset, so only redraws caused by the wallpaper
        // broadcast are counted.
        for (View card : old) {
            shadowOf(card).clearWasInvalidated();
        }
        for (View card : cards) {
            shadowOf(card).clearWasInvalidated();
        }
        send(new Intent("com.example.ioslauncher.ACTION_WALLPAPER_CUSTOM_CHANGED"));

        // Battery, Suggestions, Favourites and Calendar: the ones on the page, not the earlier ones.
        assertEquals(4, cards.size());
        for (View card : cards) {
            assertTrue(card.getClass().getSimpleName(), shadowOf(card).wasInvalidated());
        }
        for (View card : old) {
            // Cards replaced by the widget changes must not be redrawn.
            assertFalse(shadowOf(card).wasInvalidated());
        }
    }
}
