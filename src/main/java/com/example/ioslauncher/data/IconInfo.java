package com.example.ioslauncher.data;

import android.graphics.Bitmap;

/**
 * An app as the icon and label screens list it from app_icons.db.
 */
public class IconInfo {
    private final String label;
    private final String componentName;
    private final Bitmap icon;

    public IconInfo(String label, String componentName, Bitmap icon) {
        this.label = label;
        this.componentName = componentName;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public String getComponentName() {
        return componentName;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
