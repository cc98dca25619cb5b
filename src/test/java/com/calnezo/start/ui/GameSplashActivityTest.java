/*
 * Robolectric tests of GameSplashActivity on first and later starts. On first start the enter-game
 * area is hidden and the OK button opens FirstActivity. Later starts are forced by writing
 * FIRST_START=false to the NB_FIRST_START preferences. They show a 3-second countdown that stops
 * while the activity is paused. When the countdown ends or the enter button is pressed,
 * SplashAdShowActivity opens with the splash placement 500 ms later.
 */
package com.calnezo.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calnezo.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameSplashActivityTest {

    /**
     * commit() writes the flag synchronously, so it is stored before setup reads it.
     */
    private static ActivityController<GameSplashActivity> laterStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRST_START", false).commit();
        // Returns the controller rather than the activity so tests can pause and resume it.
        return Robolectric.buildActivity(GameSplashActivity.class).setup();
    }

    /**
     * Moves the looper clock forward and runs every task that falls due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstStartAgreeOpensTarget() {
        GameSplashActivity activity = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        // On first start the countdown area stays hidden, and only the consent button is used.
        assertEquals(View.GONE, activity.findViewById(R.id.enter_game_container).getVisibility());
        activity.findViewById(R.id.but_ok).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownPausesForProtocolThenJumpsToAd() {
        ActivityController<GameSplashActivity> controller = laterStart();
        GameSplashActivity activity = controller.get();
        TextView countdown = activity.findViewById(R.id.countdown_text);
        // Runs the first countdown tick, which shows 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enter_game_container).getVisibility());
        assertEquals("3 秒后自动进入游戏", countdown.getText().toString());
        // One second later the text drops to 2.
        idleFor(1000);
        assertEquals("2 秒后自动进入游戏", countdown.getText().toString());

        // 打开协议暂停倒计时，返回后继续
        activity.findViewById(R.id.YongHu).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        // While paused, five seconds pass with no start, which shows the countdown is not running.
        controller.pause();
        idleFor(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resume the count moves on to 1 instead of starting again at 3.
        assertEquals("1 秒后自动进入游戏", countdown.getText().toString());
        idleFor(1000);
        // At this point the count has ended, but the jump waits another 500 ms.
        assertFalse(activity.isFinishing());
        idleFor(500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), next.getComponent().getClassName());
        // The id comes from the splash section of the ad config.
        assertEquals("b1000000000001", next.getStringExtra("placementId"));
    }

    @Test
    public void enterButtonJumps() {
        GameSplashActivity activity = laterStart().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.but_enter_game).performClick();
        // The button is disabled at once, and the jump follows 500 ms later.
        assertFalse(activity.findViewById(R.id.but_enter_game).isEnabled());
        idleFor(500);
        assertEquals(SplashAdShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
