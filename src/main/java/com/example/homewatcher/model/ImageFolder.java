/*
 * A plain holder that pairs a directory path with a mutable list of its images.
 */
package com.example.homewatcher.model;

import java.util.ArrayList;

/** A directory holding device images, with its images newest first. */
public class ImageFolder {
    private String path;
    private ArrayList<ImageItem> images = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change this folder.
     */
    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }
}
