/*
 * Feeds the wallpaper grid: each cell is inflated from item_wallpaper and bound by
 * WallpaperViewHolder, which reports taps to the listener given here. setItems keeps the caller's
 * list object rather than a copy, so entries the caller appends later appear after a notify call.
 */
package com.example.launcher.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperViewHolder> {

    private WallpaperSelectListener listener;
    private List<WallpaperItem> items;

    public WallpaperAdapter(WallpaperSelectListener listener) {
        this.listener = listener;
        // Empty until setItems is called, so getItemCount is 0 before then.
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    public void setItems(List<WallpaperItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
