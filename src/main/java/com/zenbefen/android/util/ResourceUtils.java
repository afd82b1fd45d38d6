package com.zenbefen.android.util;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Resource lookups through the application context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
