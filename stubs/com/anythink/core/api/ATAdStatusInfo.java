// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.core.api;

/**
 * 广告状态：是否已有可展示的广告
 */
public class ATAdStatusInfo {
    private final boolean mReady;

    public ATAdStatusInfo(boolean ready) {
        mReady = ready;
    }

    public boolean isReady() {
        return mReady;
    }
}
