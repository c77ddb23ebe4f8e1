/*
 * Runs the change-lock-password flow: each 1001 message checks the digits gathered in the
 * activity's passInput against the current step. The handler reads and writes the activity's
 * fields directly, and oldPasswordVerified, inputCount, firstPassword and remainingTries carry the
 * progress from one message to the next. The old password must first pass LockUtil.checkPassword,
 * then two new entries must match before LockUtil.savePassword stores them. Running out of tries
 * clears the stored password and logs out.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockUtil;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * 修改锁屏密码的输入处理
 */
class ChangePassHandler extends Handler {
    final LockActivity$ScreenLockChangePassActivity activity;

    ChangePassHandler(LockActivity$ScreenLockChangePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Each 1001 message checks passInput against the current step: the old password, then
        // the first and second new entries.
        case 1001: {
            // 旧密码已验证，输入两次新密码
            if (activity.oldPasswordVerified) {
                // inputCount counts new entries: from 0, the first entry makes it 1, so it is kept
                // in firstPassword and the user is asked to type it again.
                activity.inputCount += 1;
                if (activity.inputCount < 2) {
                    activity.contentText.setText(R.string.set_password_input_second_new);
                    activity.promptText.setText("");
                    activity.firstPassword = activity.passInput;
                    activity.passInput = "";
                    activity.resetPassInput();
                    break;
                }
                // At count 2 the entries must match; the page then closes with RESULT_OK even when
                // saving fails, after a toast that says which happened.
                if (activity.passInput.equals(activity.firstPassword)) {
                    if (LockUtil.savePassword(activity.firstPassword)) {
                        ViewUtils.showToast(activity, R.string.set_password_change_success);
                    } else {
                        ViewUtils.showToast(activity, R.string.operation_failed);
                    }
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                }
                // 两次输入不一致，重新输入
                activity.inputCount = 0;
                activity.passInput = "";
                activity.firstPassword = "";
                activity.contentText.setText(R.string.set_password_input_first_new);
                activity.promptText.setText(R.string.set_password_input_error);
                activity.resetPassInput();
                break;
            }
            // 验证旧密码
            if (LockUtil.checkPassword(activity.passInput)) {
                activity.passInput = "";
                activity.oldPasswordVerified = true;
                activity.contentText.setText(R.string.set_password_input_first_new);
                activity.promptText.setText("");
                activity.resetPassInput();
                break;
            }
            // Each wrong old password costs one try; with 3 left, a miss leaves 2, which is above
            // 1, so the error text with the count is shown.
            activity.remainingTries -= 1;
            if (activity.remainingTries > 1) {
                activity.passInput = "";
                activity.resetPassInput();
                activity.promptText.setText(activity.getString(R.string.set_password_change_error1, Integer.valueOf(activity.remainingTries)));
                break;
            }
            // With exactly one try left a separate warning is shown; the next miss drops the count
            // to 0 and reaches the wipe below.
            if (activity.remainingTries == 1) {
                activity.passInput = "";
                activity.resetPassInput();
                activity.promptText.setText(R.string.set_password_change_error2);
                break;
            }
            // 错误次数用尽，清除密码
            LockUtil.savePassword("");
            CoreManager.getInstance().logout(activity, true);
            break;
        }
        default:
            break;
        }
    }
}
