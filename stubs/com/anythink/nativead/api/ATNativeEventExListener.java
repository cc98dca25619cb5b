// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventExListener {
    void onAdImpressed(ATNativeAdView view, ATAdInfo entity);

    void onAdClicked(ATNativeAdView view, ATAdInfo entity);

    void onAdVideoStart(ATNativeAdView nativeAdView);

    void onAdVideoEnd(ATNativeAdView nativeAdView);

    void onAdVideoProgress(ATNativeAdView nativeAdView, int progress);

    void onDeeplinkCallback(ATNativeAdView nativeAdView, ATAdInfo adInfo, boolean isSuccess);
}
