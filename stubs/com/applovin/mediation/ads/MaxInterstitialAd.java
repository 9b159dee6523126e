// Stand-in for the AppLovin MAX SDK: an interstitial that fills unless AppLovinSdk.fill is off.
// Showing reports it displayed and then hidden, as if the user closed it at once.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d("AppLovin", "load interstitial " + adUnitId);
        final boolean filled = AppLovinSdk.fill;
        AppLovinSdk.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    ad = new MaxAd(adUnitId);
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * Unlike the real SDK, which reports hidden only when the user closes the ad, this posts
     * displayed and then hidden at once.
     */
    public void showAd() {
        Log.d("AppLovin", "show interstitial " + adUnitId);
        final MaxAd shown = ad;
        ad = null;
        AppLovinSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(shown);
            }
        });
        AppLovinSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdHidden(shown);
            }
        });
    }
}
