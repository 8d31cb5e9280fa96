/*
 * Shows one row per BatteryItem on the battery card. The inflater is taken once from the
 * constructor's context. Each bind copies the item's device icon, name, level text and battery
 * drawable into the holder's four views, and the item count follows the shared list's current
 * size.
 */
package com.example.ioslauncher.widget.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.model.BatteryItem;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

/**
 * Rows of the battery card. Shares the caller's list; the caller notifies after changing it.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    /**
     * Created once, so every onCreateViewHolder call reuses it.
     */
    private final LayoutInflater inflater;
    private final ArrayList<BatteryItem> items;

    public DeviceListAdapter(Context context, ArrayList<BatteryItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(inflater.inflate(R.layout.device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        BatteryItem item = items.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.name.setText(item.name);
        holder.level.setText(item.levelText);
        // All four views are set on every bind, so a reused row never keeps a previous device's
        // values.
        holder.battery.setImageDrawable(item.batteryIcon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static because it holds only view references and reads nothing from the adapter.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView level;
        final ImageView battery;

        DeviceViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.device_icon);
            name = view.findViewById(R.id.device_name);
            level = view.findViewById(R.id.device_level);
            battery = view.findViewById(R.id.device_battery);
        }
    }
}
