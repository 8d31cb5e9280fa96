/*
 * Shows a single device-battery row inside a blurred, rounded panel and keeps it current from
 * system battery broadcasts. The constructor inflates the layout and wires a RecyclerView to a
 * DeviceListAdapter built over the items list. Attaching to a window registers batteryReceiver for
 * battery-changed and power connect/disconnect actions, and detaching unregisters it. Each
 * broadcast updates the charging and level fields and calls updateBattery, which refills items
 * with one BatteryItem and notifies the adapter.
 */
package com.example.ioslauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.decoration.SpacingItemDecoration;
import com.example.ioslauncher.model.BatteryItem;
import com.example.ioslauncher.widget.custom.BlurConstraintLayout;
import com.example.ioslauncher.widget.custom.DeviceListAdapter;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class BatteryWidget extends BlurConstraintLayout {
    private Context context;
    private RecyclerView recyclerView;
    private DeviceListAdapter adapter;
    /**
     * Handed to the adapter in the constructor; each updateBattery call clears it and adds exactly
     * one entry.
     */
    private ArrayList<BatteryItem> items = new ArrayList<>();
    /**
     * Last known state is kept between broadcasts so that a power connect or disconnect can redraw
     * with the previous level; batteryLevel stays 0 until the first battery-changed intent
     * arrives.
     */
    private boolean charging = false;
    private int batteryLevel;

    public BatteryWidget(Context context) {
        super(context);
        this.context = context;
        recyclerView = LayoutInflater.from(context).inflate(R.layout.battery_widget, this, true).findViewById(R.id.list_devices);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this.context));
        adapter = new DeviceListAdapter(this.context, items);
        recyclerView.setAdapter(adapter);
        applyStyle();
    }

    public void applyStyle() {
        int transparent = getResources().getColor(R.color.transparent);
        setBackgroundColor(transparent);
        setAlphaBackground(0.5f);
        setCornerScale(1.0f, true);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    // Any nonzero plug type counts as charging; a missing extra defaults to 0,
                    // which means unplugged.
                    charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                    batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    updateBattery(charging, batteryLevel);
                    break;
                // Power events carry no level, so only the flag changes and the stored level is
                // reused.
                case Intent.ACTION_POWER_CONNECTED:
                    charging = true;
                    updateBattery(charging, batteryLevel);
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    charging = false;
                    updateBattery(charging, batteryLevel);
                    break;
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // state at once and the row fills in without waiting for a change.
        context.registerReceiver(batteryReceiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Exceptions are swallowed, so detaching while the receiver is not registered does nothing
        // instead of crashing.
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
    }

    private void updateBattery(boolean charging, int level) {
        int batteryIcon;
        // Buckets are upper-inclusive steps of ten except the lowest: 0–5 maps to the 0 icon, 6–10
        // to 10, 35 to 40, and 91 or above to 100; when charging is true, the matching charging
        // variant is chosen.
        if (level <= 5)
            batteryIcon = charging ? R.drawable.ic_battery_charging_0 : R.drawable.ic_battery_0;
        else if (level <= 10)
            batteryIcon = charging ? R.drawable.ic_battery_charging_10 : R.drawable.ic_battery_10;
        else if (level <= 20)
            batteryIcon = charging ? R.drawable.ic_battery_charging_20 : R.drawable.ic_battery_20;
        else if (level <= 30)
            batteryIcon = charging ? R.drawable.ic_battery_charging_30 : R.drawable.ic_battery_30;
        else if (level <= 40)
            batteryIcon = charging ? R.drawable.ic_battery_charging_40 : R.drawable.ic_battery_40;
        else if (level <= 50)
            batteryIcon = charging ? R.drawable.ic_battery_charging_50 : R.drawable.ic_battery_50;
        else if (level <= 60)
            batteryIcon = charging ? R.drawable.ic_battery_charging_60 : R.drawable.ic_battery_60;
        else if (level <= 70)
            batteryIcon = charging ? R.drawable.ic_battery_charging_70 : R.drawable.ic_battery_70;
        else if (level <= 80)
            batteryIcon = charging ? R.drawable.ic_battery_charging_80 : R.drawable.ic_battery_80;
        else if (level <= 90)
            batteryIcon = charging ? R.drawable.ic_battery_charging_90 : R.drawable.ic_battery_90;
        else
            batteryIcon = charging ? R.drawable.ic_battery_charging_100 : R.drawable.ic_battery_100;

        Drawable icon = getResources().getDrawable(R.drawable.ic_phone);
        Drawable battery = getResources().getDrawable(batteryIcon);
        // The level is shown as given with a percent sign, e.g. 35 becomes "35%".
        BatteryItem item = new BatteryItem(icon, context.getString(R.string.iphone), level + "%", battery);
        // Clearing before adding keeps a single row; notifyDataSetChanged then makes the adapter
        // rebind from the refreshed list.
        items.clear();
        items.add(item);
        adapter.notifyDataSetChanged();
    }

}
