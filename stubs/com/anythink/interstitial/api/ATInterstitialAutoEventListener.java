// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

public abstract class ATInterstitialAutoEventListener {
    public abstract void onInterstitialAdClicked(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdShow(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdClose(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdVideoStart(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdVideoEnd(ATAdInfo atAdInfo);

    public abstract void onInterstitialAdVideoError(AdError adError);

    public abstract void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess);

    public abstract void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo);
}
