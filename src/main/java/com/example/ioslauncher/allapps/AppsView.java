package com.example.ioslauncher.allapps;

/**
 * The launcher's own list of all apps.
 */
public class AppsView {
    private final AppsStore appsStore = new AppsStore();

    public AppsStore getAppsStore() {
        return appsStore;
    }
}
