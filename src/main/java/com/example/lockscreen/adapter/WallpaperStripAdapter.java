/*
 * Shows wallpaper thumbnails loaded with Glide in a RecyclerView, one per Drawable, and opens
 * Notify_PreviewWallpaperActivity when a whole row is tapped. The path at the tapped position in
 * imagePaths is stored in a Globals field and also sent as the "image" extra through
 * AdsManager.showFullscreenOrNavigate. Unlike WallpaperGridAdapter, this adapter does no network
 * check before navigating.
 */
package com.example.lockscreen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Ads.manage.AdsManager;
import com.example.launcher.Globals;
import com.example.notify.Activity.Notify_PreviewWallpaperActivity;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper strip. isLockScreen decides whether the chosen path goes into Globals.lockWallpaperPath or
 * Globals.homeWallpaperPath before the preview opens.
 */
public class WallpaperStripAdapter extends RecyclerView.Adapter<WallpaperStripAdapter.HomeWallpaperViewHolder> {
    /**
     * Sets getItemCount, so imagePaths needs an entry at every index of this list.
     */
    private List<Drawable> drawables;
    private Activity activity;
    ArrayList<String> imagePaths;
    /**
     * Fixed at construction, so every row of one adapter writes to the same Globals field.
     */
    boolean isLockScreen;

    public WallpaperStripAdapter(Activity context, List<Drawable> drawables, ArrayList<String> imagePaths, boolean isLockScreen) {
        LayoutInflater.from(context);
        this.drawables = drawables;
        this.activity = context;
        this.isLockScreen = isLockScreen;
        this.imagePaths = imagePaths;


    }

    @Override
    public void onBindViewHolder(HomeWallpaperViewHolder holder, int position) {
        Glide.with(activity)
                .load(drawables.get(position))
                .into(holder.image);
        // The listener covers the whole row, not a separate button, and uses the position captured
        // at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both branches the extra is the path just stored, so the preview gets the same
                // value that the Globals field now holds.
                if (isLockScreen) {
                    Globals.lockWallpaperPath = imagePaths.get(position);
                    Intent intent = new Intent(activity, Notify_PreviewWallpaperActivity.class);
                    intent.putExtra("image",Globals.lockWallpaperPath);
                    AdsManager.showFullscreenOrNavigate(activity, intent);
                } else {
                    Globals.homeWallpaperPath = imagePaths.get(position);
                    Intent intent = new Intent(activity, Notify_PreviewWallpaperActivity.class);
                    intent.putExtra("image",Globals.homeWallpaperPath );
                    AdsManager.showFullscreenOrNavigate(activity, intent);
                }
            }
        });
    }


    @Override
    public HomeWallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout holds the same image view id that the grid adapter uses.
        View view = LayoutInflater.from(activity).inflate(R.layout.wallpaper_rowhome, parent, false);
        return new HomeWallpaperViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    /**
     * Holds only the thumbnail view, because the tap is handled on itemView in onBindViewHolder.
     */
    public class HomeWallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public HomeWallpaperViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wallpaper_item_imageView);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
