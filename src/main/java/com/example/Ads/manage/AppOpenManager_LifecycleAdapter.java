package com.example.Ads.manage;

import androidx.lifecycle.g;
import androidx.lifecycle.k;
import androidx.lifecycle.p;

/**
 * Forwards lifecycle events to the {@link AppOpenManager} observer.
 */
public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.d_2 {
    final AppOpenManager receiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.receiver = receiver;
    }

    @Override
    public void a(k owner, g.b_2 event, boolean onAny, p logger) {
        boolean hasLogger = logger != null;
        // onAny dispatches are ignored; only ON_START is forwarded.
        if (onAny) {
            return;
        }
        if (event == g.b_2.ON_START) {
            // Without a logger, onStart always runs. With a logger, onStart runs only when the
            // logger accepts "onStart".
            if (!hasLogger || logger.a("onStart", 1)) {
                receiver.onStart();
                return;
            }
        }
    }
}
