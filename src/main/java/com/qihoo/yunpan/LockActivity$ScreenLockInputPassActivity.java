/*
 * Unlock screen where the user enters the four-digit lock password. It hides the back button,
 * shows the avatar on screens taller than 480, and sets LockActivity.lockActive to true on create;
 * on destroy it sets AppLockManager.lockEnabled to true. Digit entry works as on the other pin
 * screens: each box passes focus to the next, and after the fourth InputPassHandler gets message
 * 140 after 300 ms. The hardware back key is handled in onKeyUp rather than through the normal
 * back navigation.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.qihoo.yunpan.util.AppLockManager;

public class LockActivity$ScreenLockInputPassActivity extends LockBaseActivity implements TextWatcher {
    int maxLength = 5;
    private Handler clearHandler = new InputPassHandler(this);

    @Override
    public void afterTextChanged(Editable s) {
        // Empty-text callbacks from the setText("") calls below are skipped here, so only typed
        // characters reach passInput.
        if (s.length() == 1) {
            this.passInput += s;
            // The enabled box marks the current position; each step disables it, enables the next
            // box and clears the digit just typed from view.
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
                            // Boxes stay disabled until the handler runs, which caps the input at
                            // four digits.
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
        titleText.setText(R.string.lock_pass_input_title);
        tipText.setText(R.string.lock_input_box_hint);
        // No back button appears here; leaving goes only through the back key logic in onKeyUp.
        backButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);

        // screenHeight comes from LockBaseActivity; at 480 or less the avatar keeps the visibility
        // set in the layout.
        if (screenHeight > 480) {
            avatarImage.setVisibility(View.VISIBLE);
        }

        pinBox1.addTextChangedListener(this);
        pinBox2.addTextChangedListener(this);
        pinBox3.addTextChangedListener(this);
        pinBox4.addTextChangedListener(this);
        // Sets the shared static flag that other lock screens can read.
        LockActivity.lockActive.set(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However this screen ends, destroying it sets lockEnabled back to true.
        AppLockManager.lockEnabled.set(true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            // Only a tracked, uncanceled back press acts. A null fromActivity counts as not coming
            // from ThirdPartActivity and terminates the app. Otherwise the screen closes, control
            // returns to the caller, and fromActivity is reset to empty so the next back press
            // takes the terminate path.
            if (AppLockManager.lockedActivity == null || !AppLockManager.lockedActivity.equals("com.qihoo.yunpan.ThirdPartActivity")) {
                app.onTerminate();
            } else {
                finish();
                app.closeAllActivities();
                AppLockManager.lockedActivity = "";
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
