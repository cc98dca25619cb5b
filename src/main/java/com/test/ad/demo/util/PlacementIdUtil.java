/*
 * Reads assets/ad_config.json into a JSONObject once and answers lookups from it. The app id and
 * key come back as strings. The splash, banner and nativeExpress objects come back as maps from
 * each key to its placement id. Missing keys give empty strings or empty maps, never null.
 */
package com.test.ad.demo.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * 广告配置读取工具类，配置来自 assets/ad_config.json
 */
public class PlacementIdUtil {
    private static final String TAG = "PlacementIdUtil";
    private static final String CONFIG_FILE = "ad_config.json";
    /**
     * Parsed config, or null until the first successful read; guarded by the class lock of
     * getConfig.
     */
    private static JSONObject sConfig;

    /**
     * 读取配置文件（只读一次）
     */
    static synchronized JSONObject getConfig(Context context) {
        // On failure the empty object is returned but not cached, so the next call tries to read
        // the asset again.
        if (sConfig == null) {
            try (Scanner scanner = new Scanner(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
                // The "\A" delimiter makes next() return the whole stream as one token. An empty
                // file makes next() throw, which the catch below handles.
                sConfig = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (Exception e) {
                Log.e(TAG, "读取广告配置失败：" + e.getMessage());
                return new JSONObject();
            }
        }
        return sConfig;
    }

    public static String getAppId(Context context) {
        // optString gives an empty string when the key is absent.
        return getConfig(context).optString("appId");
    }

    public static String getAppKey(Context context) {
        return getConfig(context).optString("appKey");
    }

    public static Map<String, String> getSplashPlacements(Context context) {
        return getPlacements(context, "splash");
    }

    public static Map<String, String> getBannerPlacements(Context context) {
        return getPlacements(context, "banner");
    }

    public static Map<String, String> getNativeExpressPlacements(Context context) {
        return getPlacements(context, "nativeExpress");
    }

    /**
     * For a config holding banner {"All": "b1000000000002"}, this returns a one-entry map from
     * "All" to that id. Each call builds a new map, so callers may change it freely.
     */
    private static Map<String, String> getPlacements(Context context, String type) {
        Map<String, String> placements = new HashMap<>();
        JSONObject json = getConfig(context).optJSONObject(type);
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values, such as numbers, into their text form.
                placements.put(key, json.optString(key));
            }
        }
        return placements;
    }
}
