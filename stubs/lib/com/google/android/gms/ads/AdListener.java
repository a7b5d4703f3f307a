// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): ad events; the stand-in only ever reports a failed load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** b and d: two more ad events, which the app overrides empty; nothing tells which they are. */
    public void b() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
