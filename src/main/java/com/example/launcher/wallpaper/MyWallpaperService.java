/*
 * Draws a bundled image as a live wallpaper, stretched to fill the surface. The engine decodes the
 * image once, and a Handler loop then calls drawFrame every 50 ms while the engine is visible. The
 * visibility and surface-destroy callbacks start and stop that loop, and onSurfaceChanged records
 * the size that each frame scales to.
 */
package com.example.launcher.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.zonex.ioslauncher.R;

public class MyWallpaperService extends WallpaperService {

    public MyWallpaperService() {
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine {
        /**
         * Bound to the looper of the thread that builds the engine; every frame post goes through
         * it.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        private int surfaceWidth;
        private int surfaceHeight;

        private final Bitmap wallpaperBitmap;

        /**
         * Starts true so the first frame, posted from the constructor, reschedules itself before
         * any visibility callback arrives.
         */
        private boolean visible = true;

        public WallpaperEngine() {
            // Get the bitmap for the live wallpaper here
            wallpaperBitmap = BitmapFactory
                    .decodeResource(
                            getApplicationContext().getResources(),
                            R.raw.wallpaper_default_1
                    );

            // Starts drawing at once rather than waiting for onVisibilityChanged.
            handler.post(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            surfaceWidth = width;
            surfaceHeight = height;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

            visible = false;

            // Drops a pending frame, and visible=false keeps drawFrame from rescheduling, so no
            // frame targets the destroyed surface.
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;

            if (visible) {
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        private void drawFrame() {
            final SurfaceHolder surfaceHolder = getSurfaceHolder();

            Canvas canvas = null;

            try {
                // lockCanvas can return null when the surface is not ready; the frame is then
                // skipped but still rescheduled below.
                canvas = surfaceHolder.lockCanvas();

                if (canvas != null) {
                    // First scale the bitmap
                    drawScaledBitmap(canvas);
                }
            } finally {
                // Make sure we didn't lose the Canvas object before unlocking it
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }

            // onVisibilityChanged(true) can post a second runnable while one is pending, and
            // clearing before reposting keeps a single chain of frames.
            handler.removeCallbacks(drawRunnable);

            if (visible) {
                handler.postDelayed(drawRunnable, 50);
            }
        }

        /**
         * Scales each axis on its own, e.g. a 540x960 bitmap on a 1080x1920 surface gets 2.0 and
         * 2.0, while a square bitmap on that surface stretches unevenly.
         */
        private void drawScaledBitmap(Canvas canvas) {
            // Scaling of the image...
            float scaleX = (float) surfaceWidth / wallpaperBitmap.getWidth();
            float scaleY = (float) surfaceHeight / wallpaperBitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);

            Bitmap bitmap = Bitmap.createBitmap(
                    wallpaperBitmap, 0, 0,
                    wallpaperBitmap.getWidth(), wallpaperBitmap.getHeight(), matrix, false);

            // With a null source rect below, the whole scaled bitmap is drawn into the full
            // surface rect, and filtering smooths any resampling.
            Rect dest= new Rect(0, 0, surfaceWidth, surfaceHeight);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            canvas.drawBitmap(bitmap, null, dest, paint);
        }
    }
}
