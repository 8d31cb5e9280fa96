package com.example.launcher.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling part of the search overlay; it always shows the over-scroll glow at its ends.
 */
public class OverScrollLayout extends ScrollView {
    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
