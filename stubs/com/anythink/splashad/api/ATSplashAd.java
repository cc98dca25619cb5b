// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandIn;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告：加载成功的广告按广告位缓存在进程内，同一广告位新建的实例也能展示
 */
public class ATSplashAd {
    private static final String TAG = "ATSplashAd";
    // 展示后自动关闭的时间（毫秒）
    private static final long SHOW_DURATION = 3000;
    // 广告位 -> 已加载的广告
    private static final Map<String, ATAdInfo> sLoadedAds = new HashMap<>();
    private final String mPlacementId;
    private final ATSplashExListener mListener;

    /**
     * The context and fetchAdTimeout are ignored here, so onAdLoadTimeout is never called and
     * onAdLoaded always gets false, whereas the SDK treats fetchAdTimeout as the load time limit.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.d(TAG, "进入广告场景：" + placementId + "，场景：" + scenarioId);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        // 替身不使用广告尺寸等本地参数
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        // 替身没有广告源，不会回调
    }

    public void loadAd() {
        final AdError error = StandIn.checkLoad(mPlacementId);
        StandIn.post(() -> {
            if (error != null) {
                mListener.onNoAdError(error);
                return;
            }
            sLoadedAds.put(mPlacementId, new ATAdInfo(mPlacementId));
            mListener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return sLoadedAds.containsKey(mPlacementId);
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo info = sLoadedAds.remove(mPlacementId);
        if (info == null) {
            mListener.onNoAdError(new AdError("开屏广告未就绪：" + mPlacementId));
            return;
        }
        final boolean[] dismissed = {false};
        Runnable dismiss = () -> {
            // 跳过或到时只回调一次
            if (!dismissed[0]) {
                dismissed[0] = true;
                mListener.onAdDismiss(info, new ATSplashAdExtraInfo());
            }
        };
        container.removeAllViews();
        container.addView(StandIn.createAdView(activity, "跳过", v -> dismiss.run()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdShow(info);
        StandIn.postDelayed(dismiss, SHOW_DURATION);
    }
}
