// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandIn;

import java.util.Map;

/**
 * 原生广告加载器：加载成功后缓存一条 NativeAd，取走后清空
 */
public class ATNative {
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        // 替身没有广告源，不会回调
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        // 替身不使用广告尺寸等本地参数
    }

    /**
     * Fills whenever the ID is non-empty and init has run. A real request can also fail for lack
     * of fill.
     */
    public void makeAdRequest() {
        final AdError error = StandIn.checkLoad(mPlacementId);
        StandIn.post(() -> {
            if (error != null) {
                mListener.onNativeAdLoadFail(error);
                return;
            }
            mNativeAd = new NativeAd(mPlacementId);
            mListener.onNativeAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mNativeAd != null);
    }

    public NativeAd getNativeAd(ATShowConfig showConfig) {
        NativeAd nativeAd = mNativeAd;
        mNativeAd = null;
        return nativeAd;
    }
}
