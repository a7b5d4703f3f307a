// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a banner slot that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Tells the listener, later on the main thread, that no ad came. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onAdFailedToLoad(AdRequest.NO_FILL);
            }
        });
    }

    /** Resume, pause and destroy: nothing runs. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
