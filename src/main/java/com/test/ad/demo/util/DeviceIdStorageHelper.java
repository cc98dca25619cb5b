/*
 * A static wrapper around one SharedPreferences file holding a single device id string. init must
 * run first; every other method dereferences prefs and fails with a NullPointerException before
 * that, except saveDeviceId(null), which does nothing.
 */
package com.test.ad.demo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceIdStorageHelper {
    private static final String PREFS_NAME = "device_id_storagehelper";
    private static final String KEY_DEVICE_ID = "device_id";

    private static SharedPreferences prefs;

    private DeviceIdStorageHelper() {
        // 防止实例化
    }

    /**
     * 初始化方法，需在使用其他方法前调用
     */
    public static void init(Context context) {
        // Only the first context is used; later init calls are ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 保存 deviceId
     */
    public static void saveDeviceId(String deviceId) {
        // Null is ignored rather than stored, so clearing the id requires removeDeviceId.
        if (deviceId != null) {
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
    }

    /**
     * 获取 deviceId
     */
    public static String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    /**
     * 移除 deviceId
     */
    public static void removeDeviceId() {
        prefs.edit().remove(KEY_DEVICE_ID).apply();
    }

    /**
     * 判断是否存在 deviceId
     */
    public static boolean hasDeviceId() {
        // Since null is never stored, true means a non-null id is present.
        return prefs.contains(KEY_DEVICE_ID);
    }

    /**
     * 清空所有存储
     */
    public static void clearAll() {
        // Removes every key in this preference file, not only the device id.
        prefs.edit().clear().apply();
    }
}
