/*
 * A mutable holder for one image's path, selection flag and position.
 */
package com.example.homewatcher.model;

/** One device image in a gallery folder. */
public class ImageItem {
    private String path;
    private boolean selected;
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * selected and position have setters only, so nothing in this class reads them back.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
