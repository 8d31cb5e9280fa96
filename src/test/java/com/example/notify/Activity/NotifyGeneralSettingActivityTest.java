/*
 * Tests how Notify_GeneralSettingActivity turns the screen lock on and off. A tap on the lock
 * switch starts Ser_ActiveLockService only when overlay drawing and the three runtime rights are
 * present, storing sb_enable_screen_lock and swapping the switch image. A second tap stops the
 * service and clears the flag. Missing rights open a dialog: its overlay row sends the user to the
 * system overlay page with request code 250, and its switch requests the runtime rights with code
 * 3. The lock then turns on from onActivityResult or onRequestPermissionsResult once every check
 * passes.
 */
package com.example.notify.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.example.notify.serviece.Ser_ActiveLockService;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NotifyGeneralSettingActivityTest {
    /**
     * The order matters because the requested array is compared with assertArrayEquals.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Notify_GeneralSettingActivity start() {
        return Robolectric.buildActivity(Notify_GeneralSettingActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lockscreen_setting", 0);
    }

    @Test
    public void lockSwitchStartsAndStopsTheLockService() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Notify_GeneralSettingActivity screen = start();
        screen.findViewById(R.id.sb_enable_screen_lock).performClick();
        assertEquals(Ser_ActiveLockService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs().getBoolean("sb_enable_screen_lock", false));
        // The switch is an ImageView whose drawable is swapped; Robolectric records the resource
        // id each drawable was created from.
        assertEquals(R.drawable.ic_on_layout, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.sb_enable_screen_lock)).getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.sb_enable_screen_lock).performClick();
        assertEquals(Ser_ActiveLockService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs().getBoolean("sb_enable_screen_lock", true));

        // The linbotnew row opens the system new-password screen.
        screen.findViewById(R.id.linbotnew).performClick();
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void missingOverlayRightOpensItsSettingsPage() {
        ShadowSettings.setCanDrawOverlays(false);
        Notify_GeneralSettingActivity screen = start();
        screen.findViewById(R.id.sb_enable_screen_lock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.draw_over_other_app).performClick();
        // Robolectric records a for-result start in both of its start queues, so the request code
        // and the action come from the same launch.
        assertEquals(250, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(shadowOf(screen).getNextStartedService() == null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Result code 0 both times, so the outcome rests on the rights checked again. With the
        // runtime rights but no overlay, nothing starts; once overlay is granted, the lock turns
        // on.
        screen.onActivityResult(250, 0, null);
        assertTrue(shadowOf(screen).getNextStartedService() == null);
        assertFalse(prefs().getBoolean("sb_enable_screen_lock", false));
        ShadowSettings.setCanDrawOverlays(true);
        screen.onActivityResult(250, 0, null);
        assertTrue(prefs().getBoolean("sb_enable_screen_lock", false));
    }

    @Test
    public void missingPermissionsAreAskedThenTheLockTurnsOn() {
        ShadowSettings.setCanDrawOverlays(true);
        Notify_GeneralSettingActivity screen = start();
        screen.findViewById(R.id.sb_enable_screen_lock).performClick();
        assertTrue(shadowOf(screen).getNextStartedService() == null);
        // The dialog has its own sb_enable_screen_lock view, and clicking it requests the runtime
        // rights.
        ShadowDialog.getLatestDialog().findViewById(R.id.sb_enable_screen_lock).performClick();
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // An all-denied result leaves the lock off. After the rights are granted, an all-granted
        // result starts the service and sets the flag.
        screen.onRequestPermissionsResult(3, PERMISSIONS, new int[]{-1, -1, -1});
        assertTrue(shadowOf(screen).getNextStartedService() == null);
        assertFalse(prefs().getBoolean("sb_enable_screen_lock", false));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(3, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(Ser_ActiveLockService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs().getBoolean("sb_enable_screen_lock", false));
    }
}
