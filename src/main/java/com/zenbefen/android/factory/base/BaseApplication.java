/*
 * The application object: loads the configuration asset into ConfigureUtils at start and records
 * the screen width the list layouts size their pictures by. getInstance() hands the application
 * context to code that has no context of its own.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
        ConfigureUtils.init(this);
    }
}
