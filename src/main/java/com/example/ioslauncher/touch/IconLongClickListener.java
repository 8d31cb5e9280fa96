package com.example.ioslauncher.touch;

import android.view.View;

import com.example.ioslauncher.Launcher;

public class IconLongClickListener {
    /**
     * A long press on an app icon picks it up for dragging.
     */
    public static final View.OnLongClickListener INSTANCE_ALL_APPS = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Launcher.getLauncher(v.getContext()).getDragController().startDrag(v);
            return true;
        }
    };
}
