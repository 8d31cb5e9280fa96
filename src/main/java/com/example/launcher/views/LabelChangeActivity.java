/*
 * Lists the label, component name and icon rows stored in the read-only app_icons.db icons table,
 * sorted by label, and lets the user rename them. onCreate builds the list and its
 * LabelChangeAdapter around the labels field, then posts loadLabels 100 ms later through a
 * Handler. loadLabels refills labels in place and notifies the adapter. Tapping a row calls
 * showEditDialog, whose OK button sends ACTION_LABEL_CHANGED and updates that row's text. Every
 * onStop broadcasts ACTION_FORCE_RELOAD_LAUNCHER.
 */
package com.example.launcher.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.data.IconInfo;
import com.example.launcher.Prefs;
import com.example.launcher.tasks.ToastRunnable;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class LabelChangeActivity extends AppCompatActivity implements View.OnClickListener, Marker {
    private ImageView backButton;
    private LinearLayout mainLayout;
    private Context context;
    private LabelChangeAdapter adapter;
    /**
     * Shared with the adapter by reference. loadLabels clears and refills this list instead of
     * replacing it, so the adapter keeps seeing the current data.
     */
    private ArrayList<IconInfo> labels = new ArrayList();
    private int iconSize;
    private TextView titleView;
    private SharedPreferences prefs;

    /**
     * Created while the activity is constructed on the main thread, so reloadTask runs there and
     * can touch the adapter directly.
     */
    private Handler handler = new Handler();
    private Runnable reloadTask = new Runnable() {
        public void run() {
            loadLabels();
        }
    };

    private void applyTheme(boolean isDark) {
        if (isDark) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            titleView.setTextColor(getResources().getColor(R.color.white));
            backButton.setColorFilter(getResources().getColor(R.color.white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleView.setTextColor(getResources().getColor(R.color.black));
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onBackPressed() {
        BackPressAds.onBackPressed(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.imgback) {
            onBackPressed();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullscreen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The application context is kept for the adapter, resources and database path; the dialog
        // in showEditDialog uses the activity itself.
        this.context = this.getApplicationContext();
        this.setContentView(R.layout.activity_change_label);

        RecyclerView listView = this.findViewById(R.id.list_apps);
        listView.setNestedScrollingEnabled(false);
        AdsManager.showRateDialogIfNeeded(this);
        AdsManager.showPriorityNativeAd(this, false);
        mainLayout = findViewById(R.id.main_ll);
        backButton = findViewById(R.id.imgback);
        titleView = findViewById(R.id.toolbarrtext);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        this.adapter = new LabelChangeAdapter(this.context, this.labels, this);
        listView.setAdapter(this.adapter);
        // Must be set before loadLabels runs, because createScaledBitmap rejects a width or height
        // of 0.
        this.iconSize = this.context.getResources().getDimensionPixelSize(R.dimen.item_hidden_app_size);
        // Defers the first load by 100 ms; it still runs on the main thread through handler.
        this.handler.postDelayed(this.reloadTask, 100L);
        this.backButton.setOnClickListener(this);

        prefs = PrefsHelper.getPrefs(this);

        // applyTheme needs mainLayout, titleView and backButton, so it runs after the findViewById
        // calls above.
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"));


    }

    /**
     * Broadcasts on every stop, whether or not a label changed; a failure here is only logged.
     */
    protected void onStop() {
        super.onStop();
        try {
            this.sendBroadcast(new Intent("com.example.ioslauncher.ACTION_FORCE_RELOAD_LAUNCHER"));
        } catch (Exception ex) {
            Log.e("LabelChangeActivity", ex.getMessage());
        }

    }

    /**
     * Rebuilds labels from scratch: clear the list, read every row in label order, decode and
     * scale each icon, then notify the adapter once.
     */
    public void loadLabels() {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            this.labels.clear();
            // The database is opened read-only, and renames leave this screen only as broadcasts.
            database = SQLiteDatabase.openDatabase(this.context.getDatabasePath("app_icons.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = database.query("icons", null, null, null, null, null, "label ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
                    String componentName = cursor.getString(cursor.getColumnIndexOrThrow("componentName"));
                    // A null or undecodable blob makes the next lines throw, which ends the whole
                    // load in the catch block.
                    byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                    Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    // Scaled to an iconSize square whatever the stored shape; for example, a
                    // 192x144 icon with iconSize 96 becomes 96x96.
                    Bitmap scaledIcon = Bitmap.createScaledBitmap(bitmap, this.iconSize, this.iconSize, true);
                    this.labels.add(new IconInfo(label, componentName, scaledIcon));
                }

                cursor.close();
            }
            database.close();

            this.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // Both handles are closed on the error path too. Entries already added stay in labels,
            // and a ToastRunnable is posted to the UI thread.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }

            this.runOnUiThread(new ToastRunnable(this.context));
        }

    }

    /**
     * Builds a non-cancelable rename dialog, so only its two buttons close it. Any failure while
     * building it is logged, and no dialog appears.
     */
    public void showEditDialog(LabelChangeAdapter.LabelViewHolder holder, String componentName, String label) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.appnameeditdialog);

            final EditText editText = dialog.findViewById(R.id.ed_label);
            editText.setText(label);
            // Puts the cursor after the last character. A null label throws here and is logged by
            // the catch.
            editText.setSelection(label.length());

            dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditCancelled();
                    dialog.cancel();
                }
            });

            dialog.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the text as typed, even an empty string, then mirrors it on the row.
                    // The IconInfo in labels keeps its old label.
                    sendLabelChanged(editText.getText().toString(), componentName);
                    holder.labelView.setText(editText.getText());
                    dialog.cancel();
                }
            });

            dialog.show();
        } catch (Exception ex) {
            Log.e("LabelChangeActivity", "Rename dialog not shown", ex);
        }
    }

    /**
     * Carries the component name and the new label as extras on the ACTION_LABEL_CHANGED intent.
     */
    public void sendLabelChanged(String newLabel, String componentName) {
        Intent labelIntent = new Intent("com.example.ioslauncher.ACTION_LABEL_CHANGED");
        labelIntent.putExtra("EXTRA_COMPONENT_NAME", componentName);
        labelIntent.putExtra("EXTRA_APP_LABEL", newLabel);
        this.sendBroadcast(labelIntent);
    }

    /**
     * Hook the dialog's cancel button calls before closing; it has no body here.
     */
    public void onEditCancelled() {
    }
}
