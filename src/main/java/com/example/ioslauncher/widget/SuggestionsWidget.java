/*
 * Shows apps from its own AppsStore in two four-column grids: up to four in topGrid and up to four
 * more in allGrid, which moreIcon opens and closes. The constructor gives the adapters the topApps
 * and allApps lists this class owns, subscribes to the store and loads once; each onAppsUpdated
 * loads again. loadSuggestions clears and refills those lists in place before notifying, because
 * the adapters hold the same list objects. The expanded flag records whether allGrid is open.
 */
package com.example.ioslauncher.widget;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.AppInfo;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.allapps.AppsStore;
import com.example.ioslauncher.widget.custom.BlurConstraintLayout;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class SuggestionsWidget extends BlurConstraintLayout implements AppsStore.AppsListener, View.OnClickListener {
    private final Launcher launcher;
    private final AppsStore appsStore;
    private ArrayList<AppInfo> topApps;
    private ArrayList<AppInfo> allApps;
    private RecyclerView topGrid;
    private RecyclerView allGrid;
    private AppCompatImageView moreIcon;
    private SuggestionAdapter topAdapter;
    private SuggestionAdapter allAdapter;
    public boolean expanded;

    public SuggestionsWidget(Launcher launcher) {
        super(launcher);
        // Each widget creates its own store and hands it out through getAppsStore; any change the
        // store reports reaches loadSuggestions through onAppsUpdated.
        this.appsStore = new AppsStore();
        this.topApps = new ArrayList<>();
        this.allApps = new ArrayList<>();
        this.expanded = false;
        this.launcher = launcher;
        launcher.addBlurView(this);
        LayoutInflater.from(launcher).inflate(R.layout.app_suggestions_widget, this, true);
        this.topGrid = this.findViewById(R.id.suggestion_one);
        this.allGrid = this.findViewById(R.id.suggestion_all);
        this.moreIcon = this.findViewById(R.id.more_icon);
        this.topGrid.setLayoutManager(new GridLayoutManager(launcher, 4, RecyclerView.VERTICAL, false));
        this.allGrid.setLayoutManager(new GridLayoutManager(launcher, 4, RecyclerView.VERTICAL, false));
        this.topGrid.setItemAnimator(new DefaultItemAnimator());
        this.allGrid.setItemAnimator(new DefaultItemAnimator());
        this.topAdapter = new SuggestionAdapter(launcher, this.topApps);
        this.allAdapter = new SuggestionAdapter(launcher, this.allApps);
        this.topGrid.setAdapter(this.topAdapter);
        this.allGrid.setAdapter(this.allAdapter);
        this.appsStore.addUpdateListener(this);
        this.moreIcon.setOnClickListener(this);
        this.setupAppearance();
        this.loadSuggestions();
    }

    @Override
    public void onAppsUpdated() {
        this.loadSuggestions();
    }

    public void setupAppearance() {
        this.setBackgroundColor(this.getResources().getColor( R.color.transparent));
        this.setAlphaBackground(0.5F);
        this.setCornerScale(1.0F, true);
    }

    public AppsStore getAppsStore() {
        return this.appsStore;
    }

    /**
     * Shows at most eight apps, in store order. For example, 10 apps put indices 0 to 3 in topApps
     * and 4 to 7 in allApps before the loop stops, and 6 apps give 4 and 2. With four or fewer,
     * all go to topApps and moreIcon's visibility is left as it was.
     */
    public void loadSuggestions() {
        this.allApps.clear();
        this.topApps.clear();
        // Works on a copy of the store's list, so later changes to the store's list do not alter
        // this pass.
        ArrayList<AppInfo> apps = new ArrayList<>(this.appsStore.getApps());
        int size = apps.size();
        if (size > 4) {
            this.moreIcon.setVisibility(View.VISIBLE);
            this.topGrid.setVisibility(View.VISIBLE);

            for(int i = 0; i < size; ++i) {
                if (i < 4) {
                    this.topApps.add(apps.get(i));
                } else {
                    this.allApps.add(apps.get(i));
                }

                // Stops after index 7, the eighth app, which limits allApps to four entries.
                if (i >= 7) {
                    break;
                }
            }
        } else {
            this.topApps.addAll(apps);
        }

        this.topAdapter.notifyDataSetChanged();
        this.allAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.more_icon) {
            // topGrid is made visible on every tap before expanded flips. moreIcon turns to 90
            // degrees when the grid opens and back to 0 when it closes, over 268 ms.
            this.topGrid.setVisibility(View.VISIBLE);
            this.expanded = !this.expanded;
            if (this.expanded) {
                this.moreIcon.animate().rotation(90.0F).setDuration(268L).start();
                this.animateVisibility(allGrid, true);
            } else {
                this.moreIcon.animate().rotation(0.0F).setDuration(268L).start();
                this.animateVisibility(allGrid, false);
            }
        }

    }
}
