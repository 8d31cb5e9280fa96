/*
 * Inflates the clock layout into this container and pads it equally on all four sides by the
 * clock_padding dimension, which getDimensionPixelSize converts to whole pixels.
 */
package com.example.ioslauncher.widget;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.widget.custom.TimeView;
import com.zonex.ioslauncher.R;

public class ClockWidget extends ConstraintLayout {

    public ClockWidget(Launcher launcher) {
        super(launcher);
        LayoutInflater.from(launcher).inflate(R.layout.clock_widget, this, true);
        TimeView timeView = findViewById(R.id.time_view);
        int clockPadding = launcher.getResources().getDimensionPixelSize(R.dimen.clock_padding);
        setPadding(clockPadding, clockPadding, clockPadding, clockPadding);
    }
}
