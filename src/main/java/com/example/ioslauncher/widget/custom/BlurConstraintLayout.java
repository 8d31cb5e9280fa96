/*
 * A ConstraintLayout that paints a rounded, filled background beneath its children and a black
 * darkening overlay above them. Both go through one path helper whose corner radius scales with
 * screen density. Attributes set the background color, the alpha, the corner scale and whether all
 * corners or only the top ones are rounded. It also animates another view's height and alpha to
 * show or hide it, and its end listener hides the view when a collapse finishes.
 */
package com.example.ioslauncher.widget.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.ioslauncher.Styleables;
import com.example.ioslauncher.anim.Interpolators;
import com.example.ioslauncher.util.DisplayUtils;
import com.example.ioslauncher.util.GraphicsUtils;

public class BlurConstraintLayout extends ConstraintLayout {
    private Paint darkenPaint;
    protected RoundedBackgroundLayout.CornerType cornerMode = RoundedBackgroundLayout.CornerType.ROUND_ALL;
    protected float density = 0.0f;
    private int backgroundColor;
    protected float alphaBackground = 1.0f;
    protected Paint backgroundPaint;
    protected float cornerScale = 1.0f;
    private float darken = 0.0f;
    public float visibilityProgress;
    public ValueAnimator animator;

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    public BlurConstraintLayout(Context context) {
        super(context);
        this.readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, Styleables.BlurConstraintLayout);
        // Missing attributes fall back to opaque white, all corners rounded, corner scale 0
        // (radius 0) and full background alpha; the field default of 1 for the scale is
        // overwritten here.
        this.backgroundColor = a.getColor(1, 0xFFFFFFFF);
        boolean cornerAll = a.getInt(3, 1) == 1;
        this.cornerMode = cornerAll ? RoundedBackgroundLayout.CornerType.ROUND_ALL : RoundedBackgroundLayout.CornerType.ROUND_TOP;
        this.cornerScale = a.getFloat(2, 0.0f);
        this.alphaBackground = a.getFloat(0, 1.0f);
        this.darkenPaint = new Paint();
        this.darkenPaint.setStyle(Paint.Style.FILL);
        this.darkenPaint.setAntiAlias(true);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setAntiAlias(true);
        a.recycle();
    }

    public BlurConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(attrs);
    }

    /**
     * The scale is stored either way; passing false lets a caller change it without a redraw,
     * which then waits for the next invalidation.
     */
    public void setCornerScale(float cornerScale, boolean invalidate) {
        if(this.cornerScale != cornerScale) {
            this.cornerScale = cornerScale;
        }

        if(invalidate) {
            this.invalidate();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Darken from 0 to 1 maps to an alpha byte, capped at 255. Shifted into the top byte with
        // zero RGB it gives black: for example, 0.5 gives 127 and the color 0x7F000000.
        int darken = (int)(this.darken * 255.0f);
        if(darken > 255) {
            darken = 255;
        }

        this.darkenPaint.setColor(darken << 24);
        this.drawRoundedBackground(canvas, this.darkenPaint);
    }

    public float getDarken() {
        return this.darken;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Color is set before alpha because setColor also replaces the paint's alpha; for example,
        // alphaBackground 0.5 yields alpha 127 over the configured color.
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setAlpha(((int)(255.0f * this.alphaBackground)));
        this.drawRoundedBackground(canvas, this.backgroundPaint);
    }

    public void setAlphaBackground(float alphaBackground) {
        // This setter and the color setter below only store the value; the change shows on the
        // next draw.
        this.alphaBackground = alphaBackground;
    }

    public void setBackgroundPaintColor(int color) {
        this.backgroundColor = color;
    }

    private void drawRoundedBackground(Canvas canvas, Paint paint) {
        // The density is read lazily, on the first draw. Effective radius is density × 14 ×
        // cornerScale, so density 3 with scale 1 gives 42px.
        if(this.density == 0.0f) {
            this.density = DisplayUtils.getDensity(this.getContext());
        }

        float width = this.getWidth();
        float height = this.getHeight();
        boolean topOnly = this.cornerMode == RoundedBackgroundLayout.CornerType.ROUND_TOP;
        Path path = GraphicsUtils.roundedRectPath(0.0f, 0.0f, width, height, this.density * 14.0f * this.cornerScale, this.density * 14.0f * this.cornerScale, topOnly);
        canvas.drawPath(path, paint);
    }

    public void animateVisibility(View target, boolean visible) {
        // A running animation ends first, so its end listener still reads its own progress.
        if (this.animator != null) {
            this.animator.cancel();
        }
        // Measuring with zero specs (unspecified) yields the view's natural height, which is used
        // both as the animation range and as the alpha divisor.
        target.measure(0, 0);
        int height = target.getMeasuredHeight();
        int fromHeight;
        int toHeight;

        if(visible) {
            fromHeight = 0;
            toHeight = height;
            // Showing makes the view visible first, so its growth from height 0 can be seen.
            target.setVisibility(View.VISIBLE);
            // The progress records the final state chosen here, 1 for shown and 0 for hidden, for
            // the end listener to read.
            this.visibilityProgress = 1f;
        }
        else{
            fromHeight = height;
            toHeight = 0;
            this.visibilityProgress = 0f;
        }

        this.animator = ValueAnimator.ofInt(fromHeight, toHeight);
        this.animator.addUpdateListener(new HeightUpdateListener(target, height));
        this.animator.addListener(new VisibilityAnimatorListener(target));
        // Duration is 2.6 ms per dp of height: 300 px at density 3 is 100 dp, so 260 ms.
        this.animator.setDuration(((int)(2.6f * height / this.getResources().getDisplayMetrics().density)));
        this.animator.setInterpolator(Interpolators.EXPAND_COLLAPSE);
        this.animator.start();
    }

    public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final int targetHeight;
        public final View view;

        public HeightUpdateListener(View view, int height) {
            this.view = view;
            this.targetHeight = height;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            try {
                Integer value = ((Integer) animation.getAnimatedValue());
                this.view.getLayoutParams().height = value.intValue();
                // Alpha follows height: at 150 of 300 px the view is half transparent.
                this.view.setAlpha(((float)value.intValue()) / ((float)this.targetHeight));
                this.view.requestLayout();
            }
            catch(Exception e) {
                e.getMessage();
            }
        }
    }

    public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
        public final View target;

        public VisibilityAnimatorListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            float alpha = 0f;
            // The outer progress field is read when the animation ends, not when it started. A
            // collapse leaves the view gone at alpha 0; an expand leaves it at alpha 1.
            if(visibilityProgress == 0.0f) {
                this.target.setVisibility(GONE);
            }
            else {
                alpha = 1f;
            }

            this.target.setAlpha(alpha);
        }
    }

}
