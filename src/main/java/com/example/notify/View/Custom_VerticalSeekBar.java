/*
 * Makes a vertical SeekBar with its maximum at the top. Measurement and size callbacks swap width
 * and height, so the base class lays its bar out along the view's height, and onDraw rotates the
 * canvas to match. Touch handling works out progress from the finger's y position itself and
 * reports changes to a listener that this class keeps and calls.
 */
package com.example.notify.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class Custom_VerticalSeekBar extends SeekBar {

    public Custom_VerticalSeekBar(Context context) {
        super(context);
    }

    public Custom_VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Custom_VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures with swapped specs and its result is swapped back, so a view 300
        // tall is measured as if it were 300 wide.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing h as the width makes the base class's track length equal to the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by -height maps the horizontal drawing onto the
        // vertical view, with its start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);
    }

    //handle the touch feedback
    private int lastProgress = 0;
    /**
     * This is the only reference to the listener, so the base class never calls it. lastProgress
     * holds the last value reported, so onProgressChanged fires once for each distinct value.
     */
    private OnSeekBarChangeListener changeListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, returning false lets the event go to other views; every other case
        // returns true, so the gesture stays with this view.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) changeListener.onStartTrackingTouch(this);
                break;
            // Example with max 100 and height 400: a touch at y 100 gives 100 - 25 = 75. A touch
            // outside the view gives a value out of range: y -40 gives 110 and y 450 gives -12
            // before clamping.
            case MotionEvent.ACTION_MOVE:
                super.onTouchEvent(event);

                // map the touch y position to progress, reversed so the top is max
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());

                // clamp to [0, max]
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > getMax()) {
                    progress = getMax();
                }
                setProgress(progress);
                if (progress != lastProgress) {
                    lastProgress = progress;

                    if (changeListener != null) changeListener.onProgressChanged(this, progress, true);
                }

                // Re-runs the size-change path after setProgress, so the base class redraws the
                // thumb at the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                if (changeListener != null) changeListener.onStopTrackingTouch(this);
                break;

            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                break;
        }
        return true;

    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Sets progress from code and reports it with fromUser true, using the same deduplication as
     * touch moves.
     */
    public synchronized void setProgressAndThumb(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (progress != lastProgress) {
            lastProgress = progress;
            if (changeListener != null) changeListener.onProgressChanged(this, progress, true);
        }
    }

}
