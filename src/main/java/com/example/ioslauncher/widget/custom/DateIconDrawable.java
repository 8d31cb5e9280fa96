/*
 * A Drawable that paints a calendar-style date icon: a white rounded square, today's day of the
 * month in large black text, and the weekday name in red above it. The date is read again from the
 * calendar on every draw. The weekday text is shrunk when needed so it fits the icon width. All
 * sizes and positions come from the width and height given at construction, not from the
 * drawable's bounds.
 */
package com.example.ioslauncher.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.zonex.ioslauncher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateIconDrawable extends Drawable {

    public RectF bounds;
    public int cornerRadius;
    public int height;
    public int width;
    public boolean sizeInitialized;
    /**
     * The constructor replaces this with a formatter for the configuration locale, so the weekday
     * name follows the device language.
     */
    public SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.UK);
    public Paint backgroundPaint;
    public Rect textBounds = new Rect();
    public Paint weekdayPaint;
    public Paint dayNumberPaint;

    public DateIconDrawable(Context context, int width, int height, int cornerRadius) {
        super();

        this.width = width;
        this.height = height;
        // A radius of -1 selects the icon corner dimension resource; any other value is used as
        // given, in pixels.
        if (cornerRadius == -1) {
            this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.icon_round_corner);
        } else {
            this.cornerRadius = cornerRadius;
        }

        // Set the Date Format
        Locale systemLocale = context.getResources().getConfiguration().locale;
        this.weekdayFormat = new SimpleDateFormat("EEEE", systemLocale);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(Color.WHITE);
        this.backgroundPaint.setStyle(Paint.Style.FILL);

        // Set the weekday paint
        Typeface weekdayTypeface = ResourcesCompat.getFont(context, R.font.textsemibold);
        this.weekdayPaint = new Paint();
        this.weekdayPaint.setColor(Color.RED);
        this.weekdayPaint.setStyle(Paint.Style.FILL);
        this.weekdayPaint.setAntiAlias(true);
        this.weekdayPaint.setTypeface(weekdayTypeface);
        this.weekdayPaint.setTextAlign(Paint.Align.CENTER);

        // Set the day number paint
        Typeface dayNumberTypeface = ResourcesCompat.getFont(context, R.font.textsemibold);
        this.dayNumberPaint = new Paint();
        this.dayNumberPaint.setColor(Color.BLACK);
        this.dayNumberPaint.setStyle(Paint.Style.FILL);
        this.dayNumberPaint.setAntiAlias(true);
        this.dayNumberPaint.setTypeface(dayNumberTypeface);
        this.dayNumberPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {

        if (!sizeInitialized) {
            // The background rectangle is built once, on the first draw, from the constructor
            // size; later bounds changes do not affect it.
            this.bounds = new RectF(0, 0, this.width, this.height);
            sizeInitialized = true;
        }

        // Draw the background
        canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, this.backgroundPaint);

        // Get the current time
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();

        // Generate the weekday text
        String weekdayText = weekdayFormat.format(currentDate);

        // Generate the day number text
        textBounds.setEmpty();
        int dayNumber = calendar.get( Calendar.DAY_OF_MONTH );
        String dayNumberText = String.valueOf(dayNumber);
        // The day number's size is two thirds of the height. It is drawn centered at x = width / 2
        // with its baseline at 85 percent of the height; for example, height 120 gives size 80 and
        // baseline 102.
        dayNumberPaint.setTextSize( this.height / 1.5f );
        dayNumberPaint.getTextBounds(dayNumberText, 0, dayNumberText.length(), textBounds );
        canvas.drawText(dayNumberText, this.width / 2, this.height - (this.height * 0.15f), dayNumberPaint );

        // Draw the weekday
        textBounds.setEmpty();
        float weekdayTextSize = this.height / 6.0f;
        weekdayPaint.setTextSize( weekdayTextSize );
        weekdayPaint.getTextBounds(weekdayText, 0, weekdayText.length(), textBounds );
        // Scales the trial size so the text spans 90 percent of the width, and min only ever
        // shrinks it. With width 120, size 20 (height 120) and a measured width of 150, this gives
        // 14.4. A measured width of zero gives infinity, so 20 is kept.
        float adjustedSize = this.width * 0.90f * weekdayTextSize / textBounds.width();
        float downScaledSize = Math.min( adjustedSize, weekdayTextSize );

        // Now set the text size, get bounds again and draw the text
        weekdayPaint.setTextSize( downScaledSize );
        weekdayPaint.getTextBounds( weekdayText, 0, weekdayText.length(), textBounds );
        // The baseline sits at 26 percent of the height, for example 31.2 for height 120.
        canvas.drawText( weekdayText, this.width / 2, this.height * 0.26f, weekdayPaint );
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Rounded corners leave pixels unpainted. setAlpha and setColorFilter have no effect on
        // drawing.
        return PixelFormat.TRANSLUCENT;
    }
}
