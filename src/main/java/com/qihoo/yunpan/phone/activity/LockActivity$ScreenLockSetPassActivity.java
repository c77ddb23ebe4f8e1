/*
 * Handles entering a new lock password on the shared four-box keypad, with a prompt line and
 * colour set from resources. The forgot-password zone stays hidden, as the base class leaves it.
 * Its TextWatcher appends each digit to passInput and advances focus box by box. After the fourth
 * digit it disables all boxes and posts message 1001 to its handler with a 300 ms delay.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.yunpan.R;

public class LockActivity$ScreenLockSetPassActivity extends LockBaseActivity implements TextWatcher {

    String firstPass = "";
    int count = 0;

    private Handler handler = new ScreenLockSetPassHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate has to run first to inflate lock_base and bind the text views and
        // boxes that are filled in next.
        super.onCreate(savedInstanceState);

        titleText.setText(R.string.set_password_title);
        contentText.setText(R.string.set_password_input_first);
        promptText.setText(R.string.set_password_info1);
        promptText.setTextColor(getResources().getColor(R.color.set_password_prompt));

        //返回
        View backButton = findViewById(R.id.left_zone);
        backButton.setOnClickListener(new ScreenLockSetPassClickListener(this));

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
        // All four boxes report here, and which branch runs depends on the currently enabled box.
        // Clearing a box re-enters with empty text, which this check skips.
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

                // The handler gets the finished entry 300 ms after the last box turns to its
                // filled background.
                handler.sendEmptyMessageDelayed(1001, 300);
            }
        }
    }
}
