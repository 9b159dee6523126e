/*
 * Tests of the static AppActivity calls the game makes: rating, sharing, opening pages and toasts.
 * Each call is judged by the intent it starts, read from the activity's shadow, or by the latest
 * toast. installViewer registers an activity and an ACTION_VIEW filter, so that a link of its
 * scheme resolves.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameCallsTest extends AppHost {

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Installs an app whose activity views links of that scheme. */
    private void installViewer(String packageName, String scheme) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void rateAppOpensTheStoreOrElseTheWebPage() {
        launch();
        // With checkActivities on, starting an intent that resolves to no activity throws;
        // showRateApp relies on this to fall back from market to https.
        shadowOf(activity.getApplication()).checkActivities(true);
        installViewer("browser", "https");
        AppActivity.showRateApp();
        assertEquals("https://play.google.com/store/apps/details?id=com.evmevik.line", nextStarted().getDataString());

        // The store viewer is installed only after the first call, so the first call shows the
        // fallback page and this one the market link.
        installViewer("store", "market");
        AppActivity.showRateApp();
        assertEquals("market://details?id=com.evmevik.line", nextStarted().getDataString());
    }

    @Test
    public void gameCallsShareOpenPagesAndShowMessages() {
        launch();
        AppActivity.shareImage("file:///sdcard/score.jpg");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, with the image Uri as
        // EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.parse("file:///sdcard/score.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        AppActivity.showOtherGame();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", nextStarted().getDataString());
        AppActivity.showUrl("https://example.com/news");
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/news", page.getDataString());

        AppActivity.showMessage("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
