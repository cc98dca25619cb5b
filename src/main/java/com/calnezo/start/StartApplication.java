/*
 * On process start, hands the Application to the AdManager singleton before any activity is
 * created.
 */
package com.calnezo.start;

import android.app.Application;

/**
 * 应用入口：启动时初始化广告事件上报
 */
public class StartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getInstance().initWithApplication(this);
    }
}
