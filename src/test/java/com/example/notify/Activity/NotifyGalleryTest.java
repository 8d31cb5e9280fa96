/*
 * Checks the gallery path used to pick a lock-screen image. Notify_ImageFolderActivity takes a
 * cursor with a _data column, groups the paths by parent folder into the static
 * FolderCache.folders list, and opens Notify_ImageListActivity with a folder index. Tapping an
 * image there starts an external crop with request code 69 on a content URI from the app's
 * provider. The crop output URI is stored in GalleryImageHolder.imageUri and passed on to
 * Notify_PreviewGalleryActivity, whose set menu writes the lockscreen_setting flags and caches the
 * bitmap under the key wall. Native graphics mode makes the JPEG encoding and decoding real.
 */
package com.example.notify.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.homewatcher.GalleryImageHolder;
import com.example.homewatcher.model.ImageFolder;
import com.example.homewatcher.model.ImageItem;
import com.example.homewatcher.util.FolderCache;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyGalleryTest {

    /**
     * Writes a real 60 by 120 JPEG into the cache directory, so decoders get a valid image with a
     * known width.
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void imagesAreGroupedByFolderNewestFirst() {
        Notify_ImageFolderActivity screen = Robolectric.buildActivity(Notify_ImageFolderActivity.class).setup().get();
        MatrixCursor rows = new MatrixCursor(new String[]{"_data"});
        // Folder a's files are supplied 3.jpg before 1.jpg, and the null path must be skipped
        // without a crash, leaving two images in a and one in b.
        for (String path : new String[]{"/sd/a/3.jpg", "/sd/b/2.jpg", "/sd/a/1.jpg", null}) {
            rows.addRow(new Object[]{path});
        }
        // The loader argument is null, so the callback has to work from the cursor alone.
        screen.onLoadFinished(null, rows);
        GridView grid = screen.findViewById(R.id.gallery_recyclerView);
        // Two folders, with a first because it holds two photos and was seen first.
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("a", ((TextView) first.findViewById(R.id.tv_foldername)).getText().toString());
        assertEquals("2 Photos", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());

        first.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(Notify_ImageListActivity.class.getName(), list.getComponent().getClassName());
        // rootpos is the index into FolderCache.folders that the list screen reads back; the image
        // order within folder a is kept as supplied.
        assertEquals(0, list.getIntExtra("rootpos", -1));
        assertEquals("a", list.getStringExtra("foldername"));
        ArrayList<ImageItem> images = FolderCache.folders.get(0).getImages();
        assertEquals("/sd/a/3.jpg", images.get(0).getPath());
        assertEquals("/sd/a/1.jpg", images.get(1).getPath());
    }

    @Test
    public void pickedImageIsCroppedPreviewedAndSavedForTheLockScreen() throws Exception {
        ImageFolder folder = new ImageFolder();
        ImageItem item = new ImageItem();
        item.setPath(photo("pick.jpg").getPath());
        folder.getImages().add(item);
        // Replaces the static cache with one folder so that rootpos 0 points at it; the list
        // screen takes its images from here rather than from the intent.
        FolderCache.folders = new ArrayList<>();
        FolderCache.folders.add(folder);
        Notify_ImageListActivity list = Robolectric.buildActivity(Notify_ImageListActivity.class,
                new Intent().putExtra("rootpos", 0).putExtra("foldername", "cache")).setup().get();
        GridView grid = list.findViewById(R.id.gallery_recyclerView);
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
        Uri source = crop.intent.getData();
        // The crop source is shared through a provider whose authority is the package name plus
        // ".provider", not a file URI.
        assertEquals(list.getPackageName() + ".provider", source.getAuthority());

        Uri output = Uri.fromFile(photo("cropped.jpg"));
        // RESULT_OK is -1; the cropped file's URI comes back under MediaStore.EXTRA_OUTPUT and
        // must be stored before the preview starts.
        shadowOf(list).receiveResult(crop.intent, -1, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertEquals(output, GalleryImageHolder.imageUri);
        Intent previewIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(Notify_PreviewGalleryActivity.class.getName(), previewIntent.getComponent().getClassName());

        Notify_PreviewGalleryActivity preview = Robolectric.buildActivity(Notify_PreviewGalleryActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.preview_set).performClick();
        // The menu is reached through a known child of the latest dialog, and the other rows are
        // looked up from that child's root view.
        View menu = ShadowDialog.getLatestDialog().findViewById(R.id.img_donewall).getRootView();
        // Choosing lock screen and then done turns is_apple_wall off and is_change_gallery on,
        // with read defaults set opposite so missing writes fail.
        menu.findViewById(R.id.preview_menu_set_lockscreen).performClick();
        menu.findViewById(R.id.img_donewall).performClick();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("lockscreen_setting", 0);
        assertFalse(prefs.getBoolean("is_apple_wall", true));
        assertTrue(prefs.getBoolean("is_change_gallery", false));
        Bitmap wall = FolderCache.get(app, "wall");
        assertNotNull(wall);
        // A width of 30 from the 60-pixel-wide photo shows the cached bitmap is a reduced copy.
        assertEquals(30, wall.getWidth());
        assertTrue(preview.isFinishing());
    }
}
