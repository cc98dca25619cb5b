// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.interstitial.api;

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
 * 自动加载插屏广告：每个广告位缓存一条，展示后自动加载下一条
 */
public class ATInterstitialAutoAd {
    private static final String TAG = "ATInterstitialAutoAd";
    // 广告位 -> 是否就绪；不在表中表示未添加或加载失败
    private static final Map<String, Boolean> sReadyMap = new HashMap<>();
    private static ATInterstitialAutoLoadListener sLoadListener;

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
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

    public static boolean isAdReady(String placementId) {
        return Boolean.TRUE.equals(sReadyMap.get(placementId));
    }

    public static void show(Activity activity, final String placementId, ATShowConfig showConfig,
                            final ATInterstitialAutoEventListener listener, ATAdRevenueListener revenueListener) {
        if (!isAdReady(placementId)) {
            Log.e(TAG, "插屏广告未就绪：" + placementId);
            return;
        }
        sReadyMap.put(placementId, false);
        final ATAdInfo info = new ATAdInfo(placementId);
        listener.onInterstitialAdShow(info);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(info);
        }
        StandIn.post(() -> {
            listener.onInterstitialAdClose(info);
            // 关闭后自动加载下一条
            load(placementId);
        });
    }

    private static void load(final String placementId) {
        final AdError error = StandIn.checkLoad(placementId);
        StandIn.post(() -> {
            if (error != null) {
                sReadyMap.remove(placementId);
                if (sLoadListener != null) {
                    sLoadListener.onInterstitialAutoLoadFail(placementId, error);
                }
                return;
            }
            sReadyMap.put(placementId, true);
            if (sLoadListener != null) {
                sLoadListener.onInterstitialAutoLoaded(placementId);
            }
        });
    }
}
