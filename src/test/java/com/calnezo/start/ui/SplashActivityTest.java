/*
 * Robolectric tests of the launcher SplashActivity. On first start it shows a privacy dialog whose
 * link opens ProtocolActivity. The dialog's OK stores consent as FIRST_START=false and opens
 * FirstActivity. Declining opens an exit dialog that either returns to the privacy dialog or
 * finishes without storing consent. Once consent is stored, the activity opens
 * SplashAdShowActivity with the splash placement within 500 ms.
 */
package com.calnezo.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calnezo.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Reads the stored consent flag, which is true until consent has been written.
     */
    private static boolean firstStart() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE)
                .getBoolean("FIRST_START", true);
    }

    @Test
    public void firstStartAgreeStoresConsentAndOpensTarget() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The privacy dialog is already showing after setup.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        // The privacy link opens ProtocolActivity with type 1 while the dialog stays up.
        privacy.findViewById(R.id.YinSi).performClick();
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(1, protocol.getIntExtra("type", 0));

        privacy.findViewById(R.id.but_ok).performClick();
        // Agreeing writes FIRST_START=false before moving to FirstActivity.
        assertFalse(firstStart());
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeShowsExitDialogThatReturnsOrExits() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Declining hides the privacy dialog and shows a separate exit dialog.
        privacy.findViewById(R.id.but_return).performClick();
        Dialog finish = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, finish);
        assertFalse(privacy.isShowing());

        // Returning from the exit dialog shows the same privacy dialog again.
        finish.findViewById(R.id.but_return).performClick();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.but_return).performClick();
        // Exiting finishes the activity, leaves consent unset and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_exit).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(firstStart());
        assertSame(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterStartWithReadySplashAdOpensAdScreen() {
        // commit() stores consent synchronously so setup takes the later-start path.
        RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRST_START", false).commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Within 500 ms the activity opens the ad screen and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1000000000001", next.getStringExtra("placementId"));
        assertTrue(activity.isFinishing());
    }
}
