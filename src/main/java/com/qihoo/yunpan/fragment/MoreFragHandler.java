/*
 * Runs MoreFrag's UI updates for posted messages, keyed by msg.what: 103 and 104 end an avatar
 * upload, 136 and 137 carry integer sync and upload states, and 510 shows msg.obj as a toast.
 */
package com.qihoo.yunpan.fragment;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.http.model.UserInfo;
import com.qihoo.yunpan.util.SystemUtils;

final class MoreFragHandler extends Handler {

    final MoreFrag frag;

    MoreFragHandler(MoreFrag frag) {
        this.frag = frag;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 103:// 头像
                String headShot = msg.obj.toString();
                // A head shot that is still the default counts as a failed change: the error toast
                // shows and no avatar is loaded.
                if (!UserInfo.isDefaultAvatar(headShot)) {
                    frag.loadAvatar(headShot);
                    SystemUtils.showToastRes(frag.activity,
                            R.string.p4_successfully_replaced_avatar);
                } else {
                    SystemUtils.showToastRes(frag.activity,
                            R.string.p2_none_network_change_face_error);
                }
                // The progress dialog is dismissed on both success (103) and failure (104).
                if (frag.progressDialog != null) {
                    frag.progressDialog.dismiss();
                }
                break;
            case 104:
                if (frag.progressDialog != null) {
                    frag.progressDialog.dismiss();
                }
                break;
            case 136:
                // Non-Integer payloads are ignored, so the status is left unchanged.
                if (msg != null && (msg.obj instanceof Integer)) {
					int stat = (Integer) msg.obj;
                    frag.updateSyncStatus(stat);
                }
                break;
            case 137:
                if (msg != null && (msg.obj instanceof Integer)) {
					int stat = (Integer) msg.obj;
                    frag.onUploadChanged(stat);
                }
                break;
            case 510:
                if (msg != null && msg.obj != null) {
                    SystemUtils.showToastText(frag.activity, msg.obj.toString());
                    return;
                }
                return;
        }
    }
}
