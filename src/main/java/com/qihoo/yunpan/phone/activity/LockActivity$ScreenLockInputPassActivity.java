/*
 * Presents the unlock prompt that asks for the four-digit password, reusing the keypad and boxes
 * of LockBaseActivity and showing the user's face area on screens taller than 480. Its TextWatcher
 * gathers the digits in passInput, and after the fourth one message 1001 is sent to its handler
 * 300 ms later. It sets LockActivity.lockActive on creation and LockUtil.lockActive on destroy,
 * and back sends the task to the background instead of closing the screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.LockUtil;

public class LockActivity$ScreenLockInputPassActivity extends LockBaseActivity implements TextWatcher {
    int passLength = 5;
    private Handler handler = new ScreenLockInputPassHandler(this);

    /**
     * Starts the screen with a plain startActivity, so no result comes back to the caller.
     */
    public static void launch(Context activity) {
        Intent intent = new Intent(activity, LockActivity$ScreenLockInputPassActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFastClickable(true);

        titleText.setText(R.string.app_name);
        contentText.setText(R.string.set_password_input_first);
        rightZone.setVisibility(View.VISIBLE);

        //返回
        View backButton = findViewById(R.id.left_zone);
        backButton.setOnClickListener(new ScreenLockInputPassClickListener(this));

        //人脸
        if (AppConfig.screenHeight > 480) {
            faceLayout.setVisibility(View.VISIBLE);
        }

        //输入框监听
        firstPassInput.addTextChangedListener(this);
        secondPassInput.addTextChangedListener(this);
        thirdPassInput.addTextChangedListener(this);
        fourthPassInput.addTextChangedListener(this);

        // Shared static flag, also readable from other screens through LockActivity.lockActive.
        LockActivity.lockActive.set(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setFastClickable(false);
        LockUtil.lockActive.set(true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The enabled box tells which position the digit belongs to; calls with a length other
        // than 1, such as the one caused by clearing a box, are ignored.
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

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
