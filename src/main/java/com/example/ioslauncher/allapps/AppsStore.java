/*
 * A static weak set tracks every AppsStore made, and setAllApps pushes the loaded app list into
 * each one. Each store keeps its own copy, then calls its listeners and redraws its registered
 * icon containers. A store made later starts from the last loaded list.
 */
package com.example.ioslauncher.allapps;

import android.view.ViewGroup;

import com.example.ioslauncher.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The apps shown by the launcher. Every store (the launcher's, the search view's, each
 * suggestions card's) holds the same apps: the launcher's model sets them on all stores at once,
 * and each store tells its listeners.
 */
public class AppsStore {
    public interface AppsListener {
        void onAppsUpdated();
    }

    /**
     * Weak keys let a store that is no longer referenced be collected without unregistering.
     */
    private static final Set<AppsStore> STORES = Collections.newSetFromMap(new WeakHashMap<AppsStore, Boolean>());
    private static List<AppInfo> loadedApps = new ArrayList<>();

    /**
     * A store made after a load starts with the current apps instead of empty.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<>(loadedApps);
    private final ArrayList<AppsListener> listeners = new ArrayList<>();
    private final ArrayList<ViewGroup> iconContainers = new ArrayList<>();

    public AppsStore() {
        STORES.add(this);
    }

    public static void setAllApps(List<AppInfo> newApps) {
        // Copied so later changes to the caller's list do not reach the stores.
        loadedApps = new ArrayList<>(newApps);
        // Iterates a copy of the weak set, which the garbage collector can shrink at any time.
        for (AppsStore store : new ArrayList<>(STORES)) {
            store.setApps(loadedApps);
        }
    }

    public void setApps(List<AppInfo> newApps) {
        apps.clear();
        apps.addAll(newApps);
        // A copy, so a listener can remove itself while being called.
        for (AppsListener listener : new ArrayList<>(listeners)) {
            listener.onAppsUpdated();
        }
        for (ViewGroup container : iconContainers) {
            container.invalidate();
        }
    }

    public Collection<AppInfo> getApps() {
        // The live list, replaced in place by the next setApps.
        return apps;
    }

    public void addUpdateListener(AppsListener listener) {
        listeners.add(listener);
    }

    public void removeUpdateListener(AppsListener listener) {
        listeners.remove(listener);
    }

    public void registerIconContainer(ViewGroup container) {
        if (container != null && !iconContainers.contains(container)) {
            iconContainers.add(container);
        }
    }

    public void unregisterIconContainer(ViewGroup container) {
        iconContainers.remove(container);
    }
}
