// Stand-in for the Google Mobile Ads SDK (AdMob): a banner view that fills unless AdRequest.fill
// is off; it writes what is done with it to the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, an unset size or unit ID is not rejected.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdMob", "load banner " + adUnitId + " " + adSize);
        final boolean filled = AdRequest.fill;
        AdRequest.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(new LoadAdError("No fill."));
                }
            }
        });
    }

    public void resume() {
        Log.d("AdMob", "resume banner");
    }

    public void pause() {
        Log.d("AdMob", "pause banner");
    }

    public void destroy() {
        Log.d("AdMob", "destroy banner");
    }
}
