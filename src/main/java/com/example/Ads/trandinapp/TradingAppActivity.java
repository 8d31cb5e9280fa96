/*
 * Shows a three-column app grid whose content and header button depend on fromGiftExtra. When the
 * extra is true, the grid shows the config's gift apps and a back button. When it is false, the
 * grid shows the trending apps and a close button that opens the exit dialog. A native ad is
 * requested once the views are set up.
 */
package com.example.Ads.trandinapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Ads.manage.AdsManager;
import com.example.ioslauncher.decoration.SpacingItemDecoration;
import com.example.launcher.BaseActivity;
import com.zonex.ioslauncher.R;

public class TradingAppActivity extends BaseActivity {
    private ImageView closeButton, backButton;
    private RecyclerView recyclerView;
    TradingAppAdapter adapter;

    private void initViews() {
        closeButton = findViewById(R.id.btnClose);
        backButton = findViewById(R.id.btnBack);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayout adslayout=findViewById(R.id.adsLayout);
        // The extra defaults to false, so an intent without it gets the close button here and the
        // trending list in setupRecyclerView.
        if (getIntent().getBooleanExtra(AdsManager.fromGiftExtra, false)) {
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button behaves exactly like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trading_activity);
        initViews();
        setupRecyclerView();
        // The close listener is attached only after initViews has assigned closeButton. It opens
        // the exit dialog instead of finishing directly.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        AdsManager.showPriorityNativeAd(this, false);

    }

    public void setupRecyclerView() {
        // Three columns, the same layout as the start screen.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TradingAppAdapter(this);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this.getResources().getDimensionPixelSize(R.dimen._6sdp)));
        recyclerView.setAdapter(adapter);
        // This reads the same extra as initViews, so the list source always matches the visible
        // header button.
        if (getIntent().getBooleanExtra(AdsManager.fromGiftExtra, false)) {
            adapter.setData(AdsManager.config.getGiftApps());
        } else {
            adapter.setData(AdsManager.config.getTrendingApps());
        }
    }

}
