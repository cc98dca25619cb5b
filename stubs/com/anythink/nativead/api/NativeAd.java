// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.common.StandIn;

/**
 * 一条已加载的原生广告（模板渲染）：占位广告带关闭控件
 */
public class NativeAd {
    private final ATAdInfo mAdInfo;
    private ATAdRevenueListener mRevenueListener;
    private ATNativeEventExListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;
    private View mAdView;
    private boolean mDestroyed;

    NativeAd(String placementId) {
        mAdInfo = new ATAdInfo(placementId);
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    /**
     * Fixed at true, so every ad here takes the template path. The SDK's NativeAd returns false
     * for self-rendered ads.
     */
    public boolean isNativeExpress() {
        return true;
    }

    public void renderAdContainer(final ATNativeAdView view, View selfRenderView) {
        if (mDestroyed) {
            return;
        }
        mAdView = StandIn.createAdView(view.getContext(), "×", v -> {
            if (!mDestroyed && mDislikeListener != null) {
                mDislikeListener.onAdCloseButtonClick(view, mAdInfo);
            }
        });
        view.removeAllViews();
        view.addView(mAdView);
    }

    /**
     * Fires impression and revenue at once, whereas the SDK reports an impression when the ad is
     * actually shown.
     */
    public void prepare(ATNativeAdView view, ATNativePrepareExInfo prepareExInfo) {
        if (mDestroyed) {
            return;
        }
        if (mEventListener != null) {
            mEventListener.onAdImpressed(view, mAdInfo);
        }
        if (mRevenueListener != null) {
            mRevenueListener.onAdRevenuePaid(mAdInfo);
        }
    }

    // SDK 原有拼写
    public void destory() {
        mDestroyed = true;
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        mAdView = null;
        mRevenueListener = null;
        mEventListener = null;
        mDislikeListener = null;
    }
}
