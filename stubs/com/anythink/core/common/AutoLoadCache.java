// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.core.common;

import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身内部共用：自动加载广告的缓存，每个广告位缓存一条，取出后由调用方再次加载
 */
public final class AutoLoadCache {
    public interface Callback {
        void onLoaded(String placementId);

        void onLoadFail(String placementId, AdError error);
    }

    // 广告位 -> 是否就绪；不在表中表示未添加、已移除或加载失败
    private final Map<String, Boolean> mReadyMap = new HashMap<>();
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void add(String... placementIds) {
        for (String placementId : placementIds) {
            // 已在加载或已就绪的广告位不重复加载
            if (!mReadyMap.containsKey(placementId)) {
                mReadyMap.put(placementId, false);
                load(placementId);
            }
        }
    }

    public void remove(String... placementIds) {
        for (String placementId : placementIds) {
            mReadyMap.remove(placementId);
        }
    }

    public boolean isReady(String placementId) {
        return Boolean.TRUE.equals(mReadyMap.get(placementId));
    }

    /**
     * 取出就绪的一条；未就绪时返回 false
     */
    public boolean take(String placementId) {
        if (!isReady(placementId)) {
            return false;
        }
        mReadyMap.put(placementId, false);
        return true;
    }

    public void load(final String placementId) {
        final AdError error = StandIn.checkLoad(placementId);
        StandIn.post(() -> {
            // 已移除的广告位不再加载
            if (!mReadyMap.containsKey(placementId)) {
                return;
            }
            if (error != null) {
                mReadyMap.remove(placementId);
                if (mCallback != null) {
                    mCallback.onLoadFail(placementId, error);
                }
                return;
            }
            mReadyMap.put(placementId, true);
            if (mCallback != null) {
                mCallback.onLoaded(placementId);
            }
        });
    }
}
