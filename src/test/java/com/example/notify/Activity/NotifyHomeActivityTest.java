/*
 * Checks navigation from Notify_HomeActivity: the first tile of the wallpaper strip opens
 * Notify_PreviewWallpaperActivity with the image 1.jpg, and four rows each open their own screen.
 */
package com.example.notify.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyHomeActivityTest {

    @Test
    public void stripOpensPreviewAndRowsOpenTheirScreens() {
        Notify_HomeActivity home = Robolectric.buildActivity(Notify_HomeActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.recyclerView_wallpaper);
        // Measured and laid out by hand at 1080 by 500 so position 0 has a bound view holder to
        // click.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 500);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(Notify_PreviewWallpaperActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("1.jpg", preview.getStringExtra("image"));

        // Parallel arrays: rows[i] must open screens[i], so both orders have to match.
        int[] rows = {R.id.img_wallapernext, R.id.linsecurity, R.id.linsetting, R.id.linlocksettings};
        Class<?>[] screens = {Notify_SelectWallpaperActivity.class, Notify_SecurityActivity.class,
                Notify_GeneralSettingActivity.class, LockScreenSettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Each click's start is consumed before the next click, so the queue holds just that
            // row's launch when it is checked.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
