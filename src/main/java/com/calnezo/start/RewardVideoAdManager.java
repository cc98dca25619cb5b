/*
 * Wraps the SDK's auto-loading reward video API behind a singleton. initAutoLoadRewardAds
 * registers the given placement IDs for automatic loading, showAd plays a placement once the SDK
 * reports it ready, and onDestroy unregisters them. Each successful auto-load stores fresh
 * per-placement user data through initPlacementIdLocalExtra. During playback a new
 * AutoEventListener records the reward when onReward fires and passes it to the OnRewardListener
 * only when the ad closes, so that listener gets at most one callback per close. The listener is
 * read from the singleton at close time, so it must be set before the ad closes.
 */
package com.calnezo.start;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告管理类
 * 负责激励视频广告的初始化、加载、展示及监听
 */
public class RewardVideoAdManager {
    private static final String TAG = "RewardVideoAdManager";
    // 单例实例
    private static RewardVideoAdManager instance;
    // 所有激励视频广告位 ID
    private final Map<String, Boolean> autoLoadPlacementIdMap = new HashMap<>();
    // 当前广告位 ID
    private static String placementId;

    /**
     * 奖励监听接口
     * 用于处理用户获得奖励时的回调
     */
    public interface OnRewardListener {
        /**
         * 用户获得奖励时的回调
         * @param adInfo 广告信息
         */
        void onRewardReceived(ATAdInfo adInfo);
    }

    // 奖励监听器
    private OnRewardListener onRewardListener;

    // 私有构造函数，防止外部实例化
    private RewardVideoAdManager() {
    }

    /**
     * 设置奖励监听器
     */
    public void setOnRewardListener(OnRewardListener listener) {
        // Replaces any earlier listener, since only one is kept; setting null, or calling
        // clearRewardListener or onDestroy, means rewards from ads closing after that are not
        // passed on.
        this.onRewardListener = listener;
    }

    /**
     * 获取单例实例
     */
    public static synchronized RewardVideoAdManager getInstance() {
        // The method is synchronized, so concurrent first calls cannot create two instances with
        // separate placement maps and listeners.
        if (instance == null) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }

    /**
     * 初始化自动加载的激励视频广告
     * @param activity 当前 Activity
     */
    public void initAutoLoadRewardAds(Activity activity, String[] placementIdArray) {
        // Null or empty arrays are rejected before any state changes, which also guarantees that
        // index 0 below exists.
        if (placementIdArray == null || placementIdArray.length == 0) {
            Log.e(TAG, "激励视频广告位 ID 数组不能为空");
            return;
        }

        // 初始化所有广告位状态
        for (String id : placementIdArray) {
            // The value is always true; the map acts as the set of registered IDs that onDestroy
            // later unregisters, and duplicate IDs collapse into one entry.
            autoLoadPlacementIdMap.put(id, true);
        }

        // 设置默认广告位 ID
        placementId = placementIdArray[0];

        Log.d(TAG, "初始化自动加载激励视频广告：" + TextUtils.join(", ", placementIdArray));
        // The full array and one shared load listener go to init; the loop then passes each ID to
        // addPlacementId as well.
        ATRewardVideoAutoAd.init(activity, placementIdArray, new AutoLoadListener());
        for (String id : placementIdArray) {
            ATRewardVideoAutoAd.addPlacementId(id);
        }
    }

    /**
     * 检查广告是否准备好展示
     * @param placementId 广告位 ID
     * @return 广告是否准备好展示
     */
    public boolean isAdReady(String placementId) {
        // Delegates entirely to the SDK, with no check against the IDs registered here.
        return ATRewardVideoAutoAd.isAdReady(placementId);
    }

    /**
     * 展示激励视频广告
     * @param activity 当前 Activity
     * @param placementId 广告位 ID
     */
    public void showAd(Activity activity, String placementId) {
        if (!isAdReady(placementId)) {
            Log.e(TAG, "激励视频广告未准备好：" + placementId);
            // A placement that is not ready is logged and skipped; nothing here starts a load.
            return;
        }

        // The scenario entered next uses the same string as the scenarioId in getATShowConfig, so
        // the entry and the show are recorded under one scenario, and the entry comes before the
        // show. Every show creates a new AutoEventListener, so reward state never carries over
        // between shows.
        Log.d(TAG, "展示激励视频广告：" + placementId);
        // 进入广告场景
        ATRewardVideoAd.entryAdScenario(placementId, "reward_video_ad_show_1");
        // 展示广告
        ATRewardVideoAutoAd.show(activity, placementId, getATShowConfig(), new AutoEventListener(), null);
    }

    /**
     * 获取广告展示配置
     * @return ATShowConfig 广告展示配置
     */
    private ATShowConfig getATShowConfig() {
        // The scenario ID must stay equal to the one passed to entryAdScenario in showAd.
        return new ATShowConfig.Builder()
                .scenarioId("reward_video_ad_show_1")
                .showCustomExt("reward_video_ad_show_custom_ext")
                .build();
    }

    /**
     * 初始化广告位本地参数
     * @param placementId 广告位 ID
     */
    public static void initPlacementIdLocalExtra(String placementId) {
        // The user ID is fixed, while the user data adds the placement ID and the current time in
        // milliseconds, e.g. placement "p1" at time 1000 gives "test_userdata_001_p1_1000", so
        // each call yields a different value.
        String userId = "test_userid_001";
        String userData = "test_userdata_001_" + placementId + "_" + System.currentTimeMillis();
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("user_id", userId);
        localMap.put("user_custom_data", userData);
        Log.i(TAG, "Set PlacementId:" + placementId + " | UserId:" + userId + " | UserData:" + userData);
        // Stored per placement in the SDK; because this runs from the auto-load success callback,
        // the values are replaced after every successful load.
        ATRewardVideoAutoAd.setLocalExtra(placementId, localMap);
    }

    /**
     * 释放广告资源
     */
    public void onDestroy() {
        Log.d(TAG, "释放所有激励视频广告资源");
        // The listener is cleared first, so a reward from an ad that closes after this point is
        // not delivered.
        clearRewardListener();
        // 移除所有广告位
        for (String id : autoLoadPlacementIdMap.keySet()) {
            // Iterating the key set is allowed because the map is cleared only after the loop;
            // clearing lets initAutoLoadRewardAds register IDs afresh later.
            ATRewardVideoAutoAd.removePlacementId(id);
        }
        autoLoadPlacementIdMap.clear();
    }

    /**
     * 清除奖励监听器
     */
    public void clearRewardListener() {
        this.onRewardListener = null;
    }

    /**
     * 自动加载监听器
     * 用于处理广告自动加载的成功和失败回调
     */
    private static class AutoLoadListener implements ATRewardVideoAutoLoadListener {

        /**
         * 广告自动加载成功回调
         * @param placementId 广告位 ID
         */
        @Override
        public void onRewardVideoAutoLoaded(String placementId) {
            Log.d(TAG, "自动加载激励视频广告成功：" + placementId);
            // Runs for each placement the SDK reports as auto-loaded, refreshing that placement's
            // local extras with a new timestamp.
            initPlacementIdLocalExtra(placementId);
        }

        /**
         * 广告自动加载失败回调
         * @param placementId 广告位 ID
         * @param adError 错误信息
         */
        @Override
        public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
            // Failure is only logged; no retry or state change happens here.
            Log.e(TAG, "自动加载激励视频广告失败：" + placementId + "，错误：" + adError.getFullErrorInfo());
        }
    }

    /**
     * 自动广告事件监听器
     * 用于处理广告播放、关闭、点击等事件及奖励发放
     */
    private static class AutoEventListener extends ATRewardVideoAutoEventListener {
        /**
         * Holds the ad info from onReward until the ad closes; together with isRewardGranted it
         * belongs to one playback, since showAd creates a new listener each time.
         */
        private ATAdInfo pendingAdInfo;
        private boolean isRewardGranted = false;

        /**
         * 广告播放开始回调
         * @param adInfo 广告信息
         */
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
            Log.d(TAG, "激励视频广告播放开始：" + adInfo);
        }

        /**
         * 广告播放结束回调
         * @param adInfo 广告信息
         */
        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
            Log.d(TAG, "激励视频广告播放结束：" + adInfo);
        }

        /**
         * 广告播放失败回调
         * @param adError 错误信息
         * @param adInfo 广告信息
         */
        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
            Log.e(TAG, "激励视频广告播放失败：" + adError.getFullErrorInfo());
        }

        /**
         * 广告关闭回调
         * @param adInfo 广告信息
         */
        @Override
        public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
            Log.d(TAG, "激励视频广告关闭：" + adInfo);
            RewardVideoAdManager manager = RewardVideoAdManager.getInstance();
            // All three must hold: a reward arrived, its info was saved, and a listener is set.
            // For example, closing before onReward fires delivers nothing.
            if (isRewardGranted && pendingAdInfo != null && manager.onRewardListener != null) {
                manager.onRewardListener.onRewardReceived(pendingAdInfo);
            }
            // Reset after every close, whether or not anything was delivered, so a later close on
            // the same listener cannot deliver the same reward twice.
            isRewardGranted = false;
            pendingAdInfo = null;
        }

        /**
         * 广告点击回调
         * @param adInfo 广告信息
         */
        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
            Log.d(TAG, "激励视频广告被点击：" + adInfo);
        }

        /**
         * 用户获得奖励回调
         * @param adInfo 广告信息
         */
        @Override
        public void onReward(ATAdInfo adInfo) {
            Log.d(TAG, "用户获得奖励：" + adInfo);
            // The reward is only recorded here and delivered on close; a second onReward before
            // close overwrites the saved info and still yields one callback.
            isRewardGranted = true;
            pendingAdInfo = adInfo;
            Log.d(TAG, "用户获得奖励：");
        }

        /**
         * 奖励发放失败回调
         * @param adInfo 广告信息
         */
        @Override
        public void onRewardFailed(ATAdInfo adInfo) {
            // Failure is only logged and leaves any reward already recorded in place.
            Log.e(TAG, "奖励发放失败：" + adInfo);
        }

        /**
         * Deep Link 回调
         * @param adInfo 广告信息
         * @param isDeeplink 是否成功跳转
         */
        @Override
        public void onDeeplinkCallback(ATAdInfo adInfo, boolean isDeeplink) {
            Log.d(TAG, "激励视频 Deep Link 回调：" + adInfo + "，成功：" + isDeeplink);
        }

        /**
         * 下载确认回调
         * @param context 上下文
         * @param adInfo 广告信息
         * @param confirmInfo 下载确认信息
         */
        @Override
        public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo confirmInfo) {
            Log.d(TAG, "激励视频下载确认：" + adInfo);
        }
    }
}
