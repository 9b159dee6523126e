/*
 * Hosts the game's Android activity and the static bridge that native game code calls into. Most
 * static entry points read the single instance stored in _appActiviy during onCreate and post
 * their work to the UI thread. onCreate builds an ad overlay and a full-screen loading screen,
 * then fetches Firebase Remote Config. Its banner_type and inter_type values pick AdMob, Yandex or
 * AppLovin, and requestAds starts the matching reload method, which records the active network and
 * shows only that network's banner container. Interstitials are shown through showBillboardAds,
 * and each network reloads its own ads after dismissal or on a timed retry after failure.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evmevik.line.R;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate. Every static method that dereferences it needs onCreate to have run first,
	 * or it throws a NullPointerException.
	 */
	public static AppActivity _appActiviy;
	/**
	 * Implemented in native code; onStopVideo passes it the event code -1003.
	 */
	public static native void callNativeEvent(int code);

	/**
	 * Tries the store app's market URI first. If no activity handles it, startActivity throws
	 * ActivityNotFoundException, and the same package is opened through the web store page
	 * instead.
	 */
	public static void showRateApp() {
		_appActiviy.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String appPackageName =  _appActiviy.getPackageName();
				try {
					_appActiviy.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					_appActiviy.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}
			}
		});
	}

	/**
	 * imagePath is parsed as a URI string, not as a file path, and is attached as EXTRA_STREAM
	 * with a JPEG type. The chooser lets the user pick the receiving app.
	 */
	public static void shareImage(final String imagePath) {
		_appActiviy.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
				_appActiviy.startActivity(Intent.createChooser(share, "Share Image"));
			}
		});
	}

	public static void showOtherGame() {
		_appActiviy.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
				_appActiviy.startActivity(intent);
			}
		});
	}

	public static void stopAllVideo() {
	}

	/**
	 * Always false, so callers always see rewarded video as unavailable.
	 */
	public static boolean canShowRewardedVideo() {
		return false;
	}

	private void loadRewardedVideoAd() {
	}

	public static void showRewardedVideo() {
	}


	public static void showLeaderBoard() {
	}

	public static void submitDarkScore(final int score) {
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void submitScore(final int score) {
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void showTutorial() {

	}

	public static void showIntro() {

	}

	public static void shareFacebook() {
	}

	private int _currentAds = 1;
	/**
	 * Set to ADS_ADMOB by reloadAdmob and read by canShowBillboardAds.
	 */
	private int _showingAds = 0;

	/**
	 * Chosen by Remote Config through checkBannerType. Until that fetch completes, the default
	 * AdMob value drives the first requestAds from initAds.
	 */
	private int _bannerType = ADS_ADMOB; // 1 admob 2 yandex 3 applovin
	private int _interType = ADS_ADMOB; // 1 admob 2 yandex 3 applovin

	/**
	 * Stays at -1 until a reload method records which network currently serves banners or
	 * interstitials. fetchRemoteConfig compares these values with the configured types to decide
	 * whether to reload.
	 */
	private int _currentBannerType = -1;
	private int _currentInterType = -1;

	private static final int ADS_ADMOB = 1;
	private static final int ADS_YANDEX = 2;
	private static final int ADS_APPLOVIN = 3;

	/**
	 * Codes read by adSize(). Any other value of _adSize, including its initial 0, maps to the
	 * standard banner.
	 */
	private static final int ADSIZE_BANNER = 1;
	private static final int ADSIZE_LARGEBANNER = 2;
	private static final int ADSIZE_FULLBANNER = 3;
	private static final int ADSIZE_FLUIDEBANNER = 4;
	private static final int ADSIZE_FITWIDTH = 5;

	boolean connected = false;
	private boolean readyToPurchase = false;

	/**
	 * Threshold for checkShowBillboard: an interstitial is attempted only when dayPlay is strictly
	 * greater than this value.
	 */
	protected long safeDay = 100;

	boolean requestedAds = false;
	/**
	 * Time in milliseconds of the last requestAds run. A non-forced request within three hours of
	 * it is skipped.
	 */
	long _lastRequest = 0;

	long _campId = -1;
	int _adSize = 0;
	/**
	 * Bound to the thread that creates the activity. Used for delayed retries of ad loads and for
	 * the Yandex banner refresh.
	 */
	private Handler mHanler = new Handler();

	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	private LinearLayout loadingLayout;
	private ImageView loadingText;

	static public void showBannerAds() {
	}


	static public void hideBannerAds() {
	}

	/**
	 * Shared debounce timestamp. A call arriving less than 500 ms after the previous accepted call
	 * returns without showing anything.
	 */
	private static long lastTimeShowBillboard = 0;
	static public void showBillboardAds() {
		Log.e("abc", "showBillboardAds");
		// For example, with calls at 10,000 ms and 10,300 ms, the second call's difference is 300,
		// below 500. It returns, and lastTimeShowBillboard stays 10,000.
		long currentTime = (new Date()).getTime();
		if(currentTime - lastTimeShowBillboard < 500)
			return;

		lastTimeShowBillboard = currentTime;
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The network is taken from _interType, the configured type, as read when this
				// runnable runs on the UI thread, not when the method was called.
				if(_appActiviy._interType == AppActivity.ADS_ADMOB ) {
					if(_appActiviy.mInterstitialAd != null) {
						// For AdMob, a cover that swallows touches is raised first. The ad is
						// shown after 1000 ms and the cover is hidden 100 ms after that show call.
						_appActiviy.interstitialCover.bringToFront();
						_appActiviy.interstitialCover.setVisibility(View.VISIBLE);
						_appActiviy.interstitialCover.postDelayed(new Runnable() {
							@Override
							public void run() {
							// mInterstitialAd is read again when this runs, one second later, not
							// when the cover is raised; an earlier show may have closed it since.
							if(_appActiviy.mInterstitialAd != null)
								_appActiviy.mInterstitialAd.show(_appActiviy);
							}
						}, 1000);
						_appActiviy.interstitialCover.postDelayed(new Runnable() {
							@Override
							public void run() {
								_appActiviy.interstitialCover.setVisibility(View.GONE);
							}
						}, 1100);
					}
				} else if(_appActiviy._interType == AppActivity.ADS_YANDEX ) {
					// Yandex and AppLovin ads are shown at once, with no cover, and only when
					// their SDK reports an ad loaded or ready; otherwise nothing happens.
					if(_appActiviy.yandexInter != null && _appActiviy.yandexInter.isLoaded()){
						Log.e("abc", "show YandexInter");
						_appActiviy.yandexInter.show();
					}
				} else if(_appActiviy._interType == AppActivity.ADS_APPLOVIN) {
					if(_appActiviy.applovinInter != null && _appActiviy.applovinInter.isReady()) {
						_appActiviy.applovinInter.showAd();
					}
				}
			}
		});
	}

	/**
	 * True only after reloadAdmob has run and an AdMob interstitial is held. It does not consult
	 * _interType.
	 */
	static public boolean canShowBillboardAds() {
		return _appActiviy._showingAds == ADS_ADMOB
				&& _appActiviy.mInterstitialAd != null;
	}

	/**
	 * Posts to the UI thread, then calls showBillboardAds, which posts again and applies its own
	 * 500 ms debounce. With safeDay at 100, dayPlay 100 shows nothing and 101 tries to show.
	 */
	public static void checkShowBillboard(final int dayPlay) {
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dayPlay > _appActiviy.safeDay) {
					AppActivity.showBillboardAds();
				}
			}
		});
	}

	/**
	 * Opens the given string as a URI with whatever activity handles ACTION_VIEW for it.
	 */
	static public void showUrl(final String url) {
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent iNext = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				_appActiviy.startActivity(iNext);
			}
		});
	}

	static public void showMessage(final String message) {
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
					_appActiviy, 
					message, 
					Toast.LENGTH_LONG).show();
			}
		});
	}

    /**
     * Forwards event code -1003 to the native side without touching _appActiviy.
     */
    static public void onStopVideo() {
		callNativeEvent(-1003);
    }

	private LinearLayout admobContainer;
	private LinearLayout yandexContainer;
	private LinearLayout applovinContainer;
	private LinearLayout adContainer;
	private FrameLayout adLayout;
	private AdView adView;
	private AdView admobBanner;
	private InterstitialAd mInterstitialAd;
	private com.yandex.mobile.ads.interstitial.InterstitialAd yandexAOAInter;
	private com.yandex.mobile.ads.interstitial.InterstitialAd yandexInter;
	private MaxInterstitialAd applovinInter;

	/**
	 * Full-screen TextView covering the game while an AdMob interstitial is about to show. Its
	 * touch listener returns true so taps never reach the game underneath.
	 */
	private View interstitialCover;
	/**
	 * Uses Display.getSize on API 11 and above, and the reflective width and height getters below
	 * that.
	 */
	@SuppressLint("NewApi")
	private Point getDisplaySize(final Display display) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return getDisplaySizeGE11(display);
		}
		return getDisplaySizeLT11(display);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySizeGE11(final Display display) {
		final Point point = new Point(0, 0);
		display.getSize(point);
		return point;
	}

	/**
	 * Looks the getters up by reflection. Each failure kind returns its own negative point, from
	 * (-1, -1) for a missing method to (-4, -4) for an exception thrown inside the getter.
	 */
	private Point getDisplaySizeLT11(final Display display) {
		try {
			Method mGetWidth = Display.class.getMethod("getWidth");
			Method mGetHeight = Display.class.getMethod("getHeight");
			return new Point(
					(Integer) mGetWidth.invoke(display),
					(Integer) mGetHeight.invoke(display)
			);
		} catch (NoSuchMethodException e2) {
			return new Point(-1, -1);
		} catch (IllegalArgumentException e) {
			return new Point(-2, -2);
		} catch (IllegalAccessException e) {
			return new Point(-3, -3);
		} catch (InvocationTargetException e) {
			return new Point(-4, -4);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate creates mFrameLayout, which initAds uses for the cover and this method
		// uses for the loading layout. initAds must also run before showLoading, which hides
		// adLayout.
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Published before initAds and showLoading. showLoading, and the AppLovin banner request
		// started from initAds, reach the instance through this static field.
		_appActiviy = this;

		initAds();

		loadingLayout = new LinearLayout(this);
		mFrameLayout.addView(loadingLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// Consumes every touch so the game underneath receives none while the loading screen is
		// visible.
		loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


		loadingLayout.setBackgroundColor(0xFF97933A);

		loadingLayout.bringToFront();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;

		loadingText = new ImageView(this);
		// The loading image is full width and one twentieth of the screen height, for example 96
		// px on a 1920 px tall screen.
		loadingLayout.addView(loadingText, LinearLayout.LayoutParams.MATCH_PARENT, height / 20);
		loadingText.setImageResource(R.drawable.snake_loading3);
		loadingLayout.setGravity(Gravity.CENTER);

		// Starts the six-second loading animation, which may show an app-open ad and otherwise
		// hides itself at the end.
		showLoading();

		FirebaseApp.initializeApp(this);
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		// The server is contacted at most once per hour; in between, fetchAndActivate serves
		// cached values. The XML defaults apply until a fetch succeeds.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(3600)
				.build();
		mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
		mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_configs);
		fetchRemoteConfig();
	}

	public void fetchRemoteConfig() {
		// The listener is scoped to this activity, so it is removed when the activity stops.
		mFirebaseRemoteConfig.fetchAndActivate()
				.addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(@NonNull Task<Boolean> task) {
						// On failure nothing changes, and the ads that initAds requested from the
						// default types keep running.
						if (task.isSuccessful()) {
							boolean updated = task.getResult();

							Log.e("abc", "appOpenAds_2 " + mFirebaseRemoteConfig.getLong("appOpenAds_2"));
							Log.e("abc", "admob_status " + mFirebaseRemoteConfig.getLong("admob_status"));

							// Values are narrowed to int and passed through the check methods, so
							// an unknown number such as 7 becomes ADS_ADMOB.
							int banner_type = (int)mFirebaseRemoteConfig.getLong("banner_type");
							int inter_type = (int)mFirebaseRemoteConfig.getLong("inter_type");

							_bannerType = checkBannerType(banner_type);
							_interType = checkInterType(inter_type);

							// Reloads only when a configured network differs from the one last
							// recorded by a reload method, and forcing bypasses the three-hour
							// throttle. For example, with current 1/1 and remote 2/1, requestAds
							// runs reloadAdmob for the interstitial only and reloadYandex for the
							// banner only.
							if(_currentBannerType != _bannerType || _currentInterType != _interType) {
								requestAds(true);
							}
						}
					}
				});
	}

	private int checkBannerType(int banner_type) {
		Log.e("abc", "checkBannerType " + banner_type);
		// Any value other than 1, 2 or 3 falls back to AdMob.
		if(banner_type != ADS_ADMOB && banner_type != ADS_YANDEX && banner_type != ADS_APPLOVIN)
			return ADS_ADMOB;
		return banner_type;
	}

	static public void showLoading() {
		showLoading(true);
	}
	/**
	 * With waitCheck false, it only raises the loading layout and hides adLayout, so hideLoading
	 * must be called from elsewhere.
	 */
	static public void showLoading(final boolean waitCheck) {
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_appActiviy.loadingLayout.setVisibility(View.VISIBLE);
				_appActiviy.adLayout.setVisibility(View.GONE);

				if(!waitCheck)
					return;

				// Ticks once per second for six seconds, cycling the frames 0, 1, 2, 3, 0 and so
				// on. Once three seconds or less remain, each tick asks AppOpenManager to show an
				// ad until one call reports it shown.
				new CountDownTimer(6000, 1000) {
					int index = 0;
					boolean hasShow = false;
					public void onTick(long millisUntilFinished) {
						_appActiviy.loadingText.setImageResource(index == 0 ? R.drawable.snake_loading0 : index == 1 ? R.drawable.snake_loading1 : index == 2 ? R.drawable.snake_loading2 : R.drawable.snake_loading3);
						index ++;
						if(index > 3) index = 0;
						if(millisUntilFinished <= 3000 && !hasShow) {
							hasShow = AppOpenManager._instance.showAdIfAvailable();
						}
					}

					// If an app-open ad was shown, the loading screen stays up. Otherwise
					// hideLoading runs, and it also skips hiding while AppOpenManager reports an
					// ad on screen.
					public void onFinish() {
						if(hasShow)
							return;
						hideLoading();
					}
				}.start();
			}
		});
	}

	static public void hideLoading() {
		// Checked on the calling thread, before anything is posted.
		if(AppOpenManager._instance.isAdsShow())
			return;

		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_appActiviy.loadingLayout.setVisibility(View.GONE);
				_appActiviy.adLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Each network whose banner or interstitial is configured is reloaded once, with two flags
	 * saying which of the two it serves.
	 */
	private void requestAds(boolean force) {
		if(!force) {
			// For example, with _lastRequest at 0 and now at 10,000,000 ms, the difference is
			// below 10,800,000 (three hours), so a non-forced call returns early.
			if(System.currentTimeMillis() - _lastRequest < 1000l * 60 * 60 * 3)
				return;
		}
		// Stamped before the reloads, so the throttle counts from the attempt, not from a
		// successful load.
		_lastRequest = System.currentTimeMillis();

		if(_bannerType == ADS_ADMOB || _interType == ADS_ADMOB ) {
			reloadAdmob(_bannerType == ADS_ADMOB, _interType == ADS_ADMOB);
		}
		if(_bannerType == ADS_YANDEX || _interType == ADS_YANDEX) {
			reloadYandex(_bannerType == ADS_YANDEX, _interType == ADS_YANDEX);
		}
		if(_bannerType == ADS_APPLOVIN || _interType == ADS_APPLOVIN ) {
			reloadApplovin(_bannerType == ADS_APPLOVIN, _interType == ADS_APPLOVIN);
		}
	}

	private int checkInterType(int inter_type) {
		// Any value other than 1, 2 or 3 falls back to AdMob.
		if(inter_type != ADS_ADMOB && inter_type != ADS_YANDEX && inter_type != ADS_APPLOVIN)
			return ADS_ADMOB;
		return inter_type;
	}

	/**
	 * Creates adLayout over the content and four stacked full-size containers, each with
	 * top-centre gravity; reload methods toggle which container is visible. The cover is added to
	 * mFrameLayout only if it is absent. Ads are then requested with force, using the default
	 * types until Remote Config answers.
	 */
	private void initAds() {
		//load ads
		Point p = getDisplaySize(getWindowManager().getDefaultDisplay());

		adLayout = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addContentView(adLayout, lp);

		LinearLayout.LayoutParams abc = new LinearLayout.LayoutParams(p.x, LinearLayout.LayoutParams.WRAP_CONTENT);

		adContainer = new LinearLayout(this);
		adLayout.addView(adContainer, lp);
		admobContainer = new LinearLayout(this);
		adLayout.addView(admobContainer, lp);

		yandexContainer = new LinearLayout(this);
		adLayout.addView(yandexContainer, lp);

		applovinContainer = new LinearLayout(this);
		adLayout.addView(applovinContainer, lp);

		adContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		admobContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		yandexContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		applovinContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

		// A grey cover is created here. requestAdmobInterstitial builds its own only when this
		// field is still null.
		if(interstitialCover == null){
			interstitialCover = new TextView(this);
			interstitialCover.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			mFrameLayout.addView(interstitialCover, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			interstitialCover.setBackgroundColor(0xFF666666);
			((TextView)interstitialCover).setGravity(Gravity.CENTER);
			((TextView)interstitialCover).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			((TextView)interstitialCover).setText("Ads loading...");
			 interstitialCover.setVisibility(View.GONE);
		}

		requestAds(true);
	}

	/**
	 * Maps _adSize codes to AdMob sizes. ADSIZE_FITWIDTH gives full width at a height of 60.
	 */
	private AdSize adSize() {
		switch (_adSize) {
			case ADSIZE_BANNER:
				return AdSize.BANNER;
			case ADSIZE_LARGEBANNER:
				return AdSize.LARGE_BANNER;
			case ADSIZE_FULLBANNER:
				return AdSize.FULL_BANNER;
			case ADSIZE_FLUIDEBANNER:
				return AdSize.FLUID;
			case ADSIZE_FITWIDTH:
				return new AdSize(AdSize.FULL_WIDTH, 60);
		}
		return AdSize.BANNER;
	}

	/**
	 * Visibility and the current-type fields change at once, but the ads load only from the SDK
	 * initialization callback.
	 */
	private void reloadApplovin(boolean loadBannerNew, boolean loadInterstitialNew) {
		if(loadBannerNew) {
			_currentBannerType = ADS_APPLOVIN;
			adContainer.setVisibility(View.GONE);
			admobContainer.setVisibility(View.GONE);
			yandexContainer.setVisibility(View.GONE);
			applovinContainer.setVisibility(View.VISIBLE);
		}
		if(loadInterstitialNew) {
			_currentInterType = ADS_APPLOVIN;
		}

		Log.e("abc", "reloadApplovin " + loadBannerNew + " " + loadInterstitialNew);
		// Sets the mediation provider before the SDK is initialized. The banner and the
		// interstitial are requested only after initialization completes.
		AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
		AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final  AppLovinSdkConfiguration configuration)
			{
				// AppLovin SDK is initialized, start loading the banner and the interstitial
				if(loadBannerNew) {
					requestApplovinBanner();
				}
				if(loadInterstitialNew) {
					requestApplovinInter();
				}
			}
		} );
	}

	/**
	 * Clears the container first so repeated calls leave a single banner view. Load failures are
	 * only logged here and trigger no retry.
	 */
	private void requestApplovinBanner() {
		applovinContainer.removeAllViews();
		MaxAdView adView = new MaxAdView( "APPLOVIN_BANNER_UNIT_ID", _appActiviy );

		adView.setListener(new MaxAdViewAdListener() {
			@Override
			public void onAdLoaded(MaxAd ad) {
				Log.d( "AppLovinSdk", "Banner adReceived " + ad.toString());
			}

			@Override
			public void onAdLoadFailed(String s, MaxError maxError) {
				Log.d( "AppLovinSdk", "Banner onAdLoadFailed "  + maxError.getMessage());
			}

			@Override
			public void onAdDisplayed(MaxAd ad) {

			}

			@Override
			public void onAdHidden(MaxAd ad) {

			}

			@Override
			public void onAdClicked(MaxAd ad) {

			}

			@Override
			public void onAdExpanded(MaxAd ad) {

			}

			@Override
			public void onAdCollapsed(MaxAd ad) {

			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {

			}
		});

		// Stretch to the width of the screen
		int width = ViewGroup.LayoutParams.MATCH_PARENT;

		// Banner height of 50dp
		int heightPx = AppLovinSdkUtils.dpToPx( _appActiviy, 50 );

		adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx ) );

		adView.setBackgroundColor(Color.WHITE );

		applovinContainer.addView( adView );

		adView.loadAd();
	}


	private void requestApplovinInter() {
		// Replaces applovinInter on each call. showBillboardAds shows it only when isReady reports
		// true.
		applovinInter = new MaxInterstitialAd( "APPLOVIN_INTERSTITIAL_UNIT_ID", this );
		applovinInter.setListener(new MaxAdViewAdListener() {
			@Override
			public void onAdLoaded(MaxAd ad) {

			}

			@Override
			public void onAdLoadFailed(String adUnitId, MaxError error) {
				// Interstitial ad failed to load, retry after 30 seconds
				mHanler.postDelayed(new Runnable() {
					@Override
					public void run() {
						applovinInter.loadAd();
					}
				}, 30000 );
			}

			@Override
			public void onAdDisplayed(MaxAd ad) {

			}

			@Override
			public void onAdHidden(MaxAd ad) {
				// Interstitial ad is hidden. Pre-load the next ad
				applovinInter.loadAd();
			}

			@Override
			public void onAdClicked(MaxAd ad) {

			}

			@Override
			public void onAdExpanded(MaxAd ad) {

			}

			@Override
			public void onAdCollapsed(MaxAd ad) {

			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {
				// Interstitial ad failed to display. Load the next ad.
				applovinInter.loadAd();
			}
		});

		applovinInter.loadAd();
	}

	/**
	 * Each call builds a new object and stores it in yandexInter, so retries and dismissals
	 * replace the previous instance.
	 */
	private void requestYandexInter() {
		yandexInter = new com.yandex.mobile.ads.interstitial.InterstitialAd( this );
		yandexInter.setAdUnitId( "YANDEX_INTERSTITIAL_UNIT_ID" );
		yandexInter.loadAd( new AdRequest.Builder().build() );
		yandexInter.setInterstitialAdEventListener(new InterstitialAdEventListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
				// Retries 60 s after a failure by rebuilding the whole interstitial.
				mHanler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestYandexInter();
					}
				}, 1000 * 60);
			}

			@Override
			public void onAdShown() {
				YandexMetrica.reportEvent("YandexInterShow");
				timeShow = (new Date()).getTime();
			}

			// Field of the anonymous listener. onAdShown sets it and onAdDismissed measures from
			// it.
			long timeShow = 0;
			@Override
			public void onAdDismissed() {
				requestYandexInter();

				// Buckets the viewing time into whole seconds capped at five. For example, 2,500
				// ms reaches the third branch and reports YandexInterDismiss2.
				long longSeen = (new Date()).getTime() - timeShow;
				if(longSeen < 1000) {
					YandexMetrica.reportEvent("YandexInterDismiss0");
				} else if(longSeen < 2000) {
					YandexMetrica.reportEvent("YandexInterDismiss1");
				} else if(longSeen < 3000) {
					YandexMetrica.reportEvent("YandexInterDismiss2");
				} else if(longSeen < 4000) {
					YandexMetrica.reportEvent("YandexInterDismiss3");
				} else if(longSeen < 5000) {
					YandexMetrica.reportEvent("YandexInterDismiss4");
				} else {
					YandexMetrica.reportEvent("YandexInterDismiss5");
				}
			}

			@Override
			public void onImpression(@Nullable ImpressionData impressionData) {

			}

			@Override
			public void onLeftApplication() {

			}

			@Override
			public void onReturnedToApplication() {

			}

			@Override
			public void onAdClicked() {

			}
		});
	}

	/**
	 * Same load and one-minute retry cycle as requestYandexInter, kept in yandexAOAInter. A
	 * dismissal reloads it without reporting dismiss timing.
	 */
	private void requestYandexAOAInter() {
		yandexAOAInter = new com.yandex.mobile.ads.interstitial.InterstitialAd( this );
		yandexAOAInter.setAdUnitId( "YANDEX_APP_OPEN_INTERSTITIAL_UNIT_ID" );
		yandexAOAInter.loadAd( new AdRequest.Builder().build() );
		yandexAOAInter.setInterstitialAdEventListener(new InterstitialAdEventListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
				mHanler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestYandexAOAInter();
					}
				}, 1000 * 60);
			}

			@Override
			public void onAdShown() {
				YandexMetrica.reportEvent("YandexInterShow");
				timeShow = (new Date()).getTime();
			}

			long timeShow = 0;
			@Override
			public void onAdDismissed() {
				requestYandexAOAInter();
			}

			@Override
			public void onImpression(@Nullable ImpressionData impressionData) {

			}

			@Override
			public void onLeftApplication() {

			}

			@Override
			public void onReturnedToApplication() {

			}

			@Override
			public void onAdClicked() {

			}
		});
	}

	/**
	 * Cancels any pending banner refresh before initializing, then loads the banner, the
	 * interstitial or both once the Yandex SDK reports initialization complete.
	 */
	private void reloadYandex(boolean loadbannerNew, final boolean loadInterstitialNew) {
		if(loadbannerNew) {
			_currentBannerType = ADS_YANDEX;
			adContainer.setVisibility(View.GONE);
			admobContainer.setVisibility(View.GONE);
			yandexContainer.setVisibility(View.VISIBLE);
			applovinContainer.setVisibility(View.GONE);
		}
		if(loadInterstitialNew) {
			_currentInterType = ADS_YANDEX;
		}

		mHanler.removeCallbacks(yandexRunnable);

		MobileAds.initialize(this, new InitializationListener() {
			@Override
			public void onInitializationCompleted() {
				if(loadbannerNew) {
					requestYandexBanner();
				}
				if(loadInterstitialNew) {
					requestYandexInter();
				}
			}
		});

	}

	private BannerAdView yandexBanner = null;
	/**
	 * Refresh task. While the activity is paused, it only reschedules itself for another minute;
	 * otherwise it loads a new banner, whose listener schedules the next run.
	 */
	private Runnable yandexRunnable = new Runnable() {
		@Override
		public void run() {
			if(isPaused) {
				Log.e("abc", "yandex not load ads when pause");
				delayCallYandexBanner();
				return;
			}
			Log.e("abc", "yandex load ads");
			yandexBanner.loadAd(new AdRequest.Builder().build());
		}
	};

	/**
	 * Removing first keeps at most one refresh pending, so load callbacks and paused reruns do not
	 * stack up timers.
	 */
	private void delayCallYandexBanner() {
		mHanler.removeCallbacks(yandexRunnable);
		mHanler.postDelayed(yandexRunnable, 60000);

	}

	private void requestYandexBanner() {
		// The banner view is created and added once, on the application context. Later calls only
		// issue a new load on the same view.
		if(yandexBanner == null) {
			yandexBanner  = new BannerAdView(getApplicationContext());
			yandexBanner.setAdSize(com.yandex.mobile.ads.banner.AdSize.flexibleSize(320, 50));
			yandexBanner.setAdUnitId("YANDEX_BANNER_UNIT_ID");
			yandexContainer.addView(yandexBanner);
			yandexBanner.setBannerAdEventListener(new BannerAdEventListener() {
				@Override
				public void onAdLoaded() {
					Log.e("abc", "yandex load ads success");
					// Success and failure both schedule the next load 60 s later, which gives a
					// one-minute refresh cycle.
					delayCallYandexBanner();
				}

				@Override
				public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
					Log.e("abc", "yandex load ads failed " + adRequestError.getDescription());
					delayCallYandexBanner();
				}

				@Override
				public void onAdClicked() {

				}

				@Override
				public void onLeftApplication() {

				}

				@Override
				public void onReturnedToApplication() {

				}

				@Override
				public void onImpression(@Nullable ImpressionData impressionData) {

				}
			});
		}
		Log.e("abc", "request yandex banner");
		yandexBanner.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Set in onPause and cleared in onResume. Only the Yandex banner refresh reads it.
	 */
	private boolean isPaused = false;
	/**
	 * No SDK initialization callback is awaited here; the banner is requested immediately.
	 * _showingAds is set whenever this runs, even when AdMob serves only the interstitial.
	 */
	private void reloadAdmob(boolean loadbannerNew, boolean loadInterstitialNew) {
		if(loadbannerNew) {
			_currentBannerType = ADS_ADMOB;
			adContainer.setVisibility(View.GONE);
			admobContainer.setVisibility(View.VISIBLE);
			yandexContainer.setVisibility(View.GONE);
			applovinContainer.setVisibility(View.GONE);
			requestAdmobBanner();
		}
		if(loadInterstitialNew) {
			_currentInterType  = ADS_ADMOB;
		}
		_showingAds  = ADS_ADMOB;

		Log.e("abc", "reloadAdmob " + loadbannerNew + " " + loadInterstitialNew);

		if(loadInterstitialNew) {
			requestAdmobInterstitial();
		}
	}



	/**
	 * Converts the screen width from pixels to dp for an anchored adaptive banner. For example,
	 * 1080 px at density 2.75 gives 392 dp after truncation.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Returns without loading if Remote Config has moved banners away from AdMob, which also ends
	 * the 60 s retry chain below.
	 */
	void requestAdmobBanner(){
		if(_bannerType != ADS_ADMOB)
			return;
		Log.e("abc", "requestAdmobBanner");
		// A new AdView replaces the old one on each call. adView and admobBanner then refer to the
		// same view, which the lifecycle methods pause, resume and destroy.
		admobContainer.removeAllViews();
		adView = new AdView(this);
		adView.setAdSize(getAdSize());

		adView.setAdUnitId("ADMOB_BANNER_UNIT_ID");
		// The following call overrides this one, so the background ends up transparent.
		adView.setBackgroundColor(Color.BLACK);
		adView.setBackgroundColor(Color.TRANSPARENT);
		admobBanner = adView;

		admobContainer.addView(admobBanner);
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		admobBanner.loadAd(adRequest);

		admobBanner.setAdListener(new AdListener(){

			@Override
			public void onAdOpened() {
				Log.e("admobBanner", "admobBanner onAdOpened");
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				Log.e("admobBanner", "admobBanner onAdLoaded");
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				Log.e("admobBanner", "admobBanner onAdFailedToLoad " + loadAdError.getMessage());
				// After a failure, a fresh banner view is built and requested 60 s later.
				mHanler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestAdmobBanner();
					}
				}, 60000);
			}
		});
	}

	/**
	 * Keeps at most one AdMob interstitial load in flight. Both load callbacks clear it.
	 */
	boolean isRequestAdmobInter = false;

	/**
	 * Returns early if the interstitial type is no longer AdMob or a load is pending, which also
	 * stops the reload chains below.
	 */
	void requestAdmobInterstitial(){
		if(_interType != ADS_ADMOB)
			return;

		if(isRequestAdmobInter)
			return;
		isRequestAdmobInter = true;
		// Light grey fallback cover with black text, built only if initAds has not already made
		// one.
		if(interstitialCover == null){
			interstitialCover = new TextView(this);
			interstitialCover.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			mFrameLayout.addView(interstitialCover, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			interstitialCover.setBackgroundColor(0xFFD1CFD0);
			((TextView)interstitialCover).setGravity(Gravity.CENTER);
			((TextView)interstitialCover).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			((TextView)interstitialCover).setText("Ads loading...");
			((TextView)interstitialCover).setTextColor(Color.BLACK);
			interstitialCover.setVisibility(View.GONE);
		}

		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

		Log.e("abc", "InterstitialAd doRequestNew1");
		InterstitialAd.load(this,"ADMOB_INTERSTITIAL_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				isRequestAdmobInter = false;
				// Read by showBillboardAds and canShowBillboardAds. It is cleared on dismissal,
				// which immediately starts loading the next ad.
				mInterstitialAd = interstitialAd;
				Log.i("abc", "InterstitialAd onAdLoaded");
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
						super.onAdFailedToShowFullScreenContent(adError);
					}

					@Override
					public void onAdShowedFullScreenContent() {
						super.onAdShowedFullScreenContent();
					}

					@Override
					public void onAdDismissedFullScreenContent() {
						super.onAdDismissedFullScreenContent();
						mInterstitialAd = null;
						requestAdmobInterstitial();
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
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				isRequestAdmobInter = false;
				Log.e("abc", "onAdFailedToLoad mInterstitialAd " + loadAdError.getMessage());
				mInterstitialAd = null;
				// The 60 s retry is posted on adLayout, and mInterstitialAd stays null until a
				// later load succeeds.
				adLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e("abc", "InterstitialAd doRequestNew");
						requestAdmobInterstitial();
					}
				}, 1000 * 60);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Non-forced, so resuming reloads ads only if three hours have passed since the last
		// request.
		requestAds(false);
		// Cleared so the next Yandex refresh run loads instead of rescheduling; the current AdMob
		// banner is resumed.
		isPaused = false;
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		// The AdMob banner is paused before super.onPause. isPaused is set afterwards, so the
		// Yandex refresh reschedules instead of loading.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		isPaused = true;

	}

	@Override
	protected void onDestroy() {
		// Destroys only the AdMob banner view currently referenced by adView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
