// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: a network that
// fills every request unless a test turns `fill` off.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** A test's switch: while false, every AdMob load fails with a no-fill error. */
    public static boolean fill = true;

    /** Runs an SDK callback on the main looper after the caller has returned. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
