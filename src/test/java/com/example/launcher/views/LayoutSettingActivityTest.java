/*
 * Tests that LayoutSettingActivity saves its theme, grid, style and icon-size choices, read back
 * through the Prefs helpers from the PrefsHelper file, and that its reload button schedules the
 * launcher to restart. The reload test installs a SecurityManager whose checkExit throws, which
 * turns the System.exit the button calls into an exception the test can catch; the previous
 * manager is restored in finally. Afterwards, the scheduled alarm's PendingIntent must target
 * IOSLauncher.
 */
package com.example.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.ioslauncher.IOSLauncher;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class LayoutSettingActivityTest {

    @Test
    public void themeGridAndTogglesAreSaved() {
        LayoutSettingActivity a = Robolectric.setupActivity(LayoutSettingActivity.class);
        SharedPreferences prefs = PrefsHelper.getPrefs(a);
        a.findViewById(R.id.lindark).performClick();
        // The lock screen's settings read the theme through the other getter: same file
        assertTrue(Prefs.getBoolean(PrefsHelper.getSharedPrefs(a), "dark_theme"));
        a.findViewById(R.id.linlight).performClick();
        assertFalse(Prefs.getBoolean(prefs, "dark_theme"));

        a.findViewById(R.id.linsix).performClick();
        assertTrue(Prefs.getBoolean(prefs, "five_six"));
        // Choosing six sets five_six and a grid size of 24; choosing five clears it and gives 20.
        assertEquals(24, Prefs.getUseGridSize(prefs));
        a.findViewById(R.id.linfive).performClick();
        assertFalse(Prefs.getBoolean(prefs, "five_six"));
        assertEquals(20, Prefs.getUseGridSize(prefs));

        // Each of these toggles starts off, so a single tap is expected to store true.
        a.findViewById(R.id.imgphonestyle).performClick();
        a.findViewById(R.id.imgpadbot).performClick();
        assertTrue(Prefs.getBoolean(prefs, "imgphonestyle"));
        assertTrue(Prefs.getBoolean(prefs, "imgpadbot"));
    }

    @Test
    public void iconSizeSeekBarHasARealRangeAndSavesOnRelease() {
        LayoutSettingActivity a = Robolectric.setupActivity(LayoutSettingActivity.class);
        SeekBar seek = a.findViewById(R.id.seekpro);
        // The bar runs from 0 to 100 and starts full, which shows the icon at scale 1.
        assertEquals(100, seek.getMax());
        assertEquals(100, seek.getProgress());
        assertEquals(1f, a.findViewById(R.id.imgiconsize).getScaleX(), 0.001f);

        seek.setProgress(60);
        // The preview scale follows progress / 100, so 60 gives 0.6.
        assertEquals(0.6f, a.findViewById(R.id.imgiconsize).getScaleX(), 0.001f);
        // Saving is expected when the touch is released, so the listener's stop callback is called
        // by hand after setProgress.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        int[] saved = Prefs.getIconSize(PrefsHelper.getPrefs(a));
        assertEquals(100, saved[0]);
        // The stored pair keeps 100 first and the released value 60 second.
        assertEquals(60, saved[1]);
    }

    @Test
    public void reloadSetsAnAlarmThatStartsTheLauncherThenExits() {
        LayoutSettingActivity a = Robolectric.setupActivity(LayoutSettingActivity.class);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            // The click is expected to set the alarm before exiting, since the alarm is read only
            // after the exit is caught.
            a.findViewById(R.id.reload_launcher_button).performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        // Status 0 comes from the message built in checkExit.
        assertEquals("exit 0", exit);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(IOSLauncher.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
