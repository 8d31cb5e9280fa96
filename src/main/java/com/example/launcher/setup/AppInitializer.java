package com.example.launcher.setup;

import android.content.Context;

import com.example.ioslauncher.PrefsHelper;

/**
 * Made by every settings screen as it starts: opens the launcher's preferences early.
 */
public class AppInitializer {

    public AppInitializer(Context context) {
        PrefsHelper.init(context);
    }
}
