// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): a request for an ad, which never fills.
package com.google.android.gms.ads;

public class AdRequest {
    /** Test device id of an emulator. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";
    /** The error code every load reports: no ad to serve. */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /** Adds a test device; the stand-in serves no device. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
