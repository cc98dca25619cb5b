/*
 * Receives splash-ad callbacks and logs only the load outcome: a finished load with its timeout
 * flag, a load timeout, or a no-ad error. Show, click, dismiss, deep-link and download-confirm
 * events are accepted and ignored.
 */
package com.calnezo.start.impl;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

public class ATSplashExListenerImpl implements ATSplashExListener {
    private static final String TAG = "ATSplashExListener";

    @Override
    public void onAdLoaded(boolean isTimeout) {
        // The boolean is printed exactly as the SDK passes it, so one callback covers loads
        // reported with and without the timeout flag.
        Log.i(TAG, "onAdLoaded: " + isTimeout );
    }

    @Override
    public void onAdLoadTimeout() {
        Log.i(TAG, "onAdLoadTimeout");
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG, "onNoAdError: " + adError.getFullErrorInfo() );
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {

    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {

    }

    /**
     * Dismissal triggers nothing from this listener.
     */
    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {

    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }
}
