// Stand-in for the Google Mobile Ads SDK (AdMob): what its interstitial and app-open ads share.
// Showing reports the ad shown and then closed, as if the user closed it at once.
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.d("AdMob", "show " + getClass().getSimpleName());
        final FullScreenContentCallback shown = callback;
        AdRequest.post(new Runnable() {
            @Override
            public void run() {
                shown.onAdShowedFullScreenContent();
            }
        });
        AdRequest.post(new Runnable() {
            @Override
            public void run() {
                shown.onAdDismissedFullScreenContent();
            }
        });
    }
}
