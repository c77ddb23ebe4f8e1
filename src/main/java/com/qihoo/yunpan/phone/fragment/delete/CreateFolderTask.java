/*
 * Creates a folder inside the target FileNode. start builds and shows a name-entry dialog whose OK
 * and cancel buttons go to CreateFolderClickListener and CancelClickListener, and the request and
 * its reply run through CreateFolderCallback. The task holds two pieces of state that these
 * helpers share: clickListener, which is handed to every progress dialog show and hide, and
 * status, a cancel token that the progress dialog's button sets and the callback reads.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

public class CreateFolderTask extends BaseOperation<FileNode>{
    DialogInterface.OnClickListener clickListener;
    CancelToken status;

    public CreateFolderTask(Context context, FileNode node, CoreManager manager, OperationListener<FileNode> listener) {
        super(context, node, manager, listener);
    	this.clickListener = new CreateDismissListener(this);
        this.status = new CancelToken();
    }

    @Override
    public void start() {
        final FileNode parentFolder = mTarget;
        final Dialog dialog = new Dialog(mContext, R.style.menuUploadDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.rename, null);
        ((TextView)view.findViewById(R.id.title)).setText(R.string.create_folder);
        EditText editText = (EditText)view.findViewById(R.id.file_name_view);
        view.findViewById(R.id.btnOK).setOnClickListener(new CreateFolderClickListener(this, editText, parentFolder, dialog));
        view.findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.setContentView(view);
        // Touching outside the dialog or pressing back closes it without sending any request.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        DialogHelper.applyTopStyle(dialog);
        dialog.show();
        AppInfoUtils.showSoftInput(mContext);
    }
}
