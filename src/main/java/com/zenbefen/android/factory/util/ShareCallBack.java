/*
 * Feedback after an action that earns points: shows the points gained in a toast.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ShareCallBack {

    /**
     * Shows "+point" followed by text (when given) in a toast; nothing for an empty point.
     * duration and center are accepted for the callers' sake: the toast is a short one.
     */
    public static void showScoreAnimofCenterText(Context context, String point, String text, int duration, boolean center) {
        if (context == null || TextUtils.isEmpty(point)) {
            return;
        }
        String message = "+" + point + (TextUtils.isEmpty(text) ? "" : " " + text);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
