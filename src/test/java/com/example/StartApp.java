/*
 * Runs as a JUnit test so that a single Maven call can start the app. Fake launchable apps and the
 * content server are set up before the activity is built, so they already exist while it is
 * created. After setup, AsyncTask's pool and the main looper are drained before anything is read.
 * Only then are the window's texts, the next started activity and the rendered PNG reported.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's start under its host, Robolectric: builds one activity with the app's own Application
 * and manifest, takes it through create/start/resume, prints the texts its window shows and saves
 * a PNG of the window under target/. Run with `mvn test -Dtest=StartApp -Dactivity=<class>`
 * (default: the manifest's LAUNCHER activity). `-Dapps=pkg,pkg` registers launchable apps with the
 * package manager; `-Dcontent=<folder> -Dport=<port>` starts the content server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Splitting an empty property gives one empty string, which the check below skips.
        for (String pkg : System.getProperty("apps", "").split(",")) {
            if (!pkg.isEmpty()) {
                // Each package is registered with a MainActivity in that package, under MAIN and
                // LAUNCHER, so it resolves as a launchable app.
                ComponentName app = new ComponentName(pkg, pkg + ".MainActivity");
                shadowOf(pm).addActivityIfNotPresent(app);
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(pm).addIntentFilterForActivity(app, filter);
            }
        }
        String folder = System.getProperty("content", "");
        if (!folder.isEmpty()) {
            // A port that is not a number throws NumberFormatException, and port 0 lets the server
            // pick one.
            ContentServer server = ContentServer.start(new File(folder), Integer.parseInt(System.getProperty("port", "0")));
            System.out.println("content server: http://127.0.0.1:" + server.port() + "/");
        }
        String name = System.getProperty("activity", "");
        // With no activity named, the LAUNCHER activities of this package are resolved and the
        // first match is used. get(0) throws if the manifest has none.
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
            ActivityInfo info = found.get(0).activityInfo;
            name = info.name;
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Lets the background tasks the activity started (the splash's config request) finish.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The wait goes on while any pool thread is busy, capped at 200 × 50 ms = 10 s.
        // getActiveCount is only an estimate, so the cap also bounds the wait.
        for (int i = 0; i < 200 && tasks.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        // Runs the callbacks that the finished tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("started: " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Reading the next started activity removes it from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("next activity: " + next.getComponent());
        }
        // The window is measured and laid out at 1080 × 1920 so its views have a size to draw into
        // the bitmap of the same size.
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder has to exist already, otherwise FileOutputStream throws
        // FileNotFoundException.
        File png = new File("target", "start-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first and prints only TextViews that are shown and not empty.
     * Buttons are TextViews, so their labels are printed too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
