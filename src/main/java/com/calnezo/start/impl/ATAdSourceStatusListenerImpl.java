/*
 * Logs the bidding stage of ad sources to Logcat under one tag. The load-stage callbacks are
 * accepted but do nothing.
 */
package com.calnezo.start.impl;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

public class ATAdSourceStatusListenerImpl implements ATAdSourceStatusListener {
    private static final String TAG = "ATAdSourceStatusListener";

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceBiddingAttempt: " + atAdInfo );
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceBiddingFilled: " + atAdInfo );
    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
        Log.i(TAG, "onAdSourceBiddingFail Info: " + atAdInfo );
        // The error details come from getFullErrorInfo on a separate log line, after the ad info
        // line.
        Log.i(TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo() );
    }

    /**
     * Attempt, filled and fail callbacks for the plain load stage have empty bodies, so only
     * bidding events reach the log.
     */
    @Override
    public void onAdSourceAttempt(ATAdInfo atAdInfo) {

    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {

    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {

    }
}
