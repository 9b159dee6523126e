/*
 * Tests of the start sequence. The loading screen changes frames each second and gives way to the
 * ad layout after six seconds unless an app-open ad ends it. The app-open ad goes through
 * AppOpenManager._instance: it is loaded at launch, shown from about the third second, and
 * replaced when it cannot be shown or is too old. The last two tests check that the remote network
 * values pick the banner container and the interstitial network, and that values outside 1 to 3
 * fall back to AdMob.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.evmevik.line.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class AppStartTest extends AppHost {

    @Test
    public void launchShowsTheLoadingFramesThenTheAdLayoutWithAdsOnTheDefaultNetwork() {
        launch();
        assertEquals(View.VISIBLE, loadingLayout().getVisibility());
        assertEquals(View.GONE, adLayout().getVisibility());
        assertEquals(R.drawable.snake_loading0, loadingFrame());
        // The frame advances every 1000 ms; after 2000 + 4000 ms in all, the loading screen is
        // gone.
        idle(1000);
        assertEquals(R.drawable.snake_loading1, loadingFrame());
        idle(1000);
        assertEquals(R.drawable.snake_loading2, loadingFrame());

        assertEquals(1, logged("AdMob", "load interstitial ADMOB_INTERSTITIAL_UNIT_ID"));
        assertEquals(View.VISIBLE, container(1).getVisibility());
        assertEquals(View.GONE, container(2).getVisibility());
        assertEquals(View.GONE, container(3).getVisibility());

        idle(4000);
        assertEquals(View.GONE, loadingLayout().getVisibility());
        assertEquals(View.VISIBLE, adLayout().getVisibility());
    }

    @Test
    public void appOpenAdIsFetchedOnFirstStartShownFromTheThirdSecondAndItsCloseHidesLoading() {
        launch();
        assertEquals(1, logged("AdMob", "load app open"));
        idle(2900);
        assertEquals(0, logged("AdMob", "show AppOpenAd"));
        // Single tasks are run instead of idle, so the looper stops at the moment the ad is up,
        // before its close runs; at most 20 tries are made.
        for (int i = 0; i < 20 && !AppOpenManager._instance.isAdsShow(); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertTrue(AppOpenManager._instance.isAdsShow());
        // hideLoading is ignored while the app-open ad shows; the ad's close 100 ms later hides
        // the loading screen.
        AppActivity.hideLoading();
        assertEquals(View.VISIBLE, loadingLayout().getVisibility());

        idle(100);
        assertFalse(AppOpenManager._instance.isAdsShow());
        assertEquals(View.GONE, loadingLayout().getVisibility());
        assertEquals(View.VISIBLE, adLayout().getVisibility());
    }

    @Test
    public void anAppOpenAdThatFailedToShowOrIsOverFourHoursOldIsReplacedOnTheNextTry() throws Exception {
        // The first show fails, so showAdIfAvailable returns false and starts a second load.
        FullScreenAd.canShow = false;
        launch();
        idle(6000);
        assertEquals(1, logged("AdMob", "load app open"));
        assertFalse(AppOpenManager._instance.showAdIfAvailable());
        assertEquals(2, logged("AdMob", "load app open"));

        // the new ad loads, and four hours pass
        idle(0);
        // Reflection backdates the private load time by four hours; renaming that field breaks
        // this test.
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        loadTime.setLong(AppOpenManager._instance, System.currentTimeMillis() - 4 * 3600 * 1000L);
        assertFalse(AppOpenManager._instance.showAdIfAvailable());
        assertEquals(3, logged("AdMob", "load app open"));
    }

    @Test
    public void comingBackToAnotherActivityOfTheAppShowsTheLoadingScreen() {
        launch();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // Both activities are stopped, as when the app goes to the background. Restarting the
        // other one logs AppOpenManager's second onStart and brings the loading screen back on
        // AppActivity.
        controller.pause().stop();
        other.pause().stop();
        idle(6000);
        other.restart();
        assertEquals(2, logged("AppOpenManager", "onStart"));
        assertEquals(View.VISIBLE, loadingLayout().getVisibility());
        other.close();
    }

    @Test
    public void withoutAnAppOpenAdTheLoadingScreenStaysItsSixSeconds() {
        AdRequest.fill = false;
        launch();
        // Visible at 5900 ms and gone at 6100 ms: the six-second limit holds when no app-open ad
        // ends it.
        idle(5900);
        assertEquals(View.VISIBLE, loadingLayout().getVisibility());
        idle(200);
        assertEquals(View.GONE, loadingLayout().getVisibility());
        assertEquals(View.VISIBLE, adLayout().getVisibility());
    }

    @Test
    public void remoteValuesSwitchTheNetworksAndRequestAdsAgain() {
        FirebaseRemoteConfig.remoteValues.put("banner_type", "2");
        FirebaseRemoteConfig.remoteValues.put("inter_type", "3");
        launch();
        assertEquals(View.GONE, container(1).getVisibility());
        assertEquals(View.VISIBLE, container(2).getVisibility());
        assertEquals(1, logged("Yandex", "initialize"));
        assertEquals(1, logged("AppLovin", "load interstitial APPLOVIN_INTERSTITIAL_UNIT_ID"));
    }

    @Test
    public void valuesOutsideTheNetworksFallBackToAdmobAndRequestNothingNew() {
        FirebaseRemoteConfig.remoteValues.put("banner_type", "7");
        FirebaseRemoteConfig.remoteValues.put("inter_type", "0");
        launch();
        // Both flags stay true after out-of-range values; the same line is logged again after
        // three hours, on the next resume.
        assertEquals(1, logged("abc", "reloadAdmob true true"));
        assertEquals(View.VISIBLE, container(1).getVisibility());

        // three hours on, a resume requests again: both still on AdMob
        idle(3 * 3600 * 1000);
        controller.pause().resume();
        assertEquals(2, logged("abc", "reloadAdmob true true"));
    }
}
