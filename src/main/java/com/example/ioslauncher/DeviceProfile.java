package com.example.ioslauncher;

import android.content.Context;
import android.util.DisplayMetrics;

import com.example.launcher.Prefs;

/**
 * Pixel sizes of the launcher's icons and cells for this display.
 */
public class DeviceProfile {
    public int iconSize;
    public int allAppsCellHeightPx;

    public DeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The Layout screen's icon size, saved as {max, progress}: 60 of 100 gives 0.6 of 56dp.
        // At least 1px, as the icon bitmaps are made at this size (the seek bar goes down to 0).
        int[] size = Prefs.getIconSize(PrefsHelper.getPrefs(context));
        iconSize = Math.max(1, Math.round(56 * dm.density * size[1] / size[0]));
        allAppsCellHeightPx = Math.round(84 * dm.density);
    }
}
