/*
 * Static helpers that read and write single launcher settings in the SharedPreferences passed in,
 * each under a fixed key with its own default. Setters write through apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.example.launcher;

import android.content.SharedPreferences;

public class Prefs {

    public static int[] getIconSize(SharedPreferences prefs) {
        // With nothing stored, both values are 100 (full size). If only the maximum is stored, the
        // progress defaults to it; for example, max 80 with no progress saved returns {80, 80}.
        int iconSizeMax = prefs.getInt("icon_size_max11", 100);
        int iconSizeProgress = prefs.getInt("icon_size_progress", iconSizeMax);
        return new int[]{iconSizeMax, iconSizeProgress};
    }

    /**
     * Expects index 0 as the maximum and index 1 as the progress, as getIconSize returns them; an
     * array shorter than two throws ArrayIndexOutOfBoundsException before anything is applied.
     */
    public static void setIconSize(SharedPreferences prefs, int[] iconSize) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("icon_size_max11", iconSize[0]);
        editor.putInt("icon_size_progress", iconSize[1]);
        editor.apply();
    }

    public static int getUseGridSize(SharedPreferences prefs) {
        // Returns -1 when no grid size has been saved, so callers can tell an unset value from a
        // stored one.
        return prefs.getInt("use_grid_size", -1);
    }

    public static void setUseGridSize(SharedPreferences prefs, int size) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("use_grid_size", size);
        editor.apply();
    }

    public static boolean isLoadFirstApp(SharedPreferences prefs) {
        // Reads true until resetLoadFirstApp stores false; nothing in this class sets it back to
        // true.
        return prefs.getBoolean("load_first_app", true);
    }

    public static void resetLoadFirstApp(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("load_first_app", false);
        editor.apply();
    }

    public static String getEditAppWidgetItemKey(SharedPreferences prefs) {
        // Returns an empty string, not null, when no key is stored.
        return prefs.getString("edit_app_widget_item_key", "");
    }

    public static void setEditAppWidgetItemKey(SharedPreferences prefs, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("edit_app_widget_item_key", key);
        editor.apply();
    }

    public static boolean isLocationStartService(SharedPreferences prefs) {
        return prefs.getBoolean("location_start_service", false);
    }

    public static void setLocationStartService(SharedPreferences prefs, boolean isStart) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("location_start_service", isStart);
        editor.apply();
    }

    public static boolean getChangeAppAnimation(SharedPreferences prefs) {
        return prefs.getBoolean("change_app_animation", false);
    }

    public static void setChangeAppAnimation(SharedPreferences prefs, boolean isChangeAnimation) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("change_app_animation", isChangeAnimation);
        editor.apply();
    }

    /**
     * Generic access under any key, with false as the default. A key such as change_app_animation
     * reads and writes the same stored value as the named helper for it.
     */
    public static void setBoolean(SharedPreferences prefs, String key, boolean flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    public static boolean getBoolean(SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, false);
    }
}
