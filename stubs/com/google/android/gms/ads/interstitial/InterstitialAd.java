// Stand-in for the Google Mobile Ads SDK (AdMob): an interstitial that fills unless AdRequest.fill
// is off.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullScreenAd {

    /**
     * Unlike the SDK, no network request is made; AdRequest.fill, read now, alone decides the
     * callback.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        Log.d("AdMob", "load interstitial " + adUnitId);
        final boolean filled = AdRequest.fill;
        AdRequest.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    loadCallback.onAdLoaded(new InterstitialAd());
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError("No fill."));
                }
            }
        });
    }
}
