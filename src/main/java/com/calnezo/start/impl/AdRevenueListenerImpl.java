/*
 * Accepts paid-revenue callbacks for ads and discards them without recording anything.
 */
package com.calnezo.start.impl;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

public class AdRevenueListenerImpl implements ATAdRevenueListener {
    @Override
    public void onAdRevenuePaid(ATAdInfo atAdInfo) {
    }
}
