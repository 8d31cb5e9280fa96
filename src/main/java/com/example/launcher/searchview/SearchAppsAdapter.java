/*
 * Feeds a RecyclerView grid of app icons from its own list of AppInfo. The list is filled by
 * copying from the constructor argument and is replaced whole by setItems, which triggers a full
 * rebind. Every position reports view type 2; onCreateViewHolder inflates and wires an icon only
 * for that type, and onBindViewHolder resets that icon and fills it from the AppInfo at the
 * position.
 */
package com.example.launcher.searchview;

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

public class SearchAppsAdapter extends RecyclerView.Adapter<SearchAppsAdapter.IconViewHolder>
{
    private View.OnFocusChangeListener focusListener;

    /**
     * The adapter owns this list; callers' lists are copied in, so later changes to them show only
     * after another setItems call.
     */
    private ArrayList<AppInfo> items = new ArrayList<>();
    private final Launcher launcher;
    private final LayoutInflater inflater;

    public SearchAppsAdapter(Launcher launcher, ArrayList<AppInfo> appInfos) {
        this.launcher = launcher;
        this.items.addAll(appInfos);
        this.inflater = LayoutInflater.from(launcher);
    }

    @Override
    public int getItemViewType(int position) {
        AppInfo appInfo = this.items.get(position);
        // Every item is an app icon, so the type is always 2, the one value that
        // onCreateViewHolder and onBindViewHolder accept.
        return 2;
    }

    @Override
    public void onBindViewHolder(IconViewHolder iconViewHolder, int position) {
        if (iconViewHolder.getItemViewType() == 2) {
            AppInfo appInfo = this.items.get(position);
            BubbleTextView appIcon = (BubbleTextView) iconViewHolder.itemView;
            // A holder may be reused from another position, so the icon is reset before the new
            // AppInfo is applied.
            appIcon.reset();
            appIcon.applyFromApplicationInfo(appInfo);
        }
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        switch ( viewType ) {
            case 2:
                BubbleTextView icon = (BubbleTextView) this.inflater.inflate(R.layout.all_apps_icon, group, false);
                icon.setOnClickListener(ClickHandlers.INSTANCE);
                icon.setOnLongClickListener(IconLongClickListener.INSTANCE_ALL_APPS);
                icon.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                icon.setOnFocusChangeListener(this.focusListener);
                ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                // Inflating with the parent but without attaching gives the icon layout params
                // from the parent, so they are present to set the row height from the device
                // profile.
                layoutParams.height = this.launcher.getDeviceProfile().allAppsCellHeightPx;
                return new IconViewHolder(icon);
            default:
                // Any view type other than 2 is rejected here.
                throw new RuntimeException("Unexpected view type");
        }
    }

    public void setItems( ArrayList<AppInfo> appInfos ) {
        this.items.clear();
        this.items.addAll(appInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public boolean onFailedToRecycleView(IconViewHolder iconViewHolder) {
        // Returning true lets RecyclerView reuse a holder even when its view still has transient
        // state, such as a running animation.
        return true;
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder
    {
        public IconViewHolder(View view) {
            super(view);
        }
    }
}
