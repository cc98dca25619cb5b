// 替身：代替设备上的OAID服务，本机没有该服务
package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * OAID入口（本机没有OAID提供方）
 */
public final class DeviceID {

    private DeviceID() {
    }

    /**
     * 是否支持OAID：本机不支持
     */
    public static boolean supportedOAID(Context context) {
        // Always false, unlike the library's device check.
        return false;
    }

    /**
     * 异步获取OAID：本机没有提供方，直接回调失败
     */
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("没有OAID提供方"));
    }
}
