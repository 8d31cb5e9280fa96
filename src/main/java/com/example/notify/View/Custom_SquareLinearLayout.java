/*
 * A LinearLayout that measures with the width spec in place of the height spec, so its measured
 * height follows its width. The three constructors only forward to LinearLayout.
 */
package com.example.notify.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class Custom_SquareLinearLayout extends LinearLayout {
    public Custom_SquareLinearLayout(Context context) {
        super(context);
    }
    /**
     * The parent's height spec is dropped, so a layout_height set on this view does not change its
     * measured height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the width spec is used for both dimensions, keeping the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    public Custom_SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Custom_SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
