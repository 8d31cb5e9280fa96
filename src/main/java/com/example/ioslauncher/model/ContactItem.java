package com.example.ioslauncher.model;

import android.graphics.drawable.Drawable;

/**
 * A starred contact: photo (or generated avatar), name and first phone number ("" if none).
 */
public class ContactItem {
    public final Drawable photo;
    public final String name;
    public final String phone;

    public ContactItem(Drawable photo, String name, String phone) {
        this.photo = photo;
        this.name = name;
        this.phone = phone;
    }
}
