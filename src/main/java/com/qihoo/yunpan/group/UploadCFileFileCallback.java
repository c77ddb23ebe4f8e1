/*
 * Handles the DumpFile reply to a file upload from UploadCFileActivity. It dismisses the progress
 * dialog, toasts the outcome and, on success, calls goBack and finishes. Unlike the picker
 * callbacks, it closes only UploadCFileActivity itself.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * 类UploadCFileFileCallback.java : 上传文件回调
 *
 */
final class UploadCFileFileCallback implements ResponseCallback {
    final UploadCFileActivity activity;

    UploadCFileFileCallback(UploadCFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        DumpFile ret = (DumpFile) t;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A null reply and an errno other than "0" both fail here; a null reply passes a null code
        // to ErrorMessages.
        if (ret == null || !"0".equals(ret.errno)) {
            SystemUtils.showToastText(activity.activity, ErrorMessages.getMessageForCode(ret == null ? null : ret.errno));
            return;
        }

        SystemUtils.showToastRes(activity.activity, R.string.up_suc);
        activity.goBack();

        activity.finish();
    }

    @Override
    public final void onError(int code) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        // Transport error codes are looked up as strings; for example, 401 becomes "401".
        SystemUtils.showToastText(activity.activity, ErrorMessages.getMessageForCode(String.valueOf(code)));
    }
}
