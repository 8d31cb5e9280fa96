package com.example.launcher.tasks;

import android.content.Context;
import android.widget.Toast;

import com.zonex.ioslauncher.R;

/**
 * Shows a toast when run; posted to the UI thread by the screens that read the icon cache.
 * Without a message it says that the app list could not be loaded.
 */
public class ToastRunnable implements Runnable {
    private final Context context;
    private final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public ToastRunnable(Context context) {
        this(context, context.getString(R.string.msg_apps_not_loaded));
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
