/*
 * Binds a list of ToggleItem that the caller owns to rows with an icon, a label and a button. With
 * the public constructor hideOnToggle is false, so the button reads show and clears hidden; the
 * package-private constructor can pass true to make it a hide button that sets hidden. Either way
 * the click then reports the new flag to the listener, which decides what happens to the list, and
 * refresh rebinds every row afterwards. If the listener also implements HolderListener, it is told
 * about each recycled holder.
 */
package com.example.ioslauncher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.model.ToggleItem;
import com.example.ioslauncher.widget.touch.AppInfoToggleListener;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

/**
 * Rows of the hidden apps. A row's button shows its app again: the item's hidden flag is cleared
 * and the listener is told, which moves it to the other list. The list is the caller's own.
 */
public class HiddenAppsAdapter extends RecyclerView.Adapter<HiddenAppsAdapter.AppViewHolder> {
    private final LayoutInflater inflater;
    private final AppInfoToggleListener listener;
    private final ArrayList<ToggleItem> items;
    /**
     * Chooses both the button text and the value that a click writes to item.hidden.
     */
    private final boolean hideOnToggle;

    public HiddenAppsAdapter(Context context, AppInfoToggleListener listener, ArrayList<ToggleItem> items) {
        this(context, listener, items, false);
    }

    HiddenAppsAdapter(Context context, AppInfoToggleListener listener, ArrayList<ToggleItem> items, boolean hideOnToggle) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.items = items;
        this.hideOnToggle = hideOnToggle;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(inflater.inflate(R.layout.item_hidden_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final ToggleItem item = items.get(position);
        holder.icon.setImageBitmap(item.icon);
        holder.label.setText(item.label);
        holder.toggle.setText(hideOnToggle ? R.string.hide_app : R.string.show_app);
        // Each bind replaces the button's listener, so a recycled row acts on the item of its
        // current position.
        holder.toggle.setOnClickListener(v -> {
            // The flag is always set to hideOnToggle, not flipped, so repeated taps before the
            // list changes give the same result.
            item.hidden = hideOnToggle;
            listener.onAppInfoToggled(item.hidden, item);
        });
    }

    @Override
    public void onViewRecycled(AppViewHolder holder) {
        // Only listeners that also implement HolderListener hear about recycled holders; any other
        // listener is not told.
        if (listener instanceof HolderListener) {
            ((HolderListener) listener).onHolderRecycled(holder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final TextView toggle;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_app);
            label = itemView.findViewById(R.id.label);
            toggle = itemView.findViewById(R.id.toggle_hidden);
        }
    }
}
