/*
 * Builds one splash ad object sized for the current screen orientation and starts its load when
 * asked. initSplashAd must run before isAdReady and loadSplashAd; until then isAdReady returns
 * false and loadSplashAd only logs an error. Calling initSplashAd again replaces the stored ad.
 * Both initSplashAd and loadSplashAd read the placement ID from the "All" entry of
 * PlacementIdUtil's splash placements.
 */
package com.calnezo.start;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.anythink.splashad.api.ATSplashAd;
import com.calnezo.start.impl.ATAdSourceStatusListenerImpl;
import com.calnezo.start.impl.ATSplashExListenerImpl;
import com.test.ad.demo.util.PlacementIdUtil;

import java.util.HashMap;
import java.util.Map;

public class SplashAdManager {
    private static final String TAG = "SplashAdManager";
    
    private static SplashAdManager instance;
    /**
     * Null until initSplashAd runs, and replaced on every later call to it.
     */
    private ATSplashAd mSplashAd;
    
    private SplashAdManager() {
    }
    
    /**
     * The method is synchronized, so concurrent first calls cannot create two instances holding
     * different ad objects.
     */
    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }
    
    public void initSplashAd(Context context) {
        Log.i(TAG, "initSplashAd: 开始初始化开屏广告");
        
        // 检测横竖屏并设置广告尺寸
        int orientation = context.getResources().getConfiguration().orientation;
        int adWidth, adHeight;
        
        // Landscape keeps full height and 85% of the width, e.g. 2400×1080 becomes 2040×1080;
        // portrait keeps full width and 85% of the height, e.g. 1080×2400 becomes 1080×2040. The
        // int cast drops any fraction.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏：宽度占屏幕宽度的85%
            adWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            adHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            // 竖屏：宽度占屏幕宽度，高度占屏幕高度的85%
            adWidth = context.getResources().getDisplayMetrics().widthPixels;
            adHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.85);
        }
        
        Log.i(TAG, "initSplashAd: 屏幕方向: " + (orientation == Configuration.ORIENTATION_LANDSCAPE ? "横屏" : "竖屏"));
        Log.i(TAG, "initSplashAd: 广告尺寸: " + adWidth + "x" + adHeight);
        
        // The same lookup is repeated in loadSplashAd, so both must resolve to the same ID for the
        // load to match the object built here.
        String placementId = PlacementIdUtil.getSplashPlacements(context).get("All");
        Log.i(TAG, "initSplashAd: 获取到placementId: " + placementId);
        
        // 超时时间（毫秒）
        mSplashAd = new ATSplashAd(context, placementId,
                new ATSplashExListenerImpl(),
                5000);
        
        Log.i(TAG, "initSplashAd: ATSplashAd创建成功");
        
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", adWidth);
        localMap.put("key_height", adHeight);
        // The size extras are set right after construction and before any loadAd call.
        mSplashAd.setLocalExtra(localMap);
        mSplashAd.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());
        
        Log.i(TAG, "initSplashAd: 开屏广告初始化完成");
    }
    
    public boolean isAdReady() {
        Log.i(TAG, "isAdReady: 检查开屏广告是否准备好");
        Log.i(TAG, "isAdReady: mSplashAd是否为null: " + (mSplashAd == null));
        
        if (mSplashAd != null) {
            // Readiness comes straight from the SDK object; no state is cached here.
            boolean ready = mSplashAd.isAdReady();
            Log.i(TAG, "isAdReady: mSplashAd.isAdReady() = " + ready);
            return ready;
        }
        
        Log.i(TAG, "isAdReady: mSplashAd为null，返回false");
        return false;
    }
    
    public void loadSplashAd(Context context) {
        Log.i(TAG, "loadSplashAd: 开始加载开屏广告");
        
        if (mSplashAd != null) {
            // The placement ID is looked up again rather than stored from initSplashAd.
            String placementId = PlacementIdUtil.getSplashPlacements(context).get("All");
            Log.i(TAG, "loadSplashAd: 使用placementId: " + placementId);
            
            // The scenario entry is recorded before the load request is sent.
            ATSplashAd.entryAdScenario(placementId, "splash_ad_show_1");
            mSplashAd.loadAd();
            
            Log.i(TAG, "loadSplashAd: 开屏广告加载请求已发送");
        } else {
            Log.e(TAG, "loadSplashAd: mSplashAd为null，无法加载广告");
        }
    }
}
