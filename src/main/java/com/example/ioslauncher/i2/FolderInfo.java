package com.example.ioslauncher.i2;

import android.graphics.Bitmap;
import android.os.UserHandle;

/**
 * Header of one app's row in the widget picker: the app's label and icon for its user.
 */
public class FolderInfo {
    public final CharSequence title;
    public final Bitmap icon;
    public final UserHandle user;

    public FolderInfo(CharSequence title, Bitmap icon, UserHandle user) {
        this.title = title;
        this.icon = icon;
        this.user = user;
    }
}
