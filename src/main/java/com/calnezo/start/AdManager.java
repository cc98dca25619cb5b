/*
 * A singleton facade that the app calls for all ad work: process-level setup, then the splash,
 * banner, native, interstitial and rewarded-video placements. Each ad method logs and forwards to
 * the matching manager singleton, so placement state lives in those managers, not here. The
 * container helpers build a banner or native view, attach it either to the activity's content view
 * or to a caller-given parent, and start the ad in it right away. The reward listener is kept here
 * and reached through a wrapper registered with RewardVideoAdManager.
 */
package com.calnezo.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeView;
import com.test.ad.demo.util.AdEventReporter;
import com.test.ad.demo.util.EmulatorDetector;
import com.test.ad.demo.util.SDKUtil;

public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static AdManager instance;
    /**
     * Guards only the WebView directory step in initWithApplication.
     */
    private boolean isInitialized = false;
    /**
     * Read by the wrapper at callback time, not at registration time.
     */
    private OnRewardListener onRewardListener;

    public interface OnRewardListener {
        void onRewardReceived(ATAdInfo adInfo);
    }

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    //在application中初始化AdEventReporter
    public void initWithApplication(Application application) {
        // AdEventReporter.init runs on every call, even after the first; only the block below is
        // guarded.
        AdEventReporter.init(application);
        if (!isInitialized) {
            // From Android P on, WebView data directories cannot be shared between processes, so a
            // secondary process gets a suffix named after its process name. The main process,
            // whose name equals the package name, keeps the default. This must happen before any
            // WebView is used in that process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                if (!application.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
            isInitialized = true;
        }
    }

    public void initWithActivitySDK(Context context) {
        SDKUtil.initSDK(context);
    }

    public void checkEmulatorAndExit(Activity activity) {
        EmulatorDetector.checkIfSimulatorAndExit(activity);
    }

    // SplashAd
    public void initSplashAd(Context context) {
        SplashAdManager.getInstance().initSplashAd(context);
    }

    public void loadSplashAd(Context context) {
        SplashAdManager.getInstance().loadSplashAd(context);
    }

    public boolean isSplashReady() {
        return SplashAdManager.getInstance().isAdReady();
    }

    // BannerAd
    public void initBannerAd(Activity activity, String placementId, FrameLayout container) {
        Log.d(TAG, "初始化 Banner 广告：" + placementId);
        BannerManager.getInstance().loadAndShowBanner(activity, placementId, container);
    }

    //专门销毁banner广告的.
    public void destroyBannerAd(String placementId) {
        Log.d(TAG, "释放 Banner 广告：" + placementId);
        BannerManager.getInstance().destroyBanner(placementId);
    }

    //销毁所有banner广告
    public void destroyAllBannerAds() {
        Log.d(TAG, "释放所有 Banner 广告");
        BannerManager.getInstance().destroyAllBanners();
    }

    // NativeAd
    public void initNativeAd(Activity activity, String placementId, ATNativeView container) {
        Log.d(TAG, "初始化原生广告：" + placementId);
        NativeManager.getInstance().initNativeAd(activity, placementId, container);
    }

    public void showNativeAd(String placementId) {
        Log.d(TAG, "展示原生广告：" + placementId);
        NativeManager.getInstance().showAd(placementId);
    }

    public void destroyNativeAd(String placementId) {
        Log.d(TAG, "释放原生广告：" + placementId);
        NativeManager.getInstance().destroyAd(placementId);
    }

    //销毁所有原生广告
    public void destroyAllNativeAds() {
        Log.d(TAG, "释放所有原生广告");
        NativeManager.getInstance().destroyAllAds();
    }


        // InterstitialAutoAd
    public void initAutoLoadInterstitialAds(Activity activity, String[] placementIds) {
        Log.d(TAG, "初始化自动加载插屏广告：" + TextUtils.join(", ", placementIds));
        InterstitialAutoAdManager.getInstance().initAutoLoadInterstitialAds(activity, placementIds);
    }

    public boolean isInterstitialAdReady(String placementId) {
        return InterstitialAutoAdManager.getInstance().isAdReady(placementId);
    }

    public void showInterstitialAd(Activity activity, String placementId) {
        Log.d(TAG, "尝试展示插屏广告：" + placementId);
        InterstitialAutoAdManager.getInstance().showAd(activity, placementId);
    }


    //RewardVideoAd
    public void initAutoLoadRewardAds(Activity activity, String[] placementIds) {
        Log.d(TAG, "初始化自动加载激励视频广告：" + TextUtils.join(", ", placementIds));
        RewardVideoAdManager.getInstance().initAutoLoadRewardAds(activity, placementIds);
    }

    public boolean isRewardAdReady(String placementId) {
        return RewardVideoAdManager.getInstance().isAdReady(placementId);
    }

    public void showRewardAd(Activity activity, String placementId) {
        Log.d(TAG, "尝试展示激励视频广告：" + placementId);
        RewardVideoAdManager.getInstance().showAd(activity, placementId);
    }

        //在Activity的onDestroy方法中调用
    public void destroyRewardAds() {
        Log.d(TAG, "释放激励视频广告");
        RewardVideoAdManager.getInstance().onDestroy();
    }

    /**
     * The wrapper forwards through the field, so clearRewardListener stops delivery even before
     * the wrapper is replaced. Each call registers a new wrapper with RewardVideoAdManager.
     */
    public void setOnRewardListener(OnRewardListener listener) {
        this.onRewardListener = listener;
        RewardVideoAdManager.getInstance().setOnRewardListener(new RewardVideoAdManager.OnRewardListener() {
            @Override
            public void onRewardReceived(ATAdInfo adInfo) {
                if (onRewardListener != null) {
                    onRewardListener.onRewardReceived(adInfo);
                }
            }
        });
    }

    public void clearRewardListener() {
        // Both the field and the manager's listener are cleared, so no wrapper is left that
        // forwards.
        this.onRewardListener = null;
        RewardVideoAdManager.getInstance().setOnRewardListener(null);
    }



    // 创建广告容器
    public FrameLayout createBannerContainer(Activity activity, String placementId) {
        Log.d(TAG, "创建横幅广告容器：" + placementId);
        FrameLayout container = new FrameLayout(activity);
        container.setId(16909291);

        // 创建布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (90 * activity.getResources().getDisplayMetrics().density));
        params.gravity = Gravity.BOTTOM;

        container.setVisibility(View.VISIBLE);

        // 将容器添加到Activity的最顶层ViewGroup
        ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // If the content view is not found, the container stays detached, but the banner is still
        // requested into it.
        if (rootView != null) {
            rootView.addView(container, params);
        }

        //初始化广告
        initBannerAd(activity, placementId, container);

        return container;
    }

    /**
     * 120 dp high with a 28 dp top margin: at density 2 that is 240 px high and 56 px down. Like
     * the banner helper, every view made here gets the same id.
     */
    public ATNativeView createNativeAdContainer(Activity activity, String placementId) {
        Log.d(TAG, "创建原生广告容器：" + placementId);
        ATNativeView nativeAdView = new ATNativeView(activity);
        nativeAdView.setId(16909292);

        // 创建布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (120 * activity.getResources().getDisplayMetrics().density)); // 设置适当的高度
        params.gravity = Gravity.TOP;
        params.topMargin = (int) (28 * activity.getResources().getDisplayMetrics().density); // 设置上边距

        nativeAdView.setVisibility(View.VISIBLE);

        // 将容器添加到Activity的最顶层ViewGroup
        ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView != null) {
            rootView.addView(nativeAdView, params);
        }

        //初始化广告
        initNativeAd(activity, placementId, nativeAdView);

        return nativeAdView;
    }

    /**
     * 动态添加横幅广告控件到指定父容器
     *
     * @param activity        所在的Activity
     * @param placementId     广告位ID
     * @param parentView      父容器（FrameLayout、LinearLayout等）
     * @param layoutParams    布局参数
     * @return 创建的广告容器
     */
    public FrameLayout addBannerAdToView(Activity activity, String placementId,
                                         ViewGroup parentView, FrameLayout.LayoutParams layoutParams) {
        Log.d(TAG, "动态添加横幅广告控件：" + placementId);
        
        // 创建广告容器
        FrameLayout container = new FrameLayout(activity);
        container.setId(16909291);
        container.setVisibility(View.VISIBLE);

        // 如果未提供布局参数，则使用默认参数
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (90 * activity.getResources().getDisplayMetrics().density)); // 默认高度
            layoutParams.gravity = Gravity.BOTTOM;
        }

        // 将容器添加到父容器
        if (parentView != null) {
            parentView.addView(container, layoutParams);
        }

        // 初始化广告
        initBannerAd(activity, placementId, container);

        return container;
    }

    /**
     * 动态添加原生广告控件到指定父容器
     *
     * @param activity        所在的Activity
     * @param placementId     广告位ID
     * @param parentView      父容器（FrameLayout、LinearLayout等）
     * @param layoutParams    布局参数
     * @return 创建的原生广告视图
     */
    public ATNativeView addNativeAdToView(Activity activity, String placementId,
                                          ViewGroup parentView, FrameLayout.LayoutParams layoutParams) {
        Log.d(TAG, "动态添加原生广告控件：" + placementId);
        
        // 创建原生广告视图
        ATNativeView nativeAdView = new ATNativeView(activity);
        nativeAdView.setId(16909292);
        nativeAdView.setVisibility(View.VISIBLE);

        // 如果未提供布局参数，则使用默认参数
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (120 * activity.getResources().getDisplayMetrics().density)); // 默认高度
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin = (int) (28 * activity.getResources().getDisplayMetrics().density);
        }

        // 将原生广告视图添加到父容器
        if (parentView != null) {
            parentView.addView(nativeAdView, layoutParams);
        }

        // 初始化广告
        initNativeAd(activity, placementId, nativeAdView);

        return nativeAdView;
    }

    /**
     * 从父容器中移除广告控件
     *
     * @param adView 广告视图
     */
    public void removeAdContainer(View adView) {
        // This only detaches the view. The banner or native ad inside is not destroyed, so pair it
        // with destroyBannerAd or destroyNativeAd. The cast assumes the parent is a ViewGroup.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            Log.d(TAG, "移除广告容器：" + adView.getId());
        }
    }

    
}
