/*
 * Screen that lets the user move apps between a visible list and a hidden list. A delayed task
 * reads every app from the icons table of app_icons.db into allApps. It then reads the hidden
 * table and splits allApps into visibleApps and hiddenApps, which back the two RecyclerView
 * adapters. Toggles reported through onAppInfoToggled regroup both lists by each item's hidden
 * flag and record the change. On pause, each app's final flag is compared with the hidden set
 * loaded at start, and the differences are broadcast to the workspace.
 */
package com.example.launcher.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.model.ToggleItem;
import com.example.ioslauncher.widget.HiddenAppsAdapter;
import com.example.ioslauncher.widget.VisibleAppsAdapter;
import com.example.ioslauncher.widget.HolderListener;
import com.example.ioslauncher.widget.touch.AppInfoToggleListener;
import com.example.launcher.Prefs;
import com.example.launcher.tasks.ToastRunnable;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.Iterator;

public class HiddenAppsActivity extends AppCompatActivity implements AppInfoToggleListener, HolderListener, View.OnClickListener {
    private HiddenAppsAdapter hiddenAdapter;
    private VisibleAppsAdapter visibleAdapter;
    private RecyclerView hiddenList,visibleList;
    /**
     * Every app from the icons table, in label order after a load; after a toggle it is rebuilt as
     * visible items followed by hidden ones.
     */
    private ArrayList<ToggleItem> allApps = new ArrayList<>();
    /**
     * visibleApps and hiddenApps are passed to the adapters in onCreate and afterwards only
     * cleared and refilled, never reassigned.
     */
    private ArrayList<ToggleItem> visibleApps = new ArrayList<>();
    private ArrayList<ToggleItem> hiddenApps = new ArrayList<>();
    /**
     * Snapshot of the hidden table taken at load. refreshLists uses it to mark items hidden, and
     * onPause diffs each app's final flag against it.
     */
    private ArrayList<String> loadedHiddenNames = new ArrayList<>();
    private ArrayList<String> shownNames = new ArrayList<>();
    private ArrayList<String> hiddenNames = new ArrayList<>();
    private Context appContext;
    private SharedPreferences prefs;
    private ImageView backImage;
    private LinearLayout mainLayout;
    private TextView toolbarText;
    /**
     * Load and refresh runnables share this handler, which lets onAppInfoToggled cancel a load
     * that has not run yet.
     */
    private Handler handler = new Handler();
    private Runnable loadRunnable = new LoadAppsTask();
    private boolean pendingHidden = false;
    /**
     * Holds the item from the latest toggle until refreshRunnable records it.
     */
    private ToggleItem pendingItem;

    public void loadAppList() {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            // Cleared first so a repeated load does not append duplicates.
            allApps.clear();
            String databasePath = this.appContext.getDatabasePath("app_icons.db").getPath();
            if (!databasePath.isEmpty()) {
                database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
                cursor = database.query("icons", null, null, null, null, null, "label ASC");
                if (cursor != null) {
                    int iconSize = this.appContext.getResources().getDimensionPixelSize(R.dimen.item_hidden_app_size);
                    // index numbers the items 0, 1, 2 and so on in the order given by the query's
                    // label ASC sort.
                    int index = 0;
                    while (cursor.moveToNext()) {
                        String label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
                        String componentName = cursor.getString(cursor.getColumnIndexOrThrow("componentName"));
                        byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                        // Each stored icon blob is decoded and scaled to a square of
                        // item_hidden_app_size pixels. Every item starts with hidden false, and
                        // refreshLists later marks the hidden ones.
                        allApps.add(new ToggleItem(index, label, componentName, Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length), iconSize, iconSize, true), false));
                        index++;
                    }
                    cursor.close();
                }
                database.close();
            }
            // An empty database path or an empty icons table shows a toast but still goes on to
            // load the hidden names.
            if (allApps == null || allApps.isEmpty()) {
                runOnUiThread(new ToastRunnable(appContext, "1"));
            }
            // refreshLists is reached through loadHiddenNames, so the adapters are filled only
            // after both tables are read.
            loadHiddenNames();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            runOnUiThread(new ToastRunnable(this.appContext, "2"));
        }
    }

    /**
     * Wraps loadAppList so it can be posted to and removed from the handler.
     */
    private class LoadAppsTask implements Runnable {
        @Override
        public void run() {
            loadAppList();
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.imgback) {
            finish();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hidden_screen);
        this.appContext = getApplicationContext();
        this.mainLayout = findViewById(R.id.main_ll);
        this.toolbarText = findViewById(R.id.toolbarrtext);
        this.hiddenList = findViewById(R.id.list_apps);
        this.visibleList = findViewById(R.id.list_choose);
        this.backImage = findViewById(R.id.imgback);
        this.hiddenList.setNestedScrollingEnabled(false);
        this.visibleList.setNestedScrollingEnabled(false);
        this.prefs = PrefsHelper.getPrefs(this);
        AnimationUtils.loadAnimation(this, R.anim.ios_spinner_rotate);

        LinearLayoutManager visibleLayoutManager = new LinearLayoutManager(this.appContext);
        visibleLayoutManager.setOrientation(RecyclerView.VERTICAL);

        LinearLayoutManager hiddenLayoutManager = new LinearLayoutManager(this.appContext);
        hiddenLayoutManager.setOrientation(RecyclerView.VERTICAL);

        this.visibleList.setLayoutManager(visibleLayoutManager);
        this.visibleList.setHasFixedSize(true);

        this.hiddenList.setLayoutManager(hiddenLayoutManager);
        this.hiddenList.setHasFixedSize(true);
        this.visibleAdapter = new VisibleAppsAdapter(this.appContext, this, this.visibleApps);
        this.visibleList.setAdapter(this.visibleAdapter);
        this.hiddenAdapter = new HiddenAppsAdapter(this.appContext, this, this.hiddenApps);
        this.hiddenList.setAdapter(this.hiddenAdapter);
        this.backImage.setOnClickListener(this);
        // Any earlier pending load is dropped so at most one is queued; it runs 200 ms later on
        // the handler's thread.
        this.handler.removeCallbacks(this.loadRunnable);
        this.handler.postDelayed(this.loadRunnable, 200);
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"));

    }

    @Override
    public void onHolderRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onPause() {
        // Broadcasts on every pause, with empty lists when nothing changed. The loaded hidden set
        // is never reset, so a later pause resends all changes made since creation.
        super.onPause();
        Intent sendIntent = new Intent("com.example.ioslauncher.ACTION_HIDDEN_APPS_IN_WORKSPACE");

        // Each app's final state is compared with the hidden set the screen loaded
        ArrayList<String> addList = new ArrayList<>();
        ArrayList<String> deleteList = new ArrayList<>();
        for (ToggleItem app : this.allApps) {
            if (app.hidden != this.loadedHiddenNames.contains(app.componentName)) {
                (app.hidden ? deleteList : addList).add(app.componentName);
            }
        }
        // HIDDEN_APPS_UPDATED carries names shown since the load, and HIDDEN_APPS_REMOVED carries
        // names hidden since the load. Example: loaded hidden [A, B], now hidden [B, C] give
        // updated [A] and removed [C].
        sendIntent.putStringArrayListExtra("HIDDEN_APPS_UPDATED", addList);
        Iterator<String> addIterator = addList.iterator();
        while (addIterator.hasNext()) {
            Log.d("TAG", "devlog >>>>>>>>>" + addIterator.next());
        }

        sendIntent.putStringArrayListExtra("HIDDEN_APPS_REMOVED", deleteList);
        Iterator<String> deleteIterator = deleteList.iterator();
        while (deleteIterator.hasNext()) {
            Log.d("TAG", "devlog deleteList >>>>>>>>>" + deleteIterator.next());
        }

        sendBroadcast(sendIntent);
    }

    /**
     * Collects every non-empty componentName from the launcher's hidden table, then splits the
     * lists. Errors show the exception message as a toast.
     */
    public void loadHiddenNames() {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            // Cleared so the snapshot reflects only the current table.
            this.loadedHiddenNames.clear();
            String path = this.appContext.getDatabasePath("app_icons.db").getPath();
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            cursor = database.query("hidden", null, null, null, null, null, "label ASC");
            if (!path.isEmpty() && cursor != null) {
                while (cursor.moveToNext()) {
                    String componentName = cursor.getString(cursor.getColumnIndexOrThrow("componentName"));
                    if (!(componentName == null || "".equals(componentName))) {
                        this.loadedHiddenNames.add(componentName);
                    }
                }
                cursor.close();
            }
            database.close();
            // refreshLists runs only when both reads succeeded; after an exception the lists keep
            // their previous content.
            refreshLists();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            runOnUiThread(new ToastRunnable(this.appContext, e.getMessage()));
        }
    }

    /**
     * Splits allApps by membership in loadedHiddenNames, keeping allApps order within each list.
     * It only ever sets hidden to true; after a fresh load the other items keep false. Example:
     * allApps [A, B, C] with loaded hidden [B] give visible [A, C] and hidden [B].
     */
    public void refreshLists() {
        this.visibleApps.clear();
        this.hiddenApps.clear();
        Iterator<ToggleItem> it = this.allApps.iterator();
        while (it.hasNext()) {
            ToggleItem item = it.next();
            if (!this.loadedHiddenNames.contains(item.componentName)) {
                this.visibleApps.add(item);
            } else {
                item.hidden = true;
                this.hiddenApps.add(item);
            }
        }
        this.visibleAdapter.refresh();
        this.hiddenAdapter.refresh();
    }

    /**
     * Same dark_theme colours as the animation screen, except that both lists take the background
     * drawable in place of a top bar.
     */
    private void applyTheme(boolean dark) {
        if (dark) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            hiddenList.setBackgroundResource(R.drawable.dark_bg_layout);
            visibleList.setBackgroundResource(R.drawable.dark_bg_layout);
            toolbarText.setTextColor(getResources().getColor(R.color.white));
            backImage.setColorFilter(getResources().getColor(R.color.white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            hiddenList.setBackgroundResource(R.drawable.white_bg_color);
            visibleList.setBackgroundResource(R.drawable.white_bg_color);
            toolbarText.setTextColor(getResources().getColor(R.color.black));
            backImage.setColorFilter(getResources().getColor(R.color.black));
        }
    }

    /**
     * Removing the queued load keeps it from rebuilding the lists from the database over this
     * toggle. Removing an earlier refresh before posting means several quick toggles lead to one
     * regroup. The regroup runs on a later pass of the handler's looper, not inside this callback.
     */
    @Override
    public void onAppInfoToggled(boolean hidden, ToggleItem item) {
        pendingHidden = hidden;
        pendingItem = item;

        handler.removeCallbacks(loadRunnable);
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    /**
     * The lists are regrouped before the item is recorded, and both steps read the hidden flag
     * already on the item.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateLists(true);
            recordChange(pendingItem);
        }
    };
    /**
     * Shown items go to shownNames and hidden ones to hiddenNames, each name at most once
     * per list. onPause does not read them: it compares each app's final state with the load.
     */
    public void recordChange(ToggleItem item) {
        if (!item.hidden) {
            if (!this.shownNames.contains(item.componentName)) {
                this.shownNames.add(item.componentName);
            }
        } else if (!this.hiddenNames.contains(item.componentName)) {
            this.hiddenNames.add(item.componentName);
        }
    }
    /**
     * Regroups items by their current hidden flag. allApps is first rebuilt as the old visible
     * list followed by the old hidden list, so an item that changes side goes to the end of its
     * new list. Example: visible [A, C], hidden [B]; once B's flag is false, allApps becomes [A,
     * C, B], visible becomes [A, C, B] and hidden is empty.
     */
    public void updateLists(boolean refreshAdapters) {
        allApps.clear();
        allApps.addAll(visibleApps);
        for (int i = 0; i < hiddenApps.size(); i++) {
            allApps.add(hiddenApps.get(i));
        }
        hiddenApps.clear();
        visibleApps.clear();
        for (ToggleItem app : allApps) {
            if (app.hidden) {
                hiddenApps.add(app);
            } else {
                visibleApps.add(app);
            }
        }

        // The adapter refresh is posted through a new Handler on the current thread's looper, so
        // it runs after this call returns.
        if(refreshAdapters) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    visibleAdapter.refresh();
                    hiddenAdapter.refresh();
                }
            });
        }

    }
}
