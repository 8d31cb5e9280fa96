package com.example.ioslauncher.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the battery card: the device icon and name, its level text and the level icon.
 */
public class BatteryItem {
    public final Drawable icon;
    public final String name;
    public final String levelText;
    public final Drawable batteryIcon;

    public BatteryItem(Drawable icon, String name, String levelText, Drawable batteryIcon) {
        this.icon = icon;
        this.name = name;
        this.levelText = levelText;
        this.batteryIcon = batteryIcon;
    }
}
