/*
 * Click handler for the progress dialog's OK button. It dismisses the dialog if there is one and
 * cancels the node's task by nid.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * 取消监听
 */
class DownloadConfirmListener implements View.OnClickListener {

    final DownloadProgressFragment owner;

    final FileNode node;

    DownloadConfirmListener(DownloadProgressFragment owner, FileNode node) {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        // dialog stays null until showDownloadDialog runs.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        //结束该进程
        owner.mGlobalManager.getTaskManager().cancelTask(node.nid);
    }

}
