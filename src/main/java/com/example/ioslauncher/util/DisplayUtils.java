/*
 * Returns the display density, the factor that turns dp into pixels; at 2.0, 16 dp is 32 px.
 */
package com.example.ioslauncher.util;

import android.content.Context;

public class DisplayUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
