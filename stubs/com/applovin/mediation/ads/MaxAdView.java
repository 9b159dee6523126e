// Stand-in for the AppLovin MAX SDK: a banner view that fills unless AppLovinSdk.fill is off.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * The result comes from AppLovinSdk.fill at this call, not from a network request as in the
     * real SDK.
     */
    public void loadAd() {
        Log.d("AppLovin", "load banner " + adUnitId);
        final boolean filled = AppLovinSdk.fill;
        AppLovinSdk.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onAdLoaded(new MaxAd(adUnitId));
                } else {
                    listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
                }
            }
        });
    }
}
