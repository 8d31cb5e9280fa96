/*
 * Shows one picker widget and loads its preview lazily. applyFromItem fills the name and size text
 * and sets a new WidgetItem tag, clearing the preview only when the entry changes. ensurePreview
 * then loads the preview through the stored IconLoader, unless loading is deferred or a drawable
 * is already shown. setApplyBitmapDeferred(false) triggers that load, and clear empties the cell
 * for reuse.
 */
package com.example.ioslauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ioslauncher.IconLoader;
import com.zonex.ioslauncher.R;

/**
 * One widget in the picker: preview, name and size in cells. Its tag is the WidgetItem that adding
 * it starts from.
 */
public class WidgetCell extends LinearLayout {
    private ImageView preview;
    private TextView name;
    private TextView dims;
    private WidgetEntry item;
    private IconLoader iconLoader;
    /**
     * ensurePreview returns early while this is true, so a cell bound during deferral stays blank
     * until the flag is cleared.
     */
    private boolean applyBitmapDeferred;

    public WidgetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist only once inflation has finished, so applyFromItem and
        // ensurePreview rely on these lookups having run first.
        super.onFinishInflate();
        preview = findViewById(R.id.widget_preview);
        name = findViewById(R.id.widget_name);
        dims = findViewById(R.id.widget_dims);
    }

    public void applyFromItem(WidgetEntry item, IconLoader iconLoader) {
        // Keeping the drawable when the same entry is applied again lets ensurePreview skip a
        // reload; a different entry drops the stale preview first.
        if (this.item != item) {
            preview.setImageDrawable(null);
        }
        this.item = item;
        this.iconLoader = iconLoader;
        name.setText(item.label);
        dims.setText(getContext().getString(R.string.widget_dims_format, item.spanX, item.spanY));
        // A new WidgetItem is made on every apply, so its appWidgetId starts at -1 and no bind
        // state carries over from an earlier apply.
        setTag(new WidgetItem(item));
    }

    /** While deferred (e.g. during a fast scroll) the preview is not loaded. */
    public void setApplyBitmapDeferred(boolean applyBitmapDeferred) {
        this.applyBitmapDeferred = applyBitmapDeferred;
        if (!applyBitmapDeferred) {
            ensurePreview();
        }
    }

    public void ensurePreview() {
        // The drawable check makes repeated calls load the preview at most once per entry.
        if (applyBitmapDeferred || item == null || preview.getDrawable() != null) {
            return;
        }
        preview.setImageDrawable(iconLoader.loadPreview(item));
    }

    public void clear() {
        preview.setImageDrawable(null);
        name.setText(null);
        dims.setText(null);
        // With item null, later ensurePreview calls return without loading anything.
        item = null;
        setTag(null);
    }
}
