// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads): a full-screen ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** The stand-in serves no ad unit. */
    public void setAdUnitId(String adUnitId) {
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

    /** Loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad: there is none. */
    public void show() {
    }
}
