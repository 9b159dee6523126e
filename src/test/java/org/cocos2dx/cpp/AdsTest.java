/*
 * Tests of AppActivity's banners and interstitials on AdMob, Yandex and AppLovin. The remote
 * values "banner_type" and "inter_type" choose the network, numbered as AppHost.container numbers
 * them. The static fill switches decide whether a request fills. Each test sets these before
 * launch, moves the looper clock with idle, and counts log lines to see what was requested or
 * shown. AppHost.endApp puts every switch back after each test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.MobileAds;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class AdsTest extends AppHost {

    /** Calls to showBillboardAds within 500 ms (of the wall clock) of the last one are dropped. */
    private static void waitPastBillboardGap() throws InterruptedException {
        Thread.sleep(500);
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void admobBannerSpansTheScreenWidthAndFollowsTheActivity() {
        // 400 is the dp width from w400dp, not the 800 px it is at xhdpi, so the banner size is
        // requested in dp.
        launch();
        assertEquals(1, logged("AdMob", "load banner ADMOB_BANNER_UNIT_ID 400x50"));
        assertTrue(container(1).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container(1).getVisibility());
        assertEquals(View.GONE, container(2).getVisibility());
        assertEquals(View.GONE, container(3).getVisibility());

        controller.pause();
        assertEquals(1, logged("AdMob", "pause banner"));
        // The count is 2 because setup() already resumed the activity once at launch.
        controller.resume();
        assertEquals(2, logged("AdMob", "resume banner"));
        controller.pause().stop().destroy();
        assertEquals(1, logged("AdMob", "destroy banner"));
    }

    @Test
    public void failedAdmobLoadsAreTriedAgainAfterAMinute() {
        // With no fill, both the AdMob banner and the interstitial fail, so no billboard can be
        // shown yet.
        AdRequest.fill = false;
        launch();
        assertEquals(1, logged("abc", "requestAdmobBanner"));
        assertEquals(1, logged("AdMob", "load interstitial"));
        assertFalse(AppActivity.canShowBillboardAds());
        // Fill is turned back on at 59 s, so the retry due at exactly 60 s is the one that
        // succeeds.
        idle(59000);
        assertEquals(1, logged("abc", "requestAdmobBanner"));
        AdRequest.fill = true;
        idle(1000);
        assertEquals(2, logged("abc", "requestAdmobBanner"));
        assertEquals(2, logged("AdMob", "load interstitial"));
        assertTrue(AppActivity.canShowBillboardAds());
    }

    @Test
    public void failedAdmobBannerIsNotTriedAgainOnceBannersLeftAdmob() {
        // The banner is on Yandex, so two minutes bring no second AdMob banner request even though
        // the first one failed.
        AdRequest.fill = false;
        FirebaseRemoteConfig.remoteValues.put("banner_type", "2");
        launch();
        idle(120000);
        assertEquals(1, logged("abc", "requestAdmobBanner"));
    }

    @Test
    public void yandexBannerLoadsAgainEachMinuteButNotWhilePaused() {
        FirebaseRemoteConfig.remoteValues.put("banner_type", "2");
        launch();
        assertTrue(container(2).getChildAt(0) instanceof BannerAdView);
        assertEquals(View.GONE, container(1).getVisibility());
        assertEquals(View.VISIBLE, container(2).getVisibility());
        assertEquals(1, logged("Yandex", "load banner YANDEX_BANNER_UNIT_ID"));
        idle(60000);
        assertEquals(2, logged("Yandex", "load banner"));

        // The minute spent paused adds no load; the count rises again only a full minute after
        // resume.
        controller.pause();
        idle(60000);
        assertEquals(2, logged("Yandex", "load banner"));
        controller.resume();
        idle(60000);
        assertEquals(3, logged("Yandex", "load banner"));
    }

    @Test
    public void applovinBannerLoadsInItsContainer() {
        FirebaseRemoteConfig.remoteValues.put("banner_type", "3");
        launch();
        assertTrue(container(3).getChildAt(0) instanceof MaxAdView);
        assertEquals(View.GONE, container(1).getVisibility());
        assertEquals(View.VISIBLE, container(3).getVisibility());
        assertEquals(1, logged("AppLovinSdk", "Banner adReceived"));
    }

    @Test
    public void admobInterstitialShowsBehindTheCoverOnlyAfterTheSafeDay() throws InterruptedException {
        launch();
        assertTrue(AppActivity.canShowBillboardAds());
        waitPastBillboardGap();
        // The argument 100 leaves the cover hidden; with 101, the cover is up after the following
        // showBillboardAds.
        AppActivity.checkShowBillboard(100);
        assertEquals(View.GONE, interstitialCover().getVisibility());
        AppActivity.checkShowBillboard(101);
        AppActivity.showBillboardAds();
        assertEquals(View.VISIBLE, interstitialCover().getVisibility());
        // The AdMob show comes exactly 1000 ms after the cover appears, and the cover stays until
        // 100 ms after the show.
        idle(999);
        assertEquals(0, logged("AdMob", "show InterstitialAd"));
        idle(1);
        assertEquals(1, logged("AdMob", "show InterstitialAd"));
        assertEquals(View.VISIBLE, interstitialCover().getVisibility());
        idle(100);
        assertEquals(View.GONE, interstitialCover().getVisibility());
        // the closed ad is replaced by the next one
        assertEquals(2, logged("AdMob", "load interstitial"));
        assertTrue(AppActivity.canShowBillboardAds());
    }

    @Test
    public void aSecondAdmobShowWhoseAdClosedMeanwhileShowsNothing() throws InterruptedException {
        launch();
        // Fill is cut only after launch, so the launch's interstitial exists but its replacement
        // cannot load.
        AdRequest.fill = false;
        waitPastBillboardGap();
        AppActivity.showBillboardAds();
        idle(600);
        waitPastBillboardGap();
        AppActivity.showBillboardAds();
        // The first show fires at 1000 ms and its ad closes at 1100. The second, due at 1600,
        // finds no ad, because the reload failed. So there is one show and the cover ends hidden.
        idle(1100);
        assertEquals(1, logged("AdMob", "show InterstitialAd"));
        assertEquals(View.GONE, interstitialCover().getVisibility());
    }

    @Test
    public void yandexInterstitialShowsOnlyWhenLoadedAndReportsHowLongItWasSeen() throws InterruptedException {
        // While no Yandex interstitial has loaded, showBillboardAds logs no show; the 60 s retry
        // loads one.
        MobileAds.fill = false;
        FirebaseRemoteConfig.remoteValues.put("inter_type", "2");
        launch();
        assertEquals(1, logged("Yandex", "load interstitial YANDEX_INTERSTITIAL_UNIT_ID"));
        waitPastBillboardGap();
        AppActivity.showBillboardAds();
        assertEquals(0, logged("Yandex", "show interstitial"));

        MobileAds.fill = true;
        idle(60000);
        assertEquals(2, logged("Yandex", "load interstitial"));
        waitPastBillboardGap();
        AppActivity.showBillboardAds();
        idle(0);
        assertEquals(1, logged("AppMetrica", "YandexInterShow"));
        // The trailing 0 is the reported time seen; no looper time passed between show and
        // dismiss.
        assertEquals(1, logged("AppMetrica", "YandexInterDismiss0"));
        assertEquals(3, logged("Yandex", "load interstitial"));
    }

    @Test
    public void applovinInterstitialShowsWhenReadyAndLoadsTheNext() throws InterruptedException {
        // AppLovin retries after 30 s, half Yandex's minute.
        AppLovinSdk.fill = false;
        FirebaseRemoteConfig.remoteValues.put("inter_type", "3");
        launch();
        assertEquals(1, logged("AppLovin", "load interstitial APPLOVIN_INTERSTITIAL_UNIT_ID"));
        waitPastBillboardGap();
        AppActivity.showBillboardAds();
        assertEquals(0, logged("AppLovin", "show interstitial"));

        AppLovinSdk.fill = true;
        idle(30000);
        assertEquals(2, logged("AppLovin", "load interstitial"));
        waitPastBillboardGap();
        AppActivity.showBillboardAds();
        idle(0);
        assertEquals(1, logged("AppLovin", "show interstitial"));
        assertEquals(3, logged("AppLovin", "load interstitial"));
    }

    @Test
    public void resumeRequestsAdsAgainOnlyAfterThreeHours() {
        launch();
        // A resume 1 s short of three hours after launch requests nothing; at exactly three hours
        // it logs a second reloadAdmob.
        idle(3 * 3600 * 1000 - 1000);
        controller.pause().resume();
        assertEquals(1, logged("abc", "reloadAdmob"));
        idle(1000);
        controller.pause().resume();
        assertEquals(2, logged("abc", "reloadAdmob"));
    }
}
