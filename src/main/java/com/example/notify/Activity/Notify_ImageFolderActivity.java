/*
 * Lists the device's image folders in a grid. A loader queries MediaStore for all external images,
 * newest first, and the rows are grouped by parent directory. Each cell shows a folder's first
 * image as its thumbnail, along with the folder name and its photo count. Tapping a cell stores
 * the whole folder list and the chosen folder in the static fields FolderCache.folders,
 * Globals.selectedFolder and Globals.selectedFolderIndex, then opens Notify_ImageListActivity with
 * rootpos and foldername extras. onLoadFinished replaces the folder list and then sets a new
 * adapter that reads it, keeping the grid and the list in step.
 */
package com.example.notify.Activity;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.homewatcher.util.FolderCache;
import com.example.homewatcher.model.ImageFolder;
import com.example.homewatcher.model.ImageItem;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.BaseActivity;
import com.example.launcher.Globals;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.io.File;
import java.util.ArrayList;

public class Notify_ImageFolderActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    FolderAdapter folderAdapter;
    /**
     * Per-row scratch flag for onLoadFinished: it records whether the current image's directory
     * already has a folder entry.
     */
    Boolean folderFound = false;
    GridView galleryGrid;
    ArrayList<ImageFolder> folders = new ArrayList<>();
    LinearLayout mainLayout;
    ImageView backButton;
    private SharedPreferences preferences;
    TextView toolbarTitle;

    /**
     * Gap in pixels between grid cells, used both horizontally and vertically in onCreate.
     */
    int spacing = 5;

    private void applyDarkTheme(boolean isDark) {
        if (isDark) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            backButton.setColorFilter(getResources().getColor(R.color.white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            toolbarTitle.setTextColor(getResources().getColor(R.color.black));
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onBackPressed() {
        BackPressAds.onBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_folder);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsManager.showPriorityNativeAd(this, false);
        mainLayout = findViewById(R.id.main_ly);
        backButton = findViewById(R.id.imgback);
        toolbarTitle = findViewById(R.id.toolbarrtext);
        galleryGrid = findViewById(R.id.gallery_recyclerView);
        galleryGrid.setHorizontalSpacing(spacing);
        galleryGrid.setVerticalSpacing(spacing);
        // Loader id 0 with no arguments. The grid stays empty until the query finishes and
        // onLoadFinished sets the adapter.
        getLoaderManager().initLoader(0, null, this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Notify_ImageFolderActivity.this.onBackPressed();
                // finish runs right after onBackPressed, so this button closes the screen whatever
                // the back helper does.
                Notify_ImageFolderActivity.this.finish();
            }
        });
        preferences = PrefsHelper.getSharedPrefs(this);
        applyDarkTheme(Prefs.getBoolean(preferences, "dark_theme"));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and arguments ask for every column of every external image.
        // Sorting by date_added DESC means each folder's images end up newest first once grouped.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A fresh list on each load, so a result delivered again rebuilds the folders instead of
        // adding to the old ones.
        this.folders = new ArrayList<>();
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        this.folderFound = false;
        int folderIndex = 0;
        // Example: rows /sdcard/DCIM/b.jpg, /sdcard/Pics/c.jpg and /sdcard/DCIM/a.jpg give two
        // folders. DCIM holds b then a, and Pics holds c.
        while (cursor.moveToNext()) {
            try {
                String imagePath = cursor.getString(columnIndex);
                // parentFile is the image's directory. A null path, or a path with no parent,
                // throws inside the try, and that row is skipped.
                File parentFile = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).getParentFile();
                // Linear search by absolute path. On a match, folderIndex keeps the position and
                // the loop stops; otherwise folderFound ends false. On the first row the list is
                // empty, so the false set before the loop stands.
                for (int j = 0; j < this.folders.size(); j++) {
                    if (this.folders.get(j).getPath().equals(parentFile.getAbsolutePath())) {
                        this.folderFound = true;
                        folderIndex = j;
                        break;
                    } else {
                        this.folderFound = false;
                    }
                }
                if (this.folderFound) {
                    ArrayList<ImageItem> images = new ArrayList<>();
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(imagePath);
                    imageItem.setSelected(false);
                    imageItem.setPosition(0);
                    // The old images are copied into a new list with this image appended, and that
                    // list replaces the folder's. Order within a folder therefore follows the
                    // cursor's newest-first order.
                    images.addAll(this.folders.get(folderIndex).getImages());
                    images.add(imageItem);
                    this.folders.get(folderIndex).setImages(images);
                } else {
                    ArrayList<ImageItem> images = new ArrayList<>();
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(imagePath);
                    imageItem.setSelected(false);
                    imageItem.setPosition(0);
                    images.add(imageItem);
                    // A new folder always starts with exactly one image, which is why getView can
                    // read getImages().get(0) without a size check.
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.setPath(parentFile.getAbsolutePath());
                    imageFolder.setImages(images);
                    this.folders.add(imageFolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Built only after every row is grouped. It reads folders again on each getView.
        this.folderAdapter = new FolderAdapter();
        this.galleryGrid.setAdapter(this.folderAdapter);
    }

    /**
     * Nothing is released here; folders and the adapter stay as they were.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Grid adapter over the outer activity's folders list, recycling cells through ViewHolder.
     */
    class FolderAdapter extends BaseAdapter {
        LayoutInflater inflater;

        @Override
        public long getItemId(int position) {
            return position;
        }

        FolderAdapter() {
            new SparseBooleanArray();
            inflater = LayoutInflater.from(Notify_ImageFolderActivity.this);
        }

        @Override
        public int getCount() {
            return Notify_ImageFolderActivity.this.folders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the folder. The folder is found in
            // folders by that index.
            return Integer.valueOf(position);
        }

        @Override
        @SuppressLint("WrongConstant")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated and its views cached in the tag only when no recycled view is
            // passed in. A recycled view reuses its cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adepter_folder, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = convertView.findViewById(R.id.imageview);
                viewHolder.nameText = convertView.findViewById(R.id.tv_foldername);
                viewHolder.countText = convertView.findViewById(R.id.tv_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The thumbnail is the folder's first image, which under the query's order is its
            // newest.
            Glide.with(getApplicationContext()).load(Notify_ImageFolderActivity.this.folders.get(position).getImages().get(0).getPath()).into(viewHolder.thumbnail);
            Log.e("getView", Notify_ImageFolderActivity.this.folders.get(position).getImages().get(0).getPath());
            try {
                viewHolder.nameText.setText(new File(Notify_ImageFolderActivity.this.folders.get(position).getPath()).getName());
                // The count is the number of grouped images, for example "2 Photos" for a folder
                // holding two.
                viewHolder.countText.setText(Notify_ImageFolderActivity.this.folders.get(position).getImages().size() + " Photos");
                // The listener is set again on every bind, so a recycled cell always opens the
                // folder at its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View view) {
                        Globals.selectedFolder = new File(Notify_ImageFolderActivity.this.folders.get(position).getPath());
                        Globals.selectedFolderIndex = position;
                        // Globals.selectedFolderIndex and the rootpos extra are this position, an
                        // index into the list just stored in FolderCache.folders.
                        FolderCache.folders = folders;
                        Intent intent = new Intent(Notify_ImageFolderActivity.this, Notify_ImageListActivity.class);
                        intent.putExtra("rootpos", Globals.selectedFolderIndex);
                        intent.putExtra("foldername", Globals.selectedFolder.getName());
                        AdsManager.showFullscreenOrNavigate(Notify_ImageFolderActivity.this, intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Holds the three cell views found once per inflated cell, so recycling skips the
         * findViewById calls.
         */
        class ViewHolder {
            TextView countText;
            TextView nameText;
            ImageView thumbnail;

            ViewHolder() {
            }
        }
    }
}
