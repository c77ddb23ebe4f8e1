/*
 * Runs the close-lock screen on the four-box keypad inherited from LockBaseActivity, with the
 * forgot-password zone visible and its own back listener. Each digit that lands in the enabled box
 * is appended to passInput; the box is then cleared and drawn as filled, and the next box is
 * enabled and focused. Once four digits are in, all boxes are disabled and message 1001 goes to
 * the handler after 300 ms.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.yunpan.R;

public class LockActivity$ScreenLockCloseActivity extends LockBaseActivity implements TextWatcher {
    int passLength = 5;
    private Handler handler = new ScreenLockCloseHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before anything else because the views used below are looked up in the base
        // class's onCreate.
        super.onCreate(savedInstanceState);

        titleText.setText(R.string.set_password_close);
        contentText.setText(R.string.set_password_old_pass);
        rightZone.setVisibility(View.VISIBLE);

        //返回
        View backButton = findViewById(R.id.left_zone);
        backButton.setOnClickListener(new ScreenLockCloseClickListener(this));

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
        // Only a single character counts; the follow-up callback from clearing a box has length 0
        // and falls through. Example: pressing 3 on an empty screen puts "3" in the first box,
        // passInput becomes "3", and entry moves to the second box.
        if (s.length() == 1) {
            passInput += s;

            if (firstPassInput.isEnabled()) {
                firstPassInput.setEnabled(false);
                secondPassInput.setEnabled(true);
                thirdPassInput.setEnabled(false);
                fourthPassInput.setEnabled(false);

                secondPassInput.requestFocus();
                // Clearing after enabling the next box means the digit survives only in passInput;
                // the box shows it through the edittext_pass background.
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
