/*
 * Drives the wallpaper picker and preview screens under Robolectric and checks their results
 * through started intents, dialogs, toasts and the "lockscreen_setting" preferences. One test
 * follows a bundled wallpaper from the grid into the preview activity, which is built from the
 * intent the grid started, and then through the set menu to the saved lock-screen values. The
 * other checks the gallery button: it first shows a permission dialog, and each later permission
 * result then starts the permission request, shows a network dialog or opens the image-folder
 * screen, depending on the grants and the active network.
 */
package com.example.notify.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotifyWallpaperTest {
    /**
     * The three permissions reported in each simulated permission result; the three-element grant
     * arrays below line up with them in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void bundledWallpaperIsPreviewedAndAppliedToTheLockScreen() {
        Notify_SelectWallpaperActivity grid = Robolectric.buildActivity(Notify_SelectWallpaperActivity.class).setup().get();
        RecyclerView list = grid.findViewById(R.id.wallpaper_recyclerView);
        // The list is measured and laid out by hand at 1080 by 1800, so that view holders exist
        // for the positions looked up below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 1 is the second of the four items, and the next assertion expects its preview
        // button to send "2.jpg" as the image extra.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.Previewbtn).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals("2.jpg", open.getStringExtra("image"));

        // The preview is built from the exact intent the grid started, so it receives the same
        // image extra.
        Notify_PreviewWallpaperActivity preview = Robolectric.buildActivity(Notify_PreviewWallpaperActivity.class, open).setup().get();
        preview.findViewById(R.id.preview_set).performClick();
        // The menu is reached as the root of a view inside the latest dialog, so both the
        // lock-screen button and the done button are found in that one dialog window.
        View menu = ShadowDialog.getLatestDialog().findViewById(R.id.preview_menu_set_lockscreen).getRootView();
        menu.findViewById(R.id.preview_menu_set_lockscreen).performClick();
        menu.findViewById(R.id.img_donewall).performClick();
        // Mode 0 is Context.MODE_PRIVATE; the defaults "1.jpg" and false make the assertions fail
        // if nothing was written.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lockscreen_setting", 0);
        assertEquals("2.jpg", prefs.getString("wall_name", "1.jpg"));
        assertTrue(prefs.getBoolean("is_apple_wall", false));
        assertTrue(preview.isFinishing());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryEntryAsksForPermissionsFirst() {
        Notify_SelectWallpaperActivity grid = Robolectric.buildActivity(Notify_SelectWallpaperActivity.class).setup().get();
        grid.findViewById(R.id.gallerybtn).performClick();
        // No activity may start before the dialog's button is pressed.
        assertTrue(shadowOf(grid).getNextStartedActivity() == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.draw_over_other_app).performClick();
        assertEquals(3500, shadowOf(grid).getLastRequestedPermission().requestCode);
        // With all three permissions denied (-1 each), the next started intent carries the package
        // manager's request-permissions action.
        grid.onRequestPermissionsResult(3500, PERMISSIONS, new int[]{-1, -1, -1});
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());

        // From here on the shadow application reports the permissions as held, so the next results
        // differ only in the network state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ConnectivityManager network = grid.getSystemService(ConnectivityManager.class);
        // The active network is saved so it can be restored after the offline case.
        NetworkInfo active = network.getActiveNetworkInfo();
        // With no active network, a granted result (0 for each) starts nothing and shows a dialog
        // with a close button.
        shadowOf(network).setActiveNetworkInfo(null);
        grid.onRequestPermissionsResult(3500, PERMISSIONS, new int[]{0, 0, 0});
        assertTrue(shadowOf(grid).getNextStartedActivity() == null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null);
        shadowOf(network).setActiveNetworkInfo(active);
        grid.onRequestPermissionsResult(3500, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(Notify_ImageFolderActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        // A second tap on the gallery button, now with permissions held, also starts the
        // image-folder screen.
        grid.findViewById(R.id.gallerybtn).performClick();
        assertEquals(Notify_ImageFolderActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }
}
