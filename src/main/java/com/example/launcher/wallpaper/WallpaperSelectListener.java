/*
 * Callback fired when a grid cell is tapped, carrying that cell's entry.
 */
package com.example.launcher.wallpaper;

public interface WallpaperSelectListener {
    void onWallpaperSelected(WallpaperItem photo);
}
