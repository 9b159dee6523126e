// Stand-in for the Google Mobile Ads SDK (AdMob): what its interstitial and app-open ads share.
// Showing reports the ad shown and then closed, as if the user closed it at once, or, while a test
// has turned `canShow` off, that it failed to show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

public abstract class FullScreenAd {
    /** A test's switch: while false, every show fails. */
    public static boolean canShow = true;

    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the SDK, this needs a callback set and never reports impressions.
     */
    public void show(Activity activity) {
        Log.d("AdMob", "show " + getClass().getSimpleName());
        final FullScreenContentCallback shown = callback;
        if (!canShow) {
            AdRequest.post(new Runnable() {
                @Override
                public void run() {
                    shown.onAdFailedToShowFullScreenContent(new AdError("The ad can't be shown."));
                }
            });
            return;
        }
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
