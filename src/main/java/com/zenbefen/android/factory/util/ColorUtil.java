/*
 * Colour helpers: parsing "#RRGGBB" / "#AARRGGBB" text and replacing a colour's alpha.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {

    /**
     * The parsed colour, or opaque black when the text is empty or not a colour.
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /**
     * color with its alpha replaced by alpha (0-255).
     */
    public static int changeAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }
}
