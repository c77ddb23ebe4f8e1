/*
 * Result handler for sending an email. Success hides the progress dialog, and a null or TRUE
 * result shows a toast and finishes the screen. An error shows the server message for a nonzero
 * errno; otherwise it shows a network-disabled toast.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

/** 
* @Description: 发送邮件回调
*
*/
class SendEmailCallback implements ResultCallback {
    private final SendEmailActivity activity;
    
    SendEmailCallback(SendEmailActivity activity){
        this.activity = activity;
    }

    @Override
    public Object onSuccess(Object result) {
        activity.setProgressDialogVisibility(false, activity.progressListener);
        // Any other non-null result, such as FALSE, only hides the progress dialog and keeps the
        // screen open.
        if (null == result || Boolean.TRUE.equals(result)) {
            ViewUtils.showToast(activity, R.string.email_successfully_sent_to);
            activity.finish();
        }
        return Boolean.TRUE;
    }

    @Override
    public Object onError(Object result) {
        // A null error result shows nothing at all.
        if (null != result) {
            ApiException error = (ApiException) result;
            if (null != error && null != error.errorInfo
                    && 0 != error.errorInfo.errno) {
                // The numeric errno is turned into a string key for the error manager, with errmsg
                // passed alongside.
                String text = activity.manager.getErrorManager().getMessage(
                        String.valueOf(error.errorInfo.errno), error.errorInfo.errmsg);
                ViewUtils.showToast(activity, text);
            } else {
                ViewUtils.showToast(activity, R.string.network_disabled);
            }
        }
        return Boolean.TRUE;
    }
}
