package com.syralin.world.commenvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syralin.world.commenvideo.base.BaseApplication;

/**
 * Boolean and String settings in the app's shared preferences.
 */
public class SPUtils {
    private static final String NAME = "commenvideo";

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value of the default's type (Boolean or String), or the default when none is
     * stored; any other default is returned as is.
     */
    public static Object getValue(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return prefs().getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            return prefs().getString(key, (String) defaultValue);
        }
        return defaultValue;
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
