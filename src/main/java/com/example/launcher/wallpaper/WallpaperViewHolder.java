/*
 * Binds one grid cell. It loads a bundled image for the two built-in entry types and the entry's
 * URL for all others, centre-cropped behind a placeholder, and it passes taps to the listener.
 */
package com.example.launcher.wallpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zonex.ioslauncher.R;

public class WallpaperViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageview_wallpaper_item);
    }

    public void bind(final WallpaperItem item, final WallpaperSelectListener listener) {

        // Stays 0 for remote entries, where the URL is loaded instead and resId is ignored.
        int resId = 0;
        boolean isBuiltIn = item.getType() == WallpaperItem.TYPE_SYSTEM || item.getType() == WallpaperItem.TYPE_ASSET;
        if (isBuiltIn) {
            // Built-in entries show a bundled image instead of a remote one
            resId = item.getType() == WallpaperItem.TYPE_SYSTEM ? R.drawable.ic_add_gallery_new
                    : R.raw.wallpaper_default_1;

        }

        Glide.with(itemView)
                .load(isBuiltIn ? resId : item.getUrl())
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.ic_wallpaper_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);


        // Replaced on every bind, so a recycled cell reports its current entry rather than the one
        // it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWallpaperSelected(item);
            }
        });
    }
}
