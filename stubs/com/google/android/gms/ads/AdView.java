/*
 * Stand-in for the Google Mobile Ads SDK: no ad network. An ad "loads" later on the main thread
 * and shows a plain placeholder naming its ad unit id. Not the real SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** A banner: once loaded it shows its ad unit id and tells the listener. */
public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Ad " + adUnitId);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
