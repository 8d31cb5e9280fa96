/*
 * Static checks of whether READ_CONTACTS or READ_CALENDAR is currently granted to the app; they
 * request nothing, so when one returns false the caller must ask for the permission itself.
 */
package com.example.ioslauncher.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks for the contact and calendar cards.
 */
public class WidgetPermissions {

    public static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }
}
