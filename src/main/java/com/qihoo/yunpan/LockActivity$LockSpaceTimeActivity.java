/*
 * Lets the user pick the lock timeout from the lock_time_options string array. onCreate finds the
 * option that matches the current timeout, then fills a list through LockSpaceTimeAdapter and
 * handles taps with LockSpaceTimeItemClickListener; both are built with this activity and can read
 * its package-visible timeOptions and selectedIndex.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.util.AppLockManager;

public class LockActivity$LockSpaceTimeActivity extends YunActivity {
    String[] timeOptions;
    private ListView listView;
    LockSpaceTimeAdapter optionAdapter;
    /**
     * Stays 0, the first option, when no entry matches the current timeout.
     */
    int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_option_activity);
        timeOptions = getResources().getStringArray(R.array.lock_time_options);
        // Each option is parsed as a whole number and compared with getLockTimeoutMinutes; a
        // non-numeric entry throws NumberFormatException. If several entries match, the last one
        // wins, because the loop does not stop at the first match.
        for (int i = 0; i < timeOptions.length; i++) {
            if (Long.parseLong(timeOptions[i]) == AppLockManager.getLockTimeoutMinutes()) {
                selectedIndex = i;
            }
        }
        ((TextView) findViewById(R.id.yun_title_title)).setText(R.string.YUN_LOCK);
        Button rightBtn = (Button) findViewById(R.id.yun_title_rightBtn);
        rightBtn.setVisibility(View.GONE);
        Button backBtn = (Button) findViewById(R.id.yun_title_backBtn);
        backBtn.setBackgroundResource(R.drawable.yun_title_back_btn_selector);
        backBtn.setOnClickListener(new LockSpaceTimeCloseListener(this));
        listView = (ListView) findViewById(R.id.lock_time_list);
        optionAdapter = new LockSpaceTimeAdapter(this);
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener(new LockSpaceTimeItemClickListener(this));
    }
}
