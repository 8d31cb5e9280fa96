/*
 * Test helpers for the launcher package. They register launchable activities in Robolectric's
 * shadow package manager, start IOSLauncher with its first-run step switched off, deliver
 * broadcasts, and find visible app icons in a view tree. start, send and idle all drain the main
 * looper, so any work the launcher posted has run before a test looks at its views. icon builds on
 * icons, which walks the tree depth first.
 */
package com.example.ioslauncher.ioslauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.AppInfo;
import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Installs launchable apps in the package manager and starts the home screen over them. */
class LauncherTestApps {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the activity pkg + ".Main" with a MAIN/LAUNCHER filter, so queries for launcher
     * activities return it with the given label. For example, addApp("com.a", "A") yields
     * com.a/com.a.Main labelled "A".
     */
    static ComponentName addApp(String pkg, String label) {
        PackageManager pm = context().getPackageManager();
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = shadowOf(pm).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        // The label is set on the returned info, and that info is then stored back so the package
        // manager reports the new label.
        shadowOf(pm).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** The home screen after its first run (no default wallpaper load). */
    static IOSLauncher start() {
        // commit writes synchronously, so the flag is stored before setup() runs the activity's
        // onCreate.
        PrefsHelper.getPrefs(context()).edit().putBoolean("load_first_app", false).commit();
        // setup() drives create, start, resume and visible in order.
        IOSLauncher launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        idle();
        return launcher;
    }

    static void send(Intent intent) {
        context().sendBroadcast(intent);
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now, such as receivers and posted
        // runnables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** App icons shown under root, outside lists (the widget and search cards), folders left out. */
    static List<BubbleTextView> icons(View root) {
        List<BubbleTextView> found = new ArrayList<>();
        // A view counts only if it is a BubbleTextView, its tag is an AppInfo, and isShown()
        // holds, meaning it and all its ancestors are visible.
        if (root instanceof BubbleTextView && root.getTag() instanceof AppInfo && root.isShown()) {
            found.add((BubbleTextView) root);
        } else if (root instanceof ViewGroup && !(root instanceof RecyclerView)) {
            // Children of RecyclerViews are never visited, so icons inside lists are not returned.
            // Results follow child order, depth first.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(icons(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    static BubbleTextView icon(View root, String title) {
        for (BubbleTextView icon : icons(root)) {
            // contentEquals compares against the CharSequence text directly. The first match in
            // depth-first order wins, and null is returned when no icon matches.
            if (title.contentEquals(icon.getText())) {
                return icon;
            }
        }
        return null;
    }
}
