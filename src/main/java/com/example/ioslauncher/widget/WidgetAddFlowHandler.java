/*
 * Adds one provider's widget through system activities: addToWorkspace records a WidgetAddAction
 * as the launcher's pending action and starts the bind activity, and when that result arrives the
 * action calls addIfConfigured, which opens the configure activity if the provider has one. The
 * provider info is the only state, shared by every pending action made here.
 */
package com.example.ioslauncher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.ioslauncher.ItemInfo;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.LauncherAppWidgetProviderInfo;
import com.example.ioslauncher.pending.WidgetAddAction;

/**
 * Adds a widget of one provider through the bind and configure activities. Parcelable: its parcel
 * form is exactly the provider info's own parcel form, with no extra fields.
 */
public class WidgetAddFlowHandler implements Parcelable {
    public static final Parcelable.Creator<WidgetAddFlowHandler> CREATOR = new Parcelable.Creator<WidgetAddFlowHandler>() {
        @Override
        public WidgetAddFlowHandler createFromParcel(Parcel parcel) {
            return new WidgetAddFlowHandler(parcel);
        }

        @Override
        public WidgetAddFlowHandler[] newArray(int size) {
            return new WidgetAddFlowHandler[size];
        }
    };
    private final AppWidgetProviderInfo providerInfo;

    public WidgetAddFlowHandler(AppWidgetProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }

    public void addToWorkspace(Launcher launcher, int appWidgetId, ItemInfo itemInfo, int requestCode) {
        launcher.setPendingAction(WidgetAddAction.create(appWidgetId, this, itemInfo));
        // itemInfo must be a WidgetItem, or the cast throws; its bindOptions go to the bind
        // activity as the size options.
        launcher.getWidgetHost().startBindFlow(launcher, appWidgetId, this.providerInfo, ((WidgetItem) itemInfo).bindOptions, requestCode);
    }

    /**
     * Returns false with no side effect when there is no configure activity, so the caller shows
     * the widget itself.
     */
    public boolean addIfConfigured(Launcher launcher, int appWidgetId, ItemInfo itemInfo, int requestCode) {
        if (!hasConfigureActivity()) {
            return false;
        }
        // Set before the activity starts, so the result finds this action.
        launcher.setPendingAction(WidgetAddAction.create(appWidgetId, this, itemInfo));
        launcher.getWidgetHost().startConfigActivity(launcher, appWidgetId, requestCode);
        return true;
    }

    public LauncherAppWidgetProviderInfo createProviderInfo(Context context) {
        return LauncherAppWidgetProviderInfo.create(context, this.providerInfo);
    }

    public boolean hasConfigureActivity() {
        return this.providerInfo.configure != null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        this.providerInfo.writeToParcel(parcel, flags);
    }

    /**
     * Reads exactly what writeToParcel wrote.
     */
    protected WidgetAddFlowHandler(Parcel parcel) {
        this.providerInfo = AppWidgetProviderInfo.CREATOR.createFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the id already stored on the item.
     */
    public boolean addWidgetAt(Launcher launcher, WidgetItem item, int requestCode) {
        return addIfConfigured(launcher, item.appWidgetId, item, requestCode);
    }
}
