/*
 * Exercises the two PIN activities by tapping their keypad buttons and reading back the hint text,
 * toasts and the "pass_code" preference. The new-PIN screen must save a code only after a second
 * entry matches the first. The change-PIN screen must accept the old code, refuse it as the new
 * one, and require a matching confirmation before it replaces the stored code. Each screen is
 * expected to finish once the code is stored.
 */
package com.example.notify.LockView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockActivitiesTest {
    /**
     * Indexed by digit value, so KEYS[c - '0'] maps a character such as '7' to R.id.btnNumber7.
     */
    private static final int[] KEYS = {R.id.btnNumber0, R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3, R.id.btnNumber4,
            R.id.btnNumber5, R.id.btnNumber6, R.id.btnNumber7, R.id.btnNumber8, R.id.btnNumber9};

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lockscreen_setting", 0);
    }

    /** Taps the keypad's digit buttons, which reach the screen's onClick through the layout. */
    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            // Only digit characters are valid here; any other character would index outside KEYS.
            screen.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static String hint(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtHintTextPassword)).getText().toString();
    }

    @Test
    public void newPinIsSavedOnlyAfterAMatchingConfirmation() {
        View_InotifyPinLockActivity screen = Robolectric.buildActivity(View_InotifyPinLockActivity.class).setup().get();
        type(screen, "12345");
        // Clear drops only the last digit, so "12345" becomes "1234" and the "46" typed next
        // completes "123446", the code the final confirmation repeats.
        screen.findViewById(R.id.btnClearNumber).performClick();
        type(screen, "46");
        assertEquals("Confirm PassCode.", hint(screen));
        type(screen, "654321");
        assertEquals("No match PassCode.", ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation must leave nothing stored.
        assertFalse(prefs().contains("pass_code"));
        type(screen, "123");
        // The delete button throws away the partial "123", so the next six digits count as a fresh
        // confirmation.
        screen.findViewById(R.id.btndeletepassword).performClick();
        type(screen, "123446");
        assertEquals("123446", prefs().getString("pass_code", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePinChecksOldThenNewThenConfirmation() {
        // The old code has to be stored before the activity is built, because the screen opens at
        // the old-code step.
        prefs().edit().putString("pass_code", "123456").apply();
        View_InotifyChangePinLockActivity screen = Robolectric.buildActivity(View_InotifyChangePinLockActivity.class).setup().get();
        assertEquals("Enter Old PassCode.", hint(screen));
        type(screen, "000000");
        assertEquals("Incorrect PassCode.", ShadowToast.getTextOfLatestToast());
        type(screen, "123456");
        assertEquals("Enter New PassCode.", hint(screen));
        // Reusing the old code as the new one is refused with a toast, and the screen stays at the
        // new-code step.
        type(screen, "123456");
        assertEquals("try Different PassCode.", ShadowToast.getTextOfLatestToast());
        type(screen, "777777");
        assertEquals("Confirm PassCode.", hint(screen));
        type(screen, "777778");
        assertEquals("No match PassCode.", ShadowToast.getTextOfLatestToast());
        // A failed confirmation keeps the old code stored.
        assertEquals("123456", prefs().getString("pass_code", ""));
        type(screen, "777777");
        assertEquals("777777", prefs().getString("pass_code", ""));
        assertTrue(screen.isFinishing());
    }
}
