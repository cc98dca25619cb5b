/*
 * Reports ad events and wraps the user and points requests to a backend, returning results through
 * callbacks. init must run first. It stores the application context that the cached device and app
 * getters read, and it creates the ApiClient that login, uploadAd, getUserInfo and donatePoint
 * hand their requests to. reportAdEvent gets a device ID asynchronously, builds a JSON body with
 * buildRequestBody and posts it to sBaseUrl. Every response handler reads "code" and "msg" from
 * the JSON reply, and only an HTTP success with code 0 counts as success. Device and app values
 * are cached lazily in static volatile fields under the class lock.
 */
package com.test.ad.demo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateFormat;

import com.blankj.utilcode.util.DeviceUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONException;

/**
 * 广告事件上报工具类
 */
public class AdEventReporter {

    // 广告加载状态常量
    public static final int AD_LOAD_SUCCESS = 1;
    public static final int AD_LOAD_FAILED = 2;

    // 广告类型常量
    public static final int AD_TYPE_REWARD = 1;      // 激励广告
    public static final int AD_TYPE_SPLASH = 2;      // 开屏广告
    public static final int AD_TYPE_BANNER = 3;      // 横幅广告
    public static final int AD_TYPE_INTERSTITIAL = 4; // 插屏广告
    public static final int AD_TYPE_FEED = 5;             // 信息流广告

    // 错误码常量
    public static final int RESULT_SUCCESS = 0;          // 请求成功

    // 默认API地址
    public static String sBaseUrl = "https://report.example/updateEventMethod";
    /**
     * Stays null until init runs. The four user-API wrappers check it before sending anything.
     */
    private static ApiClient sApiClient;
    // 回调接口
    public interface AdEventCallback {
        /**
         * adSwitchState falls back to 1 when the reply has no data object or no adSwitchState
         * field.
         */
        void onSuccess(int adSwitchState); // 请求成功，返回广告开关状态
        void onFailure(int errorCode, String errorMsg); // 请求失败
    }

    // ========== 缓存字段 ==========
    public static volatile String sAndroidId;
    /**
     * Each cache field is written under the AdEventReporter.class lock. Because the fields are
     * volatile, a getter's unlocked first check sees a value that another thread has published.
     */
    public static volatile String sPackageName;
    public static volatile String sAppName;
    public static volatile int sVersionCode;
    public static volatile String sCurrentDate;
    public static volatile String sCurrentMonth;
    public static volatile String sPhoneBrand;
    public static volatile String sPhoneModel;
    public static volatile String sAdAppId;
    public static volatile String sLocalIpAddress;

    public static Context sContext;

    /**
     * 初始化方法（必须在使用前调用）
     */
    public static void init(Context context) {
        // The application context is kept instead of the caller's context, so this static
        // reference does not hold an Activity. The getters below return null or defaults while
        // this is still null.
        sContext = context.getApplicationContext();
        DeviceIdStorageHelper.init(context);
        // 初始化ApiClient
        sApiClient = new ApiClient(context);
    }

    /**
     * 用户登录接口
     */
    public static void login(String userId, final ApiCallback callback) {
        // Without init, the failure is reported at once on the caller's thread with code -1, and
        // no request is sent.
        if (sApiClient == null) {
            if (callback != null) {
                callback.onFailure(-1, "请先调用AdEventReporter.init()初始化");
            }
            return;
        }
        // Callback codes used here: -2 when the transport fails, -3 when the body cannot be read
        // or is not JSON, and otherwise the server's own code and msg.
        sApiClient.login(userId, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-2, "登录请求失败: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    // The whole body is read as a string once and then parsed. A non-JSON body
                    // throws JSONException, which the catch turns into -3.
                    String responseBody = response.body().string();
                    org.json.JSONObject jsonResponse = new org.json.JSONObject(responseBody);
                    // A missing "code" becomes -1, so an HTTP 200 reply without a code is reported
                    // as a failure with code -1.
                    int code = jsonResponse.optInt("code", -1);
                    String msg = jsonResponse.optString("msg", "");
                    
                    // Both checks must pass. HTTP 200 with code 3 gives onFailure(3, msg). An HTTP
                    // 500 whose body carries code 0 still gives onFailure(0, msg).
                    if (response.isSuccessful() && code == RESULT_SUCCESS) {
                        // 登录返回数据在 data.userld 中
                        org.json.JSONObject data = jsonResponse.optJSONObject("data");
                        String returnUserId = "";
                        if (data != null) {
                            // The user ID is read from the key "userld" exactly as written. When
                            // data or that key is missing, onSuccess receives an empty string.
                            returnUserId = data.optString("userld", "");
                        }
                        if (callback != null) {
                            callback.onSuccess(returnUserId);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }
                } catch (IOException | JSONException e) {
                    if (callback != null) {
                        callback.onFailure(-3, "登录响应解析失败: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 上传广告信息接口
     */
    public static void uploadAd(ApiClient.AdUploadParams params, final ApiCallback callback) {
        if (sApiClient == null) {
            if (callback != null) {
                callback.onFailure(-1, "请先调用AdEventReporter.init()初始化");
            }
            return;
        }
        // Uses the same failure codes as login: -2 for transport errors, -3 for parse errors, and
        // otherwise the server's code and msg.
        sApiClient.uploadAd(params, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-2, "广告上传请求失败: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    String responseBody = response.body().string();
                    org.json.JSONObject jsonResponse = new org.json.JSONObject(responseBody);
                    int code = jsonResponse.optInt("code", -1);
                    String msg = jsonResponse.optString("msg", "");
                    
                    if (response.isSuccessful() && code == RESULT_SUCCESS) {
                        // 广告上传成功，返回点数在 data.point 中
                        org.json.JSONObject data = jsonResponse.optJSONObject("data");
                        // The point count defaults to 0 and is passed on as a string. A point of 5
                        // gives "5", and a reply without data gives "0".
                        int point = 0;
                        if (data != null) {
                            point = data.optInt("point", 0);
                        }
                        if (callback != null) {
                            callback.onSuccess(String.valueOf(point));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }
                } catch (IOException | JSONException e) {
                    if (callback != null) {
                        callback.onFailure(-3, "广告上传响应解析失败: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取用户信息接口
     */
    public static void getUserInfo(String userId, final ApiCallback callback) {
        if (sApiClient == null) {
            if (callback != null) {
                callback.onFailure(-1, "请先调用AdEventReporter.init()初始化");
            }
            return;
        }
        sApiClient.getUserInfo(userId, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-2, "获取用户信息请求失败: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    String responseBody = response.body().string();
                    org.json.JSONObject jsonResponse = new org.json.JSONObject(responseBody);
                    int code = jsonResponse.optInt("code", -1);
                    String msg = jsonResponse.optString("msg", "");
                    
                    if (response.isSuccessful() && code == RESULT_SUCCESS) {
                        // 获取用户信息返回数据在 data.point 中
                        org.json.JSONObject data = jsonResponse.optJSONObject("data");
                        // Here the point is read as a string, not an int. A missing field yields
                        // an empty string.
                        String point = "";
                        if (data != null) {
                            point = data.optString("point", "");
                        }
                        // Everything from the first dot on is dropped, so "120.50" becomes "120".
                        // A value without a dot, such as "80", passes through unchanged.
                        if (point.contains(".")) {
                            point = point.substring(0, point.indexOf('.'));
                        }
                        if (callback != null) {
                            callback.onSuccess(point);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }
                } catch (IOException | JSONException e) {
                    if (callback != null) {
                        callback.onFailure(-3, "获取用户信息响应解析失败: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 赠送积分接口
     */
    public static void donatePoint(String fromUserId, String toUserId, String point, final ApiCallback callback) {
        if (sApiClient == null) {
            if (callback != null) {
                callback.onFailure(-1, "请先调用AdEventReporter.init()初始化");
            }
            return;
        }
        sApiClient.donatePoint(fromUserId, toUserId, point, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-2, "赠送积分请求失败: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    String responseBody = response.body().string();
                    org.json.JSONObject jsonResponse = new org.json.JSONObject(responseBody);
                    int code = jsonResponse.optInt("code", -1);
                    String msg = jsonResponse.optString("msg", "");
                    
                    // On success the reply's data is ignored and onSuccess receives an empty
                    // string.
                    if (response.isSuccessful() && code == RESULT_SUCCESS) {
                        // 赠送积分成功，此处未处理返回数据data
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }
                } catch (IOException | JSONException e) {
                    if (callback != null) {
                        callback.onFailure(-3, "赠送积分响应解析失败: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * API回调接口
     */
    public interface ApiCallback {
        /**
         * What data holds depends on the call: the user ID for login, the point count for uploadAd
         * and getUserInfo, and an empty string for donatePoint.
         */
        void onSuccess(String data);
        void onFailure(int code, String message);
    }

    /**
     * 设置API地址
     */
    public static void setBaseUrl(String baseUrl) {
        // Only reportAdEvent uses this URL, while ApiClient keeps its own base URL. The value is
        // read when the post is made, so it also applies to events whose device-ID lookup was
        // already in progress.
        sBaseUrl = baseUrl;
    }

    /**
     * 上报广告事件（强制请求API接口）
     */
    public static void reportAdEvent(final AdEventParams params, final AdEventCallback callback) {
        // This guard checks sContext rather than sApiClient and fails with -4. In this method -1
        // means a network failure, not a missing init.
        if (sContext == null) {
            if (callback != null) {
                callback.onFailure(-4, "请先调用AdEventReporter.init()初始化");
            }
            return;
        }

        // Failure codes for this method: -4 without init, -3 for an exception that escapes the
        // getDeviceId call, -1 when the transport fails, -2 when the reply cannot be read or
        // parsed, and otherwise the server's code and msg.
        try {
            // 异步获取设备ID
            DeviceIdManager.getDeviceId(sContext, new DeviceIdManager.DeviceIdCallback() {
                @Override
                public void onSuccess(String deviceId) throws JSONException {
                    // 构建请求体
                    org.json.JSONObject requestBody = buildRequestBody(params, deviceId);

                    // 发送请求
                    OkHttpUtils.postJson(sBaseUrl, requestBody.toString(), new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            if (callback != null) {
                                callback.onFailure(-1, "网络请求失败: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                            // 解析响应
                            try {
                                String responseBody = response.body().string();
                                org.json.JSONObject jsonResponse = new org.json.JSONObject(responseBody);

                                int code = jsonResponse.optInt("code", -1);
                                String msg = jsonResponse.optString("msg", "");

                                if (response.isSuccessful() && code == RESULT_SUCCESS) {
                                    // 解析adSwitchState
                                    org.json.JSONObject data = jsonResponse.optJSONObject("data");
                                    // Defaults to 1 when data or adSwitchState is missing,
                                    // matching the default described on AdEventCallback.
                                    int adSwitchState = 1;
                                    if (data != null) {
                                        adSwitchState = data.optInt("adSwitchState", 1);
                                    }
                                    if (callback != null) {
                                        callback.onSuccess(adSwitchState);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure(code, msg);
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                if (callback != null) {
                                    callback.onFailure(-2, "响应解析失败: " + e.getMessage());
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(-3, "请求构建失败: " + e.getMessage());
            }
        }
    }

    /**
     * 上报广告事件（简化版）
     */
    public static void reportAdEvent(String juHeAdPosId, int adTypeValue, int adLoadState, double eCpm, AdEventCallback callback) {
        // The optional fields stay null or 0 here, so buildRequestBody leaves adPlatform,
        // adSourceId, adTypeName and code out of the body.
        AdEventParams params = new AdEventParams.Builder()
                .setJuHeAdPosId(juHeAdPosId)
                .setAdTypeValue(adTypeValue)
                .setAdLoadState(adLoadState)
                .setECpm(eCpm)
                .build();
        reportAdEvent(params, callback);
    }

    /**
     * 构建请求体（只包含传入的参数，不传的参数不包含）
     */
    public static org.json.JSONObject buildRequestBody(AdEventParams params, String deviceId) throws JSONException {
        // Android's JSONObject.put drops a key whose value is null. So if getAdAppId, getAndroidId
        // or the package getters return null before init, their keys are simply absent. A NaN or
        // infinite eCpm makes put throw JSONException.
        org.json.JSONObject json = new org.json.JSONObject();

        // 必选参数
        json.put("adAppId", getAdAppId());
        // juHeAdPosId is the only required field that is checked for null. The numeric fields are
        // always written, even when left at 0 from the builder.
        if (params.juHeAdPosId != null) {
            json.put("juHeAdPosId", params.juHeAdPosId);
        }
        json.put("adTypeValue", params.adTypeValue);
        json.put("adLoadState", params.adLoadState);
        json.put("eCpm", params.eCpm);
        json.put("androidId", getAndroidId());
        // The package name is sent twice, once as appId and once as pckName.
        json.put("appId", getPackageName()); // appId 为包名
        json.put("appName", getAppName());
        json.put("appVersion", getVersionCode());
        // createTime is epoch milliseconds, while dayTime and monthTime are formatted from the
        // device clock at the moment of the call.
        json.put("createTime", System.currentTimeMillis());
        json.put("dayTime", getCurrentDate());
        json.put("ipAddress", getLocalIpAddress());
        json.put("monthTime", getCurrentMonth());
        json.put("osPlatform", "Android");
        json.put("pckName", getPackageName());
        json.put("phoneBrand", getPhoneBrand());
        json.put("phoneModel", getPhoneModel());
        json.put("uniqueDeviceId", deviceId);

        // 可选参数（只有传了才包含）
        if (params.adPlatform != null) {
            json.put("adPlatform", params.adPlatform);
        }
        if (params.adSourceId != null) {
            json.put("adSourceId", params.adSourceId);
        }
        if (params.adTypeName != null) {
            json.put("adTypeName", params.adTypeName);
        }
        // Zero means "not set", so an explicit code of 0 can never be sent, while any other value,
        // including negatives, is included.
        if (params.code != 0) {
            json.put("code", params.code);
        }

        return json;
    }

    /**
     * 获取广告应用ID（通过PlacementIdUtil获取）
     */
    public static String getAdAppId() {
        // Double-checked lazy load. While sContext is null, or if PlacementIdUtil returns null,
        // the field stays null and the lookup is retried on the next call.
        if (sAdAppId == null) {
            synchronized (AdEventReporter.class) {
                if (sAdAppId == null && sContext != null) {
                    sAdAppId = PlacementIdUtil.getAppId(sContext);
                }
            }
        }
        return sAdAppId;
    }

    public static String getAndroidId() {
        if (sAndroidId == null) {
            synchronized (AdEventReporter.class) {
                if (sAndroidId == null && sContext != null) {
                    // sContext only gates the lookup; the ID itself comes from DeviceUtils. Until
                    // init runs, this returns null and is retried later.
                    sAndroidId = DeviceUtils.getAndroidID();
                }
            }
        }
        return sAndroidId;
    }

    public static String getPackageName() {
        if (sPackageName == null) {
            synchronized (AdEventReporter.class) {
                if (sPackageName == null && sContext != null) {
                    sPackageName = sContext.getPackageName();
                }
            }
        }
        return sPackageName;
    }

    public static String getAppName() {
        if (sAppName == null) {
            synchronized (AdEventReporter.class) {
                if (sAppName == null && sContext != null) {
                    // Any failure while reading the label is cached as an empty string. Because
                    // the field is then no longer null, the lookup is not tried again.
                    try {
                        PackageManager pm = sContext.getPackageManager();
                        sAppName = pm.getPackageInfo(sContext.getPackageName(), 0)
                                .applicationInfo.loadLabel(pm).toString();
                    } catch (Exception e) {
                        sAppName = "";
                    }
                }
            }
        }
        return sAppName;
    }

    public static int getVersionCode() {
        // Zero doubles as the "not loaded" marker. A failed lookup leaves 0, and the next call
        // tries again.
        if (sVersionCode == 0) {
            synchronized (AdEventReporter.class) {
                if (sVersionCode == 0 && sContext != null) {
                    try {
                        sVersionCode = sContext.getPackageManager()
                                .getPackageInfo(sContext.getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                        sVersionCode = 0;
                    }
                }
            }
        }
        return sVersionCode;
    }

    public static String getCurrentDate() {
        // Recomputed on every call in year-month-day form using the device's local time zone, so a
        // report made after midnight carries the new day.
        return DateFormat.format("yyyy-MM-dd", new Date()).toString();
    }

    public static String getCurrentMonth() {
        // 每次重新计算，避免跨月后仍返回旧月份
        return DateFormat.format("yyyy-MM", new Date()).toString();
    }

    public static String getPhoneBrand() {
        if (sPhoneBrand == null) {
            synchronized (AdEventReporter.class) {
                if (sPhoneBrand == null) {
                    // Build.BRAND does not change while the process runs, so no context check is
                    // needed before caching it.
                    sPhoneBrand = Build.BRAND;
                }
            }
        }
        return sPhoneBrand;
    }

    public static String getPhoneModel() {
        if (sPhoneModel == null) {
            synchronized (AdEventReporter.class) {
                if (sPhoneModel == null) {
                    sPhoneModel = Build.MODEL;
                }
            }
        }
        return sPhoneModel;
    }

    /**
     * 获取本地IP地址（第一个非回环、非链路本地地址）
     */
    public static String getLocalIpAddress() {
        // Interfaces and their addresses are walked in the order the platform returns them. The
        // first address that is neither loopback nor link-local wins, and it may be IPv4 or IPv6.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, and also finding no matching address, yields an empty string, which
            // is then sent as ipAddress.
            e.printStackTrace();
        }
        return "";
    }

    // ========== 内部类 ==========

    /**
     * 广告事件参数（使用Builder模式，只传需要的参数）
     */
    public static class AdEventParams {
        /**
         * The required fields are final, while the optional ones stay public and mutable, so they
         * can still be changed after build and before reportAdEvent.
         */
        public final String juHeAdPosId;      // 必选：聚合广告ID
        public final int adTypeValue;          // 必选：广告类型
        public final int adLoadState;          // 必选：加载状态 1=成功，2=失败
        public final double eCpm;              // 必选：eCPM价格
        public String adPlatform;        // 可选：广告平台
        public String adSourceId;        // 可选：广告源ID
        public String adTypeName;        // 可选：广告类型名称
        public int code=0;        // 可选：状态码

        /**
         * Values are copied out of the builder, so changing the builder afterwards does not affect
         * this instance.
         */
        public AdEventParams(Builder builder) {
            this.juHeAdPosId = builder.juHeAdPosId;
            this.adTypeValue = builder.adTypeValue;
            this.adLoadState = builder.adLoadState;
            this.eCpm = builder.eCpm;
            this.adPlatform = builder.adPlatform;
            this.adSourceId = builder.adSourceId;
            this.adTypeName = builder.adTypeName;
            this.code = builder.code;
        }

        /**
         * Builder类
         */
        public static class Builder {
            // 必选参数
            public String juHeAdPosId;
            /**
             * The builder does no validation. Unset required fields keep their defaults of null, 0
             * or 0.0 and are sent that way, except for a null juHeAdPosId, which is omitted.
             */
            public int adTypeValue;
            public int adLoadState;
            public double eCpm;

            // 可选参数
            public String adPlatform;
            public String adSourceId;
            public String adTypeName;
            public int code = 0;

            public Builder setJuHeAdPosId(String juHeAdPosId) {
                this.juHeAdPosId = juHeAdPosId;
                return this;
            }

            public Builder setAdTypeValue(int adTypeValue) {
                this.adTypeValue = adTypeValue;
                return this;
            }

            public Builder setAdLoadState(int adLoadState) {
                this.adLoadState = adLoadState;
                return this;
            }

            public Builder setECpm(double eCpm) {
                this.eCpm = eCpm;
                return this;
            }

            public Builder setAdPlatform(String adPlatform) {
                this.adPlatform = adPlatform;
                return this;
            }

            public Builder setAdSourceId(String adSourceId) {
                this.adSourceId = adSourceId;
                return this;
            }

            public Builder setAdTypeName(String adTypeName) {
                this.adTypeName = adTypeName;
                return this;
            }

            public Builder setCode(int code) {
                this.code = code;
                return this;
            }

            /**
             * Each call returns a new, independent instance built from the builder's current
             * values, so one builder can produce several events.
             */
            public AdEventParams build() {
                return new AdEventParams(this);
            }
        }
    }
}
