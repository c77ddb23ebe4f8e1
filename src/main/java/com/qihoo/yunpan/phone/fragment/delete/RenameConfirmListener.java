/*
 * OK button handler of the rename dialog. It trims the typed name and logs the action. When the
 * name is non-empty and passes FileTypeUtils.isValidFileName, it closes the dialog, shows the
 * progress dialog and sends the rename request with a RenameCallback. An empty or invalid name
 * leaves the dialog open and nothing else happens here.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

class RenameConfirmListener implements View.OnClickListener {

    final EditText nameInput;
    /**
     * nodes is only used in the log line; node is the one that gets renamed.
     */
    final ArrayList nodes;
    final Dialog dialog;
    final FileNode node;
    final RenameOperation owner;

    RenameConfirmListener(final RenameOperation owner, EditText nameInput, ArrayList nodes, Dialog dialog, FileNode node) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.nodes = nodes;
        this.dialog = dialog;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        String newName = nameInput.getText().toString().trim();
        Logger.record("user-actionf", "重命名文件 - " + ViewUtils.describeNodes(nodes)+" 为 " +newName);
        if (!TextUtils.isEmpty(newName) && FileTypeUtils.isValidFileName(newName, owner.mContext)) {
            dialog.dismiss();
            //重命名操作
            owner.setProgressDialogVisibility(true, R.string.rename_operation, owner.cancelListener);
            owner.mGlobalManager.getFileOperator().renameNode(node, newName, new RenameCallback(this));
        }
    }
}
