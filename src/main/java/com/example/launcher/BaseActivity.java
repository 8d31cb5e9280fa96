/*
 * Shared base for the app's screens. onCreate forces fullscreen and builds helper objects before
 * each subclass lays out its views. The other methods offer dialogs and store links that
 * subclasses call. Both dialogs are non-cancelable, so only their own buttons close them. The exit
 * dialog reads the ad config held by AdsManager to decide what Cancel does.
 */
package com.example.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Ads.manage.AdConfig;
import com.example.Ads.manage.AdsManager;
import com.loopj.android.http.AsyncHttpClient;
import com.zonex.ioslauncher.R;

import core.ui.helper.ActivityHelper;
import com.example.launcher.setup.AppInitializer;

public class BaseActivity extends AppCompatActivity {

    public void showNoInternetDialog(final Activity activity) {
        // The dialog belongs to this activity, but its close button finishes the activity passed
        // in, which need not be the same one.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internt_dialog);
        // A transparent window background lets the layout draw its own shape; the width fills the
        // screen and the height wraps the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                activity.finish();
            }
        });
        dialog.show();
    }

    public void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // If no app can handle the URL, this falls back to a Play Store search for the
            // publisher named by the app_name string; a second ActivityNotFoundException from this
            // launch is not caught here.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.app_name))));
        }
    }

    public void showExitDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_app);

        TextView btnRateApp = dialog.findViewById(R.id.btnRateApp);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView btnExit = dialog.findViewById(R.id.btnExit);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel calls onBackPressed only when a config is loaded and its server ad list
                // has at least one entry; otherwise it just closes the dialog and the user stays
                // on this screen.
                AdConfig config = AdsManager.getConfig();
                if (config != null) {
                    if (config.getServerAdList() != null && config.getServerAdList().length() > 0) {
                        onBackPressed();
                    }
                }
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes the main screen as well as this one, so MainActivity.getInstance() must
                // return a live instance when Exit is tapped.
                MainActivity.getInstance().finish();
                finish();
            }
        });

        btnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Rating from this dialog goes through AdsManager.openPlayStore with this package,
                // not through rateApp below.
                AdsManager.openPlayStore(BaseActivity.this,getPackageName());
            }
        });

        dialog.show();

    }

    public void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // NO_HISTORY keeps the store page out of history once the user leaves it, and NEW_DOCUMENT
        // with MULTIPLE_TASK opens it as a separate task; without a store app, the web listing for
        // the same package opens instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window is already fullscreen when
        // subclasses inflate their layouts.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // These helpers are built again each time any subclass is created; AppInitializer gets the
        // application context rather than the activity.
        new AppInitializer(getApplicationContext());
        new AsyncHttpClient();
        new ActivityHelper(this);

    }
}
