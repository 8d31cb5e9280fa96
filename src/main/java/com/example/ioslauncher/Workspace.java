/*
 * A ViewPager whose adapter serves the views in pages as its items, ordered as the widget page,
 * the grid pages that bindItems builds from the apps, then one page per widget added through
 * addWidgetView. bindItems rebuilds the grid pages each time, placing folder icons where their
 * first app falls and refilling every kept folder from the app list. A drop from DragController
 * reaches onDrop, which puts the dragged app into a folder on the current page and saves the
 * folders through the launcher's model. rows is set by bindItems, so the sizes from
 * estimateItemSize and the cells of new widget pages follow the last bind. Each Page places its
 * children in cells row by row.
 */
package com.example.ioslauncher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.ioslauncher.dragndrop.DropTarget;
import com.example.ioslauncher.folder.Folder;
import com.example.ioslauncher.folder.FolderIcon;
import com.example.ioslauncher.touch.ClickHandlers;
import com.example.ioslauncher.touch.IconLongClickListener;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's pages: the widget page first, then pages of app icons and folders in a grid
 * of 4 columns and 5 or 6 rows (the layout setting).
 */
public class Workspace extends ViewPager implements DropTarget {
    /**
     * Columns are fixed; only the row count changes with the grid setting.
     */
    public static final int COLUMNS = 4;

    /**
     * What is being dragged: its view, its item and where the finger is in the drag layer.
     */
    public static class DragObject {
        /**
         * The original view, kept so the drop can move it and the drag can make it visible again.
         */
        public final View view;
        public final ItemInfo dragInfo;
        /**
         * Set by DragController when the finger lifts, in drag layer coordinates, which onDrop
         * hit-tests against.
         */
        public int x;
        public int y;

        public DragObject(View view, ItemInfo dragInfo) {
            this.view = view;
            this.dragInfo = dragInfo;
        }
    }

    /**
     * position is 0 for the centred page and ±1 one page away. At 0.5 a page has alpha 0.75 and
     * scale 0.9; from 1 on it stays at alpha 0.5 and scale 0.8.
     */
    private static final PageTransformer SWIPE_ANIMATION = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            float away = Math.min(1f, Math.abs(position));
            page.setAlpha(1f - away * 0.5f);
            page.setScaleX(1f - away * 0.2f);
            page.setScaleY(1f - away * 0.2f);
        }
    };

    private final Launcher launcher;
    /**
     * The adapter's only data, so any change here needs notifyDataSetChanged to show.
     */
    private final ArrayList<View> pages = new ArrayList<>();
    private final ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Kept apart so bindItems can append the widget pages again after clearing pages.
     */
    private final ArrayList<View> widgetPages = new ArrayList<>();
    private View widgetPage;
    /**
     * Stays 0 until bindItems has run.
     */
    private int rows;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = Launcher.getLauncher(context);
        // The page views are the item objects themselves, so isViewFromObject compares by identity
        // and instantiateItem only attaches the stored view.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Returning the current index keeps pages that stay in the list and moves them; a page
            // no longer in the list gets POSITION_NONE, so the pager destroys it.
            @Override
            public int getItemPosition(Object object) {
                int index = pages.indexOf(object);
                return index < 0 ? POSITION_NONE : index;
            }
        });
        // Starts from the stored setting; later changes come through setSwipeAnimation.
        setSwipeAnimation(Prefs.getChangeAppAnimation(PrefsHelper.getPrefs(context)));
    }

    public void setSwipeAnimation(boolean isSwipeAnimation) {
        setPageTransformer(false, isSwipeAnimation ? SWIPE_ANIMATION : null);
        // Removing the transformer leaves the last alpha and scale on each page, so they are reset
        // by hand.
        if (!isSwipeAnimation) {
            for (View page : pages) {
                page.setAlpha(1f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            }
        }
    }

    public void setCurrentPage(int page) {
        setCurrentItem(page);
    }

    /**
     * The page the workspace is at or scrolling to.
     */
    public int getNextPage() {
        return getCurrentItem();
    }

    /**
     * Cells per page: use_grid_size (20 or 24), or 4 x 6 when five_six is set, else 4 x 5.
     */
    static int getGridSize(SharedPreferences prefs) {
        int size = Prefs.getUseGridSize(prefs);
        // A value of 0 or less counts as unset; then five_six picks 24 (6 rows) or 20 (5 rows).
        if (size <= 0) {
            size = Prefs.getBoolean(prefs, "five_six") ? 24 : 20;
        }
        return size;
    }

    public int[] estimateItemSize(ItemInfo info) {
        // Before the first layout the width and height are 0, so the display size is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // With a width of 1080, a height of 2000 and 5 rows, a 2 x 1 item is estimated at 540 x
        // 400 pixels.
        return new int[]{width / COLUMNS * info.spanX, height / rows * info.spanY};
    }

    public void setWidgetPage(View page) {
        // Removes the old widget page wherever it sits, and the new one is always put first.
        if (widgetPage != null) {
            pages.remove(widgetPage);
        }
        widgetPage = page;
        pages.add(0, page);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Lays the apps out in pages after the widget page, then the pages of the added widgets. An
     * app that is in a folder goes into it, and the folder takes the place of its first app.
     */
    public void bindItems(List<AppInfo> apps) {
        // A grid size of 24 gives 6 rows, 20 gives 5.
        rows = getGridSize(PrefsHelper.getPrefs(getContext())) / COLUMNS;
        ArrayList<View> items = new ArrayList<>();
        ArrayList<Folder> placed = new ArrayList<>();
        // Each app's folder is found before the folders are emptied and filled again.
        ArrayList<Folder> owners = new ArrayList<>();
        for (AppInfo app : apps) {
            owners.add(findFolder(app));
        }
        for (Folder folder : folders) {
            // Clearing before the refill keeps a folder from holding its apps twice after a second
            // bind.
            folder.clear();
        }
        for (int i = 0; i < apps.size(); i++) {
            AppInfo app = apps.get(i);
            Folder folder = owners.get(i);
            if (folder == null) {
                items.add(createIcon(app));
            } else {
                // A folder's icon goes in once, at the place of the first of its apps in list
                // order; its other apps only join the folder.
                if (!placed.contains(folder)) {
                    placed.add(folder);
                    items.add(folder.getIcon());
                }
                folder.add(app, null);
            }
        }
        // Folders that got no app from this list are dropped, including ones made by addFolder
        // whose apps are missing, before the rest are saved.
        folders.retainAll(placed);
        launcher.getLauncherModel().saveFolders(folders);
        pages.clear();
        if (widgetPage != null) {
            pages.add(widgetPage);
        }
        Page page = null;
        for (View item : items) {
            // Folder icons and re-added views can still sit on a page from the last bind, and a
            // view with a parent cannot be added to another.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            // A page holds COLUMNS x rows items: with 5 rows, 45 items make pages of 20, 20 and 5.
            if (page == null || page.getChildCount() >= COLUMNS * rows) {
                page = new Page(getContext(), rows);
                pages.add(page);
            }
            page.addView(item);
        }
        // Widget pages always come after the grid pages.
        pages.addAll(widgetPages);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * A folder kept in the launcher's database; bindItems places it with its apps.
     */
    public Folder addFolder(String title) {
        // The new folder starts empty; it only gets apps when bindItems finds them by component
        // name.
        Folder folder = new Folder(launcher);
        folder.getIcon().setText(title);
        folders.add(folder);
        return folder;
    }

    private Folder findFolder(AppInfo app) {
        for (Folder folder : folders) {
            // The first folder holding the app's component wins, so an app listed in two folders
            // goes to the earlier one.
            if (folder.contains(app.componentName)) {
                return folder;
            }
        }
        return null;
    }

    public BubbleTextView createIcon(AppInfo app) {
        // attachToRoot is false because the icon is later added to a Page, not to the pager.
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.all_apps_icon, this, false);
        icon.setOnClickListener(ClickHandlers.INSTANCE);
        icon.setOnLongClickListener(IconLongClickListener.INSTANCE_ALL_APPS);
        icon.applyFromApplicationInfo(app);
        return icon;
    }

    /**
     * Shows a bound app widget on a page of its own after the current pages, and keeps its id in
     * the launcher's database.
     */
    public void addWidgetView(AppWidgetHostView view, int spanX, int spanY) {
        // The widget id is saved before the view is shown.
        launcher.getLauncherModel().saveWidget(view.getAppWidgetId());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The page's cell height comes from the rows of the last bind.
        Page page = new Page(getContext(), rows);
        page.addView(view, new Page.CellParams(spanX, spanY));
        view.setVisibility(VISIBLE);
        widgetPages.add(page);
        pages.add(page);
        getAdapter().notifyDataSetChanged();
        // Jumps to the new widget page, which is always last.
        setCurrentItem(pages.size() - 1);
    }

    /**
     * An app dropped on another app makes a folder of the two; dropped on a folder it joins it.
     */
    @Override
    public void onDrop(DragObject dragObject) {
        // Only apps dragged from a grid page and dropped while a grid page is current are handled;
        // anything else is left to DragController to restore.
        if (!(dragObject.dragInfo instanceof AppInfo) || !(dragObject.view.getParent() instanceof Page)
                || getCurrentItem() >= pages.size() || !(pages.get(getCurrentItem()) instanceof Page)) {
            return;
        }
        Page page = (Page) pages.get(getCurrentItem());
        View target = null;
        Rect rect = new Rect();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            child.getHitRect(rect);
            // Each child's hit rect is in page coordinates; it is moved into the drag layer's
            // coordinates to compare with the finger's x and y.
            launcher.getDragLayer().offsetDescendantRectToMyCoords(page, rect);
            if (rect.contains(dragObject.x, dragObject.y)) {
                // The loop keeps going, so when rects overlap the last child containing the point
                // is the target.
                target = child;
            }
        }
        // Dropping on an empty spot or on the dragged view itself changes nothing; endDrag later
        // makes the view visible where it was.
        if (target == null || target == dragObject.view) {
            return;
        }
        AppInfo app = (AppInfo) dragObject.dragInfo;
        if (target instanceof FolderIcon) {
            ((ViewGroup) dragObject.view.getParent()).removeView(dragObject.view);
            ((FolderIcon) target).getFolder().add(app, app);
        } else if (target.getTag() instanceof AppInfo) {
            // The folder icon is inserted at the target's index, which pushes the target one place
            // on before it is removed. A target at index 3 leaves the folder icon at 3.
            Folder folder = new Folder(launcher);
            folders.add(folder);
            page.addView(folder.getIcon(), page.indexOfChild(target));
            page.removeView(target);
            ((ViewGroup) dragObject.view.getParent()).removeView(dragObject.view);
            folder.add((AppInfo) target.getTag(), null);
            folder.add(app, app);
        }
        // The folders are saved after any drop that reached a target, changed or not.
        launcher.getLauncherModel().saveFolders(folders);
    }

    /**
     * One page: its children fill the cells row by row; a widget spans spanX x spanY cells.
     */
    static class Page extends ViewGroup {
        static class CellParams extends ViewGroup.LayoutParams {
            final int spanX;
            final int spanY;

            CellParams(int spanX, int spanY) {
                // The Page measures and places its children itself, so only the spans of these
                // params are read.
                super(MATCH_PARENT, MATCH_PARENT);
                this.spanX = spanX;
                this.spanY = spanY;
            }
        }

        private final int rows;

        Page(Context context, int rows) {
            super(context);
            this.rows = rows;
        }

        /**
         * Children without CellParams, such as app icons, take one cell each way.
         */
        private int spanX(View child) {
            return child.getLayoutParams() instanceof CellParams ? ((CellParams) child.getLayoutParams()).spanX : 1;
        }

        private int spanY(View child) {
            return child.getLayoutParams() instanceof CellParams ? ((CellParams) child.getLayoutParams()).spanY : 1;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // With a width of 1080 a cell is 270 pixels wide, so a 4-wide widget is measured
                // at 1080.
                child.measure(MeasureSpec.makeMeasureSpec(width / COLUMNS * spanX(child), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / rows * spanY(child), MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Integer division can leave up to COLUMNS - 1 pixels unused at the right edge.
            int cellWidth = (r - l) / COLUMNS;
            int cellHeight = (b - t) / rows;
            int cell = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int x = cell % COLUMNS * cellWidth;
                int y = cell / COLUMNS * cellHeight;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                // The cell index moves on by the child's width in cells only: after a 2-wide child
                // at cell 0 the next goes to cell 2, x = 2 cells, same row.
                cell += spanX(child);
            }
        }
    }
}
