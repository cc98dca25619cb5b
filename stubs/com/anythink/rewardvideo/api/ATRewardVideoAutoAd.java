// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandIn;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动加载激励视频：每个广告位缓存一条，播放完毕后自动加载下一条
 */
public class ATRewardVideoAutoAd {
    private static final String TAG = "ATRewardVideoAutoAd";
    // 广告位 -> 是否就绪；不在表中表示未添加、已移除或加载失败
    private static final Map<String, Boolean> sReadyMap = new HashMap<>();
    private static ATRewardVideoAutoLoadListener sLoadListener;

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        sLoadListener = listener;
        if (placementIds != null) {
            addPlacementId(placementIds);
        }
    }

    public static void addPlacementId(String... placementIds) {
        for (String placementId : placementIds) {
            // 已在加载或已就绪的广告位不重复加载
            if (!sReadyMap.containsKey(placementId)) {
                sReadyMap.put(placementId, false);
                load(placementId);
            }
        }
    }

    public static void removePlacementId(String... placementIds) {
        for (String placementId : placementIds) {
            sReadyMap.remove(placementId);
        }
    }

    public static boolean isAdReady(String placementId) {
        return Boolean.TRUE.equals(sReadyMap.get(placementId));
    }

    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
        // 替身不使用本地参数
    }

    public static void show(Activity activity, final String placementId, ATShowConfig showConfig,
                            final ATRewardVideoAutoEventListener listener, ATAdRevenueListener revenueListener) {
        if (!isAdReady(placementId)) {
            Log.e(TAG, "激励视频未就绪：" + placementId);
            return;
        }
        sReadyMap.put(placementId, false);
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
            load(placementId);
        });
    }

    private static void load(final String placementId) {
        final AdError error = StandIn.checkLoad(placementId);
        StandIn.post(() -> {
            if (!sReadyMap.containsKey(placementId)) {
                return;
            }
            if (error != null) {
                sReadyMap.remove(placementId);
                if (sLoadListener != null) {
                    sLoadListener.onRewardVideoAutoLoadFail(placementId, error);
                }
                return;
            }
            sReadyMap.put(placementId, true);
            if (sLoadListener != null) {
                sLoadListener.onRewardVideoAutoLoaded(placementId);
            }
        });
    }
}
