/*
 * Handles the DumpDir reply to an upload started from UploadCFileActivity. The progress dialog is
 * dismissed first, then a toast reports the outcome. On success the activity calls goBack and then
 * finishes.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * 类UploadCFileDirCallback.java : 上传目录回调
 *
 */
final class UploadCFileDirCallback implements ResponseCallback {
    final UploadCFileActivity activity;

    UploadCFileDirCallback(UploadCFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        DumpDir ret = (DumpDir) t;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A null reply gets the generic failure text, while a server errno other than "0" shows
        // that code's own message.
        if (ret == null) {
            SystemUtils.showToastRes(activity.activity, R.string.up_fail);
            return;
        }
        if (!"0".equals(ret.errno)) {
            SystemUtils.showToastText(activity.activity, ErrorMessages.getMessageForCode(ret.errno));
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

        // Transport errors show only the generic upload failure, without the code.
        SystemUtils.showToastRes(activity.activity, R.string.up_fail);
    }
}
