package com.syralin.world.commenvideo.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Small helpers: empty text, image loading, and the numeric form of a video id.
 */
public class ToolsUtils {

    public static boolean isEmptyString(String s) {
        return TextUtils.isEmpty(s);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The id's digits alone, in order, each as its ASCII digit (Arabic-Indic or fullwidth digits
     * become '0'..'9'; other characters are dropped). Watch records are keyed by this form.
     */
    public static String normalizeDigits(String id) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; id != null && i < id.length(); i += Character.charCount(id.codePointAt(i))) {
            int c = id.codePointAt(i);
            if (Character.isDigit(c)) {
                digits.append((char) ('0' + Character.getNumericValue(c)));
            }
        }
        return digits.toString();
    }
}
