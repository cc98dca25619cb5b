/*
 * Sends JSON bodies by HTTP POST through one shared OkHttpClient. postJson builds the request and
 * enqueues it, so it returns at once. The callback later gets the response or the failure on
 * OkHttp's own threads, not the caller's.
 */
package com.test.ad.demo.util;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp网络请求工具类
 */
public class OkHttpUtils {

    /**
     * Every body is sent as UTF-8 JSON with this media type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // 全局共用一个OkHttpClient（共享连接池和线程池）
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * 异步POST JSON请求，结果或失败交给回调
     * @param url 请求地址
     * @param json 请求体JSON字符串
     * @param callback 回调
     */
    public static void postJson(String url, String json, Callback callback) {
        // The string is sent as given; it is neither validated nor reformatted.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        sClient.newCall(request).enqueue(callback);
    }
}
