/*
 * Writes error-level log lines under one fixed tag, logging a null message as the text "null".
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class LogUtil {

    public static final String TAG = "zenbefen";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
