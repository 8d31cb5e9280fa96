package com.example.ioslauncher.model;

import android.graphics.Bitmap;

/**
 * A row of the settings' toggle lists: an app (hidden-apps screen) or a built-in widget (widget
 * edit screen). visible is the state given at creation; hidden is the hidden-apps screen's toggle.
 */
public class ToggleItem {
    public int id;
    public String label;
    public String componentName;
    public Bitmap icon;
    public boolean visible;
    public boolean hidden;

    public ToggleItem(int id, String label, String componentName, Bitmap icon, boolean visible) {
        this.id = id;
        this.label = label;
        this.componentName = componentName;
        this.icon = icon;
        this.visible = visible;
    }
}
