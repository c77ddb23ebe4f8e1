/*
 * Handles the OK button of the create-folder dialog. It reads the trimmed name and logs the action
 * with the parent folder's display path. If the name passes the checks, it closes the dialog,
 * shows the progress dialog and asks the file manager to create the folder, with
 * CreateFolderCallback handling the reply.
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

class CreateFolderClickListener implements View.OnClickListener {
    final CreateFolderTask owner;
    final EditText editText;
    final FileNode parentFolder;
    final Dialog dialog;

    CreateFolderClickListener(CreateFolderTask createfoldertask, EditText edittext, FileNode filenode, Dialog dialog1) {
        owner = createfoldertask;
        editText = edittext;
        parentFolder = filenode;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        String s = editText.getText().toString().trim();
        
        Logger.record("user-actionf",
                (new StringBuilder()).append("新建目录").append(" - ").append(s).append(" 父目录: ").append(ViewUtils.getDisplayPath(parentFolder)).toString());
        // An empty name, or one that FileTypeUtils rejects, leaves the dialog open and sends no
        // request, so the user can correct it in place.
        if (!TextUtils.isEmpty(s) && FileTypeUtils.isValidFileName(s, owner.mContext)) {
            dialog.dismiss();
            owner.setProgressDialogVisibility(true, R.string.create_operation, owner.clickListener);
            owner.mGlobalManager.getFileManager().createFolder(parentFolder, s, new CreateFolderCallback(this));
        }
    }
}
