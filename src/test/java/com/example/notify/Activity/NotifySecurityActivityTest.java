/*
 * Tests the Notify_SecurityActivity switches stored in lockscreen_setting. The simple passcode
 * switch starts View_InotifyPinLockActivity with code 111, and the result handler turns it on if
 * pass_code then holds a value. The change row shows a toast until a code is set and opens the
 * change-PIN screen afterwards. The hide-content and music-control switches start on and can be
 * turned off only while both notification listener services are enabled; otherwise a dialog sends
 * the user to the listener settings and a hint popup.
 */
package com.example.notify.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.ImageView;

import com.example.notify.LockView.View_InotifyChangePinLockActivity;
import com.example.notify.LockView.View_InotifyPinLockActivity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotifySecurityActivityTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lockscreen_setting", 0);
    }

    /**
     * Returns the drawable resource an ImageView switch was built from, either the on or the off
     * layout icon.
     */
    private int icon(Notify_SecurityActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void simplePasscodeAsksForAPinAndTurnsOnOnceOneIsSaved() {
        Notify_SecurityActivity screen = Robolectric.buildActivity(Notify_SecurityActivity.class).setup().get();
        screen.findViewById(R.id.linbotnew).performClick();
        assertEquals("Please Set passcode First", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.sb_simple_passcode).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        assertEquals(View_InotifyPinLockActivity.class.getName(), request.intent.getComponent().getClassName());
        // The flag stays off while the PIN screen is open.
        assertFalse(prefs().getBoolean("sb_simple_passcode", false));

        // The switch turns on even with result code 0, so the stored code decides the outcome.
        prefs().edit().putString("pass_code", "123456").apply();
        shadowOf(screen).receiveResult(request.intent, 0, null);
        assertTrue(prefs().getBoolean("sb_simple_passcode", false));
        assertEquals(R.drawable.ic_on_layout, icon(screen, R.id.sb_simple_passcode));

        screen.findViewById(R.id.linbotnew).performClick();
        assertEquals(View_InotifyChangePinLockActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationTogglesNeedBothListeners() {
        Notify_SecurityActivity screen = Robolectric.buildActivity(Notify_SecurityActivity.class).setup().get();
        // A fresh install shows these options as the lock screen applies them: on.
        assertEquals(R.drawable.ic_on_layout, icon(screen, R.id.sb_hide_content));
        screen.findViewById(R.id.sb_hide_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.draw_over_other_app).performClick();
        // The hint popup is started last, on top of the system page.
        assertEquals(Notify_PopupNotificationPermissionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        // Without both listeners the tap leaves the option on.
        assertTrue(prefs().getBoolean("sb_hide_content", true));

        Context app = RuntimeEnvironment.getApplication();
        // With both services in the colon-separated list, taps now turn the options off; the read
        // defaults of true make a missing write fail.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, Ser_NotificationLisenerIOSService.class).flattenToString() + ":"
                        + new ComponentName(app, Ser_MusicControlService.class).flattenToString());
        screen.findViewById(R.id.sb_hide_content).performClick();
        assertFalse(prefs().getBoolean("sb_hide_content", true));
        assertEquals(R.drawable.ic_off_layout, icon(screen, R.id.sb_hide_content));
        screen.findViewById(R.id.sb_music_control).performClick();
        assertFalse(prefs().getBoolean("sb_music_control", true));
    }
}
