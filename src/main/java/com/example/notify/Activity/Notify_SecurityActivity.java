/*
 * Settings screen for lock-screen and notification options, backed by the "lockscreen_setting"
 * SharedPreferences file. onCreate binds the views, reads each stored flag to pick an on or off
 * drawable for its image switch, and attaches click handlers that flip the flag and the drawable
 * together. The simple-passcode switch turns on only once a non-empty "pass_code" exists. Without
 * one, it launches a PIN setup screen with request code 111, and onActivityResult switches it on
 * if a passcode was saved. The other three switches toggle only while both notification listener
 * services have access, and otherwise show a dialog that leads to system settings.
 */
package com.example.notify.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.BaseActivity;
import com.example.launcher.Prefs;
import com.example.notify.LockView.View_InotifyChangePinLockActivity;
import com.example.notify.LockView.View_InotifyPinLockActivity;
import com.example.notify.serviece.Ser_MusicControlService;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;
import com.zonex.ioslauncher.R;

public class Notify_SecurityActivity extends BaseActivity {
    LinearLayout mainLayout;
    ImageView backButton;
    TextView toolbarTitle;
    TextView dockText;
    TextView descriptionText;
    TextView descriptionTextThree;
    TextView descriptionTextFour;
    TextView descriptionTextFive;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    LinearLayout bottomLayoutThree;
    LinearLayout bottomLayoutFour;
    LinearLayout bottomLayoutFive;
    ImageView simplePasscodeSwitch;
    ImageView unlockPasscodeSwitch;
    ImageView hideContentSwitch;
    ImageView musicControlSwitch;
    /**
     * Shared by every click handler; the editor is created once in onCreate and reused, and each
     * change is committed with apply(), which writes asynchronously.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Checked at the start of the simple-passcode click handler; it is raised only around drawable
     * changes made by the code itself and lowered right after.
     */
    public boolean ignoreChanges = false;

    /**
     * A separate, launcher-wide store, read only for the "dark_theme" flag.
     */
    private SharedPreferences themePrefs;

    /**
     * Reads the secure setting "enabled_notification_listeners", which lists the component names
     * that have notification access, and looks for each service's flattened name in it. For
     * example, if only the notification service is listed, this returns false and every gated
     * switch shows the access dialog instead of toggling.
     */
    private boolean isNotificationListenerEnabled() {
        boolean isInotifyEnabled = false;
        boolean isMusicServiceEnabled = false;

        ComponentName inotifyServiceName = new ComponentName(this, Ser_NotificationLisenerIOSService.class);
        String enabledNotificationsListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // A null setting, meaning no listener has access, leaves the flag false; contains is a
        // plain substring test on the "package/class" form.
        if (enabledNotificationsListeners != null && enabledNotificationsListeners.contains(inotifyServiceName.flattenToString())) {
            isInotifyEnabled = true;
        }

        ComponentName musicServiceName = new ComponentName(this, Ser_MusicControlService.class);
        String enabledNotificationsListenersMusic = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (enabledNotificationsListenersMusic != null && enabledNotificationsListenersMusic.contains(musicServiceName.flattenToString())) {
            isMusicServiceEnabled = true;
        }

        // Both services must be granted; either one alone gives false.
        return isInotifyEnabled && isMusicServiceEnabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the code used by the simple-passcode handler. resultCode is not checked, so the
        // outcome rests only on whether a passcode is now stored, and a cancelled setup leaves the
        // switch off.
        if (requestCode == 111) {
            if (!prefs.getString("pass_code", "").equals("")) {
                prefsEditor.putBoolean("sb_simple_passcode", true);
                prefsEditor.apply();
                ignoreChanges = true;
                simplePasscodeSwitch.setImageResource(R.drawable.ic_on_layout);
                ignoreChanges = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        BackPressAds.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_security);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsManager.showPriorityNativeAd(this, false);

        mainLayout = findViewById(R.id.main_ly);
        backButton = findViewById(R.id.imgback);
        toolbarTitle = findViewById(R.id.toolbarrtext);
        dockText = findViewById(R.id.tv_dock);
        descriptionText = findViewById(R.id.txtdis);
        descriptionTextThree = findViewById(R.id.txtdisthree);
        descriptionTextFour = findViewById(R.id.txtdisfour);
        descriptionTextFive = findViewById(R.id.txtdisfive);
        topLayout = findViewById(R.id.lintopnew);
        bottomLayout = findViewById(R.id.linbotnew);
        bottomLayoutThree = findViewById(R.id.linbotnewthree);
        bottomLayoutFour = findViewById(R.id.linbotnewfour);
        bottomLayoutFive = findViewById(R.id.linbotnewfive);

        // Back button click event
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The "pass_code" and "sb_*" keys read below all live in this file.
        prefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        // One editor for the activity's lifetime, so edits from different switches go through the
        // same object.
        prefsEditor = prefs.edit();

        // Bottom layout click event
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty "pass_code" is the marker for "no passcode set", and the change-PIN
                // screen opens only when one exists.
                if (prefs.getString("pass_code", "").equals("")) {
                    Toast.makeText(Notify_SecurityActivity.this, "Please Set passcode First", Toast.LENGTH_SHORT).show();
                } else {
                    Activity activity = Notify_SecurityActivity.this;
                    activity.startActivity(new Intent(activity, View_InotifyChangePinLockActivity.class));
                }
            }
        });

        // Initialize and set up switches
        unlockPasscodeSwitch = findViewById(R.id.sb_unlock_passcode);
        simplePasscodeSwitch = findViewById(R.id.sb_simple_passcode);

        // Check simple passcode switch state
        if (prefs.getBoolean("sb_simple_passcode", false)) {
            simplePasscodeSwitch.setImageResource(R.drawable.ic_on_layout);
        } else {
            simplePasscodeSwitch.setImageResource(R.drawable.ic_off_layout);
        }

        simplePasscodeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arriving while the code itself is changing the drawable are ignored.
                if (ignoreChanges) return;

                // Toggle the switch image and update preferences
                if (prefs.getBoolean("sb_simple_passcode", false)) {
                    simplePasscodeSwitch.setImageResource(R.drawable.ic_off_layout);
                    prefsEditor.putBoolean("sb_simple_passcode", false);
                    prefsEditor.apply();
                } else {
                    if (prefs.getString("pass_code", "").equals("")) {
                        // No passcode yet: keep the switch off and ask the user to create one
                        ignoreChanges = true;
                        simplePasscodeSwitch.setImageResource(R.drawable.ic_off_layout);
                        ignoreChanges = false;

                        // The request code must stay 111 to match onActivityResult.
                        startActivityForResult(new Intent(Notify_SecurityActivity.this, View_InotifyPinLockActivity.class), 111);
                    } else {
                        prefsEditor.putBoolean("sb_simple_passcode", true);
                        simplePasscodeSwitch.setImageResource(R.drawable.ic_on_layout);
                        prefsEditor.apply();
                    }
                }
            }
        });

        // Check unlock passcode switch state
        if (prefs.getBoolean("sb_unlock_passcode", true)) {
            unlockPasscodeSwitch.setImageResource(R.drawable.ic_on_layout);
        } else {
            unlockPasscodeSwitch.setImageResource(R.drawable.ic_off_layout);
        }

        // Unlock passcode switch click event
        unlockPasscodeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without access for both listeners, the flag and drawable stay unchanged and only
                // the dialog appears.
                if (isNotificationListenerEnabled()) {
                    // Service is enabled, toggle unlock passcode switch image
                    if (prefs.getBoolean("sb_unlock_passcode", true)) {
                        unlockPasscodeSwitch.setImageResource(R.drawable.ic_off_layout);
                        prefsEditor.putBoolean("sb_unlock_passcode", false);
                        prefsEditor.apply();
                    } else {
                        prefsEditor.putBoolean("sb_unlock_passcode", true);
                        unlockPasscodeSwitch.setImageResource(R.drawable.ic_on_layout);
                        prefsEditor.apply();
                    }
                } else {
                    // Service is disabled, show dialog
                    showNotificationAccessDialog();
                }
            }
        });

        hideContentSwitch = findViewById(R.id.sb_hide_content);

        // Check hide content switch state
        if (prefs.getBoolean("sb_hide_content", true)) {
            hideContentSwitch.setImageResource(R.drawable.ic_on_layout);
        } else {
            hideContentSwitch.setImageResource(R.drawable.ic_off_layout);
        }

        // Hide content switch click event
        hideContentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotificationListenerEnabled()) {
                    // Service is enabled, toggle hide content switch image
                    if (prefs.getBoolean("sb_hide_content", true)) {
                        hideContentSwitch.setImageResource(R.drawable.ic_off_layout);
                        prefsEditor.putBoolean("sb_hide_content", false);
                        prefsEditor.apply();
                    } else {
                        prefsEditor.putBoolean("sb_hide_content", true);
                        hideContentSwitch.setImageResource(R.drawable.ic_on_layout);
                        prefsEditor.apply();
                    }
                } else {
                    // Service is disabled, show dialog
                    showNotificationAccessDialog();
                }
            }
        });

        musicControlSwitch = findViewById(R.id.sb_music_control);

        // Check music control switch state
        if (prefs.getBoolean("sb_music_control", true)) {
            musicControlSwitch.setImageResource(R.drawable.ic_on_layout);
        } else {
            musicControlSwitch.setImageResource(R.drawable.ic_off_layout);
        }

        // Music control switch click event
        musicControlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotificationListenerEnabled()) {
                    // Service is enabled, toggle music control switch image
                    if (prefs.getBoolean("sb_music_control", true)) {
                        musicControlSwitch.setImageResource(R.drawable.ic_off_layout);
                        prefsEditor.putBoolean("sb_music_control", false);
                        prefsEditor.apply();
                    } else {
                        prefsEditor.putBoolean("sb_music_control", true);
                        musicControlSwitch.setImageResource(R.drawable.ic_on_layout);
                        prefsEditor.apply();
                    }
                } else {
                    // Service is disabled, show dialog
                    showNotificationAccessDialog();
                }
            }
        });

        // The theme is applied last because applyTheme touches views bound earlier in onCreate;
        // running it before those findViewById calls would hit null fields.
        themePrefs = PrefsHelper.getPrefs(this);
        applyTheme(Prefs.getBoolean(themePrefs,"dark_theme"));
    }

    /**
     * Not cancelable by back or outside touch, so the only way out is the allow button. That
     * button dismisses the dialog, then starts the system notification listener settings and
     * Notify_PopupNotificationPermissionActivity, in that order.
     */
    public void showNotificationAccessDialog() {
        // Create a new dialog with a custom style and theme
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window, so only the shape drawn by the dialog layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The view lookup below depends on this layout being set first.
        dialog.setContentView(R.layout.dialog_notificationaccess);

        // Find the button in the dialog layout
        FrameLayout allowButton = dialog.findViewById(R.id.draw_over_other_app);

        // Set click listener for the button
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                {
                    // Start an intent to open the notification listener settings
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    // Start the 'Notify_PopupNotificationPermissionActivity' activity
                    startActivity(new Intent(Notify_SecurityActivity.this, Notify_PopupNotificationPermissionActivity.class));
                }
            }
        });

        dialog.show();
    }

    /**
     * Both branches set the same views: the root background, the five row backgrounds, the text
     * colours of the five text views and the back icon tint. Either call therefore fully overrides
     * the other: black root with white text and icon for dark, and the reverse for light.
     */
    private void applyTheme(boolean isDarkTheme) {
        if (isDarkTheme) {
            // Dark Theme
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            topLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            bottomLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            bottomLayoutThree.setBackgroundResource(R.drawable.dark_bg_layout);
            bottomLayoutFour.setBackgroundResource(R.drawable.dark_bg_layout);
            bottomLayoutFive.setBackgroundResource(R.drawable.dark_bg_layout);
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            dockText.setTextColor(getResources().getColor(R.color.white));
            descriptionText.setTextColor(getResources().getColor(R.color.white));
            descriptionTextThree.setTextColor(getResources().getColor(R.color.white));
            descriptionTextFour.setTextColor(getResources().getColor(R.color.white));
            descriptionTextFive.setTextColor(getResources().getColor(R.color.white));
            backButton.setColorFilter(getResources().getColor(R.color.white));
        } else {
            // Light Theme
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            topLayout.setBackgroundResource(R.drawable.white_bg_color);
            bottomLayout.setBackgroundResource(R.drawable.white_bg_color);
            bottomLayoutThree.setBackgroundResource(R.drawable.white_bg_color);
            bottomLayoutFour.setBackgroundResource(R.drawable.white_bg_color);
            bottomLayoutFive.setBackgroundResource(R.drawable.white_bg_color);
            toolbarTitle.setTextColor(getResources().getColor(R.color.black));
            dockText.setTextColor(getResources().getColor(R.color.black));
            descriptionText.setTextColor(getResources().getColor(R.color.black));
            descriptionTextThree.setTextColor(getResources().getColor(R.color.black));
            descriptionTextFour.setTextColor(getResources().getColor(R.color.black));
            descriptionTextFive.setTextColor(getResources().getColor(R.color.black));
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }
    }


}
