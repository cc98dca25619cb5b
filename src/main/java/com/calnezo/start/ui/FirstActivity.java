/*
 * Landing screen whose four entry rows all open the main activity named by SDKUtil. Two underlined
 * links open the user or privacy agreement, and the screen starts the ad SDK with a banner and a
 * native ad. onCreate styles the status bar and inflates the layout. It then has initListener bind
 * views and call AdManager in a fixed order: emulator check, SDK init, banner, a second SDK init,
 * then native ad. A second back press within two seconds of the first closes the task's activities
 * and ends the process.
 */
package com.calnezo.start.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.nativead.api.ATNativeView;
import com.calnezo.start.AdManager;
import com.calnezo.start.R;
import com.test.ad.demo.util.PlacementIdUtil;
import com.test.ad.demo.util.SDKUtil;

public class FirstActivity extends Activity {

    /**
     * Time of the last back press that showed the exit toast. At 0, the first press always lands
     * outside EXIT_INTERVAL.
     */
    private long lastBackPressTime = 0;
    private static final long EXIT_INTERVAL = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_first);
        // Must follow setContentView, because initListener looks up views by id in the inflated
        // layout.
        initListener();
    }

    private void initListener() {

        // 初始化 LinearLayout 布局
        LinearLayout ll_fir = findViewById(R.id.ll_fir);
        LinearLayout ll_sec = findViewById(R.id.ll_sec);
        LinearLayout ll_third = findViewById(R.id.ll_third);
        LinearLayout ll_four = findViewById(R.id.ll_four);

        // 点击进入主界面
        ll_fir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The class name comes from SDKUtil at click time and is paired with this app's
                // package, so it has to name an activity inside this package.
                intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getMainActivity(FirstActivity.this)));
                startActivity(intent);
            }
        });
        // 点击进入主界面
        ll_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Same destination as the first row, and the other two rows do the same.
                intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getMainActivity(FirstActivity.this)));
                startActivity(intent);
            }
        });
        // 点击进入主界面
        ll_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getMainActivity(FirstActivity.this)));
                startActivity(intent);
            }
        });
        // 点击进入主界面
        ll_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getPackageName(), SDKUtil.getMainActivity(FirstActivity.this)));
                startActivity(intent);
            }
        });

// 设置用户协议下划线点击打开用户协议
        TextView text_yonghu = findViewById(R.id.tv_yonghu);
        // OR-ing keeps the existing paint flags and adds the underline, and anti-aliasing smooths
        // the drawn text.
        text_yonghu.setPaintFlags(text_yonghu.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        text_yonghu.getPaint().setAntiAlias(true);
        text_yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 selects the user agreement, following the type codes in openProtocolActivity.
                openProtocolActivity(2);
            }
        });
        // 设置隐私协议下划线点击打开隐私协议
        TextView text_yinsi = findViewById(R.id.tv_yinsi);
        text_yinsi.setPaintFlags(text_yinsi.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        text_yinsi.getPaint().setAntiAlias(true);
        text_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProtocolActivity(1);
            }
        });


        // Runs ahead of SDK initialisation and both ad loads.
        AdManager.getInstance().checkEmulatorAndExit(FirstActivity.this);
        AdManager.getInstance().initWithActivitySDK(FirstActivity.this); //初始化广告 SDK
        // The banner placement is the "All" entry of the map from PlacementIdUtil, and it renders
        // into adview_container.
        AdManager.getInstance().initBannerAd(FirstActivity.this, PlacementIdUtil.getBannerPlacements(FirstActivity.this).get("All"), findViewById(R.id.adview_container)); //调用banner广告
        AdManager.getInstance().initWithActivitySDK(FirstActivity.this);
        // The native ad uses the "All" entry of the native-express map and fills native_ad_view.
        AdManager.getInstance().initNativeAd(FirstActivity.this, PlacementIdUtil.getNativeExpressPlacements(FirstActivity.this).get("All"), findViewById(R.id.native_ad_view));

    }

    /**
     * type is passed through unchanged, and ProtocolActivity reads it from the "type" extra.
     */
    private void openProtocolActivity(int type) {
        Intent intent = new Intent(FirstActivity.this, ProtocolActivity.class);
        // 传递类型参数
        intent.putExtra("type", type); // 1为隐私协议，2为用户协议
        startActivity(intent);
    }

    // 状态栏沉浸式设置
    private void setupStatusBar() {
        // setStatusBarColor needs API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent-status flag is cleared so the color set below takes effect, and the
            // draw-backgrounds flag lets the window paint the bar itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Layout-fullscreen plus layout-stable lets content extend behind the transparent bar,
            // so the layout has to leave room at the top.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Presses at 10000 ms and 11500 ms differ by 1500, which is not over 2000, so the second
        // one exits. A press at 12500 after 10000 only resets the timer and shows the toast again.
        if (currentTime - lastBackPressTime > EXIT_INTERVAL) {
            lastBackPressTime = currentTime;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, and then the process itself is killed.
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
