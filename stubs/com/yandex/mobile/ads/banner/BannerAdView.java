// Stand-in for Yandex Mobile Ads: a banner view that fills unless MobileAds.fill is off.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;

public class BannerAdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no network request, unlike the SDK; MobileAds.fill, read at this call, alone decides
     * the posted callback.
     */
    public void loadAd(AdRequest request) {
        Log.d("Yandex", "load banner " + adUnitId + " " + adSize);
        final boolean filled = MobileAds.fill;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(new AdRequestError("No fill"));
                }
            }
        });
    }
}
