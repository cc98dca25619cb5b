/*
 * Robolectric tests that drive the AdManager singleton the way the game does. They load, show,
 * close and destroy banner, native, interstitial, reward and splash ads. The main looper is
 * advanced by hand so that loads, closes and reloads run. Before each test, setUp starts a
 * GameActivity and initialises the SDK from it. An ad counts as shown when a TextView reading "AD"
 * is found under its container.
 */
package com.calnezo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeView;
import com.calnezo.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏通过 AdManager 调用各类广告
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Every test shares this instance, and this class never resets it.
     */
    private final AdManager adManager = AdManager.getInstance();
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // SDK setup runs before each test so that the loads below can complete.
        adManager.initWithActivitySDK(game);
    }

    private static void idle() {
        // Runs every main-looper task already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerShowsClosesReloadsAndIsDestroyed() {
        // The container is returned before the ad exists, so idle() must run before the "AD" view
        // is there.
        FrameLayout container = adManager.createBannerContainer(game, "banner_1");
        idle();
        assertNotNull(Views.findText(container, "AD"));
        // Keeps the banner view so its visibility can be followed after closing.
        View banner = container.getChildAt(0);

        // Closing hides the banner for about five seconds. It is still gone at 4900 ms and visible
        // again after 200 ms more, showing a reloaded ad.
        Views.findText(container, "×").performClick();
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(Views.findText(container, "AD"));

        // Destroying by id empties the container but leaves the container itself in place.
        adManager.destroyBannerAd("banner_1");
        assertEquals(0, container.getChildCount());

        LinearLayout parent = new LinearLayout(game);
        // The new container is attached to the given parent; null fills the last argument.
        FrameLayout added = adManager.addBannerAdToView(game, "banner_2", parent, null);
        idle();
        assertSame(parent, added.getParent());
        assertNotNull(Views.findText(added, "AD"));
        // destroyAllBannerAds only empties containers, and removeAdContainer then detaches this
        // one from its parent.
        adManager.destroyAllBannerAds();
        assertEquals(0, added.getChildCount());
        adManager.removeAdContainer(added);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void nativeShowsOnLoadCloseHidesAndDestroyClears() {
        ATNativeView nativeView = adManager.createNativeAdContainer(game, "native_1");
        // Nothing is rendered until the looper runs the load.
        assertNull(Views.findText(nativeView, "AD"));
        idle();
        assertNotNull(Views.findText(nativeView, "AD"));

        // Closing hides the whole native view, not just the ad inside it.
        Views.findText(nativeView, "×").performClick();
        assertEquals(View.GONE, nativeView.getVisibility());

        adManager.destroyNativeAd("native_1");
        assertNull(Views.findText(nativeView, "AD"));
        // 销毁后再展示没有广告可用
        adManager.showNativeAd("native_1");
        assertNull(Views.findText(nativeView, "AD"));

        LinearLayout parent = new LinearLayout(game);
        ATNativeView added = adManager.addNativeAdToView(game, "native_2", parent, null);
        idle();
        assertNotNull(Views.findText(added, "AD"));
        adManager.destroyAllNativeAds();
        assertNull(Views.findText(added, "AD"));
    }

    @Test
    public void interstitialReadyThenShownAndReloaded() {
        assertFalse(adManager.isInterstitialAdReady("inter_1"));
        adManager.initAutoLoadInterstitialAds(game, new String[]{"inter_1"});
        idle();
        assertTrue(adManager.isInterstitialAdReady("inter_1"));
        // Showing uses up the cached ad, so it is not ready until the looper runs the automatic
        // reload.
        adManager.showInterstitialAd(game, "inter_1");
        assertFalse(adManager.isInterstitialAdReady("inter_1"));
        idle();
        assertTrue(adManager.isInterstitialAdReady("inter_1"));
    }

    @Test
    public void rewardReachesListenerOnCloseUntilCleared() {
        // A list is used because the anonymous listener can only capture final locals.
        final List<ATAdInfo> rewards = new ArrayList<>();
        adManager.setOnRewardListener(new AdManager.OnRewardListener() {
            @Override
            public void onRewardReceived(ATAdInfo adInfo) {
                rewards.add(adInfo);
            }
        });
        adManager.initAutoLoadRewardAds(game, new String[]{"reward_1"});
        idle();
        assertTrue(adManager.isRewardAdReady("reward_1"));
        adManager.showRewardAd(game, "reward_1");
        // The reward arrives when the ad closes, which happens on the looper, not inside
        // showRewardAd.
        assertEquals(0, rewards.size());
        idle();
        assertEquals(1, rewards.size());

        // With the listener cleared, the ad still loads and shows, but the count stays at one.
        adManager.clearRewardListener();
        assertTrue(adManager.isRewardAdReady("reward_1"));
        adManager.showRewardAd(game, "reward_1");
        idle();
        assertEquals(1, rewards.size());

        // Readiness turns false only once the looper has run the destroy.
        adManager.destroyRewardAds();
        idle();
        assertFalse(adManager.isRewardAdReady("reward_1"));
    }

    @Test
    public void splashLoadsAndIsReady() {
        assertFalse(adManager.isSplashReady());
        adManager.initSplashAd(game);
        // Loading is asynchronous, so readiness stays false until the looper idles.
        adManager.loadSplashAd(game);
        assertFalse(adManager.isSplashReady());
        idle();
        assertTrue(adManager.isSplashReady());
    }

    @Test
    public void emptyPlacementIdLoadsNothing() {
        // An empty placement id gives containers and calls that load nothing: no banner child, no
        // native "AD" text, and no ready interstitial.
        FrameLayout container = adManager.createBannerContainer(game, "");
        ATNativeView nativeView = adManager.createNativeAdContainer(game, "");
        adManager.initAutoLoadInterstitialAds(game, new String[]{""});
        idle();
        assertEquals(0, container.getChildCount());
        assertNull(Views.findText(nativeView, "AD"));
        assertFalse(adManager.isInterstitialAdReady(""));
    }
}
