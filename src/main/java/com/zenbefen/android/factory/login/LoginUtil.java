/*
 * Stand-in for the sign-in service, which is not part of this project: goLogin opens LoginActivity,
 * a plain screen where a user name is typed. On submit it sets Variable.SETTING_USER_TOKEN,
 * SETTING_USER_ID and SETTING_USER_NAME (see LoginActivity) and the waiting ILoginListener is
 * called back with the context that asked for the sign-in. The listener waits in a static field
 * because the sign-in screen is a separate Activity; the asking context is held weakly.
 */
package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.util.LogUtil;

import java.lang.ref.WeakReference;

public class LoginUtil {

    /**
     * The listener of the sign-in in progress; cleared once it has been called.
     */
    private static ILoginListener pendingListener;
    private static WeakReference<Context> pendingContext;

    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    /**
     * A helper bound to the asking context (a screen, usually).
     */
    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    /**
     * Opens the sign-in screen; listener.onLoginSuccess runs after a successful sign-in. sign and
     * className (the screen asking) travel to the sign-in screen as extras. A new call replaces a
     * sign-in still waiting.
     */
    public void goLogin(String sign, String className, ILoginListener listener) {
        if (context == null) {
            return;
        }
        synchronized (LoginUtil.class) {
            pendingListener = listener;
            pendingContext = new WeakReference<Context>(context);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("sign", sign);
        intent.putExtra("className", className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("LoginUtil: cannot open the sign-in screen: " + e.getMessage());
        }
    }

    /**
     * Called by LoginActivity once the user variables are set: calls the waiting listener once,
     * with the asking context (or fallback when that one is gone).
     */
    static void onLoginSuccess(Context fallback) {
        ILoginListener listener;
        Context asking;
        synchronized (LoginUtil.class) {
            listener = pendingListener;
            asking = pendingContext == null ? null : pendingContext.get();
            pendingListener = null;
            pendingContext = null;
        }
        if (listener != null) {
            listener.onLoginSuccess(asking != null ? asking : fallback);
        }
    }
}
