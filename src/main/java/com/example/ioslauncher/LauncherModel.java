package com.example.ioslauncher;

/*
 * Where the launcher keeps what the settings screens read and change (database app_icons.db,
 * written by this class on every load, opened with getDatabasePath("app_icons.db")):
 *   icons(label TEXT, componentName TEXT, icon BLOB)
 *       every launchable app, hidden ones too; label and icon with the user's changes applied;
 *       componentName is ComponentName.flattenToString(); icon is a PNG.
 *   hidden(label TEXT, componentName TEXT)
 *       the apps hidden from the home screen (same columns as icons, so the hidden-apps screen
 *       reads its hidden names with query("hidden", ...) where it reads them from "icons" now).
 *   overrides(componentName TEXT PRIMARY KEY, label TEXT, iconId INTEGER, iconPath TEXT)
 *       the labels and icons chosen in the settings; null means the app's own.
 *   folders(folder INTEGER, title TEXT, componentName TEXT)
 *       one row per app in a folder: the folder's number on the home screen and its title.
 *   widgets(appWidgetId INTEGER PRIMARY KEY)
 *       the system widgets added to the home screen, each on a page of its own.
 * The settings screens change them only through the broadcasts ACTION_ICON_CHANGED,
 * ACTION_LABEL_CHANGED and ACTION_HIDDEN_APPS_IN_WORKSPACE, which the launcher receives here.
 */

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.example.ioslauncher.allapps.AppsStore;
import com.example.ioslauncher.folder.Folder;
import com.example.ioslauncher.widget.WidgetEntry;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the launchable apps, applies the user's labels, icons and hidden list, and hands the
 * visible apps to the workspace and to every AppsStore.
 */
public class LauncherModel extends BroadcastReceiver {
    public static final String DB_NAME = "app_icons.db";

    private final Launcher launcher;
    private final SQLiteOpenHelper dbHelper;
    private boolean restored;

    public LauncherModel(Launcher launcher) {
        this.launcher = launcher;
        this.dbHelper = new SQLiteOpenHelper(launcher, DB_NAME, null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE icons (label TEXT, componentName TEXT, icon BLOB)");
                db.execSQL("CREATE TABLE hidden (label TEXT, componentName TEXT)");
                db.execSQL("CREATE TABLE overrides (componentName TEXT PRIMARY KEY, label TEXT, iconId INTEGER, iconPath TEXT)");
                onUpgrade(db, 1, 2);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("CREATE TABLE folders (folder INTEGER, title TEXT, componentName TEXT)");
                db.execSQL("CREATE TABLE widgets (appWidgetId INTEGER PRIMARY KEY)");
            }
        };
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.ioslauncher.ACTION_ICON_CHANGED");
        filter.addAction("com.example.ioslauncher.ACTION_LABEL_CHANGED");
        filter.addAction("com.example.ioslauncher.ACTION_HIDDEN_APPS_IN_WORKSPACE");
        return filter;
    }

    /**
     * Keeps a change made in the settings and shows it. An icon id of -1 without a path gives the
     * app its own icon back.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String action = intent.getAction();
        String componentName = intent.getStringExtra("EXTRA_COMPONENT_NAME");
        if ("com.example.ioslauncher.ACTION_ICON_CHANGED".equals(action)) {
            int iconId = intent.getIntExtra("EXTRA_ICON_ID", -1);
            ContentValues values = new ContentValues();
            values.put("iconId", iconId == -1 ? null : iconId);
            values.put("iconPath", iconId == -1 ? intent.getStringExtra("EXTRA_ICON_PATH") : null);
            saveOverride(database, componentName, values);
        } else if ("com.example.ioslauncher.ACTION_LABEL_CHANGED".equals(action)) {
            ContentValues values = new ContentValues();
            values.put("label", intent.getStringExtra("EXTRA_APP_LABEL"));
            saveOverride(database, componentName, values);
        } else if ("com.example.ioslauncher.ACTION_HIDDEN_APPS_IN_WORKSPACE".equals(action)) {
            ArrayList<String> shown = intent.getStringArrayListExtra("HIDDEN_APPS_UPDATED");
            ArrayList<String> hidden = intent.getStringArrayListExtra("HIDDEN_APPS_REMOVED");
            for (String name : shown == null ? new ArrayList<String>() : shown) {
                database.delete("hidden", "componentName = ?", new String[]{name});
            }
            for (String name : hidden == null ? new ArrayList<String>() : hidden) {
                database.delete("hidden", "componentName = ?", new String[]{name});
                ContentValues values = new ContentValues();
                values.put("componentName", name);
                values.put("label", labelOf(database, name));
                database.insert("hidden", null, values);
            }
        }
        forceReload();
    }

    private void saveOverride(SQLiteDatabase database, String componentName, ContentValues values) {
        if (database.update("overrides", values, "componentName = ?", new String[]{componentName}) == 0) {
            values.put("componentName", componentName);
            database.insert("overrides", null, values);
        }
    }

    private String labelOf(SQLiteDatabase database, String componentName) {
        Cursor cursor = database.query("icons", new String[]{"label"}, "componentName = ?", new String[]{componentName}, null, null, null);
        String label = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return label;
    }

    public void forceReload() {
        loadAndBind();
    }

    /**
     * Reads the apps again, rewrites the icons table, and binds the visible apps. The first load
     * brings back the folders and the added widgets kept in the database.
     */
    public void loadAndBind() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        PackageManager pm = launcher.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        int iconSize = launcher.getDeviceProfile().iconSize;
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            AppInfo app = new AppInfo();
            app.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            app.title = info.loadLabel(pm);
            app.iconBitmap = toBitmap(info.loadIcon(pm), iconSize);
            Cursor cursor = database.query("overrides", new String[]{"label", "iconId", "iconPath"},
                    "componentName = ?", new String[]{app.componentName.flattenToString()}, null, null, null);
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    app.title = cursor.getString(0);
                }
                Bitmap icon = null;
                if (!cursor.isNull(1)) {
                    icon = BitmapFactory.decodeResource(launcher.getResources(), cursor.getInt(1));
                } else if (!cursor.isNull(2)) {
                    icon = BitmapFactory.decodeFile(cursor.getString(2));
                }
                if (icon != null) {
                    app.iconBitmap = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
                }
            }
            cursor.close();
            apps.add(app);
        }
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.title.toString().compareToIgnoreCase(b.title.toString());
            }
        });

        List<String> hidden = new ArrayList<>();
        Cursor cursor = database.query("hidden", new String[]{"componentName"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            hidden.add(cursor.getString(0));
        }
        cursor.close();

        ArrayList<AppInfo> visible = new ArrayList<>();
        database.beginTransaction();
        database.delete("icons", null, null);
        for (AppInfo app : apps) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            app.iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            ContentValues values = new ContentValues();
            values.put("label", app.title.toString());
            values.put("componentName", app.componentName.flattenToString());
            values.put("icon", png.toByteArray());
            database.insert("icons", null, values);
            if (!hidden.contains(app.componentName.flattenToString())) {
                visible.add(app);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        if (!restored) {
            restoreFolders(database, visible);
        }
        launcher.getWorkspace().bindItems(visible);
        if (!restored) {
            restoreWidgets(database);
            restored = true;
        }
        AppsStore.setAllApps(visible);
        launcher.getNotifier().notifyRefresh();
    }

    private void restoreFolders(SQLiteDatabase database, List<AppInfo> apps) {
        Cursor cursor = database.query("folders", new String[]{"folder", "title", "componentName"}, null, null, null, null, "folder");
        Folder folder = null;
        int number = -1;
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) != number) {
                number = cursor.getInt(0);
                folder = launcher.getWorkspace().addFolder(cursor.getString(1));
            }
            for (AppInfo app : apps) {
                if (app.componentName.flattenToString().equals(cursor.getString(2))) {
                    folder.add(app, null);
                }
            }
        }
        cursor.close();
    }

    /** Widgets whose provider is gone have no info and are left out. */
    private void restoreWidgets(SQLiteDatabase database) {
        Cursor cursor = database.query("widgets", new String[]{"appWidgetId"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(launcher).getAppWidgetInfo(id);
            if (info != null) {
                WidgetEntry entry = new WidgetEntry(launcher, LauncherAppWidgetProviderInfo.create(launcher, info));
                launcher.getWorkspace().addWidgetView(launcher.getAppWidgetHost().createView(launcher, id, info), entry.spanX, entry.spanY);
            }
        }
        cursor.close();
    }

    /** Rewrites the folders table from the home screen's folders. */
    public void saveFolders(List<Folder> folders) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        database.delete("folders", null, null);
        for (int i = 0; i < folders.size(); i++) {
            for (ComponentName app : folders.get(i).getComponentNames()) {
                ContentValues values = new ContentValues();
                values.put("folder", i);
                values.put("title", folders.get(i).getIcon().getText().toString());
                values.put("componentName", app.flattenToString());
                database.insert("folders", null, values);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void saveWidget(int appWidgetId) {
        ContentValues values = new ContentValues();
        values.put("appWidgetId", appWidgetId);
        dbHelper.getWritableDatabase().insertWithOnConflict("widgets", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private static Bitmap toBitmap(Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
