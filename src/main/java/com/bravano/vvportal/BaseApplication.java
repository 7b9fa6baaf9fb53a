package com.bravano.vvportal;

import android.app.Application;

/**
 * The application object: the app's shared state, reached through {@link #instance}.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
