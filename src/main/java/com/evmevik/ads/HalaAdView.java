/*
 * Makes a layout take turns between a WebView banner and the host's own child views, switching on
 * two timers that run through one Handler. The WebView is built lazily on the first measure pass.
 * It loads a remote page and exposes a bridge object named jsobject. The page calls that bridge to
 * resize the banner, switch modes, open links, change the timings and ask which packages are
 * installed. In banner mode the other children are hidden and the WebView is opaque. In the other
 * mode the children are shown, and the WebView stays VISIBLE but fully transparent until the page
 * is asked again whether to show.
 */
package com.evmevik.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class HalaAdView extends RelativeLayout {

    /**
     * Edge of the parent that the banner is pinned to; setAlign turns it into RelativeLayout
     * rules.
     */
    public enum Align {
        ALIGN_TOP, ALIGN_BOTTOM;
    }

    private WebView _webview;
    private String _packageName = "";
    private Align _align = Align.ALIGN_BOTTOM;
    /**
     * Milliseconds the banner stays shown before switching back; a timeshow command from the page
     * can overwrite it.
     */
    private int _timeShowHala = 60000;
    /**
     * Milliseconds spent on the other children before the page is asked again whether to show the
     * banner.
     */
    private int _timeShowOther = 600000;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view; every
     * scheduled switch and every bridge callback is funnelled through it.
     */
    Handler _hander = new Handler();
    /**
     * Posted by showHala so that banner mode ends after _timeShowHala.
     */
    Runnable _runShowOther = new Runnable() {
        @Override
        public void run() {
            showOther();
        }
    };
    Runnable _runShowHala = new Runnable() {
        @Override
        public void run() {
            showHala();
        }
    };

    /**
     * Asks the page's checkAndShow function to decide, passing the host package name and the
     * current banner height in pixels; showOther posts it after _timeShowOther.
     */
    Runnable _runCheckShowHala = new Runnable() {
        @Override
        public void run() {
            final LayoutParams lparam = (LayoutParams) _webview.getLayoutParams();
            _webview.evaluateJavascript("checkAndShow('" + _packageName + "'," + lparam.height + " )", null);
        }
    };

    public HalaAdView(Context context) {
        super(context);
    }

    public HalaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalaAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The null check makes init run only once, on the first measure pass; later passes leave the
     * existing WebView alone.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (_webview == null) {
            init();
        }
    }

    private void init() {
        _packageName = getContext().getApplicationContext().getPackageName();
        _webview = new WebView(getContext());
        addView(_webview);
        LayoutParams lparam = (LayoutParams) _webview.getLayoutParams();
        // The starting height is 50 dp converted to pixels, for example 150 px at a density of
        // 3.0.
        float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        lparam.height = (int) h;
        lparam.width = LayoutParams.MATCH_PARENT;
        lparam.addRule(CENTER_IN_PARENT, TRUE);
        _webview.setLayoutParams(lparam);
        // JavaScript must be enabled for the bridge calls and for checkAndShow and doShow to run.
        _webview.getSettings().setJavaScriptEnabled(true);
        _webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        _webview.setScrollbarFadingEnabled(false);
        // Starts in other-children mode, which hides the banner by alpha and schedules the first
        // check after _timeShowOther.
        showOther();

        // Remote debugging of WebView contents is turned on only when the host app is built
        // debuggable.
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        _webview.loadUrl("https://banner-cdn.example/banner_1.html");

        // The page reaches these methods under the name jsobject. WebView invokes bridge methods
        // on a background thread, so each method that touches views posts its work to _hander.
        _webview.addJavascriptInterface(new JSInterface() {
            // Ensures only the first loadSuccess resizes the banner; repeated calls are ignored.
            boolean resized = false;

            @Override
            public void loadSuccess() {
                _hander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!resized) {
                            resized = true;
                            LayoutParams lparam = (LayoutParams) _webview.getLayoutParams();
                            // With a width of 1080 px, the height becomes (int)(0.13874346 × 1080)
                            // = 149 px.
                            lparam.width = _webview.getWidth();
                            // keep the banner's aspect ratio
                            lparam.height = (int) (0.13874346f * _webview.getWidth());
                            _webview.setLayoutParams(lparam);
                            // After resizing, the page is asked right away, with the new height,
                            // instead of waiting for the timed check.
                            _webview.evaluateJavascript("checkAndShow('" + _packageName + "'," + lparam.height + " )", null);

                        }
                    }
                });
            }

            @Override
            public void doOpenLink(final String url) {
                // only while the banner is visible
                if (_webview.getAlpha() != 0.0f) {
                    _hander.post(new Runnable() {
                        @Override
                        public void run() {
                            // The BROWSABLE category plus a null component and selector stop the
                            // intent from naming a fixed target, so the system resolves it to any
                            // handler able to browse the URL.
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            myIntent.setComponent(null);
                            myIntent.setSelector(null);
                            getContext().startActivity(myIntent);
                        }
                    });
                }
            }

            @Override
            public void doShowAds() {
                _hander.post(new Runnable() {
                    @Override
                    public void run() {
                        showHala();
                    }
                });
            }

            @Override
            public void doHideAds() {
                _hander.post(new Runnable() {
                    @Override
                    public void run() {
                        showOther();
                    }
                });
            }

            @Override
            public void doTerminateApp() {

            }

            @Override
            public void imageSize(int w, int h) {
                _hander.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            // Parses text commands in three forms: "load success", "imagesize" followed by one
            // separator character and WxH, and "timeshow" followed by one separator character and
            // AxB. For example, "timeshow:30000x300000" sets 30 s of banner and 300 s of other
            // content. Non-numeric parts throw NumberFormatException, and unrecognised text is
            // ignored.
            @Override
            public void doCall(String text) {
                if (text.equals("load success")) {
                    loadSuccess();
                } else if (text.startsWith("imagesize")) {
                    String lst = text.substring("imagesize".length() + 1, text.length());
                    String[] temp = lst.split("x");
                    int w = Integer.parseInt(temp[0]);
                    int h = Integer.parseInt(temp[1]);
                    imageSize(w, h);
                } else if (text.startsWith("timeshow")) {
                    String lst = text.substring("timeshow".length() + 1, text.length());
                    String[] temp = lst.split("x");
                    int hala = Integer.parseInt(temp[0]);
                    int other = Integer.parseInt(temp[1]);
                    // New intervals take effect only at the next postDelayed; runnables already
                    // queued keep their old delays.
                    _timeShowHala = hala;
                    _timeShowOther = other;
                }
            }

            @Override
            public void doCheckHave(String pack) {
                // Expects a comma-separated list. The first package found not installed is passed
                // to the page's doShow, and the return stops the loop, so at most one package is
                // reported per call. If every package is installed, nothing is sent.
                String[] temp = pack.split(",");
                if (temp != null) {
                    PackageManager pm = getContext().getPackageManager();
                    for (final String p : temp) {
                        if (!isPackageInstalled(p, pm)) {
                            _hander.post(new Runnable() {
                                @Override
                                public void run() {
                                    _webview.evaluateJavascript("doShow('" + p + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {

                                        }
                                    });
                                }
                            });
                            return;
                        }
                    }
                }
            }
        }, "jsobject");
        // Applies any alignment that was set before the WebView existed.
        setAlign(_align);
    }

    /**
     * Uses getPackageInfo as a lookup: NameNotFoundException is taken to mean the package is not
     * installed.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * On re-attach the view restarts in other-children mode, which reschedules the check that
     * onDetachedFromWindow cancelled.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_webview != null) {
            showOther();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending switch and posted bridge action so that none of them run while the
        // view is detached.
        _hander.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Clears the rule for the opposite edge before setting the chosen one, because RelativeLayout
     * would otherwise keep both. Called before init, it only stores the value.
     */
    public void setAlign(Align align) {
        _align = align;
        if (_webview != null) {
            LayoutParams lparam = (LayoutParams) _webview.getLayoutParams();
            lparam.addRule(_align == Align.ALIGN_BOTTOM ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM, 0);
            lparam.addRule(_align == Align.ALIGN_BOTTOM ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP, TRUE);
            _webview.setLayoutParams(lparam);
        }
    }

    private void afterAddView() {
    }

    /**
     * Every addView overload calls afterAddView afterwards, and that hook has an empty body.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        afterAddView();
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        afterAddView();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        afterAddView();
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        afterAddView();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        afterAddView();
    }

    /**
     * Banner mode hides every other child and makes the WebView opaque. It then cancels pending
     * timers and schedules a return to other mode after _timeShowHala.
     */
    private void showHala() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != _webview) {
                getChildAt(i).setVisibility(GONE);
                getChildAt(i).bringToFront();
            }
        }
        _webview.setVisibility(VISIBLE);
        _webview.setAlpha(1);

        _hander.removeCallbacks(_runShowOther);
        _hander.removeCallbacks(_runShowHala);
        _hander.removeCallbacks(_runCheckShowHala);
        _hander.postDelayed(_runShowOther, _timeShowHala);
    }

    /**
     * Other mode shows the other children and sets the WebView's alpha to 0 while leaving it
     * VISIBLE, so the page keeps running but doOpenLink refuses links. It then schedules
     * _runCheckShowHala after _timeShowOther.
     */
    private void showOther() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != _webview) {
                getChildAt(i).setVisibility(VISIBLE);
                getChildAt(i).bringToFront();
            }
        }
        _webview.setVisibility(VISIBLE);
        _webview.setAlpha(0);

        _hander.removeCallbacks(_runShowOther);
        _hander.removeCallbacks(_runShowHala);
        _hander.postDelayed(_runCheckShowHala, _timeShowOther);
    }
}
