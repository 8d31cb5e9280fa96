/*
 * A single-screen wizard driven by the step counter. askNext runs from onCreate and again from
 * each permission or activity result. On each pass it tries steps in order until one of them needs
 * a request, launches that request and waits for its callback. Each step is tried once per
 * instance, even if the user refuses. The final step checks everything again and chooses between
 * opening LockScreenSettingsActivity and only finishing.
 */
package com.example.notify.Activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.notify.serviece.Ser_MusicControlService;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;

import java.util.ArrayList;

/**
 * Asks, one after the other, for what LockScreenSettingsActivity needs: the runtime permissions,
 * the write-settings right, the overlay right and notification access for both listeners. When
 * all of them are granted it returns to the settings screen; otherwise it just closes.
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * These four are requested together in one dialog with request code 1, but only the ones not
     * yet granted are asked for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Index of the next check to try. It only grows, so a refused request is not shown again; the
     * round moves on and the final check decides.
     */
    private int step = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        askNext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read. Whatever the user chose, the wizard advances to the next
        // step.
        askNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 to 4 are not checked. Returning from any settings screen simply resumes
        // the sequence.
        askNext();
    }

    /** Starts the first request still missing after the current step, or ends the round. */
    private void askNext() {
        // The package URI opens this app's own page in the write-settings and overlay screens.
        Uri pkg = Uri.parse("package:" + getPackageName());
        while (true) {
            // Post-increment means the case matches the old value. For example, step 0 runs case 0
            // and leaves step at 1, so the next pass, or the next loop turn after a break, tries
            // case 1.
            switch (step++) {
                case 0:
                    ArrayList<String> missing = missingPermissions();
                    if (!missing.isEmpty()) {
                        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
                        return;
                    }
                    // break leaves only the switch, so the while loop goes on to the next step at
                    // once.
                    break;
                case 1:
                    if (!Settings.System.canWrite(this)) {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg), 2);
                        return;
                    }
                    break;
                case 2:
                    if (!Settings.canDrawOverlays(this)) {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg), 3);
                        return;
                    }
                    break;
                case 3:
                    if (!listenersEnabled()) {
                        // The notification listener screen takes no package URI, so it opens on
                        // the general list.
                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 4);
                        return;
                    }
                    break;
                default:
                    // Permissions may have been refused along the way, so all four conditions are
                    // read again instead of trusting the earlier steps.
                    if (missingPermissions().isEmpty() && Settings.System.canWrite(this)
                            && Settings.canDrawOverlays(this) && listenersEnabled()) {
                        startActivity(new Intent(this, LockScreenSettingsActivity.class));
                    }
                    // The activity finishes in both outcomes, so it never stays open after a
                    // round.
                    finish();
                    return;
            }
        }
    }

    /**
     * Returns only the ungranted entries of PERMISSIONS, in their listed order. The list is empty
     * when all are granted.
     */
    private ArrayList<String> missingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private boolean listenersEnabled() {
        // The setting holds the flattened names of the enabled listeners, or null when there are
        // none. Both components must appear for this to be true.
        String enabled = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return enabled != null
                && enabled.contains(new ComponentName(this, Ser_NotificationLisenerIOSService.class).flattenToString())
                && enabled.contains(new ComponentName(this, Ser_MusicControlService.class).flattenToString());
    }
}
