/*
 * Holds a folder's apps as a list of icon views whose tags are AppInfo, and the first nine of them
 * feed the FolderIcon's preview. add builds a new workspace icon, keeps a copy of the first page
 * from before the change, and passes both to the icon so it can set up or animate the preview.
 * open builds a 3-column panel on a dimmed overlay, adds it to the drag layer and starts the
 * preview's opening animation. close takes the item views back out of the panel, removes the
 * overlay and runs the reverse animation.
 */
package com.example.ioslauncher.folder;

import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.example.ioslauncher.AppInfo;
import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.DragItemInfo;
import com.example.ioslauncher.Launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of apps. Open, it shows its apps in a 3-column panel over the home screen; a tap on
 * an app opens the app, a tap beside the panel closes the folder.
 */
public class Folder {
    private final Launcher launcher;
    private final FolderIcon icon;
    private final ArrayList<BubbleTextView> items = new ArrayList<>();
    /**
     * Set to the dimmed overlay while the folder is open and to null while it is closed; isOpen
     * and the early returns in open and close depend on this.
     */
    private FrameLayout openView;

    public Folder(Launcher launcher) {
        this.launcher = launcher;
        this.icon = new FolderIcon(launcher, this);
    }

    public FolderIcon getIcon() {
        return icon;
    }

    public boolean contains(ComponentName componentName) {
        for (BubbleTextView item : items) {
            if (((AppInfo) item.getTag()).componentName.equals(componentName)) {
                return true;
            }
        }
        return false;
    }

    public List<ComponentName> getComponentNames() {
        List<ComponentName> names = new ArrayList<>();
        for (BubbleTextView item : items) {
            names.add(((AppInfo) item.getTag()).componentName);
        }
        return names;
    }

    public void clear() {
        items.clear();
    }

    public void add(AppInfo app, DragItemInfo dragInfo) {
        // The copy matters because getItemsOnPage returns a subList view backed by items, so the
        // old first page must be copied before the add changes the list.
        List<BubbleTextView> old = new ArrayList<>(getItemsOnPage(0));
        items.add(launcher.getWorkspace().createIcon(app));
        icon.onItemsChanged(old, dragInfo);
    }

    /**
     * The 9 apps the preview shows for the given page.
     */
    List<BubbleTextView> getItemsOnPage(int page) {
        // Math.min keeps both bounds inside the list. For example, with 11 apps page 0 is 0..9,
        // page 1 is 9..11 (two apps), and page 2 is 11..11, which is empty rather than an error.
        return items.subList(Math.min(items.size(), page * 9), Math.min(items.size(), page * 9 + 9));
    }

    public boolean isOpen() {
        return openView != null;
    }

    public void open() {
        if (isOpen()) {
            return;
        }
        float density = launcher.getResources().getDisplayMetrics().density;
        GridLayout grid = new GridLayout(launcher);
        grid.setColumnCount(3);
        int padding = Math.round(16 * density);
        grid.setPadding(padding, padding, padding, padding);
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(0xCC333333);
        panel.setCornerRadius(24 * density);
        grid.setBackground(panel);
        // Each grid cell is one and a half icons wide; an iconSize of 96 px gives 144 px.
        int cellWidth = launcher.getDeviceProfile().iconSize * 3 / 2;
        for (BubbleTextView item : items) {
            grid.addView(item, new ViewGroup.LayoutParams(cellWidth, launcher.getDeviceProfile().allAppsCellHeightPx));
        }
        openView = new FrameLayout(launcher);
        openView.setBackgroundColor(Color.argb(96, 0, 0, 0));
        openView.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Any click that reaches the overlay closes the folder.
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        launcher.getDragLayer().addView(openView);
        icon.preview.createAnimation(true, null).start();
    }

    public void close() {
        if (!isOpen()) {
            return;
        }
        ((ViewGroup) openView.getChildAt(0)).removeAllViews();
        launcher.getDragLayer().removeView(openView);
        openView = null;
        icon.preview.createAnimation(false, null).start();
    }
}
