/*
 * Loads and shows AdMob app-open ads across the app's activities. The constructor registers for
 * activity callbacks and process lifecycle events and stores itself as the static instance.
 * Started and resumed activities become the show target, and the first process start triggers a
 * load. showAdIfAvailable shows the interstitial if one is held, or else the app-open ad. The
 * static isShowingAd flag is set and cleared by show callbacks, and an app-open ad counts as
 * usable for four hours after loadTime.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Set to whichever instance was constructed last.
     */
    public static AppOpenManager _instance;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    /**
     * Static, so it is shared by every instance; it becomes true when an ad appears on screen and
     * false when it is dismissed.
     */
    private static boolean isShowingAd = false;
    /**
     * Milliseconds since the epoch when appOpenAd finished loading; it is 0 until the first load.
     */
    private long loadTime = 0;
    /**
     * Set by the first fetchAd call, so onStart loads only once; later loads start from
     * showAdIfAvailable or a dismissal.
     */
    boolean hasFetchAd = false;
    private InterstitialAd aoaInterstitialAd;
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        AppOpenManager._instance = this;
    }
    public void requestInterAds() {
    }
    public void fetchAd() {
        // The flag is set before the availability check, so a call that finds an ad already loaded
        // still counts as a fetch.
        hasFetchAd = true;
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad and its timestamp are stored only when the load succeeds; until
                        // then isAdAvailable stays false for the app-open path.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = getAdRequest();
        // The load uses the application object rather than an activity and asks for portrait
        // orientation.
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // With numHours 4 the limit is 14,400,000 ms, so an ad loaded 3h59m ago passes and one
        // loaded exactly 4h ago does not.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        // A held interstitial counts as available no matter how old it is.
        return (appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)) || aoaInterstitialAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The last started or resumed activity is where show() displays the ad; after a destroy it
        // is null until another activity starts.
        currentActivity = activity;
        requestInterAds();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    public boolean isAdsShow() {
        return isShowingAd;
    }

    public boolean showAdIfAvailable() {
        // An ad already on screen blocks a second show; in that case, or with nothing loaded, a
        // fetch starts and false is returned.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            // The interstitial takes priority over the app-open ad.
            if (aoaInterstitialAd != null) {
                aoaInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        AppActivity.hideLoading();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        isShowingAd = true;
                        AppActivity.hideLoading();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        isShowingAd = false;
                        // Dropping the interstitial makes availability depend on the app-open ad
                        // again.
                        aoaInterstitialAd = null;
                        requestInterAds();
                        AppActivity.hideLoading();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                });
                aoaInterstitialAd.show(currentActivity);
            } else {
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The shown ad is discarded and a new one is fetched, so the next
                                // call finds a fresh ad.
                                appOpenAd = null;
                                isShowingAd = false;
                                fetchAd();
                                AppActivity.hideLoading();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The broken ad is dropped, so the next try fetches a new one.
                                appOpenAd = null;
                                AppActivity.hideLoading();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                                AppActivity.showLoading(false);
                            }
                        };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
                // The loading call runs right after show() and again in
                // onAdShowedFullScreenContent, while dismissal and failure hide it.
                AppActivity.showLoading(false);
            }
            // True means show() was called, not that the ad appeared; a show failure arrives only
            // through the callback.
            return true;
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
            return false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!hasFetchAd)
            fetchAd();
        AppActivity.showLoading();
        Log.d(LOG_TAG, "onStart");
    }
}
