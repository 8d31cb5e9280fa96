/*
 * Turns package-manager drawables into bitmaps and memoizes them. getAppIcon checks a HashMap
 * keyed by package and user, and on a miss it loads and converts the icon and stores the result.
 * The default icon is built lazily once, so identity comparison can recognise it.
 */
package com.example.ioslauncher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.example.ioslauncher.widget.WidgetEntry;

import java.util.HashMap;

/**
 * Icons and previews for the widget picker. App icons are cached, so one app always gets the same
 * Bitmap.
 */
public class IconLoader {
    private final Context context;
    private final HashMap<String, Bitmap> icons = new HashMap<>();
    private Bitmap defaultIcon;

    public IconLoader(Context context) {
        this.context = context;
    }

    public Bitmap getAppIcon(String packageName, UserHandle user) {
        // The key joins the package name and the user's string form with a slash, so one package
        // under two users is cached twice.
        String key = packageName + "/" + user;
        Bitmap icon = icons.get(key);
        if (icon == null) {
            try {
                icon = toBitmap(context.getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                // The shared default bitmap is stored under the key too, so a missing package is
                // not looked up again.
                icon = getDefaultIcon();
            }
            icons.put(key, icon);
        }
        return icon;
    }

    public Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            // This is built on first use and then reused, so every caller gets the same Bitmap
            // instance.
            defaultIcon = toBitmap(context.getPackageManager().getDefaultActivityIcon());
        }
        return defaultIcon;
    }

    /** The widget's preview image, or its icon when it has none. */
    public Drawable loadPreview(WidgetEntry entry) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        Drawable preview = entry.widgetInfo.loadPreviewImage(context, density);
        return preview != null ? preview : entry.widgetInfo.loadIcon(context, density);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, without drawing it into a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1. Clamping to 1 keeps createBitmap from
        // rejecting the size, so a plain color drawable becomes a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
