/*
 * Tests the lock overlay's passcode keypad inside a lock service started through LockTestSupport's
 * screen-off path. Before each test, a four-digit simple passcode with vibration is stored, and a
 * short upward drag on the home strip brings the keypad up. The tests then enter codes by touching
 * the grid's cells and check vibration, the overlay's visibility, the handle button's text and the
 * emergency path through the transparent activity. One test stands apart: it only feeds touches to
 * a fresh vertical seek bar.
 */
package com.example.notify.View;

import static com.example.notify.serviece.LockTestSupport.app;
import static com.example.notify.serviece.LockTestSupport.idle;
import static com.example.notify.serviece.LockTestSupport.screenOff;
import static com.example.notify.serviece.LockTestSupport.screenOffOn;
import static com.example.notify.serviece.LockTestSupport.settings;
import static com.example.notify.serviece.LockTestSupport.shown;
import static com.example.notify.serviece.LockTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.notify.Activity.Notify_TransparentActivity;
import com.example.notify.serviece.Ser_LockScreenService;
import com.zonex.ioslauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PassCodeViewTest {
    /**
     * Set up again for each test by showKeypad; lockView is the overlay view the service shows.
     */
    Ser_LockScreenService service;
    View lock;

    @Before
    public void showKeypad() {
        settings("pass_code", "2580", "sb_simple_passcode", true, "sb_vibration", true);
        service = screenOff();
        lock = service.lockView;
        // The drag goes to the parent of the bottom home view, the same strip the lock service
        // tests drag.
        View strip = (View) lock.findViewById(R.id.lock_screen_home_bottom).getParent();
        // A 10 pixel upward drag, from y 400 to 390, is enough to bring up the keypad when a
        // passcode is set.
        touch(strip, MotionEvent.ACTION_DOWN, 400);
        touch(strip, MotionEvent.ACTION_MOVE, 390);
        touch(strip, MotionEvent.ACTION_UP, 390);
        assertTrue(shown(lock.findViewById(R.id.pass_code_gridview)));
    }

    @Test
    public void verticalSeekBarTakesTouchesWithoutAListener() {
        // The test passes as long as neither touch throws.
        Custom_VerticalSeekBar bar = new Custom_VerticalSeekBar(app());
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_UP, 5);
    }

    private void enter(String digits) {
        GridView grid = lock.findViewById(R.id.pass_code_gridview);
        for (char c : digits.toCharArray()) {
            // Maps a digit to a grid cell: '1' to '9' take cells 0 to 8 and '0' takes cell 10, so
            // "2580" touches cells 1, 4, 7 and 10.
            int cell = c == '0' ? 10 : c - '1';
            // Each cell view is taken from the adapter and is sent only ACTION_DOWN.
            touch(grid.getAdapter().getView(cell, null, grid), MotionEvent.ACTION_DOWN, 5);
        }
        // Time is advanced after the last digit so that the work the keypad delays runs before the
        // assertions.
        idle(500);
    }

    private String text(int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    @Test
    public void rightCodeVibratesAndUnlocks() {
        enter("2580");
        // The shadow vibrator records the last duration, and a correct code must give 100 ms with
        // sb_vibration on.
        assertEquals(100, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(View.INVISIBLE, lock.getVisibility());
        assertFalse(shown(lock.findViewById(R.id.pass_code_gridview)));
    }

    @Test
    public void wrongCodeKeepsTheLock() {
        enter("1111");
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertTrue(shown(lock.findViewById(R.id.pass_code_gridview)));
        // Zero means the wrong code caused no vibration.
        assertEquals(0, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void deleteThenCancelReturnsToTheLockHome() {
        enter("1");
        // After one digit the handle reads "Delete"; pressing it turns the handle back to
        // "Cancel", and a second press leaves the keypad for the lock home.
        assertEquals("Delete", text(R.id.pass_code_handle));
        lock.findViewById(R.id.pass_code_handle).performClick();
        assertEquals("Cancel", text(R.id.pass_code_handle));
        lock.findViewById(R.id.pass_code_handle).performClick();
        assertFalse(shown(lock.findViewById(R.id.pass_code_gridview)));
        assertTrue(shown(lock.findViewById(R.id.lock_home_time)));
        assertEquals(View.VISIBLE, lock.getVisibility());
    }

    @Test
    public void emergencyOpensTheDialerThroughTransparentActivity() {
        lock.findViewById(R.id.pass_code_emergency).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Notify_TransparentActivity.class.getName(), started.getComponent().getClassName());
        // Extra 1 makes the transparent activity start the emergency dialer, and extra 2, used
        // below, makes it start the secure still-image camera.
        assertEquals(1, started.getIntExtra("ACTIVITY_CALL", 0));

        // Only create() runs, so the dialer intent and the finishing state must both come from
        // onCreate.
        ActivityController<Notify_TransparentActivity> dialer = Robolectric.buildActivity(Notify_TransparentActivity.class, started).create();
        assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(app()).getNextStartedActivity().getAction());
        assertTrue(dialer.get().isFinishing());
        Robolectric.buildActivity(Notify_TransparentActivity.class, new Intent().putExtra("ACTIVITY_CALL", 2)).create();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void afterEmergencyScreenOffOnShowsTheLockHomeAndSwipesAgain() {
        idle(100); // the pad's dots come in before a user can reach Emergency
        lock.findViewById(R.id.pass_code_emergency).performClick();
        // Screen off and on after the emergency button must bring back the lock home with the
        // strip ready for another drag.
        screenOffOn(service);
        View strip = (View) lock.findViewById(R.id.lock_screen_home_bottom).getParent();
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertTrue(shown(strip));
        assertTrue(shown(lock.findViewById(R.id.lock_home_time)));
        touch(strip, MotionEvent.ACTION_DOWN, 400);
        touch(strip, MotionEvent.ACTION_MOVE, 390);
        assertTrue(shown(lock.findViewById(R.id.pass_code_gridview)));
    }
}
