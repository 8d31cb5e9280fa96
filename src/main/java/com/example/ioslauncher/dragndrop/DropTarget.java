package com.example.ioslauncher.dragndrop;

import com.example.ioslauncher.Workspace;

/**
 * A place a dragged item can be dropped on.
 */
public interface DropTarget {
    void onDrop(Workspace.DragObject dragObject);
}
