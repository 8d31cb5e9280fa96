/*
 * Exercises the wallpaper picker and the live wallpaper. WallpaperActivity loads its list from
 * apiUrl, a static field the test points at a local ContentServer serving a JSON file from a
 * temporary folder. The grid holds a system-picker tile, a bundled tile and one tile per JSON
 * entry that has a url. Confirming a chosen tile sets both the home and lock wallpaper and
 * finishes the activity, and pausing it emits a custom-change broadcast. The last test checks that
 * MyWallpaperService's engine keeps a frame queued on the main looper only while it is visible.
 */
package com.example.launcher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zonex.ioslauncher.R;

import contentserver.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls for up to 200 rounds of 50 ms, about ten seconds, and idles the main looper each round
     * so work posted back from background threads runs. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listComesFromTheServerAndConfirmSetsHomeAndLockWallpaper() throws Exception {
        File list = folder.newFile("wallpapers.json");
        // Three entries, the middle one without a url, so the count of 4 below shows it was
        // skipped: 2 fixed tiles plus 2 remote ones.
        Files.write(list.toPath(), "[{\"url\":\"http://127.0.0.1/a.jpg\"},{\"name\":\"no url\"},{\"url\":\"http://127.0.0.1/b.jpg\"}]".getBytes());
        // Port 0 lets the server pick a free port, which is then read back through port().
        ContentServer server = ContentServer.start(folder.getRoot(), 0);
        try {
            // Set before the activity is built so its list request goes to this server.
            WallpaperActivity.apiUrl = "http://127.0.0.1:" + server.port() + "/wallpapers.json";
            ActivityController<WallpaperActivity> c = Robolectric.buildActivity(WallpaperActivity.class).setup();
            WallpaperActivity a = c.get();
            RecyclerView grid = a.findViewById(R.id.grid_wallpaper);
            // System picker, bundled image, then each element with a url, its index as its type
            waitFor(() -> grid.getAdapter().getItemCount() == 4);

            // The system tile hands off to the platform picker through ACTION_SET_WALLPAPER and
            // opens no in-app preview.
            a.onWallpaperSelected(new WallpaperItem(WallpaperItem.TYPE_SYSTEM, "0"));
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(a).getNextStartedActivity().getAction());

            // The bundled tile opens the in-activity preview, and confirm then applies it to both
            // wallpaper targets.
            a.onWallpaperSelected(new WallpaperItem(WallpaperItem.TYPE_ASSET, "1"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.wallpaper_preview).getVisibility());
            a.findViewById(R.id.confirm_button).performClick();
            waitFor(a::isFinishing);
            WallpaperManager wm = WallpaperManager.getInstance(a);
            assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
            assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));

            // The change broadcast is only checked after pause, the lifecycle step at which it is
            // expected.
            c.pause();
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals("com.example.ioslauncher.ACTION_WALLPAPER_CUSTOM_CHANGED", sent.get(sent.size() - 1).getAction());
        } finally {
            server.stop();
        }
    }

    @Test
    public void bundledTileConfirmsBeforeTheServerAnswers() throws Exception {
        // A bound socket that never accepts or answers keeps the list request pending. The test
        // therefore shows that the bundled tile can be confirmed with no server reply.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            WallpaperActivity.apiUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/wallpapers.json";
            WallpaperActivity a = Robolectric.setupActivity(WallpaperActivity.class);
            RecyclerView grid = a.findViewById(R.id.grid_wallpaper);
            // Child 1 is the bundled tile and child 0 the system picker; both fixed tiles are in
            // the grid before any reply arrives.
            grid.getChildAt(1).findViewById(R.id.imageview_wallpaper_item).performClick();
            a.findViewById(R.id.confirm_button).performClick();
            waitFor(a::isFinishing);
            WallpaperManager wm = WallpaperManager.getInstance(a);
            assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
            assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
        }
    }

    @Test
    public void liveWallpaperRedrawsOnlyWhileVisible() {
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Idling runs the first frame, which must queue the next one.
        shadowOf(Looper.getMainLooper()).idle();
        // Visible from the start: after a frame the next one is due
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        engine.onVisibilityChanged(false);
        // Robolectric reports zero when nothing is queued, so hiding must remove the pending
        // frame.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        engine.onVisibilityChanged(true);
        // After showing the engine again, one idle must restart the frame loop.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }
}
