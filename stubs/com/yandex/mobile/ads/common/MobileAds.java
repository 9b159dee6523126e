// Stand-in for Yandex Mobile Ads, which no registry here serves: a network that fills every
// request unless a test turns `fill` off.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {
    /** A test's switch: while false, every Yandex load fails with a no-fill error. */
    public static boolean fill = true;

    /** Runs an SDK callback on the main looper after the caller has returned. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void initialize(Context context, final InitializationListener listener) {
        Log.d("Yandex", "initialize");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationCompleted();
            }
        });
    }
}
