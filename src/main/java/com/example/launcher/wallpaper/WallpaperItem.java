/*
 * An entry: type 0 opens the system picker, type 1 is the bundled image, and any higher type is a
 * remote entry loaded from its URL.
 */
package com.example.launcher.wallpaper;

public class WallpaperItem {
    public static final int TYPE_SYSTEM = 0;
    public static final int TYPE_ASSET = 1;

    private int type;
    private String url;

    public WallpaperItem(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
