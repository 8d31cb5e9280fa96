package com.example.homewatcher.lock;

import com.example.notify.View.LockHomeView;

/**
 * What the lock's parts (service, passcode pad, notification list) ask of the lock view that
 * shows them. Implemented by both themes, LockScreen and LockHomeView.
 */
public interface HomeLockController {
    void setState(LockHomeView.LockState state);

    void onPassCodeDone(boolean success);

    void openNotification(String key, boolean ignoreChecks);
}
