/*
 * A single shared click listener that starts the activity for the AppInfo stored as the clicked
 * view's tag.
 */
package com.example.ioslauncher.touch;

import android.view.View;
import android.widget.Toast;

import com.example.ioslauncher.AppInfo;
import com.zonex.ioslauncher.R;

public class ClickHandlers {
    /**
     * Starts the app held in the clicked icon's tag.
     */
    public static final View.OnClickListener INSTANCE = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views whose tag is not an AppInfo are ignored, so the listener does nothing for
            // them.
            if (v.getTag() instanceof AppInfo) {
                try {
                    v.getContext().startActivity(((AppInfo) v.getTag()).getIntent());
                } catch (Exception e) {
                    // Any exception from starting the activity, not just a missing activity, ends
                    // in a short toast instead of a crash.
                    Toast.makeText(v.getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
