/*
 * Password-change screen built on LockBaseActivity's four single-digit pin boxes. Each digit typed
 * is added to passInput and focus moves to the next box. After the fourth digit every box is
 * disabled and message 140 is posted to ChangePassHandler 300 ms later. The fields step,
 * oldPassword and passChanged are package-visible state that this class only initializes, apart
 * from clearChangeState.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class LockActivity$ScreenLockChangePassActivity extends LockBaseActivity implements TextWatcher {

    int maxLength = 5;
    int step = 0;
    String oldPassword = "";
    boolean passChanged = false;
    private Handler clearHandler = new ChangePassHandler(this);

    /**
     * Sets passChanged to true on the given activity and touches nothing else.
     */
    static void clearChangeState(LockActivity$ScreenLockChangePassActivity activity) {
        activity.passChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a one-character change counts. The setText("") calls below fire this same watcher
        // with length 0, and this check keeps those calls from adding anything to passInput.
        if (s.length() == 1) {
            this.passInput += s;
            // Exactly one box is enabled at a time, so checking the boxes in order finds the
            // active one. Example: typing 3 then 7 adds "3" and then "7" to passInput and leaves
            // box 3 enabled.
            if (pinBox1.isEnabled()) {
                pinBox1.setEnabled(false);
                pinBox2.setEnabled(true);
                pinBox3.setEnabled(false);
                pinBox4.setEnabled(false);
                pinBox2.requestFocus();
                pinBox1.setText("");
                pinBox1.setBackgroundResource(R.drawable.yun_input_normal);
            } else {
                if (pinBox2.isEnabled()) {
                    pinBox1.setEnabled(false);
                    pinBox2.setEnabled(false);
                    pinBox3.setEnabled(true);
                    pinBox4.setEnabled(false);
                    pinBox3.requestFocus();
                    pinBox2.setText("");
                    pinBox2.setBackgroundResource(R.drawable.yun_input_normal);
                } else {
                    if (pinBox3.isEnabled()) {
                        pinBox1.setEnabled(false);
                        pinBox2.setEnabled(false);
                        pinBox3.setEnabled(false);
                        pinBox4.setEnabled(true);
                        pinBox4.requestFocus();
                        pinBox3.setText("");
                        pinBox3.setBackgroundResource(R.drawable.yun_input_normal);
                    } else {
                        if (pinBox4.isEnabled()) {
                            pinBox1.setEnabled(false);
                            pinBox2.setEnabled(false);
                            pinBox3.setEnabled(false);
                            pinBox4.setEnabled(false);
                            pinBox4.clearFocus();
                            pinBox4.setText("");
                            pinBox4.setBackgroundResource(R.drawable.yun_input_normal);
                            // With every box disabled, no fifth digit can arrive before the
                            // handler gets message 140.
                            this.clearHandler.sendEmptyMessageDelayed(140, 300);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.lock_pass_change_title);
        tipText.setText(R.string.lock_pass_box_hint);
        actionButton.setVisibility(View.VISIBLE);

        // One watcher serves all four boxes; afterTextChanged tells them apart only by which box
        // is enabled.
        pinBox1.addTextChangedListener(this);
        pinBox2.addTextChangedListener(this);
        pinBox3.addTextChangedListener(this);
        pinBox4.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
