/*
 * Tests the lock screen service's overlay in the older paged theme (with "sb_themeX" false) and in
 * the default theme named themeX in the test names. Each test starts the service through the
 * screen-off path in LockTestSupport. The tests check what the overlay shows (time, date, carrier,
 * battery and bluetooth), how each theme unlocks, that the overlay hides during a ringing call,
 * that it resets after screen off and on, and that the camera and flashlight buttons act. They
 * also check that rebuilding or destroying the service leaves no extra receivers, observers or
 * windows. A restart with "needInitLayout" true is how a test makes changed preferences reach the
 * shown view.
 */
package com.example.notify.serviece;

import static com.example.notify.serviece.LockTestSupport.app;
import static com.example.notify.serviece.LockTestSupport.deliver;
import static com.example.notify.serviece.LockTestSupport.find;
import static com.example.notify.serviece.LockTestSupport.idle;
import static com.example.notify.serviece.LockTestSupport.screenOff;
import static com.example.notify.serviece.LockTestSupport.screenOffOn;
import static com.example.notify.serviece.LockTestSupport.settings;
import static com.example.notify.serviece.LockTestSupport.shown;
import static com.example.notify.serviece.LockTestSupport.tap;
import static com.example.notify.serviece.LockTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.notify.Activity.Notify_TransparentActivity;
import com.example.notify.View.LockHomeView;
import com.zonex.ioslauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    @Before
    public void setUp() {
        // A known timeout of 60000 ms lets the tests see the lock change it and see unlocking
        // restore it.
        Settings.System.putInt(app().getContentResolver(), "screen_off_timeout", 60000);
        // This operator name is the carrier text expected when no carrier name is set.
        shadowOf(app().getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier One");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theme8ShowsStatusAndSlideUnlocksRestoringTimeout() {
        settings("sb_themeX", false);
        // The sticky battery broadcast is in place before the lock starts, so the status bar can
        // read level 42 of scale 100 and show "42%".
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Ser_LockScreenService service = screenOff();
        View lock = service.lockView;
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(lock));
        // While the lock is shown, the timeout reads 15003; the original 60000 must return after
        // unlocking.
        assertEquals(15003, Settings.System.getInt(app().getContentResolver(), "screen_off_timeout", 0));

        ViewPager pager = find(lock, ViewPager.class);
        // Page 1 is the lock home; moving the pager to page 0 below is the slide that unlocks.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("slide to unlock", text(lock, R.id.lockscreen_oldtheme_text));
        assertFalse(text(lock, R.id.lock_home_time).isEmpty());
        assertFalse(text(lock, R.id.lock_home_date).isEmpty());
        assertEquals("Carrier One", text(lock, R.id.lockscreen_statusbar_textcarrier));
        assertEquals("42%", text(lock, R.id.lockscreen_statusbar_textbattery));

        // An incoming call hides the lock, idle shows it again.
        deliver(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        // deliver calls the receivers directly, and idle then runs the main looper so their effect
        // on the overlay shows.
        idle(0);
        assertEquals(View.INVISIBLE, lock.getVisibility());
        deliver(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        idle(0);
        assertEquals(View.VISIBLE, lock.getVisibility());

        pager.setCurrentItem(0);
        // Once 400 ms have passed after the page change, the overlay must be hidden and the
        // timeout restored.
        idle(400);
        assertEquals(View.INVISIBLE, lock.getVisibility());
        assertEquals(60000, Settings.System.getInt(app().getContentResolver(), "screen_off_timeout", 0));
    }

    @Test
    public void theme8ControlCenterGoesBackHomeAtScreenOffOn() {
        settings("sb_themeX", false);
        Ser_LockScreenService service = screenOff();
        View lock = service.lockView;
        ViewPager pager = find(lock, ViewPager.class);
        // The indicator row is the parent of the first page dot, and a 300 pixel upward drag on
        // it, from 500 to 200, opens the control center.
        View dots = (View) lock.findViewById(R.id.lockscreen_oldtheme_first_indicator).getParent();
        touch(dots, MotionEvent.ACTION_DOWN, 500);
        touch(dots, MotionEvent.ACTION_MOVE, 200);
        touch(dots, MotionEvent.ACTION_UP, 200);
        // The theme view's state field tells which screen the lock is on.
        assertEquals(LockHomeView.LockState.CONTROL_CENTER, service.themeView.state);
        assertEquals(View.INVISIBLE, pager.getVisibility());
        assertEquals(View.INVISIBLE, dots.getVisibility());

        // Screen off and on must leave the control center and return the pager to page 1.
        screenOffOn(service);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void themeXSwipeUpUnlocksAndWithPasscodeShowsTheKeypad() {
        Ser_LockScreenService service = screenOff();
        View lock = service.lockView;
        View strip = (View) lock.findViewById(R.id.lock_screen_home_bottom).getParent();
        touch(strip, MotionEvent.ACTION_DOWN, 400);
        touch(strip, MotionEvent.ACTION_MOVE, 300);
        // During the drag the overlay follows the finger, so moving from 400 to 300 puts its y at
        // -100.
        assertEquals(-100f, lock.getY(), 0.5f);
        touch(strip, MotionEvent.ACTION_UP, 100);
        // After the release at 100, the overlay must be hidden once 400 ms have passed.
        idle(400);
        assertEquals(View.INVISIBLE, lock.getVisibility());

        settings("pass_code", "1234", "sb_simple_passcode", true);
        // A restart with needInitLayout applies the new passcode settings and shows the overlay
        // again, with the keypad hidden until the strip is dragged.
        service.onStartCommand(new Intent().putExtra("needInitLayout", true), 0, 2);
        View keypad = lock.findViewById(R.id.pass_code_gridview);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(shown(keypad));
        touch(strip, MotionEvent.ACTION_DOWN, 400);
        // With a passcode set, a 10 pixel drag is enough to bring up the keypad.
        touch(strip, MotionEvent.ACTION_MOVE, 390);
        assertTrue(shown(keypad));
    }

    @Test
    public void themeXCameraOpensTransparentActivityAndFlashlightTogglesTorch() throws Exception {
        // The flash feature and camera "0" with a flash are registered so that the flashlight
        // button has a torch to switch.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", chars);

        View lock = screenOff().lockView;
        // The test relies on the flashlight and the camera being the last two children, in that
        // order, of the panel that holds the time view.
        ViewGroup panel = (ViewGroup) lock.findViewById(R.id.lock_home_time).getParent();
        ImageView flashlight = (ImageView) panel.getChildAt(panel.getChildCount() - 2);
        ImageView camera = (ImageView) panel.getChildAt(panel.getChildCount() - 1);

        // Each tap sends a down and an up at y 5, and each tap is expected to toggle torch mode on
        // camera "0" and swap the drawable.
        tap(flashlight);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ios11_control_center_flashlight_on, shadowOf(flashlight.getDrawable()).getCreatedFromResId());
        tap(flashlight);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ios11_control_center_flashlight_off, shadowOf(flashlight.getDrawable()).getCreatedFromResId());

        tap(camera);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Notify_TransparentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("ACTIVITY_CALL", 0));
    }

    /**
     * Counts the receivers the app has registered for an action, to catch leftovers when layouts
     * are rebuilt.
     */
    private static int receivers(String action) {
        return shadowOf(app()).getReceiversForIntent(new Intent(action)).size();
    }

    @Test
    public void droppedLockViewsLeaveNoReceiversAndStopRemovesTheOverlay() {
        Ser_LockScreenService service = screenOff();
        // Switching to the older theme and rebuilding drops the first layout, and exactly one
        // receiver each for battery and time tick must remain.
        settings("sb_themeX", false);
        service.onStartCommand(new Intent().putExtra("needInitLayout", true), 0, 2);
        idle(200);
        assertEquals(1, receivers(Intent.ACTION_BATTERY_CHANGED));
        assertEquals(1, receivers(Intent.ACTION_TIME_TICK));
        // The passcode page swap takes the panel off and on again: it listens again.
        settings("sb_simple_passcode", true);
        service.onStartCommand(new Intent().putExtra("needInitLayout", true), 0, 3);
        idle(200);
        assertEquals(1, receivers(Intent.ACTION_TIME_TICK));

        // After destroy, the overlay window, every battery and time-tick receiver and the system
        // settings observer must all be gone.
        service.onDestroy();
        idle(200);
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().isEmpty());
        assertEquals(0, receivers(Intent.ACTION_BATTERY_CHANGED) + receivers(Intent.ACTION_TIME_TICK));
        assertTrue(shadowOf(app().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void bothThemesShowWithoutBluetooth() {
        // With no bluetooth adapter, each theme must still build and keep the bluetooth icon gone.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Ser_LockScreenService service = screenOff();
        assertEquals(View.GONE, service.lockView.findViewById(R.id.lockscreen_statusbar_bluetooth).getVisibility());
        settings("sb_themeX", false);
        service.onStartCommand(new Intent().putExtra("needInitLayout", true), 0, 2);
        assertEquals(View.GONE, service.lockView.findViewById(R.id.lockscreen_statusbar_bluetooth).getVisibility());
    }

    @Test
    public void changedSettingsReachTheShownView() {
        Ser_LockScreenService service = screenOff();
        View lock = service.lockView;
        // The default time is 24-hour, with two-digit hour and minute.
        assertTrue(text(lock, R.id.lock_home_time).matches("\\d\\d:\\d\\d"));
        settings("sb_time_24h", false, "sb_battery_percentage", false, "carrier_name", "My Net",
                "swipe_unlock_text", "Up we go");
        service.onStartCommand(new Intent().putExtra("needInitLayout", true), 0, 2);

        // With sb_time_24h false the time gains an AM or PM suffix, and with sb_battery_percentage
        // false the battery text is gone.
        assertTrue(text(lock, R.id.lock_home_time).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals(View.GONE, lock.findViewById(R.id.lockscreen_statusbar_textbattery).getVisibility());
        assertEquals("My Net", text(lock, R.id.lockscreen_statusbar_textcarrier));
        assertEquals("Up we go", text(lock, R.id.lock_screen_home_text));

        // An unset carrier name (" ") falls back to the network's name.
        settings("carrier_name", " ");
        service.onStartCommand(new Intent().putExtra("needInitLayout", true), 0, 3);
        // The fallback is the operator name set in setUp.
        assertEquals("Carrier One", text(lock, R.id.lockscreen_statusbar_textcarrier));
    }
}
