/*
 * Robolectric tests of three screens. SplashAdShowActivity shows a preloaded splash ad and opens
 * the target page once. ProtocolActivity picks its strings by type. CustomDialogUtil builds a
 * dialog from a layout name and wires its two buttons.
 */
package com.calnezo.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calnezo.game.GameActivity;
import com.calnezo.start.AdManager;
import com.calnezo.start.R;
import com.calnezo.start.Views;
import com.test.ad.demo.util.CustomDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Starts the ad screen with the given placement in the "placementId" extra and runs it through
     * create, start and resume.
     */
    private static SplashAdShowActivity showSplashAd(String placementId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdShowActivity.class)
                .putExtra("placementId", placementId);
        return Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup().get();
    }

    @Test
    public void splashAdShowsThenOpensTargetOnce() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Preloading through AdManager is what makes isAdReady true when the ad screen opens.
        AdManager.getInstance().initWithActivitySDK(game);
        AdManager.getInstance().initSplashAd(game);
        AdManager.getInstance().loadSplashAd(game);
        shadowOf(Looper.getMainLooper()).idle();

        SplashAdShowActivity activity = showSplashAd("b1000000000001");
        assertNotNull(Views.findText(activity.findViewById(R.id.splash_ad_container), "AD"));
        assertFalse(activity.isFinishing());
        // Within three seconds the ad closes itself and the target page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Skip is clicked after the jump; no second start follows, which shows the hasJumped guard
        // at work.
        Views.findText(activity.findViewById(R.id.splash_ad_container), "跳过").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 没有可展示的广告时直接进入目标页
        SplashAdShowActivity missing = showSplashAd("b1000000000001");
        assertEquals(FirstActivity.class.getName(), shadowOf(missing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void protocolShowsPolicyOrAgreement() {
        // Covers both types: 1 gives the privacy policy and 2 gives the user agreement.
        for (int type = 1; type <= 2; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class).putExtra("type", type);
            ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
            String title = ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
            String content = ((TextView) activity.findViewById(R.id.tv_content)).getText().toString();
            assertEquals(activity.getString(type == 1 ? R.string.privacy_policy_title : R.string.user_agreement_title), title);
            assertEquals(activity.getString(type == 1 ? R.string.privacy_policy : R.string.user_agreement), content);
        }
    }

    @Test
    public void customDialogBindsButtonsAndRejectsUnknownLayout() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CustomDialogUtil.DialogButtonClickListener listener = new CustomDialogUtil.DialogButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                clicks.add("watch");
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                clicks.add("cancel");
                // Only the negative handler dismisses the dialog, which is why it is closed at the
                // end.
                dialog.dismiss();
            }
        };
        // Looking up the layout by name succeeds here, so the dialog is built and shown.
        assertTrue(CustomDialogUtil.showCustomDialog(game, "dialog_custom", listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The watch button goes to the positive handler and cancel to the negative one, in that
        // order.
        dialog.findViewById(R.id.btn_watch_ad).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[watch, cancel]", clicks.toString());
        assertFalse(dialog.isShowing());

        // An unknown layout name gives false from show and null from create, and no dialog is
        // built.
        assertFalse(CustomDialogUtil.showCustomDialog(game, "no_such_layout"));
        assertNull(CustomDialogUtil.createCustomDialog(game, "no_such_layout", "btn_watch_ad", "btn_cancel", listener));
    }
}
