package com.example.homewatcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.homewatcher.model.ImageFolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The image folders found by the gallery screen, handed to the image list screen, and the
 * bitmaps saved by name in the app's files (the lock screen reads its gallery wallpaper as "wall").
 */
public class FolderCache {
    public static ArrayList<ImageFolder> folders;

    public static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The bitmap saved under name, or null when none was saved. */
    public static Bitmap get(Context context, String name) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(new File(context.getFilesDir(), name + ".jpg")))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
