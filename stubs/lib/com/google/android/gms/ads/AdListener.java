// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): ad events; the stand-in only ever reports a failed load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
