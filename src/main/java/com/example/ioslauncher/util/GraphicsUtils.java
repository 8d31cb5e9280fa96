package com.example.ioslauncher.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Bitmaps and shapes for icons and avatars.
 */
public class GraphicsUtils {
    private static final int[] COLORS = {0xFF8E8E93, 0xFF007AFF, 0xFF34C759, 0xFFFF9500, 0xFFFF2D55, 0xFFAF52DE};

    /**
     * Scales the bitmap to a size x size square.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /**
     * A round avatar with the name's first letter, its colour picked by the name.
     */
    public static Bitmap createAvatar(String name) {
        int size = 128;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text = name == null || name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        paint.setColor(COLORS[Math.abs(text.hashCode()) % COLORS.length]);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        return bitmap;
    }

    /**
     * A rectangle with rounded corners; with topOnly the bottom corners stay square.
     */
    public static Path roundedRectPath(float left, float top, float right, float bottom, float rx, float ry, boolean topOnly) {
        Path path = new Path();
        float bottomRx = topOnly ? 0 : rx;
        float bottomRy = topOnly ? 0 : ry;
        path.addRoundRect(new RectF(left, top, right, bottom),
                new float[]{rx, ry, rx, ry, bottomRx, bottomRy, bottomRx, bottomRy}, Path.Direction.CW);
        return path;
    }
}
