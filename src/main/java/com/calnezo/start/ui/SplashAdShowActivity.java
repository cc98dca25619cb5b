/*
 * Full-screen host for a splash ad whose placement id arrives in the "placementId" extra. onCreate
 * builds an ATSplashAd with a listener, then shows the ad at once if the SDK reports it ready, or
 * moves on otherwise. Every exit path (no ad, ad dismissed, not ready) funnels into jumpToTarget.
 * That method starts the activity class named by the config's targetActivity inside this package
 * and finishes this screen. The hasJumped flag makes this happen once.
 */
package com.calnezo.start.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.calnezo.start.R;
import com.calnezo.start.impl.ATSplashExListenerImpl;
import com.test.ad.demo.util.SDKUtil;

/**
 * 开屏广告展示Activity，全屏展示已加载的开屏广告，广告关闭或失败后进入目标Activity
 */
public class SplashAdShowActivity extends Activity {
    private static final String TAG = "SplashAdShowActivity";
    private ATSplashAd splashAd;
    /**
     * 只跳转一次：关闭、失败、未就绪几条路径都可能到达跳转
     */
    private boolean hasJumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad_show);
        ViewGroup container = findViewById(R.id.splash_ad_container);

        String placementId = getIntent().getStringExtra("placementId");
        Log.i(TAG, "onCreate: 开屏广告位: " + placementId);

        splashAd = new ATSplashAd(this, placementId, new ATSplashExListenerImpl() {
            @Override
            public void onNoAdError(AdError adError) {
                // The base listener's handling runs before the screen moves on.
                super.onNoAdError(adError);
                Log.i(TAG, "onNoAdError: 开屏广告失败，进入目标Activity");
                jumpToTarget();
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                Log.i(TAG, "onAdDismiss: 开屏广告关闭，进入目标Activity");
                jumpToTarget();
            }
        }, 5000);

        // No load is requested here, so show runs only when an ad for this placement was already
        // cached before the screen opened.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "onCreate: 开屏广告已准备好，开始展示");
            splashAd.show(this, container);
        } else {
            Log.i(TAG, "onCreate: 开屏广告未准备好，直接进入目标Activity");
            jumpToTarget();
        }
    }

    private void jumpToTarget() {
        if (hasJumped) {
            Log.w(TAG, "jumpToTarget: 已经跳转过，忽略");
            return;
        }
        hasJumped = true;
        Intent intent = new Intent();
        // Combines this app's own package with the class name read from the targetActivity key of
        // ad_config.json.
        intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getTargetActivity(this)));
        startActivity(intent);
        // Finishing means back from the target does not return to the ad screen.
        finish();
    }
}
