package com.example.ioslauncher.widget;

import android.graphics.Bitmap;
import android.os.UserHandle;

/**
 * Header of one app's row in the widget picker: the app's label and icon for its user.
 */
public class AppHeader {
    public final CharSequence title;
    public final Bitmap icon;
    public final UserHandle user;

    public AppHeader(CharSequence title, Bitmap icon, UserHandle user) {
        this.title = title;
        this.icon = icon;
        this.user = user;
    }
}
