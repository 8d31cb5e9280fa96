package com.example.ioslauncher;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A launchable app: its title (the label, or the user's own one) and icon bitmap.
 */
public class AppInfo extends DragItemInfo {
    public Bitmap iconBitmap;

    public Intent getIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
