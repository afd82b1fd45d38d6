/*
 * Told when the user has signed in; context is the screen that was showing when sign-in began.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

public interface ILoginListener {
    void onLoginSuccess(Context context);
}
