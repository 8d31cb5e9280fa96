/*
 * Runs the lock screen settings page: each switch, row or dialog reads its starting state from the
 * app-private "lockscreen_setting" preferences and writes every change back at once through one
 * shared editor. On each resume it sends the user to a permission screen and closes itself while
 * any required grant is missing. The gallery wallpaper path is a chain of screens tied together in
 * onActivityResult by request codes: pick an image, crop it to the display size, then open a
 * preview. The enable switch also starts or stops the lock service, and the two text dialogs save
 * custom unlock and carrier texts.
 */
package com.example.notify.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.homewatcher.GalleryImageHolder;
import com.example.launcher.BaseActivity;
import com.example.notify.serviece.Ser_ActiveLockService;
import com.example.notify.serviece.Ser_MusicControlService;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;
import com.soundcloud.android.crop.Crop;
import com.zonex.ioslauncher.R;

import java.io.File;
import java.io.InputStream;

/**
 * Also serves as the click listener for the two rows of the wallpaper dialog; onClick tells them
 * apart by view id.
 */
public class LockScreenSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only around setChecked calls made by code on the simple passcode switch, so that
     * switch's listener returns early instead of treating them as user taps.
     */
    public boolean ignoreCheckChange = false; // flag for ignore change event
    private Switch unlockSoundSwitch;
    private Switch vibrationSwitch;
    private Switch musicControlSwitch;
    private Switch hideContentSwitch;
    private Switch unlockPasscodeSwitch;
    private Switch simplePasscodeSwitch;
    private RelativeLayout disableLockscreenLayout;
    private RelativeLayout changePasscodeLayout;
    private RelativeLayout changeFrameLayout;
    private RelativeLayout editSlideUnlockLayout;
    private RelativeLayout editCarrierLayout;

    private RelativeLayout privacyLayout;

    private Switch time24hSwitch;
    private Switch batteryPercentageSwitch;

    private RelativeLayout rateUsLayout;
    /**
     * Holds whichever text dialog was opened last; the OK and cancel buttons of both dialogs
     * dismiss through this field, so it is replaced each time one opens.
     */
    public AlertDialog alertDialog;

    /**
     * Both are created in onCreate; every handler stages its keys on the one editor and then calls
     * apply, which stores them asynchronously.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private RelativeLayout themeXItemLayout;
    public View themeXCheckView;

    private RelativeLayout theme8ItemLayout;
    public View theme8CheckView;
    private Switch keepAppRunningSwitch;

    private Switch enableScreenLockSwitch;
    /**
     * Read by crop as the parent of a folder it creates; being static, it is shared by every
     * instance of this screen.
     */
    public static String storagePath;

    /**
     * Set by showWallpaperDialog and dismissed from onClick after a row is chosen.
     */
    private Dialog wallpaperDialog = null;

    // both the notification listener and the music control listener are enabled
    private boolean areListenersEnabled() {
        // Both checks read the same secure setting, a list of flattened component names, and look
        // for each service by substring match on flattenToString; a null list counts as neither
        // service enabled, so the result is false.
        ComponentName notificationListener = new ComponentName(this, Ser_NotificationLisenerIOSService.class);
        String enabledNotifListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        boolean enabledNotifListener = enabledNotifListeners != null &&
                enabledNotifListeners.contains(notificationListener.flattenToString());
        ComponentName mediaNotification = new ComponentName(this, Ser_MusicControlService.class);
        String enabledMusicListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        boolean enabledMusicListener = enabledMusicListeners != null &&
                enabledMusicListeners.contains(mediaNotification.flattenToString());
        return enabledNotifListener && enabledMusicListener;
    }

    // check if needs setup
    private boolean needsSetup() {
        ComponentName notificationListener = new ComponentName(this, Ser_NotificationLisenerIOSService.class);
        String enabledNotifListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        boolean enabledNotifListener = enabledNotifListeners != null &&
                enabledNotifListeners.contains(notificationListener.flattenToString());
        ComponentName mediaNotification = new ComponentName(this, Ser_MusicControlService.class);
        String enabledMusicListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        boolean enabledMusicListener = enabledMusicListeners != null &&
                enabledMusicListeners.contains(mediaNotification.flattenToString());
        // Can only be true from API 23 (M) on, where runtime permissions and these settings checks
        // exist; below that setup is never needed. One missing item is enough: write-settings
        // access, any of the four dangerous permissions, overlay access, or either listener.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (
                !Settings.System.canWrite(this)
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || !Settings.canDrawOverlays(this)
                        || !enabledNotifListener
                        || enabledMusicListeners == null || !enabledMusicListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from system settings with a grant still missing
        // sends the user to the permission screen again; finish removes this screen so back does
        // not land on it.
        if (needsSetup()) {
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the code pickImage uses when it asks for storage read access.
        if (requestCode == 101 && grantResults.length > 0) {
            int readStorageResult = grantResults[0];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);

        // Opens the system notification-access screen on top of this one when either service is
        // not yet allowed.
        if (!areListenersEnabled()) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
        // Defaults differ per key in the reads below, so a key with no stored value shows that
        // key's own default.
        preferences = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        editor = preferences.edit();

        TextView txt_disable_lockscreen = findViewById(R.id.tv_disable_lockscreen);
        disableLockscreenLayout = findViewById(R.id.rl_disable_lockscreen);
        disableLockscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system screen for choosing a device password, where the system lock
                // can be changed.
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
            }
        });
        rateUsLayout = findViewById(R.id.rl_rateus);
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Tries the store app through the market scheme first; on Lollipop and later the
                // flags also open it as a separate document, and on all versions keep it out of
                // history. If no app handles the scheme, ActivityNotFoundException leads to the
                // web page for the same package name.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                intent.addFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        : Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        changePasscodeLayout = findViewById(R.id.rl_change_passcode);
        changePasscodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a result here; the simple passcode switch opens the same screen
                // for result 111 instead.
                startActivity(new Intent(LockScreenSettingsActivity.this, Notify_PassCodeSettingActivity.class));
            }
        });
        changeFrameLayout = findViewById(R.id.rl_change_frame);
        changeFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWallpaperDialog();
            }
        });
        editSlideUnlockLayout = findViewById(R.id.rl_edit_slide_unlock);
        editSlideUnlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Activity activity = LockScreenSettingsActivity.this;
                View alertLayout = LayoutInflater.from(activity).inflate(R.layout.edit_slide_to_unlock_dialog, null);
                final EditText edt_themx = alertLayout.findViewById(R.id.edt_themex);
                // Fields are filled with the stored text, or with string resources when nothing is
                // stored; swipe_unlock_text belongs to the X theme field and slide_unlock_text to
                // the 8 theme field.
                edt_themx.setText(preferences.getString("swipe_unlock_text", getString(R.string.ios11x_lock_swipe_unlock)));

                final EditText edt_theme8 = alertLayout.findViewById(R.id.edt_theme8);
                edt_theme8.setText(preferences.getString("slide_unlock_text", getString(R.string.ios11_lock_swipe_unlock)));
                alertLayout.findViewById(R.id.fl_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both texts are saved together even when only one was edited; an empty
                        // field is stored as an empty string, not removed.
                        editor.putString("swipe_unlock_text", edt_themx.getText().toString());
                        editor.putString("slide_unlock_text", edt_theme8.getText().toString());
                        editor.apply();
                        alertDialog.dismiss();
                    }
                });
                alertLayout.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(alertLayout);
                // Stored in the field before show, so the button handlers above, which run later,
                // find this dialog to dismiss.
                alertDialog = builder.create();
                alertDialog.show();
                // Applied after show so the window fills the screen width while its height fits
                // the content.
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });
        editCarrierLayout = findViewById(R.id.rl_edit_carrier);
        editCarrierLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Activity activity = LockScreenSettingsActivity.this;
                View alertLayout = LayoutInflater.from(activity).inflate(R.layout.edit_carrier_name_dialog, null);
                final EditText edt_carrier = alertLayout.findViewById(R.id.edt_carrier);
                // With nothing stored the field starts with a single space.
                edt_carrier.setText(preferences.getString("carrier_name", " "));
                alertLayout.findViewById(R.id.fl_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored exactly as typed, leading and trailing spaces included.
                        editor.putString("carrier_name", edt_carrier.getText().toString());
                        editor.apply();
                        alertDialog.dismiss();
                    }
                });
                alertLayout.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(alertLayout);
                alertDialog = builder.create();
                alertDialog.show();
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

        privacyLayout = findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        /*
         * Enable or disable lock screen
         */

        enableScreenLockSwitch = findViewById(R.id.sb_enable_screen_lock);
        // Defaults to off; the state is set before the listener is attached, so this first
        // setChecked writes nothing.
        if (preferences.getBoolean("sb_enable_screen_lock", false)) {
            enableScreenLockSwitch.setChecked(true);
        } else {
            enableScreenLockSwitch.setChecked(false);
        }
        enableScreenLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The helpers write this key too, so on enable the service starts before the
                // preference is applied here, and on disable the preference is applied before the
                // service stops.
                if (isChecked) {
                    enableScreenLock();
                    editor.putBoolean("sb_enable_screen_lock", true);
                    editor.apply();
                } else {
                    editor.putBoolean("sb_enable_screen_lock", false);
                    editor.apply();
                    disableScreenLock();
                }
            }
        });

        /*
         * Enable or disable Keep App Running
         */

        keepAppRunningSwitch = findViewById(R.id.sb_keep_app_running);
        // Defaults to on; only the preference is changed, nothing else reacts here.
        keepAppRunningSwitch.setChecked(preferences.getBoolean("sb_keep_app_running", true));
        keepAppRunningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("sb_keep_app_running", isChecked);
                editor.apply();
            }
        });
        /*
         * theme 8 and theme X
         */
        themeXItemLayout = findViewById(R.id.settings_themeX_item_checkView);
        themeXCheckView = findViewById(R.id.view_settings_themeX_item_checkView);
        // sb_themeX defaults to true and sb_theme8 to false, so with no stored choice theme X
        // shows as selected.
        if (preferences.getBoolean("sb_themeX", true)) {
            themeXCheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_on));
        } else {
            themeXCheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_off));
        }
        // Choosing a theme sets its own key and clears the other, so the two keys stay exclusive,
        // and swaps both markers; theme8CheckView is assigned a few lines below, before any click
        // can arrive.
        themeXItemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editor.putBoolean("sb_themeX", true);
                editor.putBoolean("sb_theme8", false);
                themeXCheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_on));
                theme8CheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_off));
                editor.apply();
            }
        });
        theme8ItemLayout = findViewById(R.id.settings_theme8_item_checkView);
        theme8CheckView = findViewById(R.id.view_settings_theme8_item_checkView);
        if (preferences.getBoolean("sb_theme8", false)) {
            theme8CheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_on));
        } else {
            theme8CheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_off));
        }
        // Mirror of the theme X handler with the roles swapped.
        theme8ItemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editor.putBoolean("sb_theme8", true);
                editor.putBoolean("sb_themeX", false);
                theme8CheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_on));
                themeXCheckView.setBackground(getResources().getDrawable(R.drawable.ic_shape_off));
                editor.apply();
            }
        });
        /*
         * Enable or disable Simple Passcode
         */
        simplePasscodeSwitch = findViewById(R.id.sb_simple_passcode);
        simplePasscodeSwitch.setChecked(preferences.getBoolean("sb_simple_passcode", false));
        simplePasscodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // True while this listener or onActivityResult calls setChecked itself, so those
                // calls are not taken as user taps.
                if (ignoreCheckChange) {
                    return;
                }
                if (!isChecked) {
                    editor.putBoolean("sb_simple_passcode", isChecked);
                    editor.apply();
                } else if (preferences.getString("pass_code", "").equals("")) {
                    ignoreCheckChange = true;
                    compoundButton.setChecked(false);
                    ignoreCheckChange = false;
                    startActivityForResult(new Intent(LockScreenSettingsActivity.this, Notify_PassCodeSettingActivity.class), 111);
                } else {
                    editor.putBoolean("sb_simple_passcode", isChecked);
                    editor.apply();
                }
            }
        });
        /*
         * Enable or disable Unlock Passcode
         */
        unlockPasscodeSwitch = findViewById(R.id.sb_unlock_passcode);
        // Defaults to on; unlike simple passcode, it needs no stored code before it can be turned
        // on.
        unlockPasscodeSwitch.setChecked(preferences.getBoolean("sb_unlock_passcode", true));
        unlockPasscodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("sb_unlock_passcode", isChecked);
                editor.apply();
            }
        });
        /*
         * Enable or disable Hide Content
         */
        hideContentSwitch = findViewById(R.id.sb_hide_content);
        // This switch and the ones below share one pattern: start from the stored key with the
        // default given, then write each change straight back under the same key.
        hideContentSwitch.setChecked(preferences.getBoolean("sb_hide_content", true));
        hideContentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("sb_hide_content", isChecked);
                editor.apply();
            }
        });
        /*
         * Enable or disable Music Control
         */
        musicControlSwitch = findViewById(R.id.sb_music_control);
        musicControlSwitch.setChecked(preferences.getBoolean("sb_music_control", true));
        musicControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("sb_music_control", isChecked);
                editor.apply();
            }
        });
        /*
         * Enable or disable Vibration
         */
        vibrationSwitch = findViewById(R.id.sb_vibration);
        // Vibration and unlock sound default to off, while hide content, music control, 24-hour
        // time and battery percentage default to on.
        vibrationSwitch.setChecked(preferences.getBoolean("sb_vibration", false));
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("sb_vibration", isChecked);
                editor.apply();
            }
        });
        /*
         * Enable or disable Unlock Sound
         */
        unlockSoundSwitch = findViewById(R.id.sb_unlock_sound);
        unlockSoundSwitch.setChecked(preferences.getBoolean("sb_unlock_sound", false));
        unlockSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("sb_unlock_sound", isChecked);
                editor.apply();
            }
        });

        time24hSwitch = findViewById(R.id.sb_time_24h);
        time24hSwitch.setChecked(preferences.getBoolean("sb_time_24h", true));
        time24hSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("sb_time_24h", isChecked);
                editor.apply();
            }
        });
        batteryPercentageSwitch = findViewById(R.id.sb_battery_percentage);
        batteryPercentageSwitch.setChecked(preferences.getBoolean("sb_battery_percentage", true));
        batteryPercentageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean("sb_battery_percentage", isChecked);
                editor.apply();
            }
        });
    }

    /**
     * A new dialog is built on every call and replaces the field, so onClick dismisses the most
     * recent one; both rows use this activity as their listener.
     */
    public void showWallpaperDialog() {
        Log.e("wallpaper", "xxx");
        wallpaperDialog = new Dialog(LockScreenSettingsActivity.this);
        wallpaperDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wallpaperDialog.setContentView(R.layout.dialog_wallpaper);
        LinearLayout li_wallpaper = wallpaperDialog.findViewById(R.id.li_wallpaper);
        li_wallpaper.setOnClickListener(LockScreenSettingsActivity.this);
        LinearLayout li_gallery = wallpaperDialog.findViewById(R.id.li_gallery);
        li_gallery.setOnClickListener(LockScreenSettingsActivity.this);
        wallpaperDialog.show();
    }

    /**
     * Request code 1 for the gallery pick, distinct from 111 and 69, which onActivityResult also
     * checks.
     */
    private int pickImageRequest = 1;

    private void pickImage() {
        // Picks from the internal image collection; the chooser titled "Select Image" lets the
        // user pick which app answers.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Image"), pickImageRequest);
        // The storage read request uses code 101, the code onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public void onClick(View v) {
        // Only the two wallpaper dialog rows are routed here; any other id matches no case.
        switch (v.getId()) {
            case R.id.li_wallpaper:
                // Built-in wallpapers have their own screen; the gallery row goes through
                // pickImage and then the crop step.
                startActivity(new Intent(LockScreenSettingsActivity.this, Notify_SelectWallpaperActivity.class));
                wallpaperDialog.dismiss();
                break;
            case R.id.li_gallery:
                pickImage();
                wallpaperDialog.dismiss();
                break;
        }
    }

    private void crop(Uri source) {
        // The display size sets both the crop aspect ratio and the largest output size; for
        // example 1080 by 1920 gives a 9:16 crop at most 1080 by 1920 pixels.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth(); // deprecated
        int h = display.getHeight();

        // The folder under storagePath is created, but the crop output goes to one fixed file
        // named SampleCropImage in the app cache, the same file on every crop.
        String path = storagePath + "/SampleCropImage";
        (new File(path)).mkdirs();
        Uri destination = Uri.fromFile(new File(getCacheDir(), "SampleCropImage"));
        Crop crop = Crop.of(source, destination);

        crop.withAspect(w, h);
        crop.withMaxSize(w, h);
        // Code 69 is matched in onActivityResult to read the cropped output.
        startActivityForResult(crop.getIntent(this), 69);
    }

    /**
     * Logs the error the cropper put into the result intent and shows a short failure toast.
     */
    private void handleCrop(Intent result) {
        Log.e("LockScreenSettings", "Crop failed", Crop.getError(result));
        Toast.makeText(this, "Failed to crop image.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the passcode screen whatever the result code: if a code now exists,
        // the flag is saved and the switch turned on under the guard, so its listener does not act
        // again.
        if (requestCode == 111 && !preferences.getString("pass_code", "").equals("")) {
            editor.putBoolean("sb_simple_passcode", true);
            editor.apply();
            ignoreCheckChange = true;
            simplePasscodeSwitch.setChecked(true);
            ignoreCheckChange = false;
        }

        // A pick is passed to crop only when it succeeded and carries a URI; a cancelled pick
        // skips this step.
        if (requestCode == pickImageRequest && data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {
            Log.d("quangtv", "onActivityResult:1 ");
            crop(data.getData());
        }
        // 69 is the request code the crop is started with. The cropped output is opened only
        // to confirm it is readable. When it is readable, its URI is stored in GalleryImageHolder
        // and passed as a string under "Galleryimage" to the preview screen.
        if (requestCode == 69 && data != null && resultCode == RESULT_OK) {
            InputStream inputStream = null;
            try {
                // A failure to open is only printed; the stream stays null and the preview step
                // below is skipped.
                inputStream = getContentResolver().openInputStream(Crop.getOutput(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GalleryImageHolder.imageUri = Crop.getOutput(data);
                Crop.getOutput(data).toString();

                String attach = Crop.getOutput(data).toString();

                Intent intent = new Intent(LockScreenSettingsActivity.this, Notify_PreviewGalleryActivity.class);
                intent.putExtra("Galleryimage", attach);
                startActivity(intent);
            }
        }
        // This is checked for every request code, so any result carrying the cropper's error code is
        // passed to handleCrop.
        if (resultCode == Crop.RESULT_ERROR) {
            handleCrop(data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
     * help method for enable screen lock
     */
    public void enableScreenLock() {
        // Saves the flag and starts the lock service; calling startService on a running service
        // only delivers another start command to it.
        editor.putBoolean("sb_enable_screen_lock", true);
        editor.apply();

        startService(new Intent(this, Ser_ActiveLockService.class));
    }

    /*
     * help method for disable screen lock
     */

    public void disableScreenLock() {
        // The flag is cleared first, then the service is stopped; stopService has no effect when
        // the service is not running.
        editor.putBoolean("sb_enable_screen_lock", false);
        editor.apply();

        stopService(new Intent(this, Ser_ActiveLockService.class));
    }
}
