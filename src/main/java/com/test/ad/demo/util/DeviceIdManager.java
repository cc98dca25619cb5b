/*
 * Produces a device id and delivers it through a callback. A value already cached in
 * SharedPreferences is returned first. Otherwise it tries OAID, first synchronously and then
 * through the library's asynchronous getter, then Android ID, and finally a random UUID. The
 * chosen value is MD5-hashed to hex, or to a hashCode string if MD5 fails, and cached before the
 * callback runs. The callback may therefore run before getDeviceId returns or later from the OAID
 * getter.
 */
package com.test.ad.demo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONException;

/**
 * 获取 DeviceId
 * 1. 如果 本地已经缓存好 DeviceId，则直接返回
 * 2. 依次 尝试获取 OAID -> AndroidID；如果都获取失败，则用随机 UUID 的 MD5 作为 DeviceId
 */
public final class DeviceIdManager {

    /**
     * Receives the hashed id; a JSONException it throws on the asynchronous OAID path is rethrown
     * wrapped in a RuntimeException.
     */
    public interface DeviceIdCallback {
        void onSuccess(String deviceId) throws JSONException;
    }

    /**
     * Preference file and key of the cache; renaming either makes existing installs miss the cache
     * and compute a new id.
     */
    private static final String SP_NAME = "library_device_id_prefs";
    private static final String KEY_DEVICE_ID = "library_cached_device_id";

    private DeviceIdManager() {
    }

    /**
     * 异步获取 DeviceId
     *
     * @param context 上下文
     */
    public static void getDeviceId(Context context, DeviceIdCallback callback) throws Exception {
        // Any cached value is trusted as is; only hashed strings are ever written here.
        String cachedId = getCachedId(context);
        if (cachedId != null) {
            callback.onSuccess(cachedId);
            return;
        }
        // No dialog is shown; this goes straight to the identifier lookup.
        showPermissionDialog(context, callback);
    }

    private static void showPermissionDialog(Context context, DeviceIdCallback callback) throws JSONException {
        tryGetDeviceId(context, callback);
    }

    /**
     * 按优先级尝试获取设备标识
     */
    private static void tryGetDeviceId(final Context context, final DeviceIdCallback callback) throws JSONException {
        if (DeviceID.supportedOAID(context)) {
            String oaid = DeviceIdentifier.getOAID(context);
            // An OAID already available synchronously is used at once, skipping the asynchronous
            // request.
            if (isValidId(oaid)) {
                String md5DeviceId = md5(oaid);
                cacheId(context, md5DeviceId);
                callback.onSuccess(md5DeviceId);
                return;
            }
            // OAID 尚未获取到，回调中继续其他
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    
                    if (isValidId(oaid)) {
                        String md5DeviceId = md5(oaid);
                        cacheId(context, md5DeviceId);
                        try {
                            callback.onSuccess(md5DeviceId);
                        } catch (JSONException e) {
                            // IGetter methods cannot throw checked exceptions, so the callback's
                            // JSONException is wrapped.
                            throw new RuntimeException(e);
                        }

                    } else {
                        try {
                            tryGetAndroidId(context, callback);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    
                    try {
                        tryGetAndroidId(context, callback);
                    } catch (JSONException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            });
        } else {
            
            tryGetAndroidId(context, callback);
        }
    }

    /**
     * 获取 AndroidID，若无效则继续生成随机
     */
    private static void tryGetAndroidId(Context context, DeviceIdCallback callback) throws JSONException {
        String androidId = DeviceIdentifier.getAndroidID(context);
        if (isValidId(androidId)) {
            String md5DeviceId = md5(androidId);
            cacheId(context, md5DeviceId);
            callback.onSuccess(md5DeviceId);
        } else {
            // Reached when no usable hardware or advertising id exists.
            generateAndCacheRandomId(context, callback);
        }
    }

    /**
     * 生成随机 UUID 的 MD5，缓存后回调
     */
    private static void generateAndCacheRandomId(Context context, DeviceIdCallback callback) throws JSONException {
        
        // The random id differs on every run, but caching keeps it stable until the app's
        // preferences are cleared.
        String randomId = md5(UUID.randomUUID().toString());
        cacheId(context, randomId);
        callback.onSuccess(randomId);
    }

    /**
     * 是否有效设备标识
     */
    private static boolean isValidId(String id) {
        // Rejects null or empty values, "unknown" in any case, values starting with "0000" such as
        // an all-zero id, and the one listed constant.
        return !TextUtils.isEmpty(id)
                && !"unknown".equalsIgnoreCase(id)
                && !id.startsWith("0000")
                && !"9774d56d682e549c".equals(id);
    }

    /**
     * MD5 摘要（十六进制），失败时返回 hashCode
     */
    private static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes from sign-extending, e.g. -1 becomes
                // "ff"; 16 digest bytes give 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback is a decimal hashCode that may be negative, so ids in this form do not
            // match the hex format.
            return String.valueOf(input.hashCode());
        }
    }

    /**
     * 缓存已获取或生成的设备标识
     */
    private static void cacheId(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but a later getCachedId sees the value
        // immediately.
        sp.edit().putString(KEY_DEVICE_ID, id).apply();
    }

    /**
     * 读取本地已缓存的设备标识
     */
    private static String getCachedId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Null means nothing is cached, which triggers the full lookup.
        return sp.getString(KEY_DEVICE_ID, null);
    }
}
