/*
 * Receives the outcome of a group-file save, and both paths first close the waiting dialog.
 * forward treats its argument as the target path, toasts that path's file name (or the cloud-drive
 * label when the name is empty) and calls the helper's callback. backward expects a pair holding
 * the saved items and the errors; it shows the error list only when both are present, returning
 * true in that case and null otherwise.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ServerException;

import java.util.ArrayList;

class SaveResultCallback implements ResultCallback {
    final GroupSaveHelper owner;
    SaveResultCallback(GroupSaveHelper owner) {
		this.owner = owner;
	}

	@Override
    public Object forward(Object param)
    {
        owner.toggleWaitingDialog(false, owner.cancelListener);
        // String.valueOf turns a null param into the text "null" rather than throwing.
        String fullPath = String.valueOf(param);
        String path = FileUtils.getFileName(fullPath);
        // An empty file name, such as the drive root may give, falls back to the cloud-drive label
        // in the toast.
        if (path.length() == 0) path = owner.activity.getString(R.string.usc_cloud);
        CommonUtils.showToast(owner.activity, owner.activity.getString(R.string.group_save_success, path));
        if (owner.callback != null)
        {
            owner.callback.invoke();
        }
        return null;
    }

	@SuppressWarnings("unchecked")
	@Override
	public Object backward(Object param)
	{
	    owner.toggleWaitingDialog(false, owner.cancelListener);
	    // This raw cast throws ClassCastException for any non-Pair argument, while a null argument
	    // passes and returns below.
	    Pair<ArrayList<FileItem>, ArrayList<ServerException>> info = (Pair)param;
	    if (info == null) return null;
        ArrayList<FileItem> success = info.first;
        ArrayList<ServerException> error = info.second;
        if (success != null && error != null)
        {
            owner.showSaveErrors (success, error);
            return true;
        }
        return null;
	}
}
