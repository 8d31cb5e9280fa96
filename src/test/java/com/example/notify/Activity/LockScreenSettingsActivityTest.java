/*
 * Covers the lock screen settings flow. LockScreenSettingsActivity stays open only when the
 * camera, phone-state and storage rights, overlay drawing and both notification listeners are
 * present; otherwise it finishes and routes to PermissionActivity and the listener settings page.
 * With all of these in place, each control writes to the lockscreen_setting preferences, and
 * dialogs edit the carrier name and the unlock texts. The passcode switch defers to
 * Notify_PassCodeSettingActivity, which saves a code only after it is typed twice.
 * PermissionActivity asks for the runtime rights, then overlay, then listener access, and goes
 * back to the settings screen once everything is granted.
 */
package com.example.notify.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.notify.serviece.Ser_MusicControlService;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingsActivityTest {
    /**
     * The four runtime rights the settings screen needs; the same array is passed back into
     * onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("lockscreen_setting", 0);
    }

    /**
     * Grants everything the settings screen checks: the runtime rights, overlay drawing, and a
     * colon-separated enabled_notification_listeners value naming both listener services, the
     * format Settings.Secure uses for that key.
     */
    private void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, Ser_NotificationLisenerIOSService.class).flattenToString() + ":"
                        + new ComponentName(app, Ser_MusicControlService.class).flattenToString());
    }

    @Test
    public void settingsAreSavedFromTheFullList() {
        grantAll();
        LockScreenSettingsActivity screen = Robolectric.buildActivity(LockScreenSettingsActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        // Themes are exclusive: picking theme 8 sets sb_theme8 and clears sb_themeX. The default
        // of true on that read makes a missing write fail.
        screen.findViewById(R.id.settings_theme8_item_checkView).performClick();
        assertTrue(prefs().getBoolean("sb_theme8", false));
        assertFalse(prefs().getBoolean("sb_themeX", true));
        ((Switch) screen.findViewById(R.id.sb_vibration)).setChecked(true);
        assertTrue(prefs().getBoolean("sb_vibration", false));

        screen.findViewById(R.id.rl_edit_carrier).performClick();
        Dialog carrier = ShadowDialog.getLatestDialog();
        ((EditText) carrier.findViewById(R.id.edt_carrier)).setText("Acme");
        // Confirming writes carrier_name at once; the read default of " " keeps a missing save
        // apart from the typed value.
        carrier.findViewById(R.id.fl_ok).performClick();
        assertEquals("Acme", prefs().getString("carrier_name", " "));

        screen.findViewById(R.id.rl_edit_slide_unlock).performClick();
        Dialog texts = ShadowDialog.getLatestDialog();
        // The slide-unlock dialog is pre-filled with the string resource for the X theme, and only
        // the theme 8 field is changed.
        assertEquals(app.getString(R.string.ios11x_lock_swipe_unlock), ((EditText) texts.findViewById(R.id.edt_themex)).getText().toString());
        ((EditText) texts.findViewById(R.id.edt_theme8)).setText("slide away");
        texts.findViewById(R.id.fl_ok).performClick();
        assertEquals("slide away", prefs().getString("slide_unlock_text", ""));

        ((Switch) screen.findViewById(R.id.sb_simple_passcode)).setChecked(true);
        // Turning the simple passcode on only starts the passcode screen for result with code 111;
        // the switch stays off because no code is saved yet.
        ShadowActivity.IntentForResult passcode = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(111, passcode.requestCode);
        assertEquals(Notify_PassCodeSettingActivity.class.getName(), passcode.intent.getComponent().getClassName());
        assertFalse(((Switch) screen.findViewById(R.id.sb_simple_passcode)).isChecked());

        // Changing the frame opens a chooser dialog whose wallpaper row opens the wallpaper
        // selector.
        screen.findViewById(R.id.rl_change_frame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.li_wallpaper).performClick();
        assertEquals(Notify_SelectWallpaperActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textPasscodeIsTypedTwice() {
        Notify_PassCodeSettingActivity screen = Robolectric.buildActivity(Notify_PassCodeSettingActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.passcode_settings_input);
        // Four digits show the next button. After next, the hint asks for the code again, and a
        // matching second entry saves pass_code and finishes the screen with no further click.
        input.setText("1234");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.passcode_settings_next).getVisibility());
        screen.findViewById(R.id.passcode_settings_next).performClick();
        assertEquals(app.getString(R.string.passcode_settings_re_new_hint), ((TextView) screen.findViewById(R.id.passcode_settings_hint)).getText().toString());
        input.setText("1234");
        assertEquals("1234", prefs().getString("pass_code", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingRightsSendToPermissionScreenWhichReturnsOnlyWhenAllAreGranted() {
        LockScreenSettingsActivity screen = Robolectric.buildActivity(LockScreenSettingsActivity.class).setup().get();
        // With no grants, the screen finishes at once and starts two activities, the permission
        // screen first and then the system listener settings, which are read back in that order.
        assertTrue(screen.isFinishing());
        assertEquals(PermissionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());

        // Overlay is off so PermissionActivity goes through every step.
        ShadowSettings.setCanDrawOverlays(false);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(1, shadowOf(ask).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(ask).getLastRequestedPermission().requestedPermissions.length);
        // Denying all four runtime rights still moves on to the overlay settings page.
        ask.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1, -1});
        ShadowActivity.IntentForResult overlay = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Result code 0 from each settings page moves on to the next step. After the listener page
        // the activity finishes and starts that same listener intent again.
        shadowOf(ask).receiveResult(overlay.intent, 0, null);
        ShadowActivity.IntentForResult listeners = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", listeners.intent.getAction());
        shadowOf(ask).receiveResult(listeners.intent, 0, null);
        assertTrue(ask.isFinishing());
        assertEquals(listeners.intent, shadowOf(ask).getNextStartedActivity());

        grantAll();
        // With everything granted, the permission screen asks for nothing and goes straight back
        // to the settings screen.
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(LockScreenSettingsActivity.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
        assertTrue(granted.isFinishing());
    }
}
