/*
 * First screen of setting a lock password, built on LockBaseActivity's four single-digit boxes. It
 * sets the title, the tip and a white first-step hint; digits are added to passInput box by box,
 * and after the fourth SetPassHandler gets message 140 after 300 ms. firstPass and stage are
 * package-visible and start as empty and 0; this class never changes them.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

public class LockActivity$ScreenLockSetPassActivity extends LockBaseActivity implements TextWatcher {

    String firstPass = "";
    int stage = 0;
    private Handler clearHandler = new SetPassHandler(this);

    @Override
    public void afterTextChanged(Editable s) {
        // The setText("") calls below fire this watcher with empty text; the length check stops
        // them from adding anything.
        if (s.length() == 1) {
            this.passInput += s;
            // Because one box is enabled at a time, the first enabled box in this chain is where
            // the digit was typed.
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
                            // Disabling all four boxes blocks further digits until the handler
                            // gets message 140.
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
        titleText.setText(R.string.YUN_LOCK);
        tipText.setText(R.string.lock_input_box_hint);
        hintText.setText(R.string.first_step_box_hint);
        // The first-step hint is drawn in WHITE_SHINE so it stands out from the tip text.
        hintText.setTextColor(getResources().getColor(R.color.WHITE_SHINE));

        // One watcher covers every box; which box is enabled tells it where the input stands.
        pinBox1.addTextChangedListener(this);
        pinBox2.addTextChangedListener(this);
        pinBox3.addTextChangedListener(this);
        pinBox4.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
