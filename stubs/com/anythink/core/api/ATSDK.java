// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/**
 * SDK 入口：只记录是否已初始化
 */
public class ATSDK {
    private static final String TAG = "ATSDK";
    private static boolean sInitialized;

    /**
     * Only sets a flag and ignores context and appKey, both of which the SDK's own init requires.
     */
    public static void init(Context context, String appId, String appKey) {
        sInitialized = true;
        Log.i(TAG, "SDK 初始化完成：" + appId);
    }

    // 替身内部使用：加载广告前检查是否已初始化
    public static boolean isInitialized() {
        return sInitialized;
    }
}
