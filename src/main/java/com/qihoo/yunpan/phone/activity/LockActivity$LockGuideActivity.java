/*
 * Shows a one-screen guide that offers to set up the lock password, with a back control and an
 * open button whose clicks go to listener objects built with this activity. It closes itself when
 * a result for request code 1001 comes back as RESULT_OK.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;

public class LockActivity$LockGuideActivity extends ActivityBase {

    private static final int requestCodeLock = 1001;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, LockActivity$LockGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_guide);

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.set_password_title);

        View backButton = findViewById(R.id.left_zone);
        backButton.setOnClickListener(new LockGuideCloseListener(this));

        View lockNextButton = findViewById(R.id.btnOpen);
        lockNextButton.setOnClickListener(new LockGuideSetPassListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for requestCodeLock ends the guide; a cancelled or any other
        // result leaves it open.
        if (requestCode == requestCodeLock && resultCode == RESULT_OK) {
            finish();
        }
    }
}
