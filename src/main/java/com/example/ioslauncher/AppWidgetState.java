package com.example.ioslauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Parcel;

/**
 * A provider info as the launcher keeps it, with whether the widget is the launcher's own (drawn
 * by the launcher itself, so nothing is bound for it).
 */
public class AppWidgetState extends AppWidgetProviderInfo {
    private boolean custom;

    private AppWidgetState(Parcel parcel) {
        super(parcel);
    }

    public static AppWidgetState create(Context context, AppWidgetProviderInfo info) {
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AppWidgetState state = new AppWidgetState(parcel);
        parcel.recycle();
        state.custom = context.getPackageName().equals(info.provider.getPackageName());
        return state;
    }

    public boolean isCustomWidget() {
        return custom;
    }
}
