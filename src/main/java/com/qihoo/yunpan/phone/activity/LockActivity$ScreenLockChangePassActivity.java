/*
 * Drives the change-password screen on top of the shared four-box keypad from LockBaseActivity: it
 * retitles the screen, shows the forgot-password zone and routes back clicks to its own close
 * listener. One TextWatcher watches all four boxes; it appends each typed digit to passInput and
 * moves entry to the next box. After the fourth digit every box is disabled, and message 1001 is
 * posted to the activity's handler 300 ms later, which takes over from there.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.yunpan.R;

public class LockActivity$ScreenLockChangePassActivity extends LockBaseActivity implements TextWatcher {
    int remainingTries = 5;
    int inputCount = 0;
    String firstPassword = "";
    boolean oldPasswordVerified = false;
    private Handler handler = new ChangePassHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base onCreate inflates the layout and assigns titleText,
        // contentText, rightZone and the input boxes used below.
        super.onCreate(savedInstanceState);

        titleText.setText(R.string.set_password_change);
        contentText.setText(R.string.set_password_old_pass);
        rightZone.setVisibility(View.VISIBLE);

        //返回
        View backButton = findViewById(R.id.left_zone);
        backButton.setOnClickListener(new ChangePassCloseListener(this));

        //输入框监听
        firstPassInput.addTextChangedListener(this);
        secondPassInput.addTextChangedListener(this);
        thirdPassInput.addTextChangedListener(this);
        fourthPassInput.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves all four boxes, so the box that fired is found by which one is
        // enabled, not from s. The length check skips the re-entrant call caused by setText("")
        // below, which reports empty text.
        if (s.length() == 1) {
            passInput += s;

            if (firstPassInput.isEnabled()) {
                firstPassInput.setEnabled(false);
                secondPassInput.setEnabled(true);
                thirdPassInput.setEnabled(false);
                fourthPassInput.setEnabled(false);

                secondPassInput.requestFocus();
                firstPassInput.setText("");
                firstPassInput.setBackgroundResource(R.drawable.edittext_pass);
            } else if (secondPassInput.isEnabled()) {
                firstPassInput.setEnabled(false);
                secondPassInput.setEnabled(false);
                thirdPassInput.setEnabled(true);
                fourthPassInput.setEnabled(false);

                thirdPassInput.requestFocus();
                secondPassInput.setText("");
                secondPassInput.setBackgroundResource(R.drawable.edittext_pass);
            } else if (thirdPassInput.isEnabled()) {
                firstPassInput.setEnabled(false);
                secondPassInput.setEnabled(false);
                thirdPassInput.setEnabled(false);
                fourthPassInput.setEnabled(true);

                fourthPassInput.requestFocus();
                thirdPassInput.setText("");
                thirdPassInput.setBackgroundResource(R.drawable.edittext_pass);
            } else if (fourthPassInput.isEnabled()) {
                firstPassInput.setEnabled(false);
                secondPassInput.setEnabled(false);
                thirdPassInput.setEnabled(false);
                fourthPassInput.setEnabled(false);
                fourthPassInput.clearFocus();

                fourthPassInput.setText("");
                fourthPassInput.setBackgroundResource(R.drawable.edittext_pass);
                handler.sendEmptyMessageDelayed(1001, 300);

            }
        }
    }
}
