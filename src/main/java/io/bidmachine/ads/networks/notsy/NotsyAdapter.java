/*
 * Connects the "notsy" network to BidMachine header bidding and hands out its banner, interstitial
 * and rewarded ad objects. Initialization checks that GAM is present, parses the
 * "waterfall_configurations" JSON into one NotsyTypeConfig per ad format, initializes NotsyNetwork
 * with it and starts caching. Each bid collection reserves an ad for the network ad unit through
 * NotsyNetwork, refills the cache for the requested format, and reports the reserved ad's unit id,
 * score and price. A lost or cleared auction hands the reservation for that unit back to
 * NotsyNetwork.
 */
package io.bidmachine.ads.networks.notsy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.AdsType;
import io.bidmachine.ContextProvider;
import io.bidmachine.HeaderBiddingAdRequestParams;
import io.bidmachine.HeaderBiddingAdapter;
import io.bidmachine.HeaderBiddingCollectParamsCallback;
import io.bidmachine.InitializationParams;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.NetworkConfigParams;
import io.bidmachine.NetworkInitializationCallback;
import io.bidmachine.unified.UnifiedAdRequestParams;
import io.bidmachine.unified.UnifiedBannerAd;
import io.bidmachine.unified.UnifiedFullscreenAd;
import io.bidmachine.utils.BMError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class NotsyAdapter extends HeaderBiddingAdapter {

    NotsyAdapter() {
        // The network key "notsy", both version strings and the number 16 are handed to
        // HeaderBiddingAdapter unchanged; the type array matches the three create methods below.
        super("notsy",
                "20.6.0",
                "2.3.3.5",
                16,
                new AdsType[]{AdsType.Banner, AdsType.Interstitial, AdsType.Rewarded});
    }

    @Override
    public UnifiedBannerAd createBanner() {
        return new NotsyBanner();
    }

    @Override
    public UnifiedFullscreenAd createInterstitial() {
        return new NotsyInterstitial();
    }

    @Override
    public UnifiedFullscreenAd createRewarded() {
        return new NotsyRewarded();
    }

    @Override
    protected boolean isNetworkInitialized(@NonNull ContextProvider contextProvider) throws Throwable {
        return NotsyNetwork.isInitialized();
    }

    @Override
    protected void onNetworkInitialize(@NonNull ContextProvider contextProvider,
                                       @NonNull InitializationParams initParams,
                                       @NonNull NetworkConfigParams networkConfigParams,
                                       @NonNull NetworkInitializationCallback callback) throws Throwable {
        Context context = contextProvider.getApplicationContext();

        // The GAM check runs first, so a missing GAM fails initialization before any network
        // parameter is read.
        if (!NotsyNetwork.isGAMPresent(context)) {
            callback.onFail("GAM is absent or used unsupported version");
            return;
        }

        String waterfallConfigurations = networkConfigParams.removeFromNetworkParams("waterfall_configurations");
        // Both a missing and an empty value land here, and the callback message names the
        // parameter.
        if (TextUtils.isEmpty(waterfallConfigurations)) {
            callback.onFail(String.format("%s not provided", "waterfall_configurations"));
            return;
        }

        Map<AdsFormat, NotsyTypeConfig> notsyTypeConfigMap = toNotsyTypeConfigMap(waterfallConfigurations);
        // Null means the JSON could not be parsed, while empty means no entry produced a config;
        // both fail initialization.
        if (notsyTypeConfigMap == null || notsyTypeConfigMap.isEmpty()) {
            callback.onFail(String.format("%s is empty", "waterfall_configurations"));
            return;
        }

        // The request agent is optional and goes to init as it is, which may be null.
        String requestAgent = networkConfigParams.removeFromNetworkParams("request_agent");
        NotsyNetwork.init(context, notsyTypeConfigMap, requestAgent);

        // Caching starts only after init, because init supplies the per-format configs.
        NotsyNetwork.cache();

        callback.onSuccess();
    }

    @Override
    protected void onCollectHeaderBiddingParams(@NonNull ContextProvider contextProvider,
                                                @NonNull UnifiedAdRequestParams unifiedAdRequestParams,
                                                @NonNull NetworkAdUnit networkAdUnit,
                                                @NonNull HeaderBiddingAdRequestParams headerBiddingAdRequestParams,
                                                @NonNull HeaderBiddingCollectParamsCallback callback) throws Throwable {

        String adUnitId = networkAdUnit.getMediationParameter("ad_unit_id");
        if (TextUtils.isEmpty(adUnitId)) {
            callback.onCollectFail(BMError.adapterGetsParameter("ad_unit_id"));
            return;
        }

        // The reservation is tried before the null check so that the cache call below runs whether
        // or not an ad was found.
        NotsyUnitData notsyUnitData = NotsyNetwork.reserveMostExpensiveNotsyAd(networkAdUnit, adUnitId);
        // Caching is limited to the requested format, so each bid attempt refills that format even
        // when the reservation failed.
        NotsyNetwork.cache(unifiedAdRequestParams.getAdRequestParameters().getAdsFormat());
        if (notsyUnitData == null) {
            callback.onCollectFail(BMError.adapter("Can't find idle ad"));
            return;
        }

        // Every value is sent as a string, so a price of 1.5 reaches the auction as "1.5".
        Map<String, String> networkModelMap = new HashMap<>();
        networkModelMap.put("ad_unit_id", notsyUnitData.getAdUnitId());
        networkModelMap.put("score", String.valueOf(notsyUnitData.getScore()));
        networkModelMap.put("price", String.valueOf(notsyUnitData.getPrice()));

        callback.onCollectFinished(networkModelMap);
    }

    @Override
    public void onLossAuction(@NonNull NetworkAdUnit loser) throws Throwable {
        // The losing unit's reservation is released so that later bids can reserve that ad again.
        NotsyNetwork.unReserveNotsyAd(loser);
    }

    @Override
    public void clearAuction(@NonNull NetworkAdUnit networkAdUnit) throws Throwable {
        NotsyNetwork.unReserveNotsyAd(networkAdUnit);
    }

    /**
     * Entries that are not JSON objects, or that the factory turns into null, are skipped. When
     * two entries share a format the later one wins, so two banner entries A then B keep only B.
     * Any parse error returns null instead of a partial map.
     */
    @Nullable
    private Map<AdsFormat, NotsyTypeConfig> toNotsyTypeConfigMap(@NonNull String configJson) {
        Map<AdsFormat, NotsyTypeConfig> output = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(configJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    NotsyTypeConfig notsyTypeConfig = NotsyTypeConfig.Factory.create(json);
                    if (notsyTypeConfig != null) {
                        output.put(notsyTypeConfig.getAdsFormat(), notsyTypeConfig);
                    }
                }
            }
            return output;
        } catch (Throwable ignore) {
            return null;
        }
    }
}
