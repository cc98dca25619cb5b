/*
 * Keeps one shared registry of native ads keyed by placement ID: the SDK loader, the container
 * view it renders into, and the ad currently shown there. initNativeAd registers a loader and
 * container once per placement and immediately requests an ad sized to the full screen width and
 * 120 dp. The loader's success callback calls showAd when the ad reports ready, so a load leads
 * straight to display. showAd takes the cached ad, destroys any earlier one for that placement and
 * renders the new one into the stored container. destroyAd and destroyAllAds drop a placement's
 * entries so that it can be registered again later.
 */
package com.calnezo.start;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.calnezo.start.impl.ATAdSourceStatusListenerImpl;
import com.calnezo.start.impl.AdRevenueListenerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告管理类
 * 负责原生广告的初始化、加载、展示以及生命周期管理
 */
public class NativeManager {
    private static final String TAG = "NativeManager";

    /**
     * Created lazily by getInstance; the three maps below live on this single object, so every
     * caller shares the same placements.
     */
    private static NativeManager instance;
    // 存储原生广告实例的集合
    private final Map<String, ATNative> nativeAds = new HashMap<>();
    // 存储活跃原生广告实例的集合
    private final Map<String, NativeAd> activeNativeAds = new HashMap<>();
    // 存储广告容器的集合
    private final Map<String, ATNativeView> adContainers = new HashMap<>();

    /**
     * 私有构造函数，防止外部直接实例化
     */
    private NativeManager() {
    }

    /**
     * 获取NativeManager的单例实例
     * @return NativeManager单例实例
     */
    public static synchronized NativeManager getInstance() {
        // The method is synchronized, so two threads cannot both see null here and create two
        // instances with separate maps.
        if (instance == null) {
            instance = new NativeManager();
        }
        return instance;
    }

    /**
     * 初始化原生广告
     * @param activity 当前Activity
     * @param placementId 广告位ID
     * @param container 广告容器
     */
    public void initNativeAd(Activity activity, final String placementId, ATNativeView container) {
        // A repeat call for a registered placement returns before anything else, so a different
        // container passed in is ignored and no new request is made; destroyAd must run first to
        // change the container.
        if (nativeAds.containsKey(placementId)) {
            Log.d(TAG, "原生广告已初始化：" + placementId);
            return;
        }

        Log.d(TAG, "初始化原生广告：" + placementId);

        // 创建原生广告实例
        ATNative atn = new ATNative(activity, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "原生广告加载成功：" + placementId);
                // 检查广告是否准备就绪
                if (isAdReady(placementId)) {
                    Log.i(TAG, "原生广告showAd：" + placementId);
                    showAd(placementId);
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Failure is only logged: the placement stays registered with no ad, and nothing
                // is requested until loadAd is called again.
                Log.e(TAG, "原生广告加载失败：" + placementId + "，错误：" + adError.getFullErrorInfo());
            }
        });

        // 设置广告源状态监听器
        atn.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());

        // 存储原生广告实例和容器
        nativeAds.put(placementId, atn);
        // Both maps are filled before loadAd, which looks the loader up by ID and would return
        // early otherwise; showAd later needs the container from here.
        adContainers.put(placementId, container);

        // 加载广告
        loadAd(activity, placementId, container);
    }

    /**
     * 加载原生广告
     * @param activity 当前Activity
     * @param placementId 广告位ID
     * @param container 广告容器
     */
    public void loadAd(Activity activity, String placementId, ATNativeView container) {
        ATNative atn = nativeAds.get(placementId);
        if (atn == null) {
            // Logs and returns for a placement that was never initialised or has been destroyed.
            Log.e(TAG, "原生广告未初始化：" + placementId);
            return;
        }

        // 计算广告尺寸
        int heightDp = 120;
        // 120 dp becomes pixels, e.g. 120 × 2.0 density = 240 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, activity.getResources().getDisplayMetrics());
        // 全屏宽度
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Log.d(TAG, "加载原生广告：" + placementId + " 宽度：" + width + " 高度：" + height);

        // 设置广告尺寸并加载
        Map<String, Object> localMap = new HashMap<>();
        // The pixel size goes to the loader as local extras before the request, e.g. a 1080 px
        // wide screen at density 2.0 gives key_width 1080 and key_height 240.
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        atn.setLocalExtra(localMap);
        // The request is asynchronous; its result arrives in the listener built in initNativeAd.
        atn.makeAdRequest();
    }

    /**
     * 检查原生广告是否准备就绪
     * @param placementId 广告位ID
     * @return 广告是否准备就绪
     */
    public boolean isAdReady(String placementId) {
        ATNative atn = nativeAds.get(placementId);
        // False both for unknown placements and for loaders that have nothing cached.
        return atn != null && atn.checkAdStatus().isReady();
    }

    /**
     * 展示原生广告
     * @param placementId 广告位ID
     */
    public void showAd(final String placementId) {
        ATNative atn = nativeAds.get(placementId);
        // The container stored as an ATNativeView is read through its ATNativeAdView supertype,
        // which is what renderAdContainer and prepare take.
        final ATNativeAdView container = adContainers.get(placementId);

        if (atn == null || container == null) {
            return;
        }

        NativeAd nativeAd = atn.getNativeAd(getATShowConfig());

        // With nothing cached, the call returns here and any ad already shown for this placement
        // stays in place.
        if (nativeAd == null) {
            return;
        }

        if (activeNativeAds.containsKey(placementId)) {
            // The previous ad for this placement is destroyed before being replaced, so at most
            // one ad per placement is active; destory is the SDK's own spelling.
            activeNativeAds.get(placementId).destory();
        }

        activeNativeAds.put(placementId, nativeAd);

        nativeAd.setAdRevenueListener(new AdRevenueListenerImpl());
        nativeAd.setNativeEventListener(new NativeEventListener());
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                Log.d(TAG, "用户关闭广告：" + placementId);
                // Closing only hides the container; the ad stays in activeNativeAds, and the next
                // showAd makes the container visible again.
                container.setVisibility(View.GONE);
            }
        });

        // Clears views left by the previous ad before the new one renders into the same container.
        container.removeAllViews();

        // If building the prepare info throws, prepare still runs with null; an exception from
        // rendering an express ad is printed and prepare also still runs.
        ATNativePrepareExInfo nativeExInfo = null;
        try {
            nativeExInfo = new ATNativePrepareExInfo();

            // Only express-type ads get renderAdContainer here; other ads reach prepare without
            // it.
            if (nativeAd.isNativeExpress()) {
                nativeAd.renderAdContainer(container, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // prepare runs after any rendering into the container; visibility is set afterwards so a
        // container hidden by an earlier close shows again.
        nativeAd.prepare(container, nativeExInfo);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 获取广告展示配置
     * @return ATShowConfig 广告展示配置
     */
    private ATShowConfig getATShowConfig() {
        // Each show gets a fresh config carrying the fixed scenario ID and custom extension
        // string.
        return new ATShowConfig.Builder()
                .scenarioId("NATIVE_AD_SCENARIO")
                .showCustomExt("NATIVE_AD_SHOW_CUSTOM_EXT")
                .build();
    }

    /**
     * 销毁原生广告
     * @param placementId 广告位ID
     */
    public void destroyAd(String placementId) {
        // The active ad is destroyed before its entry is removed; placements without entries are
        // skipped, so repeated calls do nothing. The container view itself is neither cleared nor
        // hidden.
        if (activeNativeAds.containsKey(placementId)) {
            activeNativeAds.get(placementId).destory();
            activeNativeAds.remove(placementId);
        }
        if (nativeAds.containsKey(placementId)) {
            nativeAds.remove(placementId);
        }
        if (adContainers.containsKey(placementId)) {
            adContainers.remove(placementId);
        }
    }

    /**
     * 销毁所有原生广告
     */
    public void destroyAllAds() {
        // 遍历副本，destroyAd 会修改 nativeAds
        for (String placementId : new ArrayList<>(nativeAds.keySet())) {
            destroyAd(placementId);
        }
    }

    /**
     * 原生广告事件监听器
     */
    private static class NativeEventListener implements ATNativeEventExListener {

        /**
         * 广告展示回调
         * @param view 广告视图
         * @param entity 广告信息
         */
        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
        }

        /**
         * 广告点击回调
         * @param view 广告视图
         * @param entity 广告信息
         */
        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        }

        /**
         * 视频开始播放回调
         * @param nativeAdView 广告视图
         */
        @Override
        public void onAdVideoStart(ATNativeAdView nativeAdView) {
        }

        /**
         * 视频播放结束回调
         * @param nativeAdView 广告视图
         */
        @Override
        public void onAdVideoEnd(ATNativeAdView nativeAdView) {
        }

        /**
         * 视频播放进度回调
         * @param nativeAdView 广告视图
         * @param i 播放进度
         */
        @Override
        public void onAdVideoProgress(ATNativeAdView nativeAdView, int i) {
        }

        /**
         * Deep Link回调
         * @param nativeAdView 广告视图
         * @param adInfo 广告信息
         * @param isDeeplink 是否为Deep Link
         */
        @Override
        public void onDeeplinkCallback(ATNativeAdView nativeAdView, ATAdInfo adInfo, boolean isDeeplink) {
        }
    }
}
