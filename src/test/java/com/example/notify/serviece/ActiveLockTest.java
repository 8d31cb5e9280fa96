/*
 * Checks the service that keeps the lock switched on: its foreground notification, the screen-off
 * receiver it registers, and the system keyguard it disables while it runs. Further checks cover
 * the two starters, boot and the notification listener, which start it only when
 * "sb_enable_screen_lock" is true. Screen-off is sent as a real broadcast, and idle lets it
 * arrive; started services are read back from the shadow application in the order they were
 * requested.
 */
package com.example.notify.serviece;

import static com.example.notify.serviece.LockTestSupport.app;
import static com.example.notify.serviece.LockTestSupport.idle;
import static com.example.notify.serviece.LockTestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.example.notify.Activity.Notify_HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

@RunWith(RobolectricTestRunner.class)
public class ActiveLockTest {

    @Test
    public void lockOnShowsNotificationAndScreenOffStartsTheOverlay() {
        settings("sb_enable_screen_lock", true);
        // The service is created and then given a start command with flags 0 and start id 1.
        ServiceController<Ser_ActiveLockService> active = Robolectric.buildService(Ser_ActiveLockService.class).create().startCommand(0, 1);

        Notification n = shadowOf(active.get()).getLastForegroundNotification();
        assertNotNull(n);
        // The notification's tap target is read from the intent saved in its content pending
        // intent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Notify_HomeActivity.class.getName(), tap.getComponent().getClassName());

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent lock = shadowOf(app()).getNextStartedService();
        assertEquals(Ser_LockScreenService.class.getName(), lock.getComponent().getClassName());
        // On this start the lock service is asked to build its layout.
        assertTrue(lock.getBooleanExtra("needInitLayout", false));

        // Lock off: the screen receiver is gone, so screen-off starts nothing.
        active.destroy();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void stoppingTheServiceGivesTheSystemKeyguardBack() {
        ServiceController<Ser_ActiveLockService> active = Robolectric.buildService(Ser_ActiveLockService.class).create();
        // The shadow of the service's keyguardLock records whether the system keyguard is enabled.
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(active.get().keyguardLock);
        assertFalse(keyguard.isEnabled());
        active.destroy();
        assertTrue(keyguard.isEnabled());
    }

    @Test
    public void bootAndNotificationListenerStartTheActiveLockOnlyWhenOn() {
        // ActiveLockReceiver.activated is static, so it is reset here so that no other test's
        // value carries over; with the switch off, boot starts nothing.
        ActiveLockReceiver.activated = false;
        new Ser_RebootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app()).getNextStartedService());

        settings("sb_enable_screen_lock", true);
        new Ser_RebootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With the switch on, boot starts the active-lock service first and the lock screen
        // service second.
        assertEquals(Ser_ActiveLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Intent lock = shadowOf(app()).getNextStartedService();
        assertEquals(Ser_LockScreenService.class.getName(), lock.getComponent().getClassName());

        Robolectric.buildService(Ser_NotificationLisenerIOSService.class).create();
        // Creating the notification listener starts the active-lock service and nothing else.
        assertEquals(Ser_ActiveLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertFalse(shadowOf(app()).getNextStartedService() != null);
    }
}
