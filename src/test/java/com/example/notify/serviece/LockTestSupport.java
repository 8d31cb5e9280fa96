package com.example.notify.serviece;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Starts the lock the way the app does: the lock switch's service, then a screen-off broadcast. */
public class LockTestSupport {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void settings(Object... keyValues) {
        android.content.SharedPreferences.Editor e = app().getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof Boolean) e.putBoolean((String) keyValues[i], (Boolean) v);
            else e.putString((String) keyValues[i], (String) v);
        }
        e.commit();
    }

    /** Lock switch on, screen goes off: returns the lock service that the receiver started. */
    public static Ser_LockScreenService screenOff() {
        // The lock's hint animation never ends: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        settings("sb_enable_screen_lock", true);
        Robolectric.buildService(Ser_ActiveLockService.class).create().startCommand(0, 1);
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent started = shadowOf(app()).getNextStartedService();
        Ser_LockScreenService service = Robolectric.buildService(Ser_LockScreenService.class, started).create().startCommand(0, 1).get();
        idle(200);
        return service;
    }

    /** The screen goes off and on again: each start the receiver asks for reaches the running service. */
    public static void screenOffOn(Ser_LockScreenService service) {
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON}) {
            shadowOf(app()).clearStartedServices();
            deliver(new Intent(action));
            service.onStartCommand(shadowOf(app()).getNextStartedService(), 0, 2);
        }
        idle(200);
    }

    /** Hands the intent to each receiver the app registered for it (sendBroadcast did not reach them here). */
    public static void deliver(Intent intent) {
        for (android.content.BroadcastReceiver r : shadowOf(app()).getReceiversForIntent(intent)) {
            r.onReceive(app(), intent);
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Broadcasts reach the main looper from Robolectric's delivery thread.
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5);
        touch(v, MotionEvent.ACTION_UP, 5);
    }

    /** The first view under root with the given class, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether v and all its parents are visible. */
    public static boolean shown(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }
}
