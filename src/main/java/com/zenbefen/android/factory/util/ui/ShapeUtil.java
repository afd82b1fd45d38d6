/*
 * Rounded rectangle backgrounds (GradientDrawable): filled, or filled with a stroke.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {

    /**
     * A rectangle filled with color, corners rounded by radius px.
     */
    public static GradientDrawable getDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rectangle filled with fillColor (0 = transparent) and outlined strokeWidth px wide in
     * strokeColor, corners rounded by radius px.
     */
    public static GradientDrawable getDrawable(float radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = getDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Like getDrawable(radius, color), arguments the other way round.
     */
    public static GradientDrawable getShapeBg(int color, float radius) {
        return getDrawable(radius, color);
    }
}
