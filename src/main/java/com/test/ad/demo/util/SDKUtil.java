/*
 * Starts the ATSDK once per process with the app id and key from the ad config. It also exposes
 * the targetActivity and mainActivity class names from that same config, which are empty strings
 * when the keys are missing.
 */
package com.test.ad.demo.util;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;

/**
 * 广告 SDK 初始化及跳转目标配置
 */
public class SDKUtil {
    private static final String TAG = "SDKUtil";
    /**
     * Read and written only inside the synchronized initSDK.
     */
    private static boolean sInitialized = false;

    /**
     * 初始化广告 SDK，多次调用只初始化一次
     */
    public static synchronized void initSDK(Context context) {
        if (sInitialized) {
            return;
        }
        Log.i(TAG, "initSDK: 初始化广告 SDK");
        // Passes the application context rather than the caller's, whether the caller is an
        // activity or not.
        ATSDK.init(context.getApplicationContext(), PlacementIdUtil.getAppId(context), PlacementIdUtil.getAppKey(context));
        // The flag is set only after init returns, so if init throws, a later call tries again.
        sInitialized = true;
    }

    /**
     * 开屏之后进入的页面（类名）
     */
    public static String getTargetActivity(Context context) {
        return PlacementIdUtil.getConfig(context).optString("targetActivity");
    }

    /**
     * 游戏主界面（类名）
     */
    public static String getMainActivity(Context context) {
        return PlacementIdUtil.getConfig(context).optString("mainActivity");
    }
}
