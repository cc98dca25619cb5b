/*
 * Shows one of two legal texts in a title view and a body view, chosen by the integer "type"
 * extra. Type 1 selects the privacy policy strings, and every other value selects the user
 * agreement. The back button only finishes this screen.
 */
package com.calnezo.start.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnezo.start.R;

/**
 * 协议页：type 为 1 显示隐私政策，为 2 显示用户协议
 */
public class ProtocolActivity extends Activity {
    private static final String TAG = "ProtocolActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        // 缺省或未知类型按用户协议显示
        int type = getIntent().getIntExtra("type", 2);
        if (type == 1) {
            // 隐私政策
            tvTitle.setText(R.string.privacy_policy_title);
            tvContent.setText(R.string.privacy_policy);
        } else {
            // 用户协议
            tvTitle.setText(R.string.user_agreement_title);
            tvContent.setText(R.string.user_agreement);
        }

        // 返回按钮关闭本页
        findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one, such as the splash or
                // first page.
                finish();
            }
        });
    }
}
