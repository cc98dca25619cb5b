// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.core.api;

/**
 * 广告错误
 */
public class AdError {
    private final String mDesc;

    public AdError(String desc) {
        mDesc = desc;
    }

    public String getFullErrorInfo() {
        return "desc:" + mDesc;
    }
}
