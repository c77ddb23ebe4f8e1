package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.ScreenLockManager;
import com.qihoo.yunpan.core.util.LockPasswordUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * 修改锁屏密码的输入处理
 */
class ChangePassHandler extends Handler {
    final LockActivity.ScreenLockChangePassActivity activity;

    ChangePassHandler(LockActivity.ScreenLockChangePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Each 1001 message checks inputPassword against the current step: the old password, then
        // the first and second new entries.
        case 1001: {
            // 旧密码已验证，输入两次新密码
            if (activity.oldPasswordVerified) {
                // When inputCount is 1, the first new entry is stored; when it is 2, the second
                // entry is compared against it.
                activity.inputCount += 1;
                if (activity.inputCount < 2) {
                    activity.titleView.setText(R.string.set_password_input_second_new);
                    activity.hintView.setText("");
                    activity.firstPassword = activity.inputPassword;
                    activity.inputPassword = "";
                    activity.clearInput();
                    break;
                }
                if (activity.inputPassword.equals(activity.firstPassword)) {
                    if (LockPasswordUtils.savePassword(activity.firstPassword)) {
                        ViewUtils.showToast(activity, R.string.set_password_change_success);
                    } else {
                        ViewUtils.showToast(activity, R.string.operation_failed);
                    }
                    // RESULT_OK is set and the page closes even when saving fails.
                    activity.setResult(-1);
                    activity.finish();
                    break;
                }
                // 两次输入不一致，重新输入
                activity.inputCount = 0;
                activity.inputPassword = "";
                activity.firstPassword = "";
                activity.titleView.setText(R.string.set_password_input_first_new);
                activity.hintView.setText(R.string.set_password_input_error);
                activity.clearInput();
                break;
            }
            // 验证旧密码
            if (LockPasswordUtils.checkPassword(activity.inputPassword)) {
                activity.inputPassword = "";
                activity.oldPasswordVerified = true;
                activity.titleView.setText(R.string.set_password_input_first_new);
                activity.hintView.setText("");
                activity.clearInput();
                break;
            }
            // For example, with 3 tries left, the first miss leaves 2 and shows the count, the
            // next leaves 1 with a final warning, and the third resets.
            activity.remainingTries -= 1;
            if (activity.remainingTries > 1) {
                activity.inputPassword = "";
                activity.clearInput();
                activity.hintView.setText(activity.getString(R.string.set_password_change_error1, Integer.valueOf(activity.remainingTries)));
                break;
            }
            if (activity.remainingTries == 1) {
                activity.inputPassword = "";
                activity.clearInput();
                activity.hintView.setText(R.string.set_password_change_error2);
                break;
            }
            // 错误次数用尽，清除密码
            LockPasswordUtils.savePassword("");
            ScreenLockManager.getInstance().handleUnlockFailed(activity, true);
            break;
        }
        default:
            break;
        }
    }
}
