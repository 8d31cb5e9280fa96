package android.app.wallpaper;

/** Host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class. */
public final class WallpaperDescription {
}
