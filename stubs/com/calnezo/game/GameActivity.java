package com.calnezo.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 替身：宿主游戏的主Activity（宿主程序不属于本项目），只显示一行文字
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(24);
        textView.setText("游戏主界面（替身）");
        setContentView(textView);
    }
}
