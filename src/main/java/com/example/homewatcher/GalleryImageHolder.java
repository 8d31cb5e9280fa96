/*
 * Keeps a single image Uri in a public static field that any class can read or replace.
 */
package com.example.homewatcher;

import android.net.Uri;

public class GalleryImageHolder {
    public static Uri imageUri;
}
