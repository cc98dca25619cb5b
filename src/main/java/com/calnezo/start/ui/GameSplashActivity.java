/*
 * Runs the game-style launch screen. On first launch (the FIRST_START preference absent or true)
 * it shows privacy terms with agree and decline buttons. Otherwise it starts the ad SDK and the
 * splash ad load through AdManager, then shows an enter-game button beside a 3-second countdown.
 * Either the button or the countdown reaching zero calls startAdProcess, which polls splash
 * readiness and hands off to jumpToNextActivity; that opens either the ad display screen or the
 * target activity. The shared hasJumped and isProcessingJump flags let only one trigger navigate,
 * and onDestroy sets hasJumped and drains the main-thread handler so no queued step runs
 * afterwards.
 */
package com.calnezo.start.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnezo.start.AdManager;
import com.calnezo.start.R;
import com.test.ad.demo.util.PlacementIdUtil;
import com.test.ad.demo.util.SDKUtil;

/**
 * 游戏开屏Activity，用于显示游戏开屏广告和隐私政策，先展示游戏界面，然后才展示广告
 * // 游戏开屏流程
 */
public class GameSplashActivity extends Activity {

    private static final String TAG = "splash_ad_show";
    /**
     * Window in milliseconds for the second back press: a press within 2000 ms of the previous one
     * exits the process.
     */
    private static final long EXIT_INTERVAL = 2000;
    /**
     * Main-looper handler that carries both the countdown ticks and the splash readiness poll, so
     * all of that work runs on the UI thread and onDestroy can cancel it with one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SharedPreferences preferences;
    private TextView countdownText;
    /**
     * Seconds left: the ticks show 3, 2 and 1, and the tick that finds 0 triggers the automatic
     * entry, about 3 s after the countdown starts.
     */
    private int countdown = 3;
    private Runnable countdownRunnable;
    /**
     * Set when a protocol link is opened; a tick that sees it matches neither branch and does not
     * repost, so the tick chain ends until resumeCountdown posts it again.
     */
    private boolean isCountdownPaused = false;
    private AlertDialog finishDialog;
    /**
     * Becomes true once navigation has started or the activity is destroyed, and makes
     * jumpToNextActivity and the ad poll return early.
     */
    private volatile boolean hasJumped = false;
    /**
     * Marks that a click or the countdown has already begun the jump, so other triggers ignore
     * later events; it is cleared only when a launch throws.
     */
    private volatile boolean isProcessingJump = false;
    /**
     * Starts at zero, so the first back press always just shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: 启动游戏开屏Activity");
        // 先设置内容视图，确保UI元素可以立即显示
        setContentView(R.layout.activity_game_splash);

        // 初始化preferences
        preferences = getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);

        // 然后再检查是否首次启动并设置相应UI
        isFirstStart();
    }

    private void isFirstStart() {
        // Defaults to true when the key has never been written, so a fresh install shows the
        // privacy terms.
        boolean isFirst = preferences.getBoolean("FIRST_START", true);
        Log.i(TAG, "isFirstStart: 检查是否首次启动，结果: " + isFirst);
        if (isFirst) {
            Log.i(TAG, "isFirstStart: 首次启动，显示隐私政策界面");
            // 首次启动，显示隐私政策界面
            setupPrivacyButtons();
        } else {
            // 只在非首次启动时初始化SDK
            AdManager.getInstance().initWithActivitySDK(this);

            // 初始化开屏广告
            AdManager.getInstance().initSplashAd(this);
            // The load is requested before the enter-game UI appears, so it runs while the
            // countdown is on screen and before the readiness poll begins.
            AdManager.getInstance().loadSplashAd(this);
            Log.i(TAG, "onCreate: 初始化广告SDK和开屏广告");
            Log.i(TAG, "isFirstStart: 非首次启动，显示进入游戏界面");
            // 非首次启动，显示进入游戏界面
            setupEnterGameUI();
        }
    }

    private void setupPrivacyButtons() {

        // Each anonymous listener keeps its own lastClickTime, so the 1000 ms debounce applies per
        // button: taps at 0 ms and 800 ms count once, and a tap at 1200 ms passes.
        findViewById(R.id.but_ok).setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = 0;
            private static final long CLICK_INTERVAL = 1000;

            @Override
            public void onClick(View v) {
                // 防连点逻辑
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < CLICK_INTERVAL) return;
                lastClickTime = currentTime;

                // 检查状态和Activity生命周期
                if (hasJumped || isProcessingJump || isFinishing() || isDestroyed()) {
                    Log.w(TAG, "setupPrivacyButtons: " + (hasJumped || isProcessingJump ? "重复点击，忽略" : "Activity已销毁，忽略点击"));
                    return;
                }

                // Claimed before any work so that a second tap cannot start a parallel jump.
                isProcessingJump = true;
                Log.i(TAG, "setupPrivacyButtons: 用户点击同意按钮");
                // 保存同意状态
                preferences.edit().putBoolean("FIRST_START", false).apply();

                // The consent flag is already stored, so even if this launch throws, the next
                // start takes the non-first path; the catch clears only isProcessingJump so the
                // button can be tried again.
                try {
                    // 直接跳转到目标Activity
                    Intent intent = new Intent();
                    // On consent this launch skips the ad flow and opens, within this package, the
                    // activity class named by SDKUtil.
                    intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getTargetActivity(GameSplashActivity.this)));
                    startActivity(intent);
                    hasJumped = true;
                    finish();
                } catch (Exception e) {
                    Log.e(TAG, "setupPrivacyButtons: 跳转失败", e);
                    isProcessingJump = false;
                }
            }
        });
        // 不同意按钮点击
        findViewById(R.id.but_return).setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = 0;
            private static final long CLICK_INTERVAL = 1000;

            @Override
            public void onClick(View v) {
                // 防连点逻辑
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < CLICK_INTERVAL) return;
                lastClickTime = currentTime;

                Log.i(TAG, "setupPrivacyButtons: 用户点击不同意按钮");
                // Declining does not leave by itself; the exit choice is made in the finish
                // dialog.
                showFinishDialog();
            }
        });

        // 设置协议链接
        setupProtocolLinks();
    }

    private void setupProtocolLinks() {
        TextView yongHuView = findViewById(R.id.YongHu);
        yongHuView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        yongHuView.getPaint().setAntiAlias(true);
        // Both links pause the countdown before opening ProtocolActivity, and onResume restarts it
        // when the user comes back.
        yongHuView.setOnClickListener(v -> {
            pauseCountdown(); // 暂停倒计时
            openProtocolActivity(2);
        });

        TextView yinSiView = findViewById(R.id.YinSi);
        yinSiView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        yinSiView.getPaint().setAntiAlias(true);
        yinSiView.setOnClickListener(v -> {
            pauseCountdown(); // 暂停倒计时
            openProtocolActivity(1);
        });
    }

    private void setupEnterGameUI() {
        // 隐藏隐私政策相关视图
        findViewById(R.id.button_container).setVisibility(View.GONE);
        findViewById(R.id.privacy_content_container).setVisibility(View.GONE);

        // 显示游戏欢迎界面
        findViewById(R.id.welcome_message_container).setVisibility(View.VISIBLE);

        // 显示进入游戏按钮和倒计时
        findViewById(R.id.enter_game_container).setVisibility(View.VISIBLE);
        // Assigned only on this path, and the countdown ticks write to it, so startCountdown must
        // run after this lookup.
        countdownText = findViewById(R.id.countdown_text);

        findViewById(R.id.but_enter_game).setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = 0;
            private static final long CLICK_INTERVAL = 1000;

            @Override
            public void onClick(View v) {
                // 防连点逻辑
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < CLICK_INTERVAL) {
                    Log.d(TAG, "setupEnterGameUI: 防连点拦截");
                    return;
                }
                lastClickTime = currentTime;

                // 检查flag状态
                if (hasJumped || isProcessingJump) {
                    Log.w(TAG, "setupEnterGameUI: 重复点击或正在跳转，忽略");
                    return;
                }

                // 检查Activity生命周期
                if (isFinishing() || isDestroyed()) {
                    Log.w(TAG, "setupEnterGameUI: Activity已销毁，忽略点击");
                    return;
                }

                isProcessingJump = true;
                Log.i(TAG, "setupEnterGameUI: 用户点击进入游戏按钮");

                // 停止倒计时
                if (countdownRunnable != null) {
                    // Removing the pending tick stops the countdown text from changing once entry
                    // has begun.
                    handler.removeCallbacks(countdownRunnable);
                }

                // 禁用按钮防止重复点击
                v.setEnabled(false);

                // 开始广告流程
                startAdProcess();
            }
        });

        // 设置协议链接（游戏界面也可以查看协议）
        setupProtocolLinks();

        // 开始倒计时
        Log.i(TAG, "setupEnterGameUI: 开始倒计时");
        startCountdown();
    }

    private void startCountdown() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick either shows the current value and reschedules itself 1 s later, or,
                // once the value is 0, performs the automatic entry a single time.
                if (countdown > 0 && !isCountdownPaused) {
                    // 更新倒计时显示
                    countdownText.setText(String.format(getString(R.string.countdown_format), countdown));
                    countdown--;
                    // 1秒后继续执行
                    handler.postDelayed(this, 1000);
                } else if (countdown <= 0 && !isCountdownPaused) {
                    // 检查flag状态
                    if (hasJumped || isProcessingJump) {
                        Log.w(TAG, "startCountdown: 已在跳转中，忽略倒计时自动跳转");
                        return;
                    }

                    // 检查Activity生命周期
                    if (isFinishing() || isDestroyed()) {
                        Log.w(TAG, "startCountdown: Activity已销毁，取消倒计时跳转");
                        return;
                    }

                    // Makes the same claim as the button, so a click during the ad poll is
                    // ignored.
                    isProcessingJump = true;
                    Log.i(TAG, "startCountdown: 倒计时结束，自动进入游戏");
                    startAdProcess();
                }
            }
        };
        // 直接启动倒计时
        handler.post(countdownRunnable);
    }

    // 暂停倒计时
    private void pauseCountdown() {
        isCountdownPaused = true;
    }

    // 恢复倒计时
    private void resumeCountdown() {
        isCountdownPaused = false;
        // Null when no countdown was ever started, as on the privacy screen, so resuming there
        // only clears the flag.
        if (countdownRunnable != null) {
            // 取消暂停前未执行的那一次，避免两条倒计时同时运行
            handler.removeCallbacks(countdownRunnable);
            // 直接执行一次倒计时检查
            handler.post(countdownRunnable);
        }
    }

    private void startAdProcess() {
        Log.i(TAG, "startAdProcess: 开始广告流程");
        showAd();
    }

    private void showFinishDialog() {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
        // Not cancelable, so back presses and outside taps cannot close it and only its two
        // buttons do; the field is kept so onDestroy can dismiss it.
        finishDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        finishDialog.show();
        // 关键样式处理
        if (finishDialog.getWindow() != null) {
            // Clearing the decor view background leaves only the inflated layout visible, without
            // the default dialog frame.
            finishDialog.getWindow().getDecorView().setBackground(null);
        }

        // 绑定按钮事件
        dialogView.findViewById(R.id.but_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning only closes the dialog; the privacy UI underneath is still showing.
                finishDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.but_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
                finish();
            }
        });
    }

    private void openProtocolActivity(int type) {
        Intent intent = new Intent(this, ProtocolActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void showAd() {
        Log.i(TAG, "showAd: 开始检查开屏广告是否准备好");
        // First check after 500 ms, then up to five retries 500 ms apart, so checks run at 0.5,
        // 1.0 … 3.0 s; the sixth failed check, with attempts already at 5, gives up and opens the
        // target activity.
        handler.postDelayed(new Runnable() {
            // The counter lives in this single runnable instance, which reposts itself, so its
            // value carries across retries.
            int attempts = 0;

            @Override
            public void run() {
                // 检查flag状态
                if (hasJumped) {
                    Log.w(TAG, "showAd: 已经跳转过，取消广告检查");
                    return;
                }

                // 检查Activity是否已销毁
                if (isFinishing() || isDestroyed()) {
                    Log.w(TAG, "showAd: Activity已销毁，取消广告检查");
                    return;
                }

                if (AdManager.getInstance().isSplashReady()) {
                    Log.i(TAG, "showAd: 开屏广告已准备好，跳转到广告显示页面");
                    jumpToNextActivity(true); // 广告准备好，跳转到广告显示页面
                } else if (attempts < 5) {
                    attempts++;
                    Log.i(TAG, "showAd: 开屏广告未准备好，第" + attempts + "次重试");
                    handler.postDelayed(this, 500);
                } else {
                    Log.i(TAG, "showAd: 开屏广告加载失败，直接跳转到主Activity");
                    jumpToNextActivity(false); // 广告加载失败，直接跳转到主Activity
                }
            }
        }, 500);
    }

    /**
     * 跳转到下一个Activity
     *
     * @param showAd 广告是否已准备好，true表示跳转到广告显示页面，false表示直接跳转到主Activity
     */
    private void jumpToNextActivity(boolean showAd) {
        // Re-checked here because this is the one place that sets hasJumped before navigating.
        if (hasJumped) {
            Log.w(TAG, "jumpToNextActivity: 已经跳转过，忽略");
            return;
        }

        if (isFinishing() || isDestroyed()) {
            Log.w(TAG, "jumpToNextActivity: Activity已销毁，取消跳转");
            return;
        }

        // Set before startActivity so anything that runs while the launch is in progress sees the
        // jump as taken.
        hasJumped = true;

        try {
            if (showAd) {
                // 跳转到广告显示页面
                Intent intent = new Intent(this, SplashAdShowActivity.class);
                // The placement id is the value stored under the key "All" in the splash placement
                // map.
                intent.putExtra("placementId", PlacementIdUtil.getSplashPlacements(this).get("All"));
                startActivity(intent);
            } else {
                // 直接跳转到主Activity
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getTargetActivity(this)));
                startActivity(intent);
            }
            finish();
        } catch (Exception e) {
            // Both flags are cleared on failure so a later trigger may attempt the jump again.
            Log.e(TAG, "jumpToNextActivity: 跳转失败", e);
            hasJumped = false;
            isProcessingJump = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreate, when the flag is still false, so
        // nothing happens then.
        if (isCountdownPaused) {
            // 从协议页返回后解除暂停并继续倒计时
            resumeCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: 清理资源");
        // Setting hasJumped makes any runnable that still executes return early.
        hasJumped = true;
        // 清理所有Runnable
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
        // 清理所有Handler消息
        handler.removeCallbacksAndMessages(null);
        // 包括关闭弹窗
        if (finishDialog != null && finishDialog.isShowing()) {
            // Dismissing here keeps the dialog window from outliving the activity.
            finishDialog.dismiss();
            finishDialog = null;
        }
    }

    // 双击退出
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > EXIT_INTERVAL) {
            lastBackPressTime = currentTime;
            Toast.makeText(GameSplashActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            // A second press within 2000 ms finishes every activity in the task and then kills the
            // process; for example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and
            // 2500 ms only show the toast again.
            finishAffinity();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
