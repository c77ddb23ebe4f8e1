/*
 * Guide screen for the app lock. It sets the title, styles the back button and closes through
 * LockGuideCloseListener, hides the right title button, and sends the toggle button to
 * LockGuideSetPassListener; both listeners are built with this activity.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LockActivity$LockGuideActivity extends YunActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_help_activity);
        ((TextView) findViewById(R.id.yun_title_title)).setText(R.string.YUN_LOCK);
        Button backBtn = (Button) findViewById(R.id.yun_title_backBtn);
        backBtn.setBackgroundResource(R.drawable.yun_title_back_btn_selector);
        backBtn.setOnClickListener(new LockGuideCloseListener(this));
        Button rightBtn = (Button) findViewById(R.id.yun_title_rightBtn);
        rightBtn.setVisibility(View.GONE);
        findViewById(R.id.lock_guide_toggle_button).setOnClickListener(new LockGuideSetPassListener(this));
    }
}
