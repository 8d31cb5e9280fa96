package com.example.ioslauncher;

import android.graphics.Bitmap;
import android.os.UserHandle;

public class DefaultIconCheck {
    private final IconLoader iconLoader;

    public DefaultIconCheck(IconLoader iconLoader) {
        this.iconLoader = iconLoader;
    }

    /** True for the stand-in icon of an app whose own icon could not be loaded. */
    public boolean isDefaultIcon(Bitmap icon, UserHandle user) {
        return icon == iconLoader.getDefaultIcon();
    }
}
