package com.example.ioslauncher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.ioslauncher.AppWidgetState;
import com.example.ioslauncher.ItemInfo;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.widget.WidgetItem;
import com.example.ioslauncher.pending.WidgetAddAction;

/**
 * Parcelable wrapper around an AppWidgetProviderInfo. Its parcel form is exactly the provider
 * info's own parcel form, with no extra fields.
 */
public class ProviderWidget implements Parcelable {
    public static final Parcelable.Creator<ProviderWidget> CREATOR = new Parcelable.Creator<ProviderWidget>() {
        @Override
        public ProviderWidget createFromParcel(Parcel parcel) {
            return new ProviderWidget(parcel);
        }

        @Override
        public ProviderWidget[] newArray(int i) {
            return new ProviderWidget[i];
        }
    };
    private final AppWidgetProviderInfo providerInfo;

    public ProviderWidget(AppWidgetProviderInfo appWidgetProviderInfo) {
        this.providerInfo = appWidgetProviderInfo;
    }

    public void addToWorkspace(Launcher launcher, int i, ItemInfo itemInfo, int i2) {
        // The pending action, holding this widget and the item, is recorded before the bind flow
        // starts for the same widget id.
        launcher.setPendingAction(WidgetAddAction.create(i, this, itemInfo));
        launcher.getWidgetHost().startBindFlow(launcher, i, this.providerInfo, ((WidgetItem) itemInfo).bindOptions, i2);
    }

    public boolean addIfConfigured(Launcher launcher, int i, ItemInfo itemInfo, int i2) {
        // Without a configure activity this returns false and records no pending action, so the
        // caller must add the widget another way.
        if (!hasConfigureActivity()) {
            return false;
        }
        launcher.setPendingAction(WidgetAddAction.create(i, this, itemInfo));
        launcher.getWidgetHost().startConfigActivity(launcher, i, i2);
        return true;
    }

    public AppWidgetState createHostView(Context context) {
        return AppWidgetState.create(context, this.providerInfo);
    }

    public boolean hasConfigureActivity() {
        return this.providerInfo.configure != null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This must stay in step with the Parcel constructor, which reads back only the provider
        // info.
        this.providerInfo.writeToParcel(parcel, i);
    }

    protected ProviderWidget(Parcel parcel) {
        this.providerInfo = AppWidgetProviderInfo.CREATOR.createFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The item's own appWidgetId is used as the widget id, so the item must already carry an
     * allocated id.
     */
    public boolean addWidgetAt(Launcher launcher, WidgetItem signProviderInfo, int i) {
        return addIfConfigured(launcher, signProviderInfo.appWidgetId, signProviderInfo, i);
    }
}
