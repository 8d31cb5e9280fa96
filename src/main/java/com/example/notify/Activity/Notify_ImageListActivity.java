/*
 * Shows every image of one cached folder in a grid and turns a tap into a crop-then-preview flow.
 * The folder is chosen by the "rootpos" extra, used as an index into FolderCache.folders. The
 * adapter reads that list on each call rather than copying it. A tap turns the image path into a
 * FileProvider Uri and starts the crop activity with request code 69, sized to the screen. When
 * the crop returns OK, the cropped Uri goes into GalleryImageHolder and the preview screen is
 * opened through AdsManager.
 */
package com.example.notify.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.BackPressAds;
import com.example.homewatcher.GalleryImageHolder;
import com.example.homewatcher.util.FolderCache;
import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.BaseActivity;
import com.example.launcher.Globals;
import com.example.launcher.Prefs;
import com.soundcloud.android.crop.Crop;
import com.zonex.ioslauncher.R;

import java.io.File;
import java.io.InputStream;

public class Notify_ImageListActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance; startCrop creates a SampleCropImage folder
     * beneath it.
     */
    public static String storagePath;

    GridView gridView;
    ImageAdapter adapter;

    /**
     * Index into FolderCache.folders taken from the "rootpos" extra, 0 when the extra is absent;
     * it must be a valid index or every adapter lookup throws.
     */
    int rootPosition;
    /**
     * Gap between grid cells in pixels, used for both horizontal and vertical spacing.
     */
    int spacing = 5;

    LinearLayout mainLayout;
    ImageView backButton;
    TextView titleText;
    String folderName;
    private SharedPreferences prefs;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        InputStream inStr;
        // 69: crop request
        if (requestCode == 69 && intent != null && resultCode == RESULT_OK) {
            try {
                // The stream is opened only to prove the crop output can be read; if opening
                // throws, inStr stays null and no preview is started.
                inStr = getContentResolver().openInputStream(Crop.getOutput(intent));
            } catch (Exception e) {
                e.printStackTrace();
                inStr = null;
            }
            if (inStr != null) {
                try {
                    inStr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cropped Uri reaches the preview through the static holder. The extra carries
                // Globals.galleryImagePath, not this Uri.
                GalleryImageHolder.imageUri = Crop.getOutput(intent);
                Crop.getOutput(intent).toString();
                Crop.getOutput(intent).toString();
                Intent previewIntent = new Intent(this, Notify_PreviewGalleryActivity.class);
                previewIntent.putExtra("Galleryimage", Globals.galleryImagePath);
                AdsManager.showFullscreenOrNavigate(this, previewIntent);
            }
        }

        // crop failed
        if (resultCode == Crop.RESULT_ERROR) {
            handleCropError(intent);
        }
    }

    /**
     * Logs the Throwable that Crop attaches to the result intent and shows a short toast; the user
     * stays on the grid.
     */
    private void handleCropError(Intent intent) {
        Log.e("Notify_ImageList", "Crop failed", Crop.getError(intent));
        Toast.makeText(this, "Failed to crop image.", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        // Back handling is left to BackPressAds; super.onBackPressed is not called here.
        BackPressAds.onBackPressed(Notify_ImageListActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsManager.showPriorityNativeAd(Notify_ImageListActivity.this, false);

        mainLayout = findViewById(R.id.main_ly);
        backButton = findViewById(R.id.imgback);
        titleText = findViewById(R.id.toolbarrtext);
        rootPosition = getIntent().getIntExtra("rootpos",0);

        folderName = getIntent().getStringExtra("foldername");

        titleText.setText(folderName);
        gridView = findViewById(R.id.gallery_recyclerView);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);

        // The adapter keeps only the folder index and fetches that folder's images from
        // FolderCache whenever the grid asks.
        adapter = new ImageAdapter(rootPosition);
        gridView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // finish() follows so the screen closes even when the back-press helper does not
                // finish the activity itself.
                finish();
            }
        });
        prefs = PrefsHelper.getPrefs(this);
        // The flag comes from the "dark_theme" preference and is applied after the views are
        // bound, because applyTheme colors them.
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"));
    }

    /**
     * The two themes swap black and white between the background on one side and the title and
     * back icon on the other.
     */
    private void applyTheme(boolean isDarkTheme) {
        if (isDarkTheme) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            titleText.setTextColor(getResources().getColor(R.color.white));
            backButton.setColorFilter(getResources().getColor(R.color.white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.black));
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }
    }

    /**
     * Aspect and maximum size both equal the display size, so on a 1080 x 2340 screen the crop box
     * has that ratio and the output is at most 1080 x 2340 pixels. The output always targets the
     * same cache file, so each crop replaces the last one. Request code 69 ties the result to
     * onActivityResult.
     */
    private void startCrop(Uri uri) {
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();


        new File(storagePath + "/SampleCropImage").mkdirs();
        Crop crop = Crop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage")));
        crop.withAspect(width, height);
        crop.withMaxSize(width, height);
        startActivityForResult(crop.getIntent(Notify_ImageListActivity.this), 69);
    }

    /**
     * Adapter over the image list of folder folderPosition. Count, items and paths are looked up
     * in FolderCache on every call, so a redraw shows the list as it stands then. Item ids are
     * just positions.
     */
    class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        int folderPosition;

        ImageAdapter(int pos) {
            folderPosition = pos;
            inflater = LayoutInflater.from(Notify_ImageListActivity.this);
        }

        @Override
        public int getCount() {
            return FolderCache.folders.get(folderPosition).getImages().size();
        }

        @Override
        public Object getItem(int position) {
            return FolderCache.folders.get(folderPosition).getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adepter_image, viewGroup, false);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                Glide.with(Notify_ImageListActivity.this).load(FolderCache.folders.get(folderPosition).getImages().get(position).getPath()).into(holder.imageView);
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            String imgPath = FolderCache.folders.get(folderPosition).getImages().get(position).getPath();
                            // The authority is the package name plus ".provider". A file outside
                            // the provider's configured paths makes this throw; the error is
                            // printed and no crop starts.
                            Uri uri = FileProvider.getUriForFile(Notify_ImageListActivity.this,
                                    getPackageName() + ".provider",
                                    new File(imgPath));

                            startCrop(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Holds the cell's ImageView so recycled cells skip findViewById.
         */
        class ViewHolder {
            ImageView imageView;

            ViewHolder() {
            }

        }
    }
}
