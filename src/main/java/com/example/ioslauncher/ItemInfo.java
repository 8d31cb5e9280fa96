package com.example.ioslauncher;

import android.content.ComponentName;

/**
 * An item the launcher shows: an app icon, a folder or a widget. spanX and spanY give its size
 * in workspace cells.
 */
public class ItemInfo {
    public CharSequence title;
    public ComponentName componentName;
    public int spanX = 1;
    public int spanY = 1;
}
