// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.banner.api;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandIn;

/**
 * 横幅广告视图：加载成功后把占位广告放进自身
 */
public class ATBannerView extends FrameLayout {
    private static final String TAG = "ATBannerView";
    private String mPlacementId;
    private ATBannerListener mListener;
    // 销毁后不再加载，也不再回调
    private boolean mDestroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setScenario(String scenario) {
        Log.d(TAG, "设置场景：" + scenario);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    /**
     * Loads once and never refreshes, so onBannerAutoRefreshed never fires here. The SDK's own
     * banner can reload itself on a refresh interval.
     */
    public void loadAd() {
        if (mDestroyed) {
            return;
        }
        final String placementId = mPlacementId;
        final AdError error = StandIn.checkLoad(placementId);
        StandIn.post(() -> {
            if (mDestroyed || mListener == null) {
                return;
            }
            if (error != null) {
                mListener.onBannerFailed(error);
                return;
            }
            final ATAdInfo info = new ATAdInfo(placementId);
            removeAllViews();
            addView(StandIn.createAdView(getContext(), "×", v -> {
                if (!mDestroyed && mListener != null) {
                    mListener.onBannerClose(info);
                }
            }));
            mListener.onBannerLoaded();
            mListener.onBannerShow(info);
        });
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
        removeAllViews();
    }
}
