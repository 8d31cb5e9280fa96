/*
 * A text view that shows the folder's title under an empty, icon-sized compound drawable, and
 * paints the FolderBackground square and then the FolderPreview into that space in onDraw. It owns
 * the background, the layout rule and the preview, and it reads the folder's first page through
 * getItemsOnPage. Folder calls onItemsChanged after each add: the first app sets up the preview
 * from scratch, and later apps animate between the old and new first page. A tap opens the folder.
 */
package com.example.ioslauncher.folder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.DragItemInfo;
import com.example.ioslauncher.Launcher;
import com.zonex.ioslauncher.R;

import java.util.List;

/**
 * A folder on the workspace: the folder's title under a square that previews its first apps.
 * A tap opens the folder.
 */
public class FolderIcon extends BubbleTextView implements View.OnClickListener {
    final Launcher launcher;
    final Folder folder;
    final FolderBackground background = new FolderBackground();
    final PreviewLayoutRule layoutRule = new PreviewLayoutRule();
    final FolderPreview preview = new FolderPreview(this);

    FolderIcon(Launcher launcher, Folder folder) {
        super(launcher);
        this.launcher = launcher;
        this.folder = folder;
        setText(R.string.folder_name);
        setTextColor(Color.WHITE);
        setShadowLayer(3, 0, 1, 0xCC000000);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, Math.round(8 * getResources().getDisplayMetrics().density), 0, 0);
        setCompoundDrawablePadding(Math.round(4 * getResources().getDisplayMetrics().density));
        // An empty square the size of an icon keeps the room for the preview above the title.
        Drawable space = new ColorDrawable(0);
        space.setBounds(0, 0, launcher.getProfile().iconSize, launcher.getProfile().iconSize);
        setCompoundDrawables(null, space, null, null);
        setOnClickListener(this);
    }

    public Folder getFolder() {
        return folder;
    }

    public FolderBackground getFolderBackground() {
        return background;
    }

    public List<BubbleTextView> getItemsOnPage(int page) {
        return folder.getItemsOnPage(page);
    }

    /**
     * Redraws the preview after the folder's apps changed; old holds the first page before.
     */
    void onItemsChanged(List<BubbleTextView> old, DragItemInfo dragInfo) {
        List<BubbleTextView> items = getItemsOnPage(0);
        // An empty old page means this is the folder's first app, so there is nothing to animate
        // from. items.get(0) exists because add has just appended an icon.
        if (old.isEmpty()) {
            preview.getPreviewDrawable(items.get(0));
            preview.refreshPreviewSize();
            preview.reloadItems(false);
        } else {
            preview.animateChange(old, items, dragInfo);
        }
        // Requests a redraw so onDraw paints the updated background and preview.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the preview size each time the view's size changes, including on the first
        // layout.
        preview.refreshPreviewSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn after super so it covers the empty compound-drawable space, and
        // before the preview so the app icons sit on top of the square.
        background.draw(canvas);
        preview.draw(canvas);
    }

    @Override
    public void onClick(View v) {
        folder.open();
    }
}
