/*
 * Looks after the window's status bar for a screen: paints it in the action bar's colour and
 * hides or shows it when a video goes full screen and back.
 */
package com.zenbefen.android.factory.ui.views.actionbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarTint {

    private final Activity activity;
    private boolean fullScreen;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarColor(int color) {
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Full screen hides the status bar; leaving it shows the bar again.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
