/*
 * Serves as the lock settings screen, with a back control and two buttons that open the
 * change-password and close-lock screens for a result under request code 1002. It finishes itself
 * when either returns RESULT_OK. It also holds the static lockActive flag, starting true, which
 * the input-password screen sets.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockActivity extends ActivityBase implements View.OnClickListener {
    private static final int requestCodeGuide = 1001;
    private static final int requestCodeResult = 1002;

    /**
     * Static and atomic, so one value is shared across all screens of the process, and reads and
     * writes need no extra locking.
     */
    public static AtomicBoolean lockActive = new AtomicBoolean(true);

    private Button changePassButton;
    private Button closeLockButton;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, LockActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.set_password_title);

        View back = findViewById(R.id.left_zone);
        back.setOnClickListener(this);

        changePassButton = (Button) findViewById(R.id.btnChangePass);
        changePassButton.setOnClickListener(this);

        closeLockButton = (Button) findViewById(R.id.btnCloseLock);
        closeLockButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // One listener serves all three controls, told apart by view id; clicks from any other
        // view fall through and do nothing.
        switch (v.getId()) {
            case R.id.left_zone:
                finish();
                break;

            case R.id.btnChangePass:
                intent = new Intent(this, LockActivity$ScreenLockChangePassActivity.class);
                startActivityForResult(intent, requestCodeResult);
                break;

            case R.id.btnCloseLock:
                intent = new Intent(this, LockActivity$ScreenLockCloseActivity.class);
                startActivityForResult(intent, requestCodeResult);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under requestCodeResult closes this screen, so backing out of the change
        // or close screen returns here.
        if (requestCode == requestCodeResult && resultCode == RESULT_OK) {
            finish();
        }
    }
}
