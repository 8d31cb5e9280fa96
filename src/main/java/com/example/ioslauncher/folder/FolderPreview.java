package com.example.ioslauncher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.ioslauncher.BubbleTextView;
import com.example.ioslauncher.DragItemInfo;
import com.example.ioslauncher.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which abstracts drawing the up to 9 items in the preview of the FolderIcon.
 */
public class FolderPreview {

    private FolderIcon folderIcon;
    /**
     * -1 marks "not computed yet", so the first setPreviewSize call never matches the cached
     * values and always runs the setup.
     */
    private float iconWidth = -1;
    private int measuredWidth = -1;
    private int paddingTop = -1;
    private Drawable previewDrawable = null;
    private ArrayList<PreviewItem> items = new ArrayList<>();

    // State of the animation that slides in the items of another page
    private boolean stackShown;
    private ArrayList<PreviewItem> animatingItems = new ArrayList<>();
    private float animationOffset = 0;

    // An index of -1 centers the item in the preview instead of using the layout rule
    PreviewItem placeItem(int index, int finalNumItems, PreviewItem item) {
        if(index == -1){
            return layoutItem(item);
        } else {
            return folderIcon.layoutRule.computePreviewItem(index, finalNumItems, item);
        }
    }
    public FolderPreview(FolderIcon folderIcon){
        this.folderIcon = folderIcon;
    }
    public void invalidate() {
        folderIcon.invalidate();
    }

    /**
     * Does nothing until getPreviewDrawable or loadItems has recorded a preview drawable.
     */
    public void refreshPreviewSize(){
        if(previewDrawable != null) {
            setPreviewSize(previewDrawable.getIntrinsicWidth(), folderIcon.getMeasuredWidth());
        }
    }
    /**
     * Requires at least one preview item, since items.get(0) throws on an empty list. Opening
     * moves the first item from slot 0 of a two-item layout to the centered position (-1) in 200
     * ms. Closing reverses this over 350 ms.
     */
    public ItemAnimation createAnimation(boolean isOpening, Runnable onComplete) {
        if(isOpening){
            return new ItemAnimation(this,items
                    .get(0), 0, 2, -1,
                    -1, 200, onComplete);
        } else {
            return new ItemAnimation(this,items
                    .get(0), -1, -1, 0,
                    2, 350, onComplete);
        }
    }
    /**
     * Gets the drawable used in the preview and updates the preview size from it.
     * @param item the view element to get the drawable from
     * @return the top compound drawable of the view
     */
    Drawable getPreviewDrawable(View item) {
        // Index 1 of getCompoundDrawables is the top drawable. item must be a TextView, and a
        // missing top drawable fails on getIntrinsicWidth.
        Drawable[] drawables = ((TextView)item).getCompoundDrawables();
        Drawable drawable = drawables[1];
        setPreviewSize(drawable.getIntrinsicWidth(), item.getMeasuredWidth());
        previewDrawable = drawable;
        return drawable;
    }
    private void setPreviewSize(int drawableIntrinsicWidth, int desiredWidth) {
        // Skips background setup, layout rule init and the item reload when width, size and top
        // padding are unchanged. A change to any one of them redoes all three.
        if (iconWidth != drawableIntrinsicWidth || measuredWidth != desiredWidth
                || paddingTop != folderIcon.getPaddingTop()) {
            iconWidth = drawableIntrinsicWidth;
            measuredWidth = desiredWidth;
            paddingTop = folderIcon.getPaddingTop();
            // The background is set up before the layout rule, which reads background.previewSize.
            folderIcon.background.setup(folderIcon.launcher, folderIcon, measuredWidth, folderIcon.getPaddingTop());
            folderIcon.layoutRule.init(folderIcon.background.previewSize, iconWidth, PrefsHelper.isRtl(folderIcon.getResources()));
            // Reloaded without animation so items snap to the rule computed for the new size.
            reloadItems(false);
        }
    }


    /**
     * Used with {@link FolderPreview#placeItem} to size the preview item.
     */
    private PreviewItem layoutItem(PreviewItem item) {
        // For example, iconSize 48 with a 96 px drawable gives scale 0.5. With previewSize 64 the
        // offset is (64 - 48) / 2 = 8 on both axes. Requires previewDrawable to be set.
        float scale = (float) (folderIcon.launcher.getProfile().iconSize) / previewDrawable.getIntrinsicWidth();
        float offset = (folderIcon.background.previewSize - folderIcon.launcher.getProfile().iconSize) / 2f;

        item.update(offset, offset, scale);
        return item;
    }
    /**
     * Draws the item.
     * @param canvas the canvas to be drawn to
     * @param item the item to be drawn to the preview
     */
    private void drawItem(Canvas canvas, PreviewItem item) {
        canvas.save();
        canvas.translate(item.transX, item.transY);
        canvas.scale(item.scale, item.scale);
        if (item.drawable != null) {
            // Shifting by the bounds origin and scaling the bounds to iconWidth makes item.scale
            // relative to the intrinsic width, whatever the drawable's bounds. For example, bounds
            // 192 wide with iconWidth 96 first halve the drawable.
            final Rect bounds = item.drawable.getBounds();
            canvas.save();
            canvas.translate(-bounds.left, -bounds.top);
            canvas.scale(iconWidth / bounds.width(), iconWidth / bounds.height());
            item.drawable.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
    public void drawItems(Canvas canvas, ArrayList<PreviewItem> items, float offset) {
        int nItems = items.size();
        canvas.translate(offset, 0);
        // Drawn from last to first so index 0 ends up on top, including removed items that
        // animateChange inserts at the front.
        for (int i = nItems - 1; i >= 0; i--) {
            PreviewItem item = items.get(i);
            if (!item.hidden) {
                drawItem(canvas, item);
            }
        }
        // Undoing the translate restores the canvas for the next drawItems call.
        canvas.translate(-offset, 0);
    }
    public void draw(Canvas canvas) {
        FolderBackground bg = folderIcon.getFolderBackground();
        canvas.translate(bg.offsetX, bg.offsetY);
        float offset = 0;
        // While a stack is shown, it is drawn at animationOffset and the current items 200 units
        // to its left. At a value of 50 the stack sits at 50 and the current items at -150. After
        // animatingItems is cleared, stackShown stays true and the current items are drawn at 200 -
        // 200 = 0.
        if (stackShown) {
            drawItems(canvas, animatingItems, animationOffset);
            offset = animationOffset - 200;
        }
        drawItems(canvas, items, offset);
        canvas.translate(-bg.offsetX, -bg.offsetY);
    }
    /**
     * Sets whether the preview item at the given index is hidden.
     * @param index the index of the item to change
     * @param hidden true if it should be hidden, false otherwise
     */
    public void setItemHidden(int index, boolean hidden) {
        // index counts from the last nine items, so with 12 items index 0 maps to items[3]. An index
        // past the end is ignored.
        int size = Math.max(items.size() - 9, 0);
        PreviewItem item = (index + size) < items.size() ? items.get(index + size) : null;
        if (item != null) {
            item.hidden = hidden;
        }
    }
    /**
     * Loads the items for the current stack.
     * @param stack the stack whose items will be placed in the preview
     * @param items the preview items to be filled
     * @param animate true if the change should be animated, false otherwise
     */
    void loadItems(int stack, ArrayList<PreviewItem> items, boolean animate) {
        List<BubbleTextView> itemsOnPage = folderIcon.getItemsOnPage(stack);
        // The count before resizing, used as the starting item count of each animation.
        int numItems = items.size();
        // Trims or pads the list so it holds exactly one preview item per view on the page.
        while (itemsOnPage.size() < items.size()) {
            items.remove(items.size() - 1);
        }
        while (itemsOnPage.size() > items.size()) {
            items.add(new PreviewItem(0, 0, 0, 0));
        }
        // Page 0 is laid out for its real count. Other pages are always laid out as if they held
        // nine items.
        int finalNumItems = stack == 0 ? itemsOnPage.size() : 9;
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            PreviewItem item = items.get(itemIndex);
            Drawable[] drawables = itemsOnPage.get(itemIndex).getCompoundDrawables();
            item.drawable = drawables[1];
            // Drawable invalidations are routed to the folder icon only while the folder is
            // closed.
            if (item.drawable != null && !folderIcon.folder.isOpen()) {
                item.drawable.setCallback(folderIcon);
            }
            if (!animate) {
                placeItem(itemIndex, finalNumItems, item);
                // When none is known yet, the first drawable loaded becomes the reference for
                // layoutItem scaling.
                if (previewDrawable == null) {
                    previewDrawable = item.drawable;
                }
            } else {
                final ItemAnimation anim = new ItemAnimation(this,item, itemIndex,
                        numItems, itemIndex, finalNumItems, 400, null);
                // An animation already heading to the same target is left running. Otherwise it is
                // cancelled before being replaced.
                if (item.anim != null) {
                    if (item.anim.hasSameTarget(anim)) {
                        continue;
                    }
                    item.anim.cancel();
                }
                item.anim = anim;
                item.anim.start();
            }
        }
    }
    /**
     * Sets whether another stack is shown, and animates its items in.
     * @param stack the stack to show, or 0 for none
     */
    void showStack(int stack) {
        // Any nonzero value opens that stack. 0 only clears the flag and starts nothing.
        this.stackShown = stack != 0;
        if (stackShown) {
            // Reset before loading and invalidating so the first frame draws the stack at offset
            // 0, not where a previous slide ended.
            animationOffset = 0;
            loadItems(stack, animatingItems, false);
            invalidate();
            final ValueAnimator va = ValueAnimator.ofFloat(0, 200);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animationOffset = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once cleared, only the current items are drawn, at offset 0.
                    animatingItems.clear();
                }
            });
            // The slide starts 100 ms after the call and ends 400 ms after it.
            va.setStartDelay(100);
            va.setDuration(300);
            va.start();
        }
    }
    void reloadItems(boolean animate) {
        loadItems(0, items, animate);
    }
    /**
     * Returns true if the preview contains the given drawable, or false otherwise.
     * @param drawable the drawable to be checked
     * @return true if the preview contains it, or false otherwise
     */
    boolean containsDrawable(Drawable drawable) {
        for (int i = 0; i < items.size(); i++) {
            // Compares by identity and checks only the current items, not a shown stack.
            if (items.get(i).drawable == drawable) {
                return true;
            }
        }
        return false;
    }
    /**
     * Gets the current preview size of the folder.
     * @return a float representing the preview size
     */
    float getPreviewSize() {
        // Returns iconWidth, which is -1 until setPreviewSize has run.
        return iconWidth;
    }
    /**
     * Animates the preview items from the old children to the new ones.
     * @param oldChildren the old children views
     * @param newChildren the new children views
     * @param dragInfo the dragged item's info (whose view isn't animated in as added)
     */
    public void animateChange(List<BubbleTextView> oldChildren, List<BubbleTextView> newChildren, DragItemInfo dragInfo) {
        final int finalNumItems = newChildren.size();
        // Brings items in line with page 0 before the index lookups below.
        loadItems(0, items, false);
        List<BubbleTextView> addedChildren = new ArrayList<>();
        for (BubbleTextView newChild: newChildren) {
            // The dragged item is excluded by comparing tags, so every new child needs a non-null
            // tag.
            if (!oldChildren.contains(newChild) && !newChild.getTag().equals(dragInfo)) {
                addedChildren.add(newChild);
            }
        }

        int numAdditions = addedChildren.size();
        for (int i = 0; i < numAdditions; i++) {
            int newIndex = newChildren.indexOf(addedChildren.get(i));
            PreviewItem item = items.get(newIndex);
            placeItem(newIndex, finalNumItems, item);
            animateItem(item, addedChildren.get(i), -3, newChildren.indexOf(addedChildren.get(i)), finalNumItems);
        }

        for (int i = 0; i < newChildren.size(); i++) {
            int j = oldChildren.indexOf(newChildren.get(i));
            if (j >= 0) {
                if (i != j) {
                    PreviewItem item = items.get(i);
                    animateItem(item, newChildren.get(i), j, i, finalNumItems);
                }
            }
        }
        // Each removed child gets a fresh preview item animated from its old slot. They are
        // inserted at the front only after the loops above, since those address items by new
        // index.
        List<BubbleTextView> removedChildren = new ArrayList<BubbleTextView>(oldChildren);
        removedChildren.removeAll(newChildren);
        for (int i = 0; i < removedChildren.size(); i++) {
            BubbleTextView child = removedChildren.get(i);
            int oldIndex = oldChildren.indexOf(child);
            PreviewItem item = placeItem(oldIndex, finalNumItems, null);
            animateItem(item, child, oldIndex, -2, finalNumItems);
            items.add(0, item);
        }

        // Start all pending item animations
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).anim != null) {
                items.get(i).anim.start();
            }
        }
    }
    /**
     * Used with {@link #animateChange} to prepare the animation of a single item.
     * @param item the FolderIcon's preview item
     * @param child the view to be animated
     * @param oldIndex the old index of the item
     * @param newIndex the new index of the item
     * @param finalNumItems the final number of items
     */
    private void animateItem(PreviewItem item, BubbleTextView child, int oldIndex, int newIndex, int finalNumItems) {
        // child must have a top compound drawable, as it is used without a null check.
        item.drawable = child.getCompoundDrawables()[1];
        if (!folderIcon.folder.isOpen()) {
            item.drawable.setCallback(folderIcon);
        }
        ItemAnimation anim = new ItemAnimation(this, item, oldIndex, finalNumItems,
                newIndex, finalNumItems, 400, null);
        // Unlike in loadItems, the new animation always replaces the old one. animateChange starts
        // it later.
        if (item.anim != null) {
            if (!item.anim.hasSameTarget(anim)) {
                item.anim.cancel();
            }
        }
        item.anim = anim;
    }

}
