// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.core.api;

/**
 * 广告信息
 */
public class ATAdInfo {
    private final String mPlacementId;

    public ATAdInfo(String placementId) {
        mPlacementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + mPlacementId + "}";
    }
}
