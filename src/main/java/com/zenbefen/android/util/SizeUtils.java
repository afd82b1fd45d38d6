/*
 * Converts density-independent pixels to pixels with the application's display density, or the
 * system's when no application instance exists.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Unit conversions with the display density of the application.
 */
public class SizeUtils {

    public static int dp2px(float dp) {
        Context context = BaseApplication.getInstance();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        float density = resources.getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * density + 0.5f);
    }
}
