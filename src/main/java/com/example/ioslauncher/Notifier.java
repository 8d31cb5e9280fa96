/*
 * Tells each registered listener, in the order added, that the launcher reloaded its apps.
 */
package com.example.ioslauncher;

import java.util.ArrayList;

/**
 * Tells its listeners that the launcher has reloaded its apps.
 */
public class Notifier {
    public interface NotifierListener {
        void onRefresh(Notifier notifier);
    }

    private final ArrayList<NotifierListener> listeners = new ArrayList<>();

    public void addListener(NotifierListener listener) {
        listeners.add(listener);
    }

    public void notifyRefresh() {
        // Iterating a copy lets a listener add listeners during the call; those new ones are first
        // called next time.
        for (NotifierListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh(this);
        }
    }
}
