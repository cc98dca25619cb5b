// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.rewardvideo.api;

import android.util.Log;

public class ATRewardVideoAd {
    private static final String TAG = "ATRewardVideoAd";

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.d(TAG, "进入广告场景：" + placementId + "，场景：" + scenarioId);
    }
}
