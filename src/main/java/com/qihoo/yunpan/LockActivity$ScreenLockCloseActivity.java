/*
 * Pin-entry screen titled screen_lock_confirm_title, built on LockBaseActivity's four single-digit
 * boxes. Digits are added to passInput one box at a time, with focus moving forward. After the
 * fourth digit the boxes are disabled and CloseLockHandler, built with this activity, gets message
 * 140 after 300 ms.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class LockActivity$ScreenLockCloseActivity extends LockBaseActivity implements TextWatcher {
    int maxLength = 5;
    private Handler clearHandler = new CloseLockHandler(this);

    @Override
    public void afterTextChanged(Editable s) {
        // Ignores the empty-text callbacks that the setText("") calls below trigger on this same
        // watcher; only a single typed character is added.
        if (s.length() == 1) {
            this.passInput += s;
            // Only one box is enabled at a time, so this chain acts on the box that just received
            // the digit and enables the next one.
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
                            // All boxes stay disabled until the handler runs, so input stops at
                            // four digits; for example, typing 1, 2, 3, 4 adds "1234" to
                            // passInput.
                            this.clearHandler.sendEmptyMessageDelayed(140, 300);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.screen_lock_confirm_title);
        tipText.setText(R.string.lock_pass_box_hint);
        actionButton.setVisibility(View.VISIBLE);

        // The same watcher is attached to every box, so a single afterTextChanged drives the whole
        // entry sequence.
        pinBox1.addTextChangedListener(this);
        pinBox2.addTextChangedListener(this);
        pinBox3.addTextChangedListener(this);
        pinBox4.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
