/*
 * Splits the page bridge into two layers: the annotated public methods are the only ones page
 * JavaScript can call, and each forwards to an abstract do-method that a subclass implements.
 * loadSuccess and imageSize have no annotated entry point, so in the shown code they are reached
 * only through call.
 */
package com.evmevik.ads;

import android.webkit.JavascriptInterface;

abstract public class JSInterface {

    abstract public void loadSuccess();

    abstract public void doOpenLink(String url);

    abstract public void doShowAds();

    abstract public void doHideAds();

    abstract public void doTerminateApp();

    abstract public void imageSize(int w, int h);

    abstract public void doCall(String cmd);

    abstract public void doCheckHave(String packages);

    @JavascriptInterface
    public void openLink(String url) {
        doOpenLink(url);
    }

    @JavascriptInterface
    public void showAds() {
        doShowAds();
    }

    @JavascriptInterface
    public void hideAds() {
        doHideAds();
    }

    @JavascriptInterface
    public void terminateApp() {
        doTerminateApp();
    }

    @JavascriptInterface
    public void call(String text) {
        doCall(text);
    }

    @JavascriptInterface
    public void checkHave(String packages) {
        doCheckHave(packages);
    }
}
