/*
 * Wraps the auto-loading interstitial API behind a singleton. initAutoLoadInterstitialAds
 * initialises the SDK, records the IDs, and registers them for automatic loading with a listener
 * that only logs. showAd checks readiness first and shows only a ready ad, with a fixed show
 * config, an event listener that only logs, and an empty revenue listener. Calls must follow that
 * order: ads are only ready for IDs that were registered first.
 */
package com.calnezo.start;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.test.ad.demo.util.SDKUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 插屏广告管理器
 */
public class InterstitialAutoAdManager {
    private static final String TAG = "InterstitialAutoAdManager";
    private static InterstitialAutoAdManager instance;
    /**
     * Collects every ID passed in across calls; as a set, repeated IDs collapse to one.
     */
    private final Set<String> placementIds = new HashSet<>();

    private InterstitialAutoAdManager() {
    }

    public static synchronized InterstitialAutoAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAutoAdManager();
        }
        return instance;
    }

    public void initAutoLoadInterstitialAds(Activity activity, String[] placementIdArray) {
        // The SDK setup runs before the array check, so it happens even when the call is then
        // rejected.
        SDKUtil.initSDK(activity);
        if (placementIdArray == null || placementIdArray.length == 0) {
            Log.e(TAG, "插屏广告位 ID 数组不能为空");
            return;
        }
        for (String placementId : placementIdArray) {
            placementIds.add(placementId);
        }
        Log.d(TAG, "初始化自动加载插屏广告：" + TextUtils.join(", ", placementIdArray));
        // The whole array is passed to init, and then each ID is also added one at a time.
        ATInterstitialAutoAd.init(activity, placementIdArray, new AutoLoadListener());
        for (String placementId : placementIdArray) {
            ATInterstitialAutoAd.addPlacementId(placementId);
        }
    }

    public boolean isAdReady(String placementId) {
        return ATInterstitialAutoAd.isAdReady(placementId);
    }

    public void showAd(Activity activity, String placementId) {
        // When the ad is not ready, this call only logs; nothing is queued for a later show.
        if (isAdReady(placementId)) {
            Log.d(TAG, "展示插屏广告：" + placementId);
            ATInterstitialAutoAd.show(activity, placementId, getATShowConfig(), new AutoEventListener(), new ATIntersAdRevenueListenerImpl());
        } else {
            Log.e(TAG, "插屏广告未准备好：" + placementId);
        }
    }

    /**
     * A new config is built for each show, always with the same scenario ID and custom extra
     * string.
     */
    private ATShowConfig getATShowConfig() {
        return new ATShowConfig.Builder()
                .scenarioId("INTERSTITIAL_AD_SCENARIO")
                .showCustomExt("INTERSTITIAL_AD_SHOW_CUSTOM_EXT")
                .build();
    }

    /**
     * Receives revenue callbacks for each show and discards them.
     */
    public static class ATIntersAdRevenueListenerImpl implements ATAdRevenueListener {
        @Override
        public void onAdRevenuePaid(ATAdInfo adInfo) {
        }
    }

    /**
     * Every callback only logs, so a closed ad triggers no action here.
     */
    private static class AutoEventListener extends ATInterstitialAutoEventListener {
        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            Log.d(TAG, "插屏广告被点击：" + atAdInfo);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            Log.d(TAG, "插屏广告展示：" + atAdInfo);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            Log.d(TAG, "插屏广告关闭：" + atAdInfo);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            Log.d(TAG, "插屏广告视频开始：" + atAdInfo);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            Log.d(TAG, "插屏广告视频播放完成：" + atAdInfo);
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            Log.e(TAG, "插屏广告视频播放错误：" + adError.getFullErrorInfo());
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
            Log.d(TAG, "插屏广告 Deeplink 回调：" + atAdInfo + "，成功：" + isSuccess);
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            Log.d(TAG, "插屏广告下载确认：" + atAdInfo);
        }
    }

    /**
     * Only logs load results; refilling the placement is left to the auto-load API.
     */
    private static class AutoLoadListener implements ATInterstitialAutoLoadListener {
        @Override
        public void onInterstitialAutoLoaded(String placementId) {
            Log.d(TAG, "自动加载插屏广告成功：" + placementId);
        }

        @Override
        public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
            Log.e(TAG, "自动加载插屏广告失败：" + placementId + "，错误：" + adError.getFullErrorInfo());
        }
    }
}
