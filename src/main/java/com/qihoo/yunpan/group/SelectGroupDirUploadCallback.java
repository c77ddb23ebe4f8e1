/*
 * Handles the DumpDir reply to an upload into the chosen group directory. It dismisses the
 * progress dialog, toasts the outcome and, on success, closes this picker and the
 * UploadCFileActivity behind it.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * 类SelectGroupDirUploadCallback.java : 上传文件回调
 *
 */
final class SelectGroupDirUploadCallback implements ResponseCallback {
    final SelectGroupDirActivity activity;

    SelectGroupDirUploadCallback(SelectGroupDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        DumpDir ret = (DumpDir) t;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (ret == null || !"0".equals(ret.errno)) {
            // A non-null reply with a bad errno shows that server code's message; a null reply
            // passes null to ErrorMessages.
            SystemUtils.showToastText(activity.activity, ErrorMessages.getMessageForCode(ret == null ? null : ret.errno));
            return;
        }

        SystemUtils.showToastRes(activity.activity, R.string.up_suc);

        activity.finish();
        // Finishing the upload screen through its static instance closes the screen that opened
        // this picker as well.
        UploadCFileActivity.instance.finish();
    }

    @Override
    public final void onError(int code) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        // Transport errors look up the int code as a string key; for example, 500 becomes "500".
        SystemUtils.showToastText(activity.activity, ErrorMessages.getMessageForCode(String.valueOf(code)));
    }
}
