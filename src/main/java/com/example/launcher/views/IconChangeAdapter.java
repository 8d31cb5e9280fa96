/*
 * Shows each app's icon, label and component name in a RecyclerView row, and lets the user replace
 * or reset the icon. The adapter holds the same list object the activity passes in, and it reads
 * the dark_theme preference on every bind. Tapping a row or its edit button hands that row's
 * holder to IconChangeActivity.showIconPicker. The holder then acts as the item-click listener for
 * the icon list and closes the dialog it was given through setDialog. Both paths, picking and
 * resetting, change only the row's image and send an ACTION_ICON_CHANGED broadcast keyed by the
 * component name.
 */
package com.example.launcher.views;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.data.IconInfo;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.util.GraphicsUtils;
import com.example.ioslauncher.widget.touch.ItemSelectionHolder;
import com.example.launcher.Globals;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

public class IconChangeAdapter extends RecyclerView.Adapter<IconChangeAdapter.IconViewHolder> {
    /**
     * Same list instance the activity passed in, not a copy, so entries the caller adds or removes
     * show up once the adapter is notified.
     */
    private ArrayList<IconInfo> items;
    private Context context;
    private IconChangeActivity activity;
    /**
     * Read by applyTheme on every bind, so a theme change shows on the next rebind, for example
     * after refresh.
     */
    private SharedPreferences prefs;

    public IconChangeAdapter(Context context, ArrayList<IconInfo> items, IconChangeActivity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;

        prefs = PrefsHelper.getPrefs(context);
    }

    public IconChangeAdapter.IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_change_icon, null, false);
        return new IconChangeAdapter.IconViewHolder(view);
    }

    /**
     * Both the edit button and the whole row make the same picker call. Each passes the holder
     * itself rather than the position.
     */
    public void onBindViewHolder(final IconChangeAdapter.IconViewHolder holder, int position) {
        final IconInfo info = this.items.get(position);
        holder.labelView.setText(info.getLabel());
        holder.componentView.setText(info.getComponentName());
        holder.iconView.setImageBitmap(info.getIcon());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.showIconPicker(holder);
            }
        });
        // Restores the app's own icon
        holder.reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // unflattenFromString returns null for a string without a package/class
                    // separator, and then the click does nothing.
                    ComponentName component = ComponentName.unflattenFromString(info.getComponentName());
                    if (component != null) {
                        Drawable drawable = null;
                        String packageName = component.getPackageName();
                        // Throws PackageManager.NameNotFoundException when the package is not
                        // installed; the catch below turns that into a toast.
                        drawable = context.getPackageManager().getApplicationIcon(packageName);
                        // Falls back to loading the icon through the package's ApplicationInfo if
                        // the first lookup yields null.
                        if (drawable == null) {
                            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                            drawable = applicationInfo.loadIcon(context.getPackageManager());
                        }
                        // Only the visible row changes. The IconInfo in items keeps its bitmap, so
                        // a later rebind of this position shows info.getIcon() again.
                        holder.iconView.setImageDrawable(drawable);
                        Intent intent = new Intent("com.example.ioslauncher.ACTION_ICON_CHANGED");
                        intent.putExtra("EXTRA_COMPONENT_NAME", info.getComponentName());
                        // Sends -1 where the picker path sends a drawable resource id, which marks
                        // a reset rather than a chosen icon.
                        intent.putExtra("EXTRA_ICON_ID", -1);
                        context.sendBroadcast(intent);
                    }

                } catch (Exception ex) {
                    Toast.makeText(context, "Make error " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.showIconPicker(holder);
            }
        });

        // Runs after the listeners are set, so a recycled holder gets colours for the current
        // preference whatever it showed before.
        applyTheme(Prefs.getBoolean(prefs, "dark_theme"), holder);
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Rebinds every row; call it after changing the shared items list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Each branch sets both the row background and the label colour, so a recycled holder never
     * keeps the other theme. The component name text keeps its layout colour.
     */
    private void applyTheme(boolean isDark, IconChangeAdapter.IconViewHolder holder) {
        if (isDark) {
            holder.mainLayout.setBackgroundResource(R.drawable.dark_bg_layout);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.mainLayout.setBackgroundResource(R.drawable.white_bg_color);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    /**
     * Row views plus the selection and icon-pick callbacks. As the
     * AdapterView.OnItemClickListener, it applies the picked icon to the row whose holder was
     * handed to the picker.
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder implements ItemSelectionHolder, AdapterView.OnItemClickListener {
        public LinearLayout mainLayout;
        public ImageView reloadButton;
        public ImageView editButton;
        public ImageView iconView;
        public TextView labelView;
        public TextView componentView;
        /**
         * Picker dialog for this row. It must be set through setDialog before an icon is clicked,
         * because onItemClick cancels it.
         */
        public Dialog dialog;

        public IconViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.main_ll);
            this.labelView = itemView.findViewById(R.id.label);
            this.componentView = itemView.findViewById(R.id.componentName);
            this.reloadButton = itemView.findViewById(R.id.reload);
            this.iconView = itemView.findViewById(R.id.icon_app);
            this.editButton = itemView.findViewById(R.id.edit);
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        /**
         * ItemSelectionHolder callbacks: the row turns light grey while selected and goes
         * transparent once cleared.
         */
        public void onItemClear() {
            this.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        public void onItemSelected() {
            this.itemView.setBackgroundColor(Color.LTGRAY);
        }

        // Applies the icon picked from the built-in icon list
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position indexes this list directly, so the picker's list must show icons
            // in the same order. A position past its end throws and ends up as a toast.
            List<Integer> iconIds = Globals.iconResIds;

            try {
                Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), iconIds.get(position));
                bitmap = GraphicsUtils.scaleBitmap(bitmap, 120);
                this.iconView.setImageBitmap(bitmap);
                // The component is read back from the row's text, which onBindViewHolder set from
                // the bound IconInfo.
                String componentName = this.componentView.getText().toString();
                Intent intent = new Intent("com.example.ioslauncher.ACTION_ICON_CHANGED");
                intent.putExtra("EXTRA_COMPONENT_NAME", componentName);
                intent.putExtra("EXTRA_ICON_ID", iconIds.get(position));
                view.getContext().sendBroadcast(intent);
                this.dialog.cancel();
            } catch (Exception ex) {
                Toast.makeText(view.getContext(), "Make error " + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }
}
