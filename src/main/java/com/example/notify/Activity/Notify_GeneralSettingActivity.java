/*
 * Shows one screen with a lock-screen on/off toggle, a row that opens the system's
 * set-new-password screen, and a light or dark color scheme. The on/off state lives under the key
 * sb_enable_screen_lock in the private lockscreen_setting preferences, and turning it on or off
 * starts or stops Ser_ActiveLockService. A tap must pass two gates in order: first the
 * draw-over-other-apps grant, then the phone-state, camera and storage grants. Each missing gate
 * shows a dialog that sends the user off to grant it. When the user comes back through
 * onActivityResult or onRequestPermissionsResult, the same toggle runs, so a tap that first needed
 * a grant still flips the state once the grant is given.
 */
package com.example.notify.Activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.BaseActivity;
import com.example.launcher.Prefs;
import com.example.notify.serviece.Ser_ActiveLockService;
import com.zonex.ioslauncher.R;

public class Notify_GeneralSettingActivity extends BaseActivity {
     /**
      * Opened in onCreate on lockscreen_setting. All three toggle paths read the current state
      * from it before flipping, so it must be set before any click or result callback arrives.
      */
     public SharedPreferences preferences;
    /**
     * Created once from preferences and shared by all toggle paths. Each path puts the new flag
     * and calls apply on this same editor.
     */
    public SharedPreferences.Editor editor;
    ImageView lockToggle;
    TextView descriptionText;
    RelativeLayout mainLayout;
    ImageView backButton;
    LinearLayout bottomLayout;
    TextView toolbarTitle, dockText;
    LinearLayout topLayout;
    /**
     * App-wide preferences from PrefsHelper, read here only for dark_theme. It is a different
     * store from preferences, which holds the lock flag.
     */
    private SharedPreferences themePrefs;

    /**
     * True only on API 23 and above when the draw-over-apps grant is missing.
     * Settings.canDrawOverlays first exists at API 23, so the version check must come first to
     * short-circuit it on older devices.
     */
    private boolean needsOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this);
    }

    /**
     * All three runtime permissions must be granted. Below API 23
     * they are granted at install, so this returns true.
     */
    private boolean checkPermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Request code 250 comes back from the overlay settings page opened in showOverlayDialog. The
     * result code is not read; the overlay grant is checked again, and without it nothing changes.
     * With it, checkPermissions decides whether to toggle or to show the permission dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back without the overlay grant leaves the flag, the icon and the service
        // unchanged, and no dialog appears until the next tap.
        if (requestCode == 250 && !needsOverlayPermission()) {
            if (checkPermissions()) {
                // The stored flag, not the icon, decides the direction: true turns the lock off
                // and false turns it on.
                if (preferences.getBoolean("sb_enable_screen_lock", false)) {
                    // Turning off stops the service and then calls reenableKeyguard on a new
                    // KeyguardLock taken from the keyguard system service.
                    stopService(new Intent(this, Ser_ActiveLockService.class));
                    ((KeyguardManager)  getSystemService("keyguard")).newKeyguardLock("IN").reenableKeyguard();
                    lockToggle.setImageResource(R.drawable.ic_off_layout);
                    editor.putBoolean("sb_enable_screen_lock", false);
                    // apply writes to disk in the background, but the in-memory preferences change
                    // at once. The next getBoolean therefore already sees false.
                    editor.apply();
                } else {
                    startService(new Intent(this, Ser_ActiveLockService.class));
                    editor.putBoolean("sb_enable_screen_lock", true);
                    lockToggle.setImageResource(R.drawable.ic_on_layout);
                    editor.apply();
                }
            } else {
                showPhoneStateDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through BackPressAds instead of super.onBackPressed, so leaving this screen is
        // up to that helper.
        BackPressAds.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_general_setting);
        // FLAG_FULLSCREEN is passed as both flags and mask, so the status bar is hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView backImage = findViewById(R.id.imgback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Notify_GeneralSettingActivity.this.onBackPressed();
            }
        });
        AdsManager.showPriorityNativeAd(this, false);
        // The editor is created once and reused by every toggle path.
        preferences = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        editor = this.preferences.edit();
        lockToggle = findViewById(R.id.sb_enable_screen_lock);
        mainLayout = findViewById(R.id.main_ly);
        // Same imgback view as backImage, kept in a field so applyDarkTheme can tint it.
        backButton = findViewById(R.id.imgback);
        toolbarTitle = findViewById(R.id.toolbarrtext);
        dockText = findViewById(R.id.tv_dock);
        descriptionText = findViewById(R.id.txtdis);
        topLayout = findViewById(R.id.lintopnew);
        bottomLayout = findViewById(R.id.linbotnew);
        // This replaces the listener set above on the same view. Both end in the activity's
        // onBackPressed.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        // The icon is set from the stored flag before any tap, so it shows the state left by
        // earlier visits.
        if (this.preferences.getBoolean("sb_enable_screen_lock", false)) {
            lockToggle.setImageResource(R.drawable.ic_on_layout);
        } else {
            lockToggle.setImageResource(R.drawable.ic_off_layout);
        }
        lockToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay grant is checked first. When it is missing, the runtime permissions
                // are not checked at all on this tap.
                if (needsOverlayPermission()) {
                    showOverlayDialog();
                } else if (checkPermissions()) {
                    if (preferences.getBoolean("sb_enable_screen_lock", false)) {
                        stopService(new Intent(Notify_GeneralSettingActivity.this, Ser_ActiveLockService.class));
                        ((KeyguardManager)  getSystemService("keyguard")).newKeyguardLock("IN").reenableKeyguard();
                        lockToggle.setImageResource(R.drawable.ic_off_layout);
                        editor.putBoolean("sb_enable_screen_lock", false);
                        editor.apply();
                        // Without this return, the code below would start the service again and
                        // set the flag back to true, undoing the switch off.
                        return;
                    }
                    startService(new Intent( Notify_GeneralSettingActivity.this, Ser_ActiveLockService.class));
                    editor.putBoolean("sb_enable_screen_lock", true);
                    lockToggle.setImageResource(R.drawable.ic_on_layout);
                    editor.apply();
                } else {
                    showPhoneStateDialog();
                }
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system screen for choosing a new screen-lock password. Nothing comes
                // back from it, so the stored toggle is untouched.
                startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
            }
        });
        this.themePrefs = PrefsHelper.getSharedPrefs(this);
        // The theme is applied last, after every view it tints is bound at the lines above.
        // Running it earlier would dereference null fields.
        applyDarkTheme(Prefs.getBoolean(this.themePrefs, "dark_theme"));
    }

    /**
     * Request code 3 matches the request made in showPhoneStateDialog. When it returns with all
     * three granted, the lock state is toggled the same way as in the click handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result with code 3 while any one of the three grants is still denied does nothing, not
        // even a new dialog.
        if (requestCode == 3 && checkPermissions()) {
            if (preferences.getBoolean("sb_enable_screen_lock", false)) {
                stopService(new Intent(this, Ser_ActiveLockService.class));
                ((KeyguardManager)  getSystemService("keyguard")).newKeyguardLock("IN").reenableKeyguard();
                lockToggle.setImageResource(R.drawable.ic_off_layout);
                editor.putBoolean("sb_enable_screen_lock", false);
                editor.apply();
                return;
            }
            startService(new Intent( this, Ser_ActiveLockService.class));
            editor.putBoolean("sb_enable_screen_lock", true);
            lockToggle.setImageResource(R.drawable.ic_on_layout);
            editor.apply();
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so its button is the only way
     * out. The button dismisses the dialog and opens the overlay settings with request code 250,
     * which onActivityResult handles.
     */
    public void showOverlayDialog() {
        Dialog dialog = new Dialog( this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        // FEATURE_NO_TITLE has to be requested before setContentView. The
        // transparent background lets the themed rounded layout show its corners.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_draweroverlayccess);
        dialog.findViewById(R.id.draw_over_other_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The package: URI with this app's package name makes the settings page open on
                // this app rather than on the full list of apps.
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 250);
            }
        });
        dialog.show();
    }

    /**
     * Built the same way as showOverlayDialog, but its button asks for all three runtime
     * permissions in one request with code 3.
     */
    public void showPhoneStateDialog() {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_readphonestateaccess);
        // This id is looked up inside the dialog's own layout, so it finds the dialog's button and
        // not the activity's toggle that shares the id.
        dialog.findViewById(R.id.sb_enable_screen_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(Notify_GeneralSettingActivity.this, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
            }
        });
        dialog.show();
    }

    /**
     * Both branches set the same seven views, so switching themes never leaves a view in the other
     * scheme. All seven must already be bound when this runs.
     */
    private void applyDarkTheme(boolean isDark) {
        if (isDark) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            topLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            bottomLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            dockText.setTextColor(getResources().getColor(R.color.white));
            descriptionText.setTextColor(getResources().getColor(R.color.white));
            backButton.setColorFilter(getResources().getColor(R.color.white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            topLayout.setBackgroundResource(R.drawable.white_bg_color);
            bottomLayout.setBackgroundResource(R.drawable.white_bg_color);
            toolbarTitle.setTextColor(getResources().getColor(R.color.black));
            dockText.setTextColor(getResources().getColor(R.color.black));
            descriptionText.setTextColor(getResources().getColor(R.color.black));
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }
    }
}
