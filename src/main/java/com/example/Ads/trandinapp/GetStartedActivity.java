/*
 * Full-screen start screen that shows a three-column grid of the config's trending apps, shows a
 * native ad, and preloads a back-press ad when the config asks for it. Tapping the start button
 * builds an intent for MainActivity and hands it to AdsManager instead of starting it directly. A
 * notification service is started only when the config's notification flag is "1".
 */
package com.example.Ads.trandinapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdsManager;
import com.example.Ads.manage.preload.PreloadBackButtonAd;
import com.example.Ads.notification.DataFlairService;
import com.example.ioslauncher.decoration.SpacingItemDecoration;
import com.example.launcher.BaseActivity;
import com.example.launcher.MainActivity;
import com.zonex.ioslauncher.R;

public class GetStartedActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView startButton;
    TradingAppAdapter adapter;

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        startButton = findViewById(R.id.btnStartApp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.get_started_activity);
        // This must run before setupRecyclerView and the click listener below, because both use
        // the view fields it assigns.
        initViews();
        AdsManager.showPriorityNativeAd(this, false);
        // Only the exact string "1" triggers the preload, and any other value skips it.
        if (AdsManager.getConfig().getBackAdFlag().equals("1")) {
            PreloadBackButtonAd.preloadBackPressAd(GetStartedActivity.this);
        }
        setupRecyclerView();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(GetStartedActivity.this, MainActivity.class);
                mainIntent.putExtra(AdsManager.finishOnCloseExtra, true);
                // The launch goes through AdsManager rather than startActivity, with
                // finishOnCloseExtra set to true on the intent.
                AdsManager.showFullscreenOrNavigate(GetStartedActivity.this, mainIntent);
            }
        });
        // The notification service only runs when the remote config enables it
        if (AdsManager.getConfig() != null && AdsManager.getConfig().getNotificationServiceFlag() != null && AdsManager.getConfig().getNotificationServiceFlag().length() > 0) {
            // Null and empty flags are already filtered out above, so only the exact value "1"
            // starts the service.
            if (AdsManager.getConfig().getNotificationServiceFlag().equals("1")) {
                startService(new Intent(this, DataFlairService.class));
            }
        }

    }

    public void setupRecyclerView() {
        // The grid has three columns, so 7 apps fill ceil(7/3) = 3 rows, with one app on the last
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TradingAppAdapter(this);
        // The _6sdp dimension is converted to pixels and used as the spacing around every grid
        // cell.
        recyclerView.addItemDecoration(new SpacingItemDecoration(this.getResources().getDimensionPixelSize(R.dimen._6sdp)));
        recyclerView.setAdapter(adapter);

        // setData runs after setAdapter and calls notifyDataSetChanged itself, so the grid fills
        // without further calls.
        adapter.setData(AdsManager.config.getTrendingApps());

    }
}
