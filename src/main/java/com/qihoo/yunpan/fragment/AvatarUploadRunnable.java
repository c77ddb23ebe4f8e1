/*
 * Uploads the image at filePath as the user's head shot and reports the outcome to frag.handler as
 * message 103 or 104, the codes MoreFragHandler handles.
 */
package com.qihoo.yunpan.fragment;

import com.qihoo.yunpan.share.UserHeadApi;
import com.qihoo.yunpan.http.model.ModifyUserHeadData;

final class AvatarUploadRunnable implements Runnable {

    final MoreFrag frag;
    private final String filePath;
    AvatarUploadRunnable(MoreFrag frag, String filePath){
        this.frag = frag;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        ModifyUserHeadData result = new UserHeadApi().uploadUserHead(this.filePath);
        // Success needs a non-null result with errno "0"; a null result or any other errno sends
        // the empty 104 message.
        if (result != null && "0".equals(result.errno)) {
            // 103 carries the new head_shot value as msg.obj.
            frag.handler.obtainMessage(103, result.head_shot).sendToTarget();
        } else {
            frag.handler.sendEmptyMessage(104);
        }
    }
}
