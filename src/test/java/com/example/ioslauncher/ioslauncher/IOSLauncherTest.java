/*
 * Runs the home screen through IOSLauncher with apps added through LauncherTestApps helpers, and
 * finds icons by their labels. Apps are added before start, except where a test checks that a
 * later app needs a reload. Label, icon, hidden-app, swipe and reload changes all arrive as
 * broadcasts. Preferences and app_icons.db stay for the whole test, so a second start can be
 * checked for what the first one saved. A folder is made by long-clicking one icon and sending a
 * single ACTION_UP over another.
 */
package com.example.ioslauncher.ioslauncher;

import static com.example.ioslauncher.ioslauncher.LauncherTestApps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.Workspace;
import com.example.ioslauncher.folder.FolderIcon;
import com.example.ioslauncher.touch.IconLongClickListener;
import com.example.launcher.searchview.SearchViewLayout;
import com.example.launcher.views.HiddenAppsActivity;
import com.example.launcher.views.LabelChangeActivity;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs, each through IOSLauncher as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class IOSLauncherTest {

    @Test
    public void showsInstalledAppsAndTapOpensOne() {
        // addApp returns the component, which is compared with the activity the tap starts.
        ComponentName mail = addApp("com.example.mail", "Mail");
        addApp("com.example.maps", "Maps");
        IOSLauncher launcher = start();

        BubbleTextView icon = icon(launcher.getWorkspace(), "Mail");
        assertNotNull(icon);
        // Index 1 is the top compound drawable, the image drawn above the label.
        assertNotNull(icon.getCompoundDrawables()[1]);
        assertNotNull(icon(launcher.getWorkspace(), "Maps"));
        icon.performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());

        // The widget page comes first; the apps start on page 1.
        assertEquals(1, launcher.getWorkspace().getNextPage());
        launcher.getWorkspace().setCurrentPage(0);
        // The page can be changed by hand to the widget page.
        assertEquals(0, launcher.getWorkspace().getNextPage());
    }

    @Test
    public void firstRunSetsTheDefaultWallpaperOnce() throws Exception {
        // The first-run wallpaper is set off the main thread, so the looper is run and the test
        // waits below.
        Robolectric.buildActivity(IOSLauncher.class).setup();
        WallpaperManager wallpaper = WallpaperManager.getInstance(context());
        // Polls up to 100 times with 50 ms sleeps, about five seconds, until the lock-screen
        // bitmap exists.
        for (int i = 0; i < 100 && shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_LOCK) == null; i++) {
            idle();
            Thread.sleep(50);
        }
        assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_LOCK));
        // The first-run flag defaults to true and must now read false, so the wallpaper step is
        // not repeated on later starts.
        assertFalse(PrefsHelper.getPrefs(context()).getBoolean("load_first_app", true));
    }

    @Test
    public void forceReloadShowsNewAppsWithAToast() {
        addApp("com.example.mail", "Mail");
        IOSLauncher launcher = start();
        addApp("com.example.notes", "Notes");
        // Notes was installed after start, so it has no icon until a reload.
        assertNull(icon(launcher.getWorkspace(), "Notes"));

        send(new Intent("com.example.ioslauncher.ACTION_FORCE_RELOAD_LAUNCHER"));
        assertEquals(launcher.getString(R.string.reload_launcher_action), ShadowToast.getTextOfLatestToast());
        // After the reload broadcast and its toast, the new app's icon is shown.
        assertNotNull(icon(launcher.getWorkspace(), "Notes"));
    }

    @Test
    public void swipeAnimationFollowsTheBroadcast() {
        addApp("com.example.mail", "Mail");
        IOSLauncher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        // The page holding Mail is the view whose scale the swipe animation changes.
        View page = (View) icon(workspace, "Mail").getParent();

        send(new Intent("com.example.ioslauncher.ACTION_SWIPE_PAGE_IN_WORKSPACE").putExtra("CONFIG_SWIPE_ANIMATION", true));
        workspace.beginFakeDrag();
        workspace.fakeDragBy(40);
        // With the animation on, a 40 px drag must shrink the page below full size.
        assertTrue(page.getScaleX() < 1f);

        send(new Intent("com.example.ioslauncher.ACTION_SWIPE_PAGE_IN_WORKSPACE").putExtra("CONFIG_SWIPE_ANIMATION", false));
        workspace.fakeDragBy(40);
        // With the animation off, the same drag, still going on, must leave the scale at exactly
        // 1.
        assertEquals(1f, page.getScaleX(), 0f);
    }

    @Test
    public void settingsChangesReachTheIcons() {
        addApp("com.example.mail", "Mail");
        ComponentName maps = addApp("com.example.maps", "Maps");
        IOSLauncher launcher = start();

        // Apps are named by their flattened component string; the icon is then found under its new
        // label.
        send(new Intent("com.example.ioslauncher.ACTION_LABEL_CHANGED")
                .putExtra("EXTRA_COMPONENT_NAME", maps.flattenToString()).putExtra("EXTRA_APP_LABEL", "Atlas"));
        assertNotNull(icon(launcher.getWorkspace(), "Atlas"));

        Bitmap before = ((android.graphics.drawable.BitmapDrawable) icon(launcher.getWorkspace(), "Atlas").getCompoundDrawables()[1]).getBitmap();
        send(new Intent("com.example.ioslauncher.ACTION_ICON_CHANGED")
                .putExtra("EXTRA_COMPONENT_NAME", maps.flattenToString()).putExtra("EXTRA_ICON_ID", R.drawable.app_icon));
        Bitmap after = ((android.graphics.drawable.BitmapDrawable) icon(launcher.getWorkspace(), "Atlas").getCompoundDrawables()[1]).getBitmap();
        // The icon bitmap must change once R.drawable.app_icon is set as the override.
        assertFalse(before.sameAs(after));

        java.util.ArrayList<String> hidden = new java.util.ArrayList<>();
        hidden.add(maps.flattenToString());
        send(new Intent("com.example.ioslauncher.ACTION_HIDDEN_APPS_IN_WORKSPACE").putStringArrayListExtra("HIDDEN_APPS_REMOVED", hidden));
        assertNull(icon(launcher.getWorkspace(), "Atlas"));
        // Only the listed app leaves the workspace; Mail stays.
        assertNotNull(icon(launcher.getWorkspace(), "Mail"));
    }

    /** Mail dragged onto Maps. */
    private static IOSLauncher startWithFolder() {
        addApp("com.example.mail", "Mail");
        addApp("com.example.maps", "Maps");
        IOSLauncher launcher = start();
        BubbleTextView dragged = icon(launcher.getWorkspace(), "Mail");
        BubbleTextView target = icon(launcher.getWorkspace(), "Maps");

        IconLongClickListener.INSTANCE_ALL_APPS.onLongClick(dragged);
        Rect rect = new Rect();
        target.getHitRect(rect);
        // getHitRect gives the target's bounds in its parent's coordinates; this converts them
        // into drag-layer coordinates, where the touch event is dispatched.
        launcher.getDragLayer().offsetDescendantRectToMyCoords((View) target.getParent(), rect);
        long now = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        // Runs the work the drop posts, so the folder exists on return.
        idle();
        return launcher;
    }

    @Test
    public void appDroppedOnAnotherMakesAFolderThatOpens() {
        IOSLauncher launcher = startWithFolder();
        // Mail is inside the folder now, so it has no loose icon on the workspace.
        assertNull(icon(launcher.getWorkspace(), "Mail"));
        FolderIcon folder = findFolder(launcher.getWorkspace());
        assertEquals(2, folder.getItemsOnPage(0).size());
        folder.performClick();
        assertTrue(folder.getFolder().isOpen());
        // With the folder open, Mail's icon is found under the drag layer. Its tap must start the
        // app's "Main" activity.
        icon(launcher.getDragLayer(), "Mail").performClick();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** Both screens send a reload when left; a new start reads the folder back from app_icons.db. */
    @Test
    public void folderStaysThroughReloadsAndARestart() {
        IOSLauncher launcher = startWithFolder();
        Robolectric.buildActivity(LabelChangeActivity.class).setup().pause().stop();
        Robolectric.buildActivity(HiddenAppsActivity.class).setup().pause();
        idle();
        // The reloads sent when the two screens are left must not undo the folder.
        assertNull(icon(launcher.getWorkspace(), "Mail"));
        assertEquals(2, findFolder(launcher.getWorkspace()).getItemsOnPage(0).size());

        // A fresh launcher must rebuild the folder from what the first one saved, so neither app
        // shows as a loose icon.
        launcher = start();
        assertNull(icon(launcher.getWorkspace(), "Maps"));
        assertEquals(2, findFolder(launcher.getWorkspace()).getItemsOnPage(0).size());
    }

    /**
     * Depth-first search returning the first FolderIcon found, or null if none is under root.
     */
    private static FolderIcon findFolder(View root) {
        if (root instanceof FolderIcon) {
            return (FolderIcon) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                FolderIcon found = findFolder(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchFiltersAppsAndClosesBackToTheHomeScreen() {
        addApp("com.example.mail", "Mail");
        addApp("com.example.maps", "Maps");
        addApp("com.example.notes", "Notes");
        IOSLauncher launcher = start();
        launcher.findViewById(R.id.search_button).performClick();
        SearchViewLayout search = launcher.getSearchView();
        assertEquals(View.VISIBLE, search.getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("ma");
        RecyclerView list = search.findViewById(R.id.search_apps_list);
        // "ma" matches Mail and Maps but not Notes.
        assertEquals(2, list.getAdapter().getItemCount());
        search.findViewById(R.id.search_store).performClick();
        // The store button is expected to start an ACTION_VIEW activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(launcher).getNextStartedActivity().getAction());

        search.findViewById(R.id.action_back).performClick();
        // Two seconds of main-looper time let the closing steps finish before visibility is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
    }
}
