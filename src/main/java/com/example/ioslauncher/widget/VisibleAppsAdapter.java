package com.example.ioslauncher.widget;

import android.content.Context;

import com.example.ioslauncher.model.ToggleItem;
import com.example.ioslauncher.widget.touch.AppInfoToggleListener;

import java.util.ArrayList;

/**
 * Rows of the apps the launcher shows. A row's button hides its app.
 */
public class VisibleAppsAdapter extends HiddenAppsAdapter {

    public VisibleAppsAdapter(Context context, AppInfoToggleListener listener, ArrayList<ToggleItem> items) {
        super(context, listener, items, true);
    }
}
