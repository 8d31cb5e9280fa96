package com.example.ioslauncher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An app icon: the icon as the top compound drawable, the title under it and the app as the tag.
 * Also used as a plain label in the launcher's layouts.
 */
public class BubbleTextView extends AppCompatTextView {
    private int longPressTimeout;

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        setTag(null);
        setText(null);
        setCompoundDrawables(null, null, null, null);
    }

    public void applyFromApplicationInfo(AppInfo info) {
        int size = Launcher.getLauncher(getContext()).getDeviceProfile().iconSize;
        Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
        setText(info.title);
        setTag(info);
    }

    public void setLongPressTimeout(int longPressTimeout) {
        this.longPressTimeout = longPressTimeout;
    }
}
