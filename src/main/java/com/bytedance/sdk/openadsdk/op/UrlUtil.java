/*
 * Splits a URL into the text before its first '?' and a map of its query pairs, then rebuilds it
 * with the "v" pair moved to the front. putVersionFirst runs parseUrl, copies "v" and then every
 * other pair into an insertion-ordered map, and passes that map to buildUrl, which joins them
 * again with '?' and '&'. The order of the other pairs follows HashMap iteration, not their order
 * in the input.
 */
package com.bytedance.sdk.openadsdk.op;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 链接处理相关
 */
public class UrlUtil {

    /**
     * 拆分
     */
    public static UrlParts parseUrl(String url){
        // A null or blank URL returns this object untouched, so both baseUrl and params stay null.
        UrlParts urlParts = new UrlParts();
        if(url == null) return urlParts;
        url = url.trim();
        if(url.equals("")) return urlParts;
        // 要切割的内容
        String[] contents = url.split("\\?", 2);
        urlParts.baseUrl = contents[0];
        // Without a '?', params stays null, and putVersionFirst checks for that.
        if(contents.length == 1){
            return urlParts;
        }
        contents = contents[1].split("&");
        urlParts.params = new HashMap<>();
        for(String paramTemp : contents){
            String[] keyValuesTemp = paramTemp.split("=", 2);
            // Pairs without '=' ("a") are dropped; "a=" keeps an empty value and "k=a=b" keeps
            // "a=b". A repeated key keeps its last value.
            if(keyValuesTemp.length >= 2){
                urlParts.params.put(keyValuesTemp[0], keyValuesTemp[1]);
            }
        }

        return urlParts;
    }

    /**
     * 再次拼接
     */
    private static String buildUrl(String baseUrl, LinkedHashMap<String, String> paramMap){
        StringBuilder builder = new StringBuilder();
        if(baseUrl == null){
            return builder.toString();
        }
        builder.append(baseUrl);
        boolean contentParam = false;
        // If the base already holds '?' or '&', the first pair is joined with '&'. Keys and values
        // are appended as stored, with no encoding. An empty or null map returns the base alone.
        if(baseUrl.contains("?") || baseUrl.contains("&")){
            contentParam = true;
        }
        if(paramMap != null && paramMap.size() > 0){
            for (String key : paramMap.keySet()){
                if(!contentParam){
                    builder.append("?");
                    contentParam = true;
                }else{
                    builder.append("&");
                }
                builder.append(key).append("=").append(paramMap.get(key));
            }
        }
        return builder.toString();
    }

    /**
     * 将v参数添加到首位置
     */
    public static String putVersionFirst(String url){
        // Example: "h?a=1&v=2" becomes "h?v=2&a=1". A null URL reaches buildUrl with a null base
        // and yields "".
        UrlParts urlParts = UrlUtil.parseUrl(url);
        //对参数排序
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        if(urlParts.params != null) {
            if (urlParts.params.containsKey("v")) {
                paramMap.put("v", urlParts.params.get("v"));
                urlParts.params.remove("v");
            }
            for (Map.Entry<String, String> kv : urlParts.params.entrySet()) paramMap.put(kv.getKey(), kv.getValue());
        }
        url = UrlUtil.buildUrl(urlParts.baseUrl, paramMap);
        return url;
    }


    /**
     * Both fields stay null until parseUrl fills them.
     */
    public static class UrlParts{
        /**
         * 基础地址
         */
        public String baseUrl;
        /**
         * 参数
         */
        public Map<String, String> params;
    }


}
