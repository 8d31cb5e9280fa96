package com.example.ioslauncher.folder;

/**
 * Places up to 9 icons in a 3 x 3 grid inside the folder's preview square. Indexes below 0
 * (an item coming in or going out) shrink to nothing at the centre.
 */
public class PreviewLayoutRule {
    private float previewSize;
    private float iconWidth;
    private boolean rtl;

    public void init(float previewSize, float iconWidth, boolean rtl) {
        this.previewSize = previewSize;
        this.iconWidth = iconWidth;
        this.rtl = rtl;
    }

    public PreviewItem computePreviewItem(int index, int numItems, PreviewItem reuse) {
        if (reuse == null) {
            reuse = new PreviewItem(0, 0, 0, 0);
        }
        if (index < 0) {
            reuse.update(previewSize / 2f, previewSize / 2f, 0f);
            return reuse;
        }
        int column = index % 3;
        if (rtl) {
            column = 2 - column;
        }
        int row = index / 3 % 3;
        float cell = previewSize / 3f;
        reuse.update(column * cell + cell * 0.1f, row * cell + cell * 0.1f, cell * 0.8f / iconWidth);
        return reuse;
    }
}
