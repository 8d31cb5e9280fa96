/*
 * Binds a list of AppInfo to launcher app icons in a RecyclerView, one icon per item.
 * getItemViewType reports type 2 for every position, and onCreateViewHolder inflates an icon with
 * click and long-click handlers only for that type; onBindViewHolder then fills it from the item.
 * The adapter reads the list it was given in place, so its owner changes that list and calls the
 * notify methods.
 */
package com.example.ioslauncher.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.AppInfo;
import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.touch.ClickHandlers;
import com.example.ioslauncher.touch.IconLongClickListener;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {
    private final Launcher launcher;
    private final LayoutInflater inflater;
    private ArrayList<AppInfo> items;

    public SuggestionAdapter(Launcher launcher, ArrayList<AppInfo> items){
        this.launcher = launcher;
        this.items = items;
        this.inflater = LayoutInflater.from(launcher);
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Any other view type throws, but getItemViewType never returns one.
        if (viewType == 2) {
            BubbleTextView icon = (BubbleTextView) this.inflater.inflate(R.layout.all_apps_icon, parent, false);
            icon.setOnClickListener(ClickHandlers.INSTANCE);
            icon.setOnLongClickListener(IconLongClickListener.INSTANCE_ALL_APPS);
            icon.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());

            // Inflating with the parent and attachToRoot false gives the icon layout params from
            // the parent, so params is set and only its height is replaced with the device
            // profile's cell height.
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.height = this.launcher.getDeviceProfile().allAppsCellHeightPx;
            return new SuggestionAdapter.SuggestionViewHolder(icon);
        } else {
            throw new RuntimeException("Unexpected view type");
        }
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        if (holder.getItemViewType() == 2) {
            AppInfo appInfo = this.items.get(position);
            BubbleTextView icon = (BubbleTextView) holder.itemView;
            // reset clears what a recycled icon showed for its earlier item before the new AppInfo
            // is applied.
            icon.reset();
            icon.applyFromApplicationInfo(appInfo);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        AppInfo appInfo = this.items.get(position);
        return 2;
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public SuggestionViewHolder(View view) {
            super(view);
        }
    }
}
