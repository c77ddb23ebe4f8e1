/*
 * Handles the reply to a save-to-cloud-drive request started from GFileListActivity. In both
 * outcomes the loading dialog is dismissed first, then a toast reports the result. A reply counts
 * as success only when it is a non-null DumpFile whose errno equals the string "0".
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * 类GFileSaveCallback.java : 保存到网盘回调
 *
 */
final class GFileSaveCallback implements ResponseCallback {
    final GFileListActivity activity;

    GFileSaveCallback(GFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        DumpFile ret = (DumpFile) t;
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // Writing "0".equals(...) treats a null errno as failure instead of throwing.
        if (ret == null || !"0".equals(ret.errno)) {
            SystemUtils.showToastRes(activity.activity, R.string.group_save_fail);
            return;
        }

        SystemUtils.showToastRes(activity.activity, R.string.group_save_success);
        activity.getActivity();
    }

    @Override
    public final void onError(int code) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        // Transport errors put the raw code into the toast text; for example, code 500 gives
        // "onExceptionCaught code=500".
        SystemUtils.showToastText(activity.activity, "onExceptionCaught code=" + code);
    }
}
