/*
 * Holds the views of one picker row: the cell container and a Header that shows an AppHeader's
 * icon and title. The views are looked up once in the constructor, so binding a reused row only
 * goes through Header.applyFromItem.
 */
package com.example.ioslauncher.widget;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zonex.ioslauncher.R;

/**
 * One app's row in the widget picker: its header and the container of its widget cells.
 */
public class WidgetRowHolder extends RecyclerView.ViewHolder {
    public final ViewGroup cellContainer;
    public final Header header;

    public WidgetRowHolder(ViewGroup row) {
        super(row);
        cellContainer = row.findViewById(R.id.widgets_cell_container);
        // Both header views are taken from the row itself, so the row layout must contain
        // section_icon and section_title.
        header = new Header(row.findViewById(R.id.section_icon), row.findViewById(R.id.section_title));
    }

    public static class Header {
        private final ImageView icon;
        private final TextView title;

        Header(ImageView icon, TextView title) {
            this.icon = icon;
            this.title = title;
        }

        public void applyFromItem(AppHeader header) {
            // The icon bitmap and title replace whatever a reused row showed before.
            icon.setImageBitmap(header.icon);
            title.setText(header.title);
        }
    }
}
