package com.example.ioslauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Parcel;

/**
 * A provider info as the launcher keeps it, with whether the widget is the launcher's own (drawn
 * by the launcher itself, so nothing is bound for it).
 */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {
    private boolean custom;

    private LauncherAppWidgetProviderInfo(Parcel parcel) {
        super(parcel);
    }

    public static LauncherAppWidgetProviderInfo create(Context context, AppWidgetProviderInfo info) {
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LauncherAppWidgetProviderInfo launcherInfo = new LauncherAppWidgetProviderInfo(parcel);
        parcel.recycle();
        launcherInfo.custom = context.getPackageName().equals(info.provider.getPackageName());
        return launcherInfo;
    }

    public boolean isCustomWidget() {
        return custom;
    }
}
