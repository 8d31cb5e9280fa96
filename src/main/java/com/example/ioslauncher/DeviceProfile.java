package com.example.ioslauncher;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Pixel sizes of the launcher's icons and cells for this display.
 */
public class DeviceProfile {
    public int iconSize;
    public int allAppsCellHeightPx;

    public DeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        iconSize = Math.round(56 * dm.density);
        allAppsCellHeightPx = Math.round(84 * dm.density);
    }
}
