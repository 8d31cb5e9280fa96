/*
 * Drives the location opt-in flow under Robolectric. The prompt activity asks for coarse and fine
 * location with request code 667 and moves on to ApprovalBackgroundActivity only once both are
 * granted. That screen stores the service switch in the launcher preferences and broadcasts a
 * reload when it is closed. The intent captured from the prompt is used to build the second
 * activity, so the two halves run in the order a user meets them.
 */
package com.example.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.example.ioslauncher.PrefsHelper;
import com.suke.widget.SwitchButton;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationApprovalTest {

    @Test
    public void grantedLocationLeadsToApprovalWhichSavesTheServiceFlagAndReloads() {
        LocationRequestPermissionActivity prompt = Robolectric.setupActivity(LocationRequestPermissionActivity.class);
        prompt.findViewById(R.id.allow_permission_location).performClick();
        assertEquals(667, shadowOf(prompt).getLastRequestedPermission().requestCode);
        // Drains the start caused by the allow click, so the null check after the first result
        // sees only what the result callback itself starts.
        shadowOf(prompt).getNextStartedActivity(); // the system permission dialog

        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so this mixed result must start
        // nothing. Only the call where both entries are 0 moves on and finishes the prompt.
        prompt.onRequestPermissionsResult(667, asked, new int[]{0, -1});
        assertNull(shadowOf(prompt).getNextStartedActivity());
        prompt.onRequestPermissionsResult(667, asked, new int[]{0, 0});
        Intent next = shadowOf(prompt).getNextStartedActivity();
        assertEquals(ApprovalBackgroundActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prompt.isFinishing());

        ApprovalBackgroundActivity approval = Robolectric.buildActivity(ApprovalBackgroundActivity.class, next).setup().get();
        ((SwitchButton) approval.findViewById(R.id.switch_service)).toggle(); // as a tap does
        HiddenAppsActivityTest.idle(1000);
        // The default of false makes this fail if the toggle never wrote location_start_service.
        assertTrue(PrefsHelper.getPrefs(approval).getBoolean("location_start_service", false));
        approval.findViewById(R.id.close_permission).performClick();
        // Broadcasts are recorded application-wide in send order, so the reload must be the most
        // recent one, which is the last element.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.example.ioslauncher.ACTION_FORCE_RELOAD_LAUNCHER", sent.get(sent.size() - 1).getAction());
        assertTrue(approval.isFinishing());
    }
}
