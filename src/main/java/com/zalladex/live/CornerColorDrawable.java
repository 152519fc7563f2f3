/*
 * A GradientDrawable that is given a corner radius and a fill colour in a single call.
 */
package com.zalladex.live;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

class CornerColorDrawable extends GradientDrawable {
    /**
     * Changes this drawable in place and returns it, so calling it again reshapes the same
     * instance. Color.parseColor accepts strings such as "#FF0000" and throws
     * IllegalArgumentException for text it cannot parse.
     */
    public GradientDrawable getIns(int radius, String colorHex) {
        setCornerRadius(radius);
        setColor(Color.parseColor(colorHex));
        return this;
    }
}
