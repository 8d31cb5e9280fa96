/*
 * startDrag hides the picked-up view and puts a bitmap copy of it on the drag layer; onTouchEvent
 * then moves the copy with the finger. When the finger lifts, the workspace's onDrop runs first
 * and then each listener's onDrop; a cancel calls each listener's cleanup instead. Either way
 * endDrag removes the copy and shows the original again. onTouchEvent expects a drag started by
 * startDrag, since dragView and dragObject are null outside one.
 */
package com.example.ioslauncher.dragndrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.ioslauncher.ItemInfo;
import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.Workspace;

import java.util.ArrayList;

/**
 * Moves a picked-up item with the finger and drops it on the workspace when the finger lifts.
 */
public class DragController {
    public interface DragListener {
        void onDrop(Workspace.DragObject dragObject, DropTarget dropTarget);

        void cleanup();
    }

    private final Launcher launcher;
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private Workspace.DragObject dragObject;
    private ImageView dragView;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addDragListener(DragListener listener) {
        listeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        listeners.remove(listener);
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    /**
     * The view's tag must be an ItemInfo, since it is cast here.
     */
    public void startDrag(View view) {
        dragObject = new Workspace.DragObject(view, (ItemInfo) view.getTag());
        // At least 1 pixel each way, because Bitmap.createBitmap rejects a width or height of 0.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dragView = new ImageView(launcher);
        dragView.setImageBitmap(bitmap);
        DragLayer dragLayer = launcher.getDragLayer();
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(width, height));
        Rect rect = new Rect();
        view.getHitRect(rect);
        if (view.getParent() != null) {
            // The hit rect is in the parent's coordinates; moving it into the drag layer's puts
            // the copy exactly over the original.
            dragLayer.offsetDescendantRectToMyCoords((View) view.getParent(), rect);
        }
        dragView.setX(rect.left);
        dragView.setY(rect.top);
        // Hidden, not removed, so the original keeps its place while the copy moves.
        view.setVisibility(View.INVISIBLE);
    }

    void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The event's x and y are used as drag layer coordinates and the copy is centred
                // on the finger.
                dragView.setX(ev.getX() - dragView.getWidth() / 2f);
                dragView.setY(ev.getY() - dragView.getHeight() / 2f);
                break;
            case MotionEvent.ACTION_UP:
                // The drop point is the finger's last position, not the copy's corner.
                dragObject.x = (int) ev.getX();
                dragObject.y = (int) ev.getY();
                Workspace workspace = launcher.getWorkspace();
                workspace.onDrop(dragObject);
                // A copy, so a listener can remove itself during the drop.
                for (DragListener listener : new ArrayList<>(listeners)) {
                    listener.onDrop(dragObject, workspace);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                for (DragListener listener : new ArrayList<>(listeners)) {
                    listener.cleanup();
                }
                endDrag();
                break;
        }
    }

    private void endDrag() {
        launcher.getDragLayer().removeView(dragView);
        // Shown again whether or not the drop moved the view.
        dragObject.view.setVisibility(View.VISIBLE);
        dragView = null;
        // Clearing dragObject makes isDragging false.
        dragObject = null;
    }
}
