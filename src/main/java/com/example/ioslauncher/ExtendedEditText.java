/*
 * A thin AppCompatEditText subclass whose single constructor supplies a default style.
 */
package com.example.ioslauncher;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Base of the launcher's text fields.
 */
public class ExtendedEditText extends AppCompatEditText {
    public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
        // A defStyle of 0 is replaced by the platform editTextStyle attribute.
        super(context, attrs, defStyle == 0 ? android.R.attr.editTextStyle : defStyle);
    }
}
