package com.example.ioslauncher;

import com.zonex.ioslauncher.R;

/**
 * Attribute arrays read by index. The order is the one the readers use (BlurConstraintLayout: 0
 * alpha, 1 color, 2 corner scale, 3 corner mode); the attrs are named so that their ids ascend in
 * this order, as obtainStyledAttributes requires.
 */
public class Styleables {
    public static final int[] BlurConstraintLayout = {
            R.attr.blurAlpha, R.attr.blurColor, R.attr.blurCornerScale, R.attr.blurCornerType};
}
