/*
 * Keeps one ATBannerView per placement ID, together with the container it was put in.
 * loadAndShowBanner builds the view, attaches it and starts loading, and it skips IDs it already
 * holds. When the user closes a banner, it is hidden and a reload is posted five seconds later on
 * the main looper. destroyBanner empties the container, cancels that pending reload, destroys the
 * view and drops both map entries.
 */
package com.calnezo.start;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * *横幅广告管理器
 */
public class BannerManager {
    private static final String TAG = "BannerManager";
    private static BannerManager instance;
    /**
     * Keyed by placement ID. An entry is added and removed together with its bannerContainers
     * entry.
     */
    private final Map<String, ATBannerView> bannerAds = new HashMap<>();

    //添加容器引用
    private final Map<String, FrameLayout> bannerContainers = new HashMap<>();
    /**
     * Bound to the main looper, so the delayed reload touches the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerManager() {}

    public static synchronized BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public void loadAndShowBanner(Activity activity, final String placementId, FrameLayout container) {
        // Null or empty IDs are rejected before any view is created.
        if (placementId == null || placementId.isEmpty()) {
            Log.e(TAG, "无效的广告位 ID：" + placementId);
            return;
        }
        // Only the first call per ID creates a banner; later calls, even with another container,
        // return here until destroyBanner removes the ID.
        if (bannerAds.containsKey(placementId)) {
            Log.d(TAG, "Banner 已加载：" + placementId);
            return;
        }

        Log.d(TAG, "加载 Banner：" + placementId);
        final ATBannerView bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(placementId);

        //广告宽度等于屏幕宽度
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                screenWidth, 
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        bannerView.setLayoutParams(bannerLayoutParams);

        bannerView.setScenario("Main");
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.d(TAG, "Banner 加载成功：" + placementId);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e(TAG, "Banner 加载失败：" + placementId + "，错误：" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.d(TAG, "Banner 被点击：" + placementId);
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.d(TAG, "Banner 展示：" + placementId);
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.d(TAG, "Banner 关闭：" + placementId);
                bannerView.setVisibility(View.GONE);
                // The reload fires 5s later on the main looper; destroyBanner cancels it, keyed by
                // the banner view.
                handler.postAtTime(new Runnable() {
                    public void run() {
                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.loadAd();
                    }
                }, bannerView, SystemClock.uptimeMillis() + 5000);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.d(TAG, "Banner 自动刷新：" + placementId);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e(TAG, "Banner 刷新失败：" + placementId + "，错误：" + adError.getFullErrorInfo());
            }
        });
        
        //移除之前的广告视图
        container.removeAllViews();
        //将横幅广告添加到容器中
        container.addView(bannerView);
        
        bannerAds.put(placementId, bannerView);
        //保存容器引用，用于后续清理
        bannerContainers.put(placementId, container);
        bannerView.loadAd();
    }

    //销毁指定ID的横幅广告
    public void destroyBanner(String placementId) {
        // An unknown ID finds nulls in both maps and does nothing.
        ATBannerView bannerView = bannerAds.get(placementId);
        FrameLayout container = bannerContainers.get(placementId);

        // The container is emptied even if no banner is stored under this ID.
        if (container != null) {
            container.removeAllViews();
        }

        if (bannerView != null) {
            Log.d(TAG, "释放 Banner：" + placementId);
            // Removes the delayed reload posted with this view as its token, so a destroyed banner
            // is not loaded again.
            handler.removeCallbacksAndMessages(bannerView);
            bannerView.destroy();
            bannerAds.remove(placementId);
            bannerContainers.remove(placementId);
        }
    }

    //销毁所有横幅广告
    public void destroyAllBanners() {
        // destroyBanner removes entries, so iterate over a copy of the keys
        for (String placementId : new ArrayList<>(bannerAds.keySet())) {
            destroyBanner(placementId);
        }
        Log.d(TAG, "已释放所有 Banner");
    }
}
