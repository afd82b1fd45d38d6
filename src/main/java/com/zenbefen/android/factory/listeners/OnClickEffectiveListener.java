/*
 * Click listener that ignores repeated clicks: a click reaches onClickEffective only when at least
 * MIN_CLICK_INTERVAL ms (by SystemClock.elapsedRealtime) have passed since the last click this
 * listener let through, so a double tap opens a screen or sends a request once.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

public abstract class OnClickEffectiveListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Elapsed time of the last click let through; starts far in the past so the first click always
     * counts.
     */
    private long lastClickTime = Long.MIN_VALUE / 2;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClickEffective(v);
    }

    public abstract void onClickEffective(View v);
}
