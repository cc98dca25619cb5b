/*
 * Robolectric tests of FirstActivity. On a normal device it loads banner and native ads from the
 * configured "All" placements. Its tile and links start the game and the two protocol pages with
 * the right type extra, and the first back press only shows a toast. With an emulator-style build
 * fingerprint the activity is already finishing after setup.
 */
package com.calnezo.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calnezo.game.GameActivity;
import com.calnezo.start.AdManager;
import com.calnezo.start.R;
import com.calnezo.start.Views;
import com.test.ad.demo.util.PlacementIdUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Runs after each test so ad containers from one test do not carry into the next.
     */
    @After
    public void tearDown() {
        // 广告管理器是进程级单例，每个用例后释放
        AdManager.getInstance().destroyAllBannerAds();
        AdManager.getInstance().destroyAllNativeAds();
    }

    @Test
    public void tilesLinksAndAdsWork() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // Lets the banner and native loads started during setup finish.
        shadowOf(Looper.getMainLooper()).idle();
        // 设置给出的横幅与原生广告位
        assertEquals("b1000000000002", PlacementIdUtil.getBannerPlacements(activity).get("All"));
        assertEquals("b1000000000003", PlacementIdUtil.getNativeExpressPlacements(activity).get("All"));
        assertNotNull(Views.findText(activity.findViewById(R.id.adview_container), "AD"));
        assertNotNull(Views.findText(activity.findViewById(R.id.native_ad_view), "AD"));

        activity.findViewById(R.id.ll_third).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // start.
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());

        activity.findViewById(R.id.tv_yonghu).performClick();
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        // The user agreement link sends type 2, and the privacy link below sends type 1, matching
        // what ProtocolActivity reads.
        assertEquals(2, protocol.getIntExtra("type", 0));
        activity.findViewById(R.id.tv_yinsi).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));

        // 第一次返回只提示
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emulatorEndsTheApp() {
        // A fingerprint starting with "generic" matches the first EmulatorDetector test. The
        // activity then finishes during setup.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
