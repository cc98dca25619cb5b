// 替身：代替设备上的OAID服务，本机没有该服务
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识获取
 */
public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    /**
     * 获取OAID：本机没有提供方，返回空串
     */
    public static String getOAID(Context context) {
        // Always empty, even where the library finds an OAID.
        return "";
    }

    /**
     * 获取AndroidID，取不到时返回空串
     */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
