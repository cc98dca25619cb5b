// 广告 SDK（com.anythink）的替身：仅包含项目调用的成员。
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
}
