/*
 * Draws a translucent white rounded square the size of one icon, centred horizontally in the
 * folder icon and starting at its top padding. setup must run before draw, because draw uses the
 * size and offsets that setup stores.
 */
package com.example.ioslauncher.folder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.example.ioslauncher.Launcher;

/**
 * The rounded square a folder icon draws its preview on, centred at the top of the icon.
 */
public class FolderBackground {
    public float previewSize;
    public float offsetX;
    public float offsetY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FolderBackground() {
        paint.setColor(0x99FFFFFF);
    }

    public void setup(Launcher launcher, View icon, int measuredWidth, int paddingTop) {
        previewSize = launcher.getProfile().iconSize;
        // Centring example: a width of 200 px and a previewSize of 96 px give an offsetX of 52.
        offsetX = (measuredWidth - previewSize) / 2f;
        offsetY = paddingTop;
    }

    public void draw(Canvas canvas) {
        // The corner radius scales with the square, so 96 px gives a radius of about 21 px.
        float radius = previewSize * 0.22f;
        canvas.drawRoundRect(offsetX, offsetY, offsetX + previewSize, offsetY + previewSize, radius, radius, paint);
    }
}
