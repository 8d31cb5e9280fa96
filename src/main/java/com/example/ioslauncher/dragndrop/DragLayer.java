package com.example.ioslauncher.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.example.ioslauncher.Launcher;

/**
 * The launcher's root view. While an item is dragged it takes the touch events and hands them
 * to the drag controller.
 */
public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DragController getDragController() {
        return Launcher.getLauncher(getContext()).getDragController();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getDragController().isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDragController().isDragging()) {
            getDragController().onTouchEvent(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
