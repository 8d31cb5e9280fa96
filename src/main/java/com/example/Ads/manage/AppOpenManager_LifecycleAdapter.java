/*
 * Relays the ON_START event to AppOpenManager.onStart and ignores every other event, as well as
 * the on-any pass.
 */
package com.example.Ads.manage;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards lifecycle events to the {@link AppOpenManager} observer.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager receiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is present, onStart runs only if approveCall("onStart", 1) allows it;
            // without a logger it always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                receiver.onStart();
                return;
            }
        }
    }
}
