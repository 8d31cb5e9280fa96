/*
 * Screen that lists every app from the icons table of app_icons.db and lets the user change its
 * icon. loadIcons fills icons after a short delay and refreshes IconChangeAdapter. showIconPicker
 * opens a dialog with a grid of the icons in Globals.iconResIds, whose taps go to the row's
 * holder, and an OK button that starts an image pick. onActivityResult passes a picked image to
 * the cropper and, on a finished crop, updates the row and broadcasts the new icon path.
 * pendingHolder carries the row across that exchange, and every onStop broadcasts a forced
 * launcher reload.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.data.IconInfo;
import com.example.ioslauncher.util.GraphicsUtils;
import com.example.launcher.BaseActivity;
import com.example.launcher.Globals;
import com.example.launcher.Prefs;
import com.example.launcher.tasks.ToastRunnable;
import com.soundcloud.android.crop.Crop;
import com.zonex.ioslauncher.R;

import java.io.File;
import java.util.ArrayList;

public class IconChangeActivity extends BaseActivity implements View.OnClickListener {
    private IconChangeAdapter iconAdapter;
    private Context appContext;
    private SharedPreferences prefs;
    private LinearLayout mainLayout ;
    private TextView toolbarText;
    private ImageView backImage;
    /**
     * Created once and reused; each showIconPicker call sets its content and listeners again.
     */
    private Dialog pickerDialog = null;
    private ArrayList<IconInfo> icons = new ArrayList<>();
    /**
     * Set in onCreate before the delayed load is posted, since loadIcons scales every icon to this
     * size.
     */
    private int iconSize;
    /**
     * Row waiting for a cropped image: set by the dialog's OK button, cleared by Cancel or by a
     * crop error.
     */
    private IconChangeAdapter.IconViewHolder pendingHolder = null;
    private Handler handler = new Handler();
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            IconChangeActivity.this.loadIcons();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image goes on to the cropper, which writes a square crop to a file of its own
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // The output name adds the current time in milliseconds, so each crop gets a new file
            // under getFilesDir.
            Crop.of(data.getData(), Uri.fromFile(new File(getFilesDir(), "icon_" + System.currentTimeMillis() + ".jpg"))).asSquare().start(this);
        }
        if (requestCode == Crop.REQUEST_CROP) {
            // A cancelled crop matches neither branch and leaves pendingHolder set.
            if (resultCode == RESULT_OK) {
                Uri uri = Crop.getOutput(data);
                try {
                    Intent intent = new Intent("com.example.ioslauncher.ACTION_ICON_CHANGED");
                    // pendingHolder is set by the dialog's OK button before the cropper starts.
                    // If it is null, the exception is logged and nothing is sent.
                    intent.putExtra("EXTRA_COMPONENT_NAME", this.pendingHolder.componentView.getText().toString());
                    intent.putExtra("EXTRA_ICON_ID", -1);
                    intent.putExtra("EXTRA_ICON_PATH", uri.getPath());
                    // The row shows the cropped file at once, scaled through GraphicsUtils, while
                    // the broadcast carries only its path.
                    Bitmap croppedIcon = BitmapFactory.decodeFile(uri.getPath());
                    Bitmap scaledIcon = GraphicsUtils.scaleBitmap(croppedIcon, 120);
                    this.pendingHolder.iconView.setImageBitmap(scaledIcon);
                    // Sent through the application context after the row is updated; an exception
                    // in any step above skips it.
                    this.appContext.sendBroadcast(intent);
                } catch (Exception e) {
                    Log.e("IconChangeActivity", "Cropped icon not applied", e);
                }
            } else if (resultCode == Crop.RESULT_ERROR) {
                Crop.getError(data);
                // Clearing the row after an error means a later crop result finds no
                // pendingHolder, and the exception path above sends nothing.
                this.pendingHolder = null;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is left to BackPressAds; the
        // back image in onClick also comes through here.
        BackPressAds.onBackPressed(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgback) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.appContext = getApplicationContext();

        setContentView(R.layout.activity_change_icon);

        RecyclerView appList = findViewById(R.id.list_apps);
        appList.setNestedScrollingEnabled(false);
        AnimationUtils.loadAnimation(this, R.anim.ios_spinner_rotate);

        AdsManager.showRateDialogIfNeeded(this);
        AdsManager.showPriorityNativeAd(this, false);
        mainLayout = findViewById(R.id.main_ll);
        backImage = findViewById(R.id.imgback);
        toolbarText = findViewById(R.id.toolbarrtext);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        appList.setLayoutManager(layoutManager);


        this.prefs = PrefsHelper.getPrefs(this);

        // icons is handed to the adapter here and afterwards only cleared and refilled in
        // loadIcons.
        this.iconAdapter = new IconChangeAdapter(this.appContext, this.icons, this);
        appList.setAdapter(this.iconAdapter);
        this.iconSize = this.appContext.getResources().getDimensionPixelSize(R.dimen.item_hidden_app_size);
        // The icon query runs 100 ms after creation, on the handler's thread.
        this.handler.postDelayed(this.loadRunnable, 100);
        this.backImage.setOnClickListener(this);
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Sent on every stop, whether or not an icon changed; a failure is only logged.
            sendBroadcast(new Intent("com.example.ioslauncher.ACTION_FORCE_RELOAD_LAUNCHER"));
        } catch (Exception e) {
            Log.e("IconChangeActivity", e.getMessage());
        }
    }

    public void loadIcons() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            // Cleared first so reloading does not duplicate rows.
            this.icons.clear();
            database = SQLiteDatabase.openDatabase(this.appContext.getDatabasePath("app_icons.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = database.query("icons", null, null, null, null, null, "label ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
                    String componentName = cursor.getString(cursor.getColumnIndexOrThrow("componentName"));
                    byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                    // Each blob is decoded and scaled to a square of iconSize pixels, in label
                    // order.
                    this.icons.add(new IconInfo(label, componentName, Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length), this.iconSize, this.iconSize, true)));
                }
                cursor.close();
            }
            database.close();
            // The adapter is refreshed only after every row is read. After an exception it is not
            // refreshed, and a toast is shown instead.
            this.iconAdapter.refresh();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            runOnUiThread(new ToastRunnable(this.appContext));
        }
    }

    /**
     * Only the background, toolbar text and back icon change here: black with white in dark mode,
     * and white with black otherwise.
     */
    private void applyTheme(boolean dark)
    {
        if(dark) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            toolbarText.setTextColor(getResources().getColor(R.color.white));
            backImage.setColorFilter(getResources().getColor(R.color.white));

        }
        else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            toolbarText.setTextColor(getResources().getColor(R.color.black));
            backImage.setColorFilter(getResources().getColor(R.color.black));
        }
    }

    public void showIconPicker(final IconChangeAdapter.IconViewHolder holder) {
        try {
            if (this.pickerDialog == null) {
                this.pickerDialog = new Dialog(this);
            }
            // Setting the layout on each call inflates fresh views, so the listeners below are
            // bound to this holder only.
            this.pickerDialog.setContentView(R.layout.dialog_change_icon);
            // Fully transparent, so only the layout's own background shows.
            this.pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.pickerDialog.setCancelable(false);

            GridView iconGrid = this.pickerDialog.findViewById(R.id.list_choose);
            // The grid shows the built-in icons in Globals.iconResIds, and the holder serves as
            // its item click listener.
            iconGrid.setAdapter(new IconAdapter(this.appContext, Globals.iconResIds));
            iconGrid.setOnItemClickListener(holder);

            holder.setDialog(this.pickerDialog);


            this.pickerDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IconChangeActivity.this.pickerDialog.cancel();
                    IconChangeActivity.this.pendingHolder = null;
                }
            });
            // pendingHolder is set before the picker starts because onActivityResult needs it when
            // the crop returns. The dialog closes right after the pick is launched.
            this.pickerDialog.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IconChangeActivity.this.pendingHolder = holder;
                    Crop.pickImage(IconChangeActivity.this);
                    IconChangeActivity.this.pickerDialog.cancel();
                }
            });
            this.pickerDialog.show();
        } catch (Exception e) {
            // Errors are logged, and the dialog may then not appear.
            Log.e("IconChangeActivity", "Icon dialog not shown", e);
        }
    }
}
