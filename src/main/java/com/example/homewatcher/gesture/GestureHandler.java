package com.example.homewatcher.gesture;

import android.content.Context;

/**
 * Gesture state of the lock overlay: blocked while the lock is shown (start) until it is unlocked
 * (stop), and at most one swipe at a time while it is shown.
 */
public class GestureHandler {
    private boolean started = false;
    private boolean swiping = false;

    public GestureHandler(Context context) {
    }

    public void start() {
        started = true;
        swiping = false;
    }

    public void stop() {
        started = false;
        swiping = false;
    }

    public boolean isBlocked() {
        return started;
    }

    public boolean canSwipe() {
        return started && !swiping;
    }

    public void startSwipe() {
        swiping = true;
    }

    public void endSwipe() {
        swiping = false;
    }
}
