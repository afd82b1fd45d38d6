/*
 * Sets and loads the app's drawables.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseApplication;

public class ThemeUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * The drawable resource, or null before the application has started.
     */
    public static Drawable getDrawable(int resId) {
        BaseApplication app = BaseApplication.getInstance();
        return app == null ? null : app.getResources().getDrawable(resId, app.getTheme());
    }
}
