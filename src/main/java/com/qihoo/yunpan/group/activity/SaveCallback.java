/*
 * Result handler for GroupFileSaver's save request, and both outcomes hide the progress dialog
 * first. Success shows a toast naming the target folder and notifies the listener. A failure that
 * carries both node and exception lists opens the error dialog and returns TRUE; any other failure
 * returns null.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

class SaveCallback implements ResultCallback {

    final GroupFileSaver owner;

    SaveCallback(GroupFileSaver saver) {
        owner = saver;
    }

    @Override
    public Object onSuccess(Object arg0) {
        owner.setProgressVisible(false, owner.cancelListener);
        String path = String.valueOf(arg0);
        // An empty name falls back to the usc_cloud string before it is formatted into the success
        // message.
        path = FileTypeUtils.getFileName(path);
        if (path.length() == 0) path = owner.activity.getString(R.string.usc_cloud);
        path = owner.activity.getString(R.string.group_save_success, path);
        ViewUtils.showToast(owner.activity, path);
        if (owner.listener != null) owner.listener.onSaveFinished();
        return null;
    }

    @Override
    public Object onFailure(Object arg0) {
        owner.setProgressVisible(false, owner.cancelListener);
        // The failure payload must be a Pair of lists, or the cast throws.
        Pair<ArrayList<FileNode>, ArrayList<ApiException>> pair = (Pair<ArrayList<FileNode>, ArrayList<ApiException>>) arg0;
        Object ret = null;
        if (pair != null) {
            ArrayList<FileNode> nodes = pair.first;
            ArrayList<ApiException> exps = pair.second;
            // Both lists are required because the adapter pairs them by index.
            if (nodes != null && exps != null) {
                owner.showSaveErrors(nodes, exps);
                ret = Boolean.TRUE;
            }
        }
        return ret;
    }
}
