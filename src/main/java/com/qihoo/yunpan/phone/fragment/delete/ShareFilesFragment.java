/*
 * Shares a list of nodes. start() shows a toast for an empty list; otherwise it opens a
 * share-options dialog whose ShareOptionListener maps the pressed button to one of the six share
 * types and calls doShare. doShare shows a waiting dialog and asks the file manager to create the
 * share, and ShareTask handles the result. cancelListener cancels cancelToken, and ShareTask
 * checks that token before acting on either success or error.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享文件弹出项
 */
public class ShareFilesFragment extends BaseOperation<List<FileNode>> {

    /** 分享短信链接 */
    final int smsType = 0;

    /** 复制分享链接 */
    final int linkType = 1;

    /** 其他分享方式 */
    final int otherType = 2;

    /** 分享微信 */
    final int weixinType = 3;

    /** 分享朋友圈 */
    final int friendsType = 4;

    /** 发送邮件链接 */
    final int mailType = 5;

    /**
     * Shared with ShareTask and ShareCancelListener, and created in both constructors.
     */
    public CancelToken cancelToken;

    DialogInterface.OnClickListener cancelListener = new ShareCancelListener(this);

    public ShareFilesFragment(Context context, List<FileNode> fileNodes, CoreManager globalManager) {
        super(context, fileNodes, globalManager);
        cancelToken = new CancelToken();
    }

    public ShareFilesFragment(Context context, List<FileNode> fileNodes, CoreManager globalManager,
            OperationListener<List<FileNode>> listener) {
        super(context, fileNodes, globalManager, listener);
        cancelToken = new CancelToken();
    }

    @Override
    public void start() {
        ArrayList<FileNode> files = (ArrayList<FileNode>) getTarget();

        Logger.log("user-actionf", "分享文件 - " + ViewUtils.describeNodes(files));

        if (files.size() == 0) {
            ViewUtils.showToast(mContext, R.string.cloud_file_share_nums_no);
        } else {
            showShareOptions(files);
        }

    }

    public void showShareOptions(final ArrayList<FileNode> files) {
        DialogInterface.OnClickListener shareListener = new ShareOptionListener(this, files);
        Dialog dialog = DialogHelper.showShareDialog(mContext, shareListener);

        dialog.show();
    }

    /**
     * The waiting dialog is shown before the request is sent. ShareTask hides it on success or
     * error unless the token was cancelled, in which case ShareCancelListener has already
     * dismissed it.
     */
    final void doShare(int shareType, final ArrayList<FileNode> files, boolean isLink) {
        // 等待对话框
        setProgressDialogVisibility(true, R.string.waitting_operation, cancelListener);
        mGlobalManager.getFileManager().share(files, new ShareTask(this, files, shareType), isLink);
    }
}
