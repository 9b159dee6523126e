/*
 * Robolectric tests of HalaAdView, which lays a web banner over another banner view and hands
 * control between the two. showOnScreen puts a HalaAdView holding a plain 100 px View on a fresh
 * activity, runs the first layout, then picks out the WebView the HalaAdView added itself. The
 * tests then call the "jsobject" interface as the banner page would and step the main looper with
 * idle. They check the WebView's alpha, the other banner's visibility, and the JavaScript sent
 * back to the page.
 */
package com.evmevik.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.cocos2dx.cpp.AppHost;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A screen holds a HalaAdView around another banner; the test plays the banner page's part. */
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class HalaAdViewTest extends AppHost {
    /**
     * All four fields are set again by each showOnScreen call, so a test that calls it twice
     * inspects only the second screen.
     */
    private Activity screen;
    private HalaAdView hala;
    private View otherBanner;
    private WebView web;

    /**
     * A null align keeps the view's default, which the first test shows to be the parent's bottom.
     */
    private void showOnScreen(HalaAdView.Align align) {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        hala = new HalaAdView(screen);
        otherBanner = new View(screen);
        // This 100 px height reappears as the WebView's measured height and as the number in
        // checkAndShow('com.evmevik.line',100 ).
        hala.addView(otherBanner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        if (align != null) {
            hala.setAlign(align);
        }
        screen.setContentView(hala, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // Running the looper lets the first measure and the page load happen before the WebView is
        // searched for.
        idle(0);
        // The WebView exists only after that layout; if there are several, the last one is kept.
        for (int i = 0; i < hala.getChildCount(); i++) {
            if (hala.getChildAt(i) instanceof WebView) {
                web = (WebView) hala.getChildAt(i);
            }
        }
        // Robolectric's WebView takes no frame from layout; give it the size it was measured to
        web.setRight(web.getMeasuredWidth());
        web.setBottom(web.getMeasuredHeight());
    }

    private ShadowWebView page() {
        return shadowOf(web);
    }

    /**
     * Per RelativeLayout, getRule gives RelativeLayout.TRUE for a set rule and 0 for an absent
     * one, hence the 0 checks below.
     */
    private int rule(int verb) {
        return ((RelativeLayout.LayoutParams) web.getLayoutParams()).getRule(verb);
    }

    private JSInterface js() {
        return (JSInterface) page().getJavascriptInterface("jsobject");
    }

    @Test
    public void firstMeasureLoadsTheTransparentWebBannerWhereItIsAligned() {
        showOnScreen(null);
        assertEquals("https://banner-cdn.example/banner_1.html", page().getLastLoadedUrl());
        assertEquals(100, web.getMeasuredHeight());
        // Alpha 0 keeps the page loaded but invisible, so the other banner stays the one seen
        // until the page calls showAds.
        assertEquals(0f, web.getAlpha(), 0f);
        assertEquals(View.VISIBLE, otherBanner.getVisibility());
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        showOnScreen(HalaAdView.Align.ALIGN_TOP);
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, rule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Changing the alignment on a laid-out view must clear the old parent rule, not just add
        // the new one.
        hala.setAlign(HalaAdView.Align.ALIGN_BOTTOM);
        assertEquals(0, rule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RelativeLayout.TRUE, rule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void pageCallsShowHideTimeAndResizeTheBanner() {
        showOnScreen(null);
        // Traced below: the banner is shown for 2000 ms; the 5000 ms wait counts from the hide, so
        // checkAndShow comes 7000 ms after showAds.
        js().call("timeshow 2000x5000");
        js().showAds();
        idle(0);
        assertEquals(1f, web.getAlpha(), 0f);
        assertEquals(View.GONE, otherBanner.getVisibility());
        idle(1999);
        assertEquals(1f, web.getAlpha(), 0f);
        idle(1);
        assertEquals(0f, web.getAlpha(), 0f);
        assertEquals(View.VISIBLE, otherBanner.getVisibility());
        idle(4999);
        assertNull(page().getLastEvaluatedJavascript());
        idle(1);
        assertEquals("checkAndShow('com.evmevik.line',100 )", page().getLastEvaluatedJavascript());

        // Both calls are queued before the looper runs; after idle the later hide has won.
        js().showAds();
        js().hideAds();
        idle(0);
        assertEquals(0f, web.getAlpha(), 0f);
        assertEquals(View.VISIBLE, otherBanner.getVisibility());

        // 640 is the full 320dp width of the qualifiers at xhdpi's density of 2; the next
        // checkAndShow passes the new height 88 instead of 100.
        js().call("load success");
        idle(0);
        assertEquals(640, web.getLayoutParams().width);
        assertEquals(88, web.getLayoutParams().height);
        assertEquals("checkAndShow('com.evmevik.line',88 )", page().getLastEvaluatedJavascript());
    }

    @Test
    public void takenOffTheScreenTheBannerStopsCyclingUntilItIsBack() {
        showOnScreen(null);
        ViewGroup content = (ViewGroup) hala.getParent();
        content.removeView(hala);
        idle(600000);
        assertNull(page().getLastEvaluatedJavascript());

        content.addView(hala);
        idle(600000);
        assertEquals("checkAndShow('com.evmevik.line',100 )", page().getLastEvaluatedJavascript());
    }

    @Test
    public void openLinkOpensTheBrowserOnlyWhileTheWebBannerShows() {
        // Before showAds the WebView is transparent, so a page link must not open anything.
        showOnScreen(null);
        js().openLink("https://example.com/game");
        idle(0);
        assertNull(shadowOf(screen).getNextStartedActivity());

        js().showAds();
        idle(0);
        js().openLink("https://example.com/game");
        idle(0);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/game", browser.getDataString());
    }

    @Test
    public void checkHaveAsksThePageToShowTheFirstGameNotInstalled() {
        // checkHave takes a comma-separated package list; doShow names the first package that is
        // not installed, and nothing is sent when all are installed.
        showOnScreen(null);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.snake";
        shadowOf(screen.getPackageManager()).installPackage(installed);

        js().checkHave("com.example.snake");
        idle(0);
        assertNull(page().getLastEvaluatedJavascript());
        js().checkHave("com.example.snake,com.example.chess,com.example.golf");
        idle(0);
        assertEquals("doShow('com.example.chess')", page().getLastEvaluatedJavascript());
    }
}
