package com.example.launcher.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * Lets the user make this app the default home app.
 */
public class DefaultLauncherHelper {
    private final Activity activity;

    public DefaultLauncherHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the system's default-home setting, or the home-app chooser where that setting is
     * missing.
     */
    public void openHomeChooser() {
        try {
            activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(Intent.createChooser(home, null));
        }
    }
}
