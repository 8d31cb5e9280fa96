package com.example.ioslauncher.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

public class Interpolators {
    /** Used for the height animation of cards that expand and collapse. */
    public static final TimeInterpolator EXPAND_COLLAPSE = new DecelerateInterpolator(1.5f);
}
