/*
 * A ViewPager whose adapter serves the SliderBanner views in banners as its pages. addSlider
 * appends a banner and refreshes the adapter. One Runnable reposts itself every SLIDE_DELAY_MS to
 * advance the page. It is posted when the view is attached to a window and removed when it is
 * detached, so the cycle runs only while the pager is in a window.
 */
package com.example.launcher.Autoslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A pager of SliderBanners that moves to the next slide every few seconds while it is shown,
 * going back to the first after the last.
 */
public class SliderLayout extends ViewPager {
    static final long SLIDE_DELAY_MS = 4000;

    private final ArrayList<SliderBanner> banners = new ArrayList<>();
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (!banners.isEmpty()) {
                // The modulo wraps the index: with 3 banners, item 2 gives (2 + 1) % 3 = 0. The
                // isEmpty check keeps this from dividing by zero.
                setCurrentItem((getCurrentItem() + 1) % banners.size());
            }
            // The task reposts itself even when there are no banners, so slides added later still
            // start moving without another post.
            postDelayed(this, SLIDE_DELAY_MS);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the banner view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SliderBanner banner = banners.get(position);
                // The banner is added here and removed again in destroyItem, so it sits in the
                // container only while its page is live.
                container.addView(banner);
                return banner;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void addSlider(SliderBanner banner) {
        banners.add(banner);
        // Without this notify, the pager keeps the old page count and never shows the new banner.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(nextSlide, SLIDE_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending task stops the reposting loop, so a detached pager stops changing
        // pages.
        removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
