// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.common.AutoLoadCache;
import com.anythink.core.common.StandIn;

/**
 * 自动加载插屏广告：每个广告位缓存一条，展示后自动加载下一条
 */
public class ATInterstitialAutoAd {
    private static final String TAG = "ATInterstitialAutoAd";
    private static final AutoLoadCache sCache = new AutoLoadCache();

    public static void init(Context context, String[] placementIds, final ATInterstitialAutoLoadListener listener) {
        sCache.setCallback(listener == null ? null : new AutoLoadCache.Callback() {
            @Override
            public void onLoaded(String placementId) {
                listener.onInterstitialAutoLoaded(placementId);
            }

            @Override
            public void onLoadFail(String placementId, AdError error) {
                listener.onInterstitialAutoLoadFail(placementId, error);
            }
        });
        if (placementIds != null) {
            addPlacementId(placementIds);
        }
    }

    public static void addPlacementId(String... placementIds) {
        sCache.add(placementIds);
    }

    public static boolean isAdReady(String placementId) {
        return sCache.isReady(placementId);
    }

    /**
     * Ignores activity and showConfig and displays nothing: show fires at once and close fires on
     * the next main-loop turn. The SDK instead opens a full-screen ad that the user closes.
     */
    public static void show(Activity activity, final String placementId, ATShowConfig showConfig,
                            final ATInterstitialAutoEventListener listener, ATAdRevenueListener revenueListener) {
        if (!sCache.take(placementId)) {
            Log.e(TAG, "插屏广告未就绪：" + placementId);
            return;
        }
        final ATAdInfo info = new ATAdInfo(placementId);
        listener.onInterstitialAdShow(info);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(info);
        }
        StandIn.post(() -> {
            listener.onInterstitialAdClose(info);
            // 关闭后自动加载下一条
            sCache.load(placementId);
        });
    }
}
