/*
 * An edit text that looks up the launcher from its context when built and subscribes itself to the
 * apps store of the launcher's apps view. It is subscribed only while attached to a window, and
 * its update callback takes no action.
 */
package com.example.launcher.searchview;

import android.content.Context;
import android.util.AttributeSet;

import com.example.ioslauncher.ExtendedEditText;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.allapps.AppsStore;

public class SearchAppEditTextLayout extends ExtendedEditText implements AppsStore.AppsListener
{
    private final Launcher launcher;

    public SearchAppEditTextLayout(Context context) {
        this(context, null);
    }

    public SearchAppEditTextLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchAppEditTextLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.launcher = Launcher.getLauncher(context);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with removal in onDetachedFromWindow, so this view is listed
        // in the store only between attach and detach.
        this.launcher.getAppsView().getAppsStore().addUpdateListener(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.launcher.getAppsView().getAppsStore().removeUpdateListener(this);
    }

    @Override public void onAppsUpdated() {

    }
}
