/*
 * Binds IconInfo entries to rename rows with an icon, a label and a themed background. The list is
 * the same object LabelChangeActivity fills in loadLabels. A row tap calls the activity's
 * showEditDialog with the holder plus the component name and label captured at bind time. The
 * dark_theme preference is read on every bind.
 */
package com.example.launcher.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.data.IconInfo;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.widget.touch.ItemSelectionHolder;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;

public class LabelChangeAdapter extends RecyclerView.Adapter<LabelChangeAdapter.LabelViewHolder> {
    private ArrayList<IconInfo> items;
    private Context context;
    private LabelChangeActivity activity;
    private SharedPreferences prefs;

    public LabelChangeAdapter(Context context, ArrayList<IconInfo> items, LabelChangeActivity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;

        prefs = PrefsHelper.getPrefs(context);
    }

    public LabelChangeAdapter.LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_change_label, null, false);
        return new LabelChangeAdapter.LabelViewHolder(view);
    }

    public void onBindViewHolder(final LabelChangeAdapter.LabelViewHolder holder, int position) {
        final IconInfo info = this.items.get(position);
        holder.labelView.setText(info.getLabel());
        holder.iconView.setImageBitmap(info.getIcon());
        // Crops rather than letterboxes when the bitmap and view shapes differ.
        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes values from the bound IconInfo, not from the row views. The dialog
                // therefore starts from the stored label even after an earlier rename changed only
                // the row text.
                LabelChangeAdapter.this.activity.showEditDialog(holder, info.getComponentName(), info.getLabel());
            }
        });

        // Applied on every bind, so recycled holders pick up the current theme.
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"), holder);
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Each branch sets both the background and the label colour, so no colour from the previous
     * theme survives recycling.
     */
    private void applyTheme(boolean isDark, LabelChangeAdapter.LabelViewHolder holder) {
        if (isDark) {
            holder.mainLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.mainLayout.setBackgroundResource(R.drawable.white_bg_color);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    /**
     * Holds the row views. The selection callbacks tint the row light grey while selected and
     * clear it afterwards.
     */
    public static class LabelViewHolder extends RecyclerView.ViewHolder implements ItemSelectionHolder {
        public LinearLayout mainLayout;
        public TextView labelView;
        public ImageView iconView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.main_ll);
            this.labelView = itemView.findViewById(R.id.label);
            this.iconView = itemView.findViewById(R.id.icon_app);
        }

        public void onItemClear() {
            this.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        public void onItemSelected() {
            this.itemView.setBackgroundColor(Color.LTGRAY);
        }
    }
}
