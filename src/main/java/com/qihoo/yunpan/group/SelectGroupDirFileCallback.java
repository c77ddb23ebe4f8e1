/*
 * Completes a file upload into the chosen group directory. It dismisses the progress dialog,
 * reports the outcome by toast and, on success, closes both this picker and the
 * UploadCFileActivity behind it.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * 类SelectGroupDirFileCallback.java : 上传文件回调
 *
 */
final class SelectGroupDirFileCallback implements ResponseCallback {
    final SelectGroupDirActivity activity;

    SelectGroupDirFileCallback(SelectGroupDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        DumpFile ret = (DumpFile) t;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A null reply or an errno other than "0" shows the failure toast and leaves both screens
        // open.
        if (ret == null || !"0".equals(ret.errno)) {
            SystemUtils.showToastRes(activity.activity, R.string.up_fail);
            return;
        }

        SystemUtils.showToastRes(activity.activity, R.string.up_suc);

        activity.finish();

        // Reaches the upload screen through its static instance field, which ends the whole upload
        // flow rather than only this picker.
        UploadCFileActivity.instance.finish();
    }

    @Override
    public final void onError(int code) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        // The int code is turned into a String for ErrorMessages; for example, 404 becomes "404".
        SystemUtils.showToastText(activity.activity, ErrorMessages.getMessageForCode(String.valueOf(code)));
    }
}
