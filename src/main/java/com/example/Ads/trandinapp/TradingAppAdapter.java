/*
 * Binds a JSONArray of app objects to grid rows. Each row shows the app_name text and an icon that
 * Glide loads from a URL built from the BASE_URL preference, the half_url string and app_icon. The
 * icon then runs an endless fade. Tapping a row passes its app_id to AdsManager.openPlayStore.
 * setData swaps the whole array and refreshes every row.
 */
package com.example.Ads.trandinapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Ads.manage.AdsManager;
import com.zonex.ioslauncher.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradingAppAdapter extends RecyclerView.Adapter<TradingAppAdapter.AppViewHolder> {

    /**
     * Starts as an empty array, so the grid shows nothing until setData is called.
     */
    private JSONArray data = new JSONArray();
    private Activity activity;

    public TradingAppAdapter(Activity activity) {
        LayoutInflater viewInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    /**
     * The array is replaced as a whole, and a null is allowed because getItemCount then reports 0
     * rows.
     */
    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.trading_grid_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {
        try {
            // An index out of range or an element that is not an object throws here. The catch
            // below only logs it, so a recycled row keeps its previous content.
            final JSONObject item = (JSONObject) data.get(position);
            if (item != null) {
                // optString returns an empty string for a missing key, so a missing name gives a
                // blank title rather than an exception.
                holder.titleText.setText(item.optString("app_name"));
                holder.titleText.setSelected(true);

                // The pieces are joined with no separators added, and an unset BASE_URL
                // contributes an empty string.
                Glide.with(activity).load(AdsManager.getStringPref(activity, "BASE_URL", "")
                        + activity.getResources().getString(R.string.half_url)
                        + item.optString("app_icon"))
                        .centerCrop()
                        .into(holder.appLogo);

                // The animation restarts on every bind, including when a recycled view is rebound.
                startFadeAnimation(holder.appLogo);

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is captured at bind time, so each click opens that row's own
                        // app_id.
                        AdsManager.openPlayStore(activity, item.optString("app_id"));
                    }
                });
            }
        } catch (Exception ex) {
            Log.e("TradingAppAdapter", "onBindViewHolder: ");
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.length();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView appLogo;
        TextView titleText;

        AppViewHolder(final View itemView) {
            super(itemView);
            appLogo = itemView.findViewById(R.id.imgAppLogo);
            titleText = itemView.findViewById(R.id.txtAppTitle);
            container = itemView.findViewById(R.id.main);
            LinearLayout bgLayout = itemView.findViewById(R.id.rowbg);
            TextView txtadhint = itemView.findViewById(R.id.txtadhint);

        }
    }

    // Endless pulsing fade on the app icon
    private void startFadeAnimation(View view) {
        // Alpha goes from 0.2 to 1.0 in 1000 ms and then back again, so one dim-bright cycle takes
        // 2000 ms. The first run starts after a 100 ms offset.
        Animation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(1000);
        anim.setStartOffset(100);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
    }

}
