/*
 * Runs the notification pieces under Robolectric's shadow scheduler, alarm manager and
 * notification manager. scheduleNotificationJob has to leave exactly one job, id 121, run by
 * NotificationService, and an alarm aimed at MyReceiver, which schedules the job again when it
 * fires. The service tests check that removing the task restarts DataFlairService without leaving
 * executor threads running, and that a due slot makes NotificationService post one notification
 * whose tap opens SplashActivity.
 */
package com.example.Ads.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.example.Ads.manage.AdsManager;
import com.example.launcher.SplashActivity;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 10 and 16: the notification job and alarm are scheduled, and a configured slot posts the
 * app's notification, whose tap opens the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {
    /**
     * Robolectric gives each test a fresh Application, so jobs, alarms and preferences do not
     * carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theJobAndTheAlarmAreScheduledOnceAndRescheduledByServiceAndReceiver() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // DataFlairService is started first, so whatever it schedules together with the explicit
        // call below must still add up to a single pending job.
        Robolectric.setupService(DataFlairService.class);
        AdsManager.scheduleNotificationJob(app);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(121, jobs.get(0).getId());
        assertEquals(NotificationService.class.getName(), jobs.get(0).getService().getClassName());
        // The alarm's PendingIntent is unwrapped to the Intent it was built from.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), alarm.getComponent().getClassName());

        // After every job is cancelled, delivering that same alarm intent to MyReceiver has to put
        // job 121 back.
        scheduler.cancelAll();
        new MyReceiver().onReceive(app, alarm);
        assertEquals(121, scheduler.getAllPendingJobs().get(0).getId());
    }

    @Test
    public void theTaskRestartAndTheStoppedJobLeaveNoPoolThreadRunning() throws Exception {
        // Threads are snapshotted first, so only threads started during the test are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.setupService(DataFlairService.class).onTaskRemoved(null);
        NotificationService job = Robolectric.setupService(NotificationService.class);
        job.onStartJob(null);
        job.onStopJob(null);
        // pool- is the prefix of threads made by the JDK's default Executors thread factory. Any
        // such thread that is new has 2 s to end once the job is stopped.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(2000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
        // Removing the task is expected to start DataFlairService again.
        assertEquals(DataFlairService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aSlotWithTheScreenOnPostsTheNotificationThatOpensTheSplash() throws Exception {
        AdsManager.saveString(app, "IS_NOTIFICATION", "1");
        AdsManager.saveString(app, "NOTI_TEXT", "New wallpapers inside");
        int hour = AdsManager.getCurrentHour();
        // A slot that wraps past midnight and holds the current hour.
        AdsManager.saveString(app, "TIME_SLOT", "[{\"fromhour\":" + ((hour + 1) % 24) + ",\"tohour\":"
                + hour + ",\"noti_done\":false}]");
        // onStartJob does its work off the main thread, so the notification is polled for up to
        // 100 × 50 ms = 5 s.
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.onStartJob(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New wallpapers inside", shadowOf(notification).getContentText());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
