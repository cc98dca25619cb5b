/*
 * Decides from Build fields whether the app runs on an emulator. If it does, it closes the
 * caller's task and ends its own process. On a real device the check returns without any effect.
 */
package com.test.ad.demo.util;

import android.app.Activity;
import android.os.Build;
import android.os.Process;
import android.util.Log;

/**
 * 模拟器检测工具类
 */
public class EmulatorDetector {
    private static final String TAG = "EmulatorDetector";

    /**
     * 检测到模拟器时结束应用，真机上不做任何处理
     */
    public static void checkIfSimulatorAndExit(Activity activity) {
        if (isEmulator()) {
            Log.w(TAG, "检测到模拟器，退出应用");
            // finishAffinity closes this activity and those below it with the same affinity, then
            // killProcess ends the process.
            activity.finishAffinity();
            Process.killProcess(Process.myPid());
        }
    }

    private static boolean isEmulator() {
        // A single match is enough. Prefix and substring tests cover fingerprint, model,
        // manufacturer, hardware and product, and the last test needs brand and device to both
        // start with "generic". For example, a fingerprint of "generic/sdk_gphone_x86/..." matches
        // the first test.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
