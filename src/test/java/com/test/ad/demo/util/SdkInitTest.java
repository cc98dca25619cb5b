/*
 * Checks that banner ads fill only after the ad SDK is initialised through AdManager. A banner
 * requested before initWithActivitySDK still adds a child to the container, but that child holds
 * no ad. A banner requested after init shows the placeholder whose text is "AD". Idling the main
 * looper runs the load callbacks posted to it before each assertion.
 */
package com.test.ad.demo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.calnezo.game.GameActivity;
import com.calnezo.start.AdManager;
import com.calnezo.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void adsLoadOnlyAfterSdkInit() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        FrameLayout container = new FrameLayout(game);
        AdManager.getInstance().initBannerAd(game, "banner_1", container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        // The single child added to the container is empty because the load failed.
        assertEquals(0, ((FrameLayout) container.getChildAt(0)).getChildCount());
        AdManager.getInstance().destroyBannerAd("banner_1");

        AdManager.getInstance().initWithActivitySDK(game);
        // Calling init a second time must do no harm before the next banner request.
        AdManager.getInstance().initWithActivitySDK(game);
        AdManager.getInstance().initBannerAd(game, "banner_1", container);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Views.findText(container, "AD"));
    }
}
