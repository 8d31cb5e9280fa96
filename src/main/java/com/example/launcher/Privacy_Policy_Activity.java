/*
 * Screen that shows the privacy policy, bundled as an HTML asset, in a WebView, with a back button
 * that acts like the system back key.
 */
package com.example.launcher;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zonex.ioslauncher.R;

public class Privacy_Policy_Activity extends BaseActivity {
    ImageView backButton;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the fullscreen flag is set after super.onCreate, while BaseActivity sets it before.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.privacy_policy);
        // Views are looked up after setContentView, because findViewById returns null until the
        // layout is set.
        this.webView = findViewById(R.id.webView);
        this.backButton = findViewById(R.id.imgback);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Privacy_Policy_Activity.this.onBackPressed();
            }
        });
        setupWebView();
    }

    private void setupWebView() {
        this.webView.setBackgroundColor(Color.parseColor("#ffffff"));
        this.webView.setFocusableInTouchMode(false);
        this.webView.setFocusable(false);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient loads links tapped in the page inside this WebView instead of
        // passing them to another app.
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.getSettings().setBuiltInZoomControls(true);
        WebSettings settings = this.webView.getSettings();
        // The default font size comes from an integer resource, so it can differ for each resource
        // configuration.
        settings.setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        settings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN reflows the text to the width of the view.
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.loadUrl("file:///android_asset/privacypolicy.html");
    }

    protected void onResume() {
        super.onResume();
        // Clearing FLAG_NOT_TOUCHABLE on every resume lets the window take touches again if it was
        // set while paused.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
