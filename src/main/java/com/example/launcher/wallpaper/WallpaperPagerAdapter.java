/*
 * Pages full-size previews of wallpaper entries for a ViewPager. Each page is inflated on demand
 * and filled by Glide, from the bundled resource for the asset entry or from the entry's URL
 * otherwise. The page is added to the container and returned as its own key, which
 * isViewFromObject matches by equality and destroyItem removes.
 */
package com.example.launcher.wallpaper;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class WallpaperPagerAdapter extends PagerAdapter {
    private ArrayList<WallpaperItem> items;
    private LayoutInflater inflater;
    private Context context;

    public WallpaperPagerAdapter(Context context, ArrayList<WallpaperItem> items) {
        this.context = context;
        // Stores the caller's list without copying; the activity builds a new list and a new
        // adapter instead of changing this one.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
        ImageView imageView = imageLayout
                .findViewById(R.id.image);

        WallpaperItem photo = items.get(position);

        // The bundled entry loads from resources, the others from their URL
        Glide.with(context)
                .load(photo.getType() == WallpaperItem.TYPE_ASSET ? R.raw.wallpaper_default_1 : photo.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        container.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * State is neither saved nor restored; pages are rebuilt from the list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }
}
