/*
 * Builds JSON bodies for login, ad upload, user info and point donation, and posts them with
 * OkHttpUtils.postJson to sBaseUrl followed by an endpoint name. The caller's OkHttp callback is
 * passed straight through. The device and app fields come from AdEventReporter's cached getters,
 * so they are filled only after AdEventReporter.init has set its context. If building the JSON
 * throws, the exception is printed, no request is made and the callback is never called.
 */
package com.test.ad.demo.util;

import okhttp3.Callback;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API客户端
 * 封装登录、上传广告等接口调用
 */
public class ApiClient {

    private static final String BASE_URL = "https://api.example/";
    private static final String LOGIN_URL = "loginApp";
    private static final String UPLOAD_AD_URL = "uploadAdByApp";
    private static final String USER_INFO_URL = "getUserInfo";
    private static final String DONATE_POINT_URL = "donatePointApp";
    /**
     * The base URL is joined to the endpoint by plain concatenation, so it must end with "/" for a
     * name such as loginApp to become the final path segment.
     */
    private static String sBaseUrl = BASE_URL;

    private Context mContext;

    public ApiClient(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * 设置API地址
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    /**
     * 用户登录
     * @param userId 用户ID
     * @param callback 回调
     */
    public void login(String userId, Callback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            // If AdEventReporter has not been initialised, this returns null, and Android's put
            // then leaves androidId out of the body.
            json.put("androidId", AdEventReporter.getAndroidId());
            json.put("createTime", System.currentTimeMillis());

            OkHttpUtils.postJson(sBaseUrl + LOGIN_URL, json.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告信息上传
     * @param params 广告参数
     * @param callback 回调
     */
    public void uploadAd(AdUploadParams params, Callback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", params.userId);
            // adAppId and all the device and app fields come from AdEventReporter's getters, not
            // from the matching fields of params.
            json.put("adAppId", AdEventReporter.getAdAppId());
            json.put("adLoadState", params.adLoadState);
            // adPlatform and adTypeName are skipped only when null. Their default of "" is sent as
            // an empty string.
            if (params.adPlatform != null) {
                json.put("adPlatform", params.adPlatform);
            }
            json.put("adPosId", params.adPosId);
            if (params.adTypeName != null) {
                json.put("adTypeName", params.adTypeName);
            }
            json.put("adTypeValue", params.adTypeValue);
            json.put("androidId", AdEventReporter.getAndroidId());
            json.put("appId", AdEventReporter.getPackageName());
            json.put("appName", AdEventReporter.getAppName());
            json.put("appVersion", AdEventReporter.getVersionCode());
            json.put("createTime", System.currentTimeMillis());
            json.put("dayTime", AdEventReporter.getCurrentDate());
            json.put("eCpm", params.eCpm);
            json.put("ipAddress", AdEventReporter.getLocalIpAddress());
            // juHeAdPosId is put without a null check, so a null value leaves the key out of the
            // body.
            json.put("juHeAdPosId", params.juHeAdPosId);
            json.put("monthTime", AdEventReporter.getCurrentMonth());
            json.put("pckName", AdEventReporter.getPackageName());
            json.put("phoneBrand", AdEventReporter.getPhoneBrand());
            json.put("phoneModel", AdEventReporter.getPhoneModel());

            OkHttpUtils.postJson(sBaseUrl + UPLOAD_AD_URL, json.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告信息上传参数
     */
    public static class AdUploadParams {
        /**
         * The defaults apply unless the caller overwrites them: adTypeValue 1, the listed string
         * fields empty, and the numeric fields 0.
         */
        public String userId;              // 用户ID
        public String adAppId = "";        // 广告应用ID
        public String adPlatform = "";     // 广告平台
        public String adPosId = "";        // 广告位ID
        public String adTypeName = "";     // 广告类型名称
        public int adTypeValue = 1;        // 广告类型
        public int adLoadState;            // 加载状态 1=成功，2=失败
        public double eCpm;                // eCPM
        public String juHeAdPosId;         // 聚合广告ID
        public int code;                   // 状态码
        public String appId;
        public String appName;
        public int appVersion;
        public String dayTime;
        public String ipAddress;
        public String monthTime;
        public String pckName;
        public String phoneBrand;
        public String phoneModel;

        public AdUploadParams(String userId) {
            this.userId = userId;
        }
    }

    /**
     * 获取用户信息
     * @param userId 用户ID
     * @param callback 回调
     */
    public void getUserInfo(String userId, Callback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("createTime", System.currentTimeMillis());

            OkHttpUtils.postJson(sBaseUrl + USER_INFO_URL, json.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 赠送积分
     * @param fromUserId 赠出积分的用户ID
     * @param toUserId 接收积分的用户ID
     * @param point 赠送积分数量
     * @param callback 回调
     */
    public void donatePoint(String fromUserId, String toUserId, String point, Callback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", fromUserId);
            // The receiving user goes under the key "touserId" as written. The point is sent as a
            // string, exactly as passed in.
            json.put("touserId", toUserId);
            json.put("point", point);

            OkHttpUtils.postJson(sBaseUrl + DONATE_POINT_URL, json.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
