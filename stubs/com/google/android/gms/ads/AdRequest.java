/*
 * Stand-in for the Google Mobile Ads SDK: no ad network. An ad "loads" later on the main thread
 * and shows a plain placeholder naming its ad unit id. Not the real SDK.
 */
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
