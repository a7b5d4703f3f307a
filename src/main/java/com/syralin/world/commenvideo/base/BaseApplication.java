package com.syralin.world.commenvideo.base;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the app context for the static utilities (toasts, preferences).
 */
public class BaseApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
