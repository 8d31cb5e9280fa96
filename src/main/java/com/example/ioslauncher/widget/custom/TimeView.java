package com.example.ioslauncher.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * The clock card's time. TextClock keeps the text at the current time by itself; the format is
 * set in clock_widget.
 */
public class TimeView extends TextClock {

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
