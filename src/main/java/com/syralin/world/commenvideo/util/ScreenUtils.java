package com.syralin.world.commenvideo.util;

import android.content.Context;

/**
 * Screen size and dp to pixel conversions.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Exact pixels for dp. */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Pixels for dp, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dip2px(context, dp) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
