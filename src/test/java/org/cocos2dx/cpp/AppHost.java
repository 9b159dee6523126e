package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yandex.mobile.ads.common.MobileAds;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Does Android's part for the tests: starts the app as the system would, and ends it, so that the
 * next test starts as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    /** Launches the game as the launcher does; Robolectric has made MyApplication already. */
    protected void launch() {
        // ProcessLifecycleOwner must be set up before the activity starts, so it sees the process
        // start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void endApp() {
        if (controller != null) {
            // close() runs pause, stop and destroy. The idle lets the callbacks they post run
            // before the next test.
            controller.close();
            idle(1000);
        }
        // ProcessLifecycleOwner is one per process, so without this each test's AppOpenManager
        // would keep observing it.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(AppOpenManager._instance);
        // Static switches outlive a test, so they are reset to their defaults.
        AdRequest.fill = true;
        FullScreenAd.canShow = true;
        MobileAds.fill = true;
        AppLovinSdk.fill = true;
        FirebaseRemoteConfig.remoteValues.clear();
    }

    protected static void idle(long millis) {
        // Moves Robolectric's main-looper clock and runs what falls due; the wall clock does not
        // move.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches by substring, so a short text also counts longer messages.
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** The child of the game's frame layout of that class: the loading screen or the interstitial cover. */
    private <T extends View> T inGameFrame(Class<T> viewClass) {
        // Child 0 of the content view is the game's frame layout; child 1 is the ad layout.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (viewClass.isInstance(frame.getChildAt(i))) {
                return viewClass.cast(frame.getChildAt(i));
            }
        }
        // Null when no child is of that class.
        return null;
    }

    protected LinearLayout loadingLayout() {
        return inGameFrame(LinearLayout.class);
    }

    protected int loadingFrame() {
        // The resource id the loading image was created from.
        return shadowOf(((ImageView) loadingLayout().getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    protected TextView interstitialCover() {
        return inGameFrame(TextView.class);
    }

    protected ViewGroup adLayout() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    /** The banner container of a network: 1 AdMob, 2 Yandex, 3 AppLovin. */
    protected ViewGroup container(int network) {
        return (ViewGroup) adLayout().getChildAt(network);
    }
}
