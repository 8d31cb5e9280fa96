/*
 * Supplies an AdapterView with one image cell per drawable resource id in the given list. getView
 * inflates a cell only when no recycled view is offered, and it keeps the cell's ImageView in a
 * tag holder. Recycled cells therefore skip the lookup and only get a new image.
 */
package com.example.launcher.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends BaseAdapter {

    private List<Integer> icons = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Caches the cell's ImageView. It is stored as the view's tag when the cell is first inflated.
     */
    class IconHolder {
        ImageView icon;
    }

    public IconAdapter(Context context, List<Integer> icons) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the icon itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IconHolder holder;
        if (convertView == null) {
            holder = new IconHolder();

            convertView = inflater.inflate(R.layout.item_icon, parent, false);
            holder.icon = convertView.findViewById(R.id.icon_choose);

            convertView.setTag(holder);
        } else {
            holder = (IconHolder) convertView.getTag();
        }
        holder.icon.setImageResource(icons.get(position));
        return convertView;
    }
}
