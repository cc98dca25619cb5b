// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 原生广告视图，可在布局 XML 中使用
 */
public class ATNativeView extends ATNativeAdView {
    public ATNativeView(Context context) {
        super(context);
    }

    public ATNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
