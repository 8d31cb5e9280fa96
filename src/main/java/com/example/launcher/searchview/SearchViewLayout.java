/*
 * A search overlay that inflates its own layout, keeps a private AppsStore whose apps it copies
 * into allApps on update, and shows apps in a four-column grid through SearchAppsAdapter. Text in
 * the edit field drives the display: empty text shows the first eight apps of the store, while
 * other text filters allApps by a case-insensitive title match, shows up to eight, and offers a
 * show-more toggle when more match. The lists shownApps and filteredApps are shared between these
 * paths and the click handler, which switches the adapter between them. Closing posts a
 * slide-and-fade animation on the launcher's handler and resets the text and views when it ends.
 */
package com.example.launcher.searchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.AppInfo;
import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.InsetsHelper;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.Notifier;
import com.example.ioslauncher.SearchHost;
import com.example.ioslauncher.allapps.AppsStore;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class SearchViewLayout extends ConstraintLayout
        implements SearchHost, Notifier.NotifierListener, AppsStore.AppsListener, View.OnClickListener
{
    /**
     * A store owned by this view rather than the launcher's; this view listens to it and registers
     * the apps grid with it as an icon container.
     */
    private final AppsStore appsStore = new AppsStore();
    private ConstraintLayout contentLayout;
    private final Launcher launcher;
    private SearchAppEditTextLayout searchEditText;
    private ExpandableHeightRecyclerView appsList;
    private SearchAppsAdapter adapter;
    /**
     * True while the search text is empty; updateVisibility reads it to pick which controls to
     * show.
     */
    private boolean showingDefault = true;

    private LinearLayout otherSearchLayout;
    private AppCompatImageView voiceIcon;
    /**
     * Posted by collapse: turns the show-more arrow to 90 degrees over 268 ms; arrowResetTask
     * below turns it back to 0 for expand.
     */
    Runnable arrowFlipTask = new Runnable()
    {
        @Override
        public void run() {
            SearchViewLayout.this.showMoreIcon.animate().rotation(90.0F).setDuration(250 + 18L).start();
        }
    };
    Runnable arrowResetTask = new Runnable()
    {
        @Override
        public void run() {
            SearchViewLayout.this.showMoreIcon.animate().rotation(0.0F).setDuration(250 + 18L).start();
        }
    };
    private BubbleTextView backIcon;
    private AppCompatImageView clearIcon;
    private AppCompatImageView showMoreIcon;
    private BubbleTextView showMoreText;
    /**
     * True means the next show-more click expands to every match; filterApps sets it back to true
     * on each query.
     */
    private boolean showingMore = true;
    private boolean opening = false;

    /**
     * allApps holds every app copied from the store; shownApps holds either up to eight recent
     * apps or every match; filteredApps holds only the first eight matches.
     */
    private ArrayList<AppInfo> allApps = new ArrayList();
    private ArrayList<AppInfo> shownApps = new ArrayList();
    private ArrayList<AppInfo> filteredApps = new ArrayList();

    private Handler handler;

    public SearchViewLayout(Context context) {
        this(context, null);
    }

    /**
     * The counter starts at 1 and the loop stops once it passes 8, so at most eight apps are kept:
     * after the eighth add it reaches 9 and breaks.
     */
    private void showRecentApps() {
        shownApps.clear();
        int counter = 1;
        for ( AppInfo appInfo : appsStore.getApps() ) {
            shownApps.add(appInfo);
            counter++;
            if ( counter > 8 ) break;
        }
        adapter.setItems(shownApps);
    }

    /**
     * In the non-default branch the show-more views are left as filterApps set them.
     */
    private void updateVisibility() {
        if ( !showingDefault ) {
            otherSearchLayout.setVisibility(View.VISIBLE);
            voiceIcon.setVisibility(View.GONE);
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            otherSearchLayout.setVisibility(View.GONE);
            voiceIcon.setVisibility(View.VISIBLE);
            clearIcon.setVisibility(View.GONE);
            showMoreIcon.setVisibility(View.GONE);
            showMoreText.setVisibility(View.GONE);
            showMoreText.setText(R.string.show_more);
        }
    }

    @SuppressLint({"LongLogTag"})
    private void setupAppsList() {
        // The old grid is unregistered from the store before the field is replaced and the new
        // grid is registered at the end.
        this.appsStore.unregisterIconContainer(this.appsList);
        this.appsList = findViewById(R.id.search_apps_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        this.appsList.setLayoutManager(layoutManager);
        this.appsList.setHasFixedSize(true);
        this.appsList.setVerticalFadingEdgeEnabled(true);
        // The adapter copies shownApps, which is still empty when this runs from the constructor.
        adapter = new SearchAppsAdapter(launcher, shownApps);
        appsList.setAdapter(adapter);
        this.appsStore.registerIconContainer(this.appsList);
    }

    /**
     * Switches the label to show less and posts the arrow back to 0 degrees.
     */
    public void expand() {
        showMoreText.setText(R.string.show_less);
        launcher.getHandler().post(arrowResetTask);
    }

    public void openMaps() {
        try {
            // If no launch intent is found or the launch fails, the catch shows a toast and opens
            // the launcher's search instead.
            Intent intent = this.launcher.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps");
            this.launcher.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Launcher.getLauncher(getContext()).startSearch("", false, null, true);
        }
    }

    public AppsStore getAppsStore() {
        return this.appsStore;
    }

    public SearchAppEditTextLayout getSearchAppEditTextLayout() {
        return this.searchEditText;
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.action_back:
                close();
                break;

            case R.id.action_clear:
                // Clearing the text also fires afterTextChanged, which shows the recent apps again
                // and sets showingDefault.
                showRecentApps();
                searchEditText.clearAnimation();
                searchEditText.setText("");
                voiceIcon.setVisibility(View.VISIBLE);
                clearIcon.setVisibility(View.GONE);
                break;

            case R.id.action_voice:
            case R.id.search_web:
                Launcher.getLauncher(getContext()).startSearch("", false, null, true);
                break;

            case R.id.ic_show_more:
            case R.id.show_more_txt:
                // Example with 12 matches: shownApps has 12 and filteredApps has 8; the first
                // click shows all 12 with show less, the next goes back to 8.
                if ( showingMore ) {
                    expand();
                    adapter.setItems(shownApps);
                } else {
                    collapse();
                    adapter.setItems(filteredApps);
                }
                showingMore = !showingMore;
                break;

            case R.id.other_search_layout:
                if ( otherSearchLayout.getVisibility() == View.VISIBLE || otherSearchLayout.getVisibility() == View.GONE ) {
                    close();
                }
                break;

            case R.id.search_maps:
                openMaps();
                break;

            case R.id.search_store:
                // Opens a store search with an empty query through a plain VIEW intent.
                this.launcher.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=")));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setInsets(Rect r) {
        // The cast requires this view's parent to use FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // The overlay fills its parent in both directions.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;

        final int sideMargin = (int) getResources().getDimension(R.dimen.search_view_padding_horizontal);
        int topMargin = (int) getResources().getDimension(R.dimen.search_view_padding_top);
        int bottomMargin = (int) getResources().getDimension(R.dimen.search_view_padding_bottom);

        Resources resources = getContext().getResources();
        // getIdentifier returns 0 when no such resource exists, so only a positive id is used.
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");

        // The status bar height replaces the default top padding when available
        if ( statusBarHeightId > 0 ) {
            topMargin = resources.getDimensionPixelSize(statusBarHeightId);
        }

        contentLayout.setPadding(sideMargin, topMargin, sideMargin, bottomMargin);
        setLayoutParams(lp);
        InsetsHelper.applyInsets(this, r);
    }

    /**
     * Only stores the flag; close clears it and isOpening reports it.
     */
    public void setOpening(boolean opening) {
        this.opening = opening;
    }

    public SearchViewLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void filterApps(String query) {
        int count = 0;
        shownApps.clear();
        filteredApps.clear();
        for ( AppInfo info : allApps ) {
            // Matching is a case-insensitive substring test on the title; an empty query never
            // reaches here, as the text watcher sends it to showRecentApps.
            if ( !info.title.toString().toLowerCase().contains(query.toLowerCase()) ) continue;
            count++;
            shownApps.add(info);
            // Every match goes to shownApps, but only the first eight go to filteredApps, the list
            // shown by default.
            if ( count <= 8 ) {
                filteredApps.add(info);
            }
        }
        // The toggle appears only for more than eight matches; exactly eight fit without it.
        if ( shownApps.size() > 8 ) {
            showMoreIcon.setVisibility(View.VISIBLE);
            showMoreText.setVisibility(View.VISIBLE);
            showMoreText.setText(R.string.show_more);
        } else {
            showMoreIcon.setVisibility(View.GONE);
            showMoreText.setVisibility(View.GONE);
            showMoreText.setText(R.string.show_more);
        }
        showingMore = true;
        adapter.setItems(filteredApps);
    }

    public void close() {
        showingDefault = true;
        opening = false;
        // Message 3 is queued on the launcher's handler before the animation runnable, so it is
        // handled first.
        handler = launcher.getHandler();
        handler.obtainMessage(3).sendToTarget();
        handler.post(new Runnable()
        {
            @Override
            public void run() {
                SearchViewLayout searchView = launcher.getSearchView();
                // The overlay slides up 100 pixels and fades out; the listener hides it and resets
                // its contents when the animation ends.
                searchView.animate()
                        .setInterpolator(new DecelerateInterpolator(0.5f))
                        .translationY(-100f)
                        .alpha(0f)
                        .setListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                SearchViewLayout.this.clearAnimation();
                                searchView.setVisibility(View.GONE);
                                // Emptying the text already runs the watcher's empty-text path;
                                // updateVisibility and showRecentApps then run once more after it.
                                SearchViewLayout.this.searchEditText.setText("");
                                updateVisibility();
                                showRecentApps();
                            }
                        });
            }
        });
    }

    public boolean isOpening() {
        return opening;
    }

    /**
     * Switches the label back to show more and posts the arrow turn to 90 degrees.
     */
    public void collapse() {
        showMoreText.setText(R.string.show_more);
        this.launcher.getHandler().post(arrowFlipTask);
    }

    public SearchViewLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        this.launcher = Launcher.getLauncher(context);
        // Registering with the launcher makes onRefresh run when the launcher notifies its
        // listeners.
        this.launcher.addNotifierListener(this);

        LayoutInflater.from(getContext()).inflate(R.layout.search_views, this, true);
        contentLayout = findViewById(R.id.search_layout);
        OverScrollLayout overScrollLayout = findViewById(R.id.overscroll_layout);
        searchEditText = findViewById(R.id.et_search);
        appsList = findViewById(R.id.search_apps_list);
        otherSearchLayout = findViewById(R.id.other_search_layout);
        voiceIcon = findViewById(R.id.action_voice);
        clearIcon = findViewById(R.id.action_clear);
        backIcon = findViewById(R.id.action_back);
        showMoreIcon = findViewById(R.id.ic_show_more);
        showMoreText = findViewById(R.id.show_more_txt);

        View searchWeb = findViewById(R.id.search_web);
        View searchStore = findViewById(R.id.search_store);
        View searchMaps = findViewById(R.id.search_maps);

        // The store listener is added before the grid and adapter exist, and setupAppsList then
        // builds the adapter the update path relies on.
        this.appsStore.addUpdateListener(this);
        this.setupAppsList();

        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable) {
                if ( editable.toString().equals("") ) {
                    showRecentApps();
                    showingDefault = true;
                } else {
                    filterApps(editable.toString());
                    showingDefault = false;
                }
                // Runs after showingDefault is set, since updateVisibility reads it.
                updateVisibility();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        clearIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        showMoreIcon.setOnClickListener(this);
        showMoreText.setOnClickListener(this);
        otherSearchLayout.setOnClickListener(this);
        searchWeb.setOnClickListener(this);
        searchStore.setOnClickListener(this);
        searchMaps.setOnClickListener(this);
    }

    @Override
    public void onAppsUpdated() {
        // allApps is refilled from the store so that later queries filter the current app set.
        allApps.clear();
        allApps.addAll(appsStore.getApps());
        showRecentApps();
    }

    @Override
    public void onRefresh(Notifier notifier) {
        ExpandableHeightRecyclerView recyclerView = this.appsList;
        if (recyclerView != null) {
            // Swapping in the same adapter with existing views removed, then clearing the pool,
            // makes every icon be inflated again through onCreateViewHolder.
            recyclerView.swapAdapter(recyclerView.getAdapter(), true);
            this.appsList.getRecycledViewPool().clear();
        }
    }
}
