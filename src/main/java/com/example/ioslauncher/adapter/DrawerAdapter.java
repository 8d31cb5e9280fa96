/*
 * Binds each DrawerItem to an inflated row, setting its title and icon resource; the adapter holds
 * no click logic.
 */
package com.example.ioslauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.model.DrawerItem;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

/**
 * Rows of the settings drawer. Clicks are read by DrawerFragment's touch listener on the list.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The caller's list is used as it is, so changes to it show after the adapter is notified.
     */
    private final ArrayList<DrawerItem> items;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new DrawerViewHolder(inflater.inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        DrawerItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.icon.setImageResource(item.getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DrawerViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;

        DrawerViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            title = itemView.findViewById(R.id.drawer_title);
            icon = itemView.findViewById(R.id.drawer_icon);
        }
    }
}
