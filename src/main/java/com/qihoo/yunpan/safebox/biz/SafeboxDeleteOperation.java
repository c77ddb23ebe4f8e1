package com.qihoo.yunpan.safebox.biz;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.fragment.delete.BaseOperation;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;

import java.util.List;

/**
 * Deletes files of the safe box, after the same confirmation as the cloud drive's delete. The
 * listener hears the result.
 */
public class SafeboxDeleteOperation extends BaseOperation<List<FileNode>> {

    public SafeboxDeleteOperation(Context context, List<FileNode> nodes, OperationListener<List<FileNode>> listener) {
        super(context, nodes, CoreManager.getInstance(), listener);
    }

    @Override
    public void start() {
        new DeleteFileTask(mContext, getTarget(), mGlobalManager, mListener, 1).start();
    }
}
