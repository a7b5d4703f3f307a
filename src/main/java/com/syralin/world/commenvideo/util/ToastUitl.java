/*
 * Shows toasts through BaseApplication's context, so callers need no Activity; this only works
 * after BaseApplication.onCreate has run, since the context is null before that.
 */
package com.syralin.world.commenvideo.util;

import android.widget.Toast;

import com.syralin.world.commenvideo.base.BaseApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUitl {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResId(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
