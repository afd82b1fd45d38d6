package com.zenbefen.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Short toasts. The type argument of the callers (0 plain, 100 failure, 101 success) does not
 * change the look: every type is shown as a plain short Toast.
 */
public class CustomToast {

    public static void showToast(Context context, String msg, int type) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context ctx = context != null ? context : BaseApplication.getInstance();
        if (ctx == null) {
            return;
        }
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int type) {
        Context ctx = context != null ? context : BaseApplication.getInstance();
        if (ctx == null) {
            return;
        }
        showToast(ctx, ctx.getString(resId), type);
    }
}
