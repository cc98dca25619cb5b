/*
 * Runs the plain launch screen. On first launch it shows a privacy dialog: agreeing stores
 * FIRST_START as false and opens the target activity, while declining swaps to an exit dialog that
 * can return to the privacy dialog. On later launches it starts the ad SDK and the splash ad load
 * through AdManager, then polls readiness every 500 ms and opens either the ad display screen or
 * the target activity. The main-thread handler carries the poll and onDestroy clears it; this
 * screen has no countdown and no jump flags.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnezo.start.AdManager;
import com.calnezo.start.R;
import com.test.ad.demo.util.PlacementIdUtil;
import com.test.ad.demo.util.SDKUtil;

/**
 * 开屏Activity，首次启动时显示隐私政策弹窗，之后启动时显示开屏广告
 * // 普通开屏流程
 */
public class SplashActivity extends Activity {
    private final static String TAG = "SplashActivity";
    private static final long EXIT_INTERVAL = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field because the exit dialog's return button shows this same instance again, with
     * its listeners still bound.
     */
    private AlertDialog privacyDialog;
    private AlertDialog finishDialog;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        isFirstStart();
    }

    private void isFirstStart() {
        SharedPreferences preferences = getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("FIRST_START", true);
        if (isFirst) {
            // 首次启动，显示隐私政策弹窗
            showPrivacyDialog(preferences);
        } else {
            // 非首次启动，直接进入广告页面
            preferences.edit().putBoolean("FIRST_START", false).apply();
            // 初始化广告SDK
            AdManager.getInstance().initWithActivitySDK(this);

            //初始化开屏广告
            AdManager.getInstance().initSplashAd(this);
            AdManager.getInstance().loadSplashAd(this);
            // Polling starts right after the load is requested, while the layout set in onCreate
            // stays on screen.
            showAd(); // 延迟显示广告
        }
    }

    /**
     * 显示隐私政策弹窗
     */
    private void showPrivacyDialog(final SharedPreferences preferences) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
        // Not cancelable, so the user must pick agree or decline.
        privacyDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        privacyDialog.show();

        if (privacyDialog.getWindow() != null) {
            // Both the window and the decor view backgrounds are made transparent, so only the
            // inflated layout's own drawing shows.
            privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            privacyDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        }

        // 绑定按钮事件
        TextView but_ok = dialogView.findViewById(R.id.but_ok);
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before navigating, and this launch goes straight to the target
                // activity without loading ads.
                preferences.edit().putBoolean("FIRST_START", false).apply();
                privacyDialog.dismiss();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getTargetActivity(SplashActivity.this)));
                startActivity(intent);
                finish();
            }
        });
        TextView but_return = dialogView.findViewById(R.id.but_return);
        but_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy dialog is only dismissed, not discarded; the return button in
                // showFinishDialog reopens it.
                privacyDialog.dismiss();
                showFinishDialog();
            }
        });

        TextView yongHuView = dialogView.findViewById(R.id.YongHu);
        yongHuView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        yongHuView.getPaint().setAntiAlias(true); // 抗锯齿
        yongHuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProtocolActivity(2); // 用户协议
            }
        });

        TextView yinSiView = dialogView.findViewById(R.id.YinSi);
        yinSiView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        yinSiView.getPaint().setAntiAlias(true);
        yinSiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProtocolActivity(1); // 隐私政策
            }
        });
    }

    /**
     * 显示退出对话框
     */
    private void showFinishDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
        finishDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        finishDialog.show();
        // 关键样式处理
        if (finishDialog.getWindow() != null) {
            finishDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            finishDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        }

        // 绑定按钮事件
        dialogView.findViewById(R.id.but_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
                // Showing the privacy dialog again puts the user back at the same choice after
                // decline followed by return.
                privacyDialog.show();
            }
        });
        dialogView.findViewById(R.id.but_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
                // Exit finishes only this activity, whereas the double back press ends the whole
                // process.
                finish();
            }
        });
    }

    private void openProtocolActivity(int type) {
        Intent intent = new Intent(this, ProtocolActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 延时显示开屏广告，独立延迟方法
     * 延迟500毫秒后执行一次广告检查，最多重试5次，每次间隔500毫秒
     */
    private void showAd() {
        // The runnable has no lifecycle or duplicate check of its own: after it calls finish() it
        // does not repost, and the handler purge in onDestroy stops any check still pending.
        handler.postDelayed(new Runnable() {
            int attempts = 0;

            @Override
            public void run() {
                // A ready ad on any check, up to the sixth at about 3 s, opens the ad screen with
                // the placement stored under key "All"; once attempts reaches 5 without a ready
                // ad, the target activity opens instead.
                if (AdManager.getInstance().isSplashReady()) {
                    Intent intent = new Intent(SplashActivity.this, SplashAdShowActivity.class);
                    intent.putExtra("placementId", PlacementIdUtil.getSplashPlacements(SplashActivity.this).get("All"));
                    startActivity(intent);
                    finish();
                } else if (attempts < 5) {
                    attempts++;
                    handler.postDelayed(this, 500);
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getTargetActivity(SplashActivity.this)));
                    startActivity(intent);
                    finish();
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消尚未执行的广告检查，避免已销毁的页面继续跳转
        handler.removeCallbacksAndMessages(null);
    }

    // 双击退出
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // The first press always shows the toast because lastBackPressTime starts at 0; a second
        // press within 2000 ms ends every activity in the task and then the process.
        if ((currentTime - lastBackPressTime) > EXIT_INTERVAL) {
            lastBackPressTime = currentTime;
            Toast.makeText(SplashActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finishAffinity();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
