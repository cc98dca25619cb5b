// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.common.AutoLoadCache;
import com.anythink.core.common.StandIn;

import java.util.Map;

/**
 * 自动加载激励视频：每个广告位缓存一条，播放完毕后自动加载下一条
 */
public class ATRewardVideoAutoAd {
    private static final String TAG = "ATRewardVideoAutoAd";
    private static final AutoLoadCache sCache = new AutoLoadCache();

    public static void init(Context context, String[] placementIds, final ATRewardVideoAutoLoadListener listener) {
        sCache.setCallback(listener == null ? null : new AutoLoadCache.Callback() {
            @Override
            public void onLoaded(String placementId) {
                listener.onRewardVideoAutoLoaded(placementId);
            }

            @Override
            public void onLoadFail(String placementId, AdError error) {
                listener.onRewardVideoAutoLoadFail(placementId, error);
            }
        });
        if (placementIds != null) {
            addPlacementId(placementIds);
        }
    }

    public static void addPlacementId(String... placementIds) {
        sCache.add(placementIds);
    }

    public static void removePlacementId(String... placementIds) {
        sCache.remove(placementIds);
    }

    public static boolean isAdReady(String placementId) {
        return sCache.isReady(placementId);
    }

    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
        // 替身不使用本地参数
    }

    /**
     * Ignores activity and showConfig and plays nothing: start fires at once, then end, reward and
     * close fire on the next main-loop turn. The SDK instead plays a full-screen video and reports
     * these events as it runs.
     */
    public static void show(Activity activity, final String placementId, ATShowConfig showConfig,
                            final ATRewardVideoAutoEventListener listener, ATAdRevenueListener revenueListener) {
        if (!sCache.take(placementId)) {
            Log.e(TAG, "激励视频未就绪：" + placementId);
            return;
        }
        final ATAdInfo info = new ATAdInfo(placementId);
        listener.onRewardedVideoAdPlayStart(info);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(info);
        }
        StandIn.post(() -> {
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
            // 关闭后自动加载下一条（已移除的广告位不再加载）
            sCache.load(placementId);
        });
    }
}
