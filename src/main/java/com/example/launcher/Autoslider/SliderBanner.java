package com.example.launcher.Autoslider;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One slide of the home screen's slider: an image with a description and a click listener.
 */
public class SliderBanner extends AppCompatImageView {

    public interface OnSliderClickListener {
        void onSliderClick(SliderBanner slider);
    }

    public SliderBanner(Context context) {
        super(context);
    }

    public void setImage(int drawableRes) {
        setImageResource(drawableRes);
    }

    public void setDescription(String description) {
        setContentDescription(description);
    }

    public void setOnSliderClickListener(final OnSliderClickListener listener) {
        setOnClickListener(v -> listener.onSliderClick(this));
    }
}
