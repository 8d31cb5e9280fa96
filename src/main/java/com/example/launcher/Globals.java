/*
 * Static fields that screens read and write directly instead of passing values to each other, plus
 * a fixed list of drawable ids for the app icons the launcher can show.
 */
package com.example.launcher;

import com.zonex.ioslauncher.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide mutable state shared by all screens. Values reset only when the process restarts,
 * and galleryImagePath and selectedFolder stay null until something assigns them.
 */
public class Globals {
    /**
     * Zero-based; it starts at the first position.
     */
    public static int selectedFolderIndex = 0;
    /**
     * The three wallpaper paths start as empty strings, so string methods can be called on them
     * before any wallpaper is chosen. A value written by one screen is what every other screen
     * reads next.
     */
    public static String selectedWallpaperPath = "";
    public static String lockWallpaperPath = "";
    public static String homeWallpaperPath = "";
    public static String galleryImagePath;
    public static File selectedFolder;

    /**
     * Arrays.asList gives a fixed-size list: set replaces an entry, but add or remove throws
     * UnsupportedOperationException. An icon's index is its position here, so inserting or
     * reordering entries shifts every later index.
     */
    public static List<Integer> iconResIds = Arrays.asList(
            R.drawable.call_icon,
            R.drawable.calculator_icon,
            R.drawable.caledermain,
            R.drawable.camera_icon,
            R.drawable.chrome_icon,
            R.drawable.clockmain,
            R.drawable.compass_icon,
            R.drawable.contact_icon,
            R.drawable.drive_icon,
            R.drawable.dropbox_icon,
            R.drawable.email_icon,
            R.drawable.facebook_icon,
            R.drawable.flipboard_icon,
            R.drawable.game_icon,
            R.drawable.gmail_icon,
            R.drawable.google_icon,
            R.drawable.google_maps_icon,

            R.drawable.google_photos_icon,
            R.drawable.health_icon,
            R.drawable.instagram_icon,
            R.drawable.keep_icon,
            R.drawable.line_icon,
            R.drawable.ic_googleduo,
            R.drawable.message_icon,
            R.drawable.music_icon,
            R.drawable.notes_icon,
            R.drawable.photos_icon,

            R.drawable.safari_icon,
            R.drawable.settings_icon,
            R.drawable.siri_icon,
            R.drawable.snapchat_icon,
            R.drawable.spotify_icon,
            R.drawable.store_icon,
            R.drawable.translate_icon,
            R.drawable.twitter_icon,
            R.drawable.uber_icon,
            R.drawable.viber_icon,
            R.drawable.voice_memos_icon,
            R.drawable.whatsapp_icon,
            R.drawable.ic_weather,
            R.drawable.youtube_icon,
            R.drawable.ic_facetime,

            R.drawable.ic_files,
            R.drawable.ic_videos,
            R.drawable.ic_netflix,
            R.drawable.ic_mifit,
            R.drawable.ic_ap_maps,

            R.drawable.ic_wallet,
            R.drawable.ic_podcasts,
            R.drawable.ic_news,

            R.drawable.ic_radio,
            R.drawable.ic_reminders,
            R.drawable.ic_messenger,
            R.drawable.ic_home,
            R.drawable.ic_tv,
            R.drawable.ic_tips,
            R.drawable.ic_discord,

            R.drawable.ic_deezer,

            R.drawable.ic_fortnite,
            R.drawable.ic_pinterest,
            R.drawable.ic_tik_tok,
            R.drawable.ic_shazam,
            R.drawable.ic_stocks,
            R.drawable.ic_book,
            R.drawable.ic_telegram,
            R.drawable.ic_itunes_store
    );


}
