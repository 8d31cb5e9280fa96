/*
 * Hosts the home screen activity and acts as the hub that views reach through getLauncher.
 * onCreate builds the device profile, drag controller, model and widget host before inflating the
 * layout. It then lays a hidden search overlay over the drag layer and registers the model for its
 * broadcasts. initLauncher creates the widget manager, installs its page, loads the apps and shows
 * the first app page. Widget hosting follows onStart and onStop, the receiver is dropped in
 * onDestroy, and one pending widget action is consumed by the next activity result.
 */
package com.example.ioslauncher;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ioslauncher.allapps.AppsView;
import com.example.ioslauncher.dragndrop.DragController;
import com.example.ioslauncher.dragndrop.DragLayer;
import com.example.ioslauncher.pending.WidgetAddAction;
import com.example.ioslauncher.widget.LauncherAppWidgetHost;
import com.example.ioslauncher.widget.WidgetManager;
import com.example.ioslauncher.widget.WidgetsFullSheet;
import com.example.ioslauncher.widget.custom.BlurConstraintLayout;
import com.example.launcher.searchview.SearchViewLayout;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

/**
 * The home screen: the workspace (widget page, then pages of apps and folders), the search
 * overlay, drag and drop, and the app widget host.
 */
public class Launcher extends AppCompatActivity {
    public WidgetManager widgetManager;
    private LauncherAppWidgetHost appWidgetHost;
    private WidgetAddAction pendingAction;
    private DeviceProfile deviceProfile;
    private LauncherModel model;
    private final Notifier notifier = new Notifier();
    private final AppsView appsView = new AppsView();
    private final ArrayList<BlurConstraintLayout> blurViews = new ArrayList<>();
    private DragController dragController;
    private DragLayer dragLayer;
    private Workspace workspace;
    private SearchViewLayout searchView;

    /**
     * Message 3: the search overlay closed, so the pages show again.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored. Message 3 reverses the INVISIBLE that
            // showSearchView sets.
            if (msg.what == 3) {
                workspace.setVisibility(View.VISIBLE);
            }
        }
    };

    public static Launcher getLauncher(Context context) {
        // Unwraps ContextWrapper layers, such as a view's themed context, until the activity is
        // found. A null context returns null. A chain that ends at a non-Launcher throws
        // ClassCastException at the cast.
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is created first because LauncherModel.loadAndBind and BubbleTextView read its
        // iconSize.
        deviceProfile = new DeviceProfile(this);
        dragController = new DragController(this);
        model = new LauncherModel(this);
        appWidgetHost = new LauncherAppWidgetHost(this);
        setContentView(R.layout.launcher);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        searchView = new SearchViewLayout(this);
        // It starts GONE, so it takes no layout space or touches until showSearchView.
        searchView.setVisibility(View.GONE);
        // It is added after inflation, so it draws above the drag layer's existing children and
        // fills it.
        dragLayer.addView(searchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        searchView.setInsets(new Rect());
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchView();
            }
        });
        // Paired with the unregister in onDestroy, so settings broadcasts reach the model only
        // while the activity exists.
        registerReceiver(model, model.getIntentFilter());
    }

    protected void initLauncher() {
        widgetManager = new WidgetManager(this);
        workspace.setWidgetPage(widgetManager.getView());
        // loadAndBind uses the device profile and the workspace, both set in onCreate, so this
        // must run after onCreate.
        model.loadAndBind();
        // Page 0 is the widget page, so page 1 is the first page of apps.
        workspace.setCurrentPage(1);
    }

    public void showSearchView() {
        // Alpha and translation are reset so the overlay shows fully, whatever values it was left
        // with.
        searchView.setAlpha(1f);
        searchView.setTranslationY(0f);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOpening(true);
        // INVISIBLE rather than GONE keeps the workspace laid out, so it reappears unchanged.
        workspace.setVisibility(View.INVISIBLE);
    }

    /**
     * The launcher's one preferences file.
     */
    public SharedPreferences getLauncherPrefs() {
        return PrefsHelper.getPrefs(this);
    }

    protected void onBroadcastReceived() {
    }

    /**
     * The wallpaper shows through the cards, so they are drawn again.
     */
    public void onWallpaperChanged() {
        // Each registered card is invalidated so it redraws over the new wallpaper.
        for (BlurConstraintLayout view : blurViews) {
            view.invalidate();
        }
    }

    public void addBlurView(BlurConstraintLayout view) {
        blurViews.add(view);
    }

    /** The widget page is rebuilt, so the cards of the earlier build are dropped. */
    public void clearBlurViews() {
        blurViews.clear();
    }

    public void addNotifierListener(Notifier.NotifierListener listener) {
        notifier.addListener(listener);
    }

    /**
     * Package-private, so only classes in this package, such as LauncherModel, fire refresh
     * notifications.
     */
    Notifier getNotifier() {
        return notifier;
    }

    public LauncherModel getLauncherModel() {
        return model;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    /**
     * Returns the same object as getDeviceProfile.
     */
    public DeviceProfile getProfile() {
        return deviceProfile;
    }

    public Handler getHandler() {
        return handler;
    }

    public SearchViewLayout getSearchView() {
        return searchView;
    }

    public AppsView getAppsView() {
        return appsView;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public DragController getDragController() {
        return dragController;
    }

    public LauncherAppWidgetHost getWidgetHost() {
        return appWidgetHost;
    }

    /**
     * Returns the same host as getWidgetHost.
     */
    public LauncherAppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public void setPendingAction(WidgetAddAction action) {
        pendingAction = action;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pendingAction != null) {
            // The field is cleared before dispatch, so the action runs once and may set a new
            // pending action without it being wiped.
            WidgetAddAction action = pendingAction;
            pendingAction = null;
            action.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After permission request 16, the widget page refreshes whatever the grant results are.
        // The refresh is skipped if initLauncher has not created the manager yet.
        if (requestCode == 16 && widgetManager != null) {
            widgetManager.refresh();
        }
    }

    /** Back closes the add-widget sheet when it is open. */
    @Override
    public void onBackPressed() {
        // Only the drag layer's direct children are scanned, and the first sheet found is closed.
        // Back reaches the system only when no sheet is open.
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof WidgetsFullSheet) {
                ((WidgetsFullSheet) dragLayer.getChildAt(i)).close();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widget updates are received only between onStart and onStop.
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate.
        unregisterReceiver(model);
    }
}
