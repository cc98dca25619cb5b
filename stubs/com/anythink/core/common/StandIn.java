// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.core.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * 替身内部共用：加载检查、主线程回调、占位广告视图
 */
public final class StandIn {
    private StandIn() {
    }

    /**
     * 加载能否填充：广告位 ID 非空且 SDK 已初始化时返回 null，否则返回原因
     */
    public static AdError checkLoad(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("广告位 ID 为空");
        }
        if (!ATSDK.isInitialized()) {
            return new AdError("SDK 未初始化：" + placementId);
        }
        return null;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * 占位广告：纯色背景、居中白字 "AD"，右上角一个关闭控件
     */
    public static View createAdView(Context context, String closeText, View.OnClickListener onClose) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        FrameLayout adView = new FrameLayout(context);

        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(63, 81, 181));
        ad.setGravity(Gravity.CENTER);
        ad.setPadding(padding, padding * 2, padding, padding * 2);
        adView.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(context);
        close.setText(closeText);
        close.setTextColor(Color.WHITE);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(onClose);
        adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return adView;
    }
}
