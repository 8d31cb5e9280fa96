/*
 * Shows wallpaper thumbnails in a RecyclerView, with Glide loading each Drawable into its row
 * image. The drawables list sets the item count, and imagePaths must hold a path at each of those
 * indexes, because the preview button at position n reads imagePaths.get(n). A tap on preview
 * stores that path in Globals.selectedWallpaperPath. When the network is up, the path goes as the
 * "image" extra to Notify_PreviewWallpaperActivity through AdsManager.showFullscreenOrNavigate.
 * Otherwise a no-internet dialog appears, and its close button also finishes the activity.
 */
package com.example.lockscreen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Ads.manage.AdsManager;
import com.example.launcher.Globals;
import com.example.notify.Activity.Notify_PreviewWallpaperActivity;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperGridAdapter extends RecyclerView.Adapter<WallpaperGridAdapter.WallpaperViewHolder> {
    /**
     * Sets getItemCount; imagePaths is indexed in parallel with this list.
     */
    private List<Drawable> drawables;
    private Activity activity;
    ArrayList<String> imagePaths;
    public interface Listener {
    }

    public WallpaperGridAdapter(Activity context, List<Drawable> drawables, ArrayList<String> imagePaths) {
        LayoutInflater.from(context);
        this.drawables = drawables;
        this.activity = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, final int position) {

        // Glide requests are tied to the hosting activity rather than to the single view.
        Glide.with(activity)
                .load(drawables.get(position))
                .into(holder.image);

        holder.previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the network check, so Globals.selectedWallpaperPath changes even when the
                // no-internet dialog is shown instead.
                Globals.selectedWallpaperPath = imagePaths.get(position);
                // The check uses the adapter's activity, and the intent is built only when the
                // network is available.
                if (AdsManager.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, Notify_PreviewWallpaperActivity.class);
                    intent.putExtra("image",Globals.selectedWallpaperPath);
                    AdsManager.showFullscreenOrNavigate(activity, intent);
                } else {
                    showNoInternetDialog(activity);
                }

            }
        });
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wallpaper_row, parent, false);
        return new WallpaperViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return drawables.size();
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView previewButton;
        ImageView image;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wallpaper_item_imageView);
            previewButton = itemView.findViewById(R.id.Previewbtn);

        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Back presses and outside touches cannot cancel the dialog, so the close button is the only
     * way to dismiss it, and that button also finishes owner. The dialog is built on the adapter's
     * activity, while owner is whatever the caller passes; the preview handler passes the same
     * activity.
     */
    public void showNoInternetDialog(final Activity owner) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internt_dialog);
        // A transparent window background lets the layout's own background show, and the width
        // matches the screen while the height wraps the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setCancelable(false);
        // btnClose must exist in no_internt_dialog, or the listener call below throws.
        final ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                owner.finish();
            }
        });
        dialog.show();
    }
}
