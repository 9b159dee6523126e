// Stand-in for the AppLovin MAX SDK, which no registry here serves: a network that fills every
// request unless a test turns `fill` off.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    /** A test's switch: while false, every AppLovin load fails with a no-fill error. */
    public static boolean fill = true;

    private static AppLovinSdk instance;

    /** Runs an SDK callback on the main looper after the caller has returned. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * Only logs, unlike the SDK, which sets the mediation provider.
     */
    public void setMediationProvider(String mediationProvider) {
        Log.d("AppLovin", "mediation provider " + mediationProvider);
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        Log.d("AppLovin", "initialize");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
