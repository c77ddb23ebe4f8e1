/*
 * Opens the first node of the target list as a video. start shows a cancelable waiting dialog and
 * asks the file operator for the video address. OpenVideoCallback then chooses what to play, and
 * the cancel listener sets cancelToken. The class keeps its own context and dialog field and
 * overrides the base dialog handling with the same show and hide logic.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.util.List;

public class OpenVideoOperation extends BaseOperation<List<FileNode>> {

    Handler handler = null;
    int playMode;
    Context context;

    /**
     * playMode is read by the callback; handler is passed on to the player.
     */
    public OpenVideoOperation(Context context, List<FileNode> target, int playMode, CoreManager globalManager, OperationListener<List<FileNode>> listener, Handler handler) {
        super(context, target, globalManager, listener);
        this.context = context;
        this.playMode = playMode;
        this.cancelToken = new CancelToken();
        this.handler = handler;
    }

    CancelToken cancelToken;

    @Override
    public void start() {
        setProgressDialogVisibility(true, R.string.waitting_operation, cancelListener);
        // Only the first node is used, so the target list must not be empty or get(0) throws.
        mGlobalManager.getFileOperator().loadVideoUrl(getTarget().get(0), new OpenVideoCallback(this), cancelToken);
    }

    DialogInterface.OnClickListener cancelListener = new OpenVideoCancelListener(this);

    Dialog progressDialog4;

    @Override
    protected void setProgressDialogVisibility(boolean visible, int resId, DialogInterface.OnClickListener cancelListener) {
        if(visible) {
            progressDialog4 = DialogHelper.showCancelableProgressDialog(context, resId, cancelListener);
            progressDialog4.show();
        } else {
            if(progressDialog4 != null) {
                ViewUtils.dismissDialog(progressDialog4);
            }
            progressDialog4 = null;
        }
    }
}
