package com.qihoo.yunpan.safebox.biz;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.config.AppConstants;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.fragment.delete.BaseOperation;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;

import java.util.List;

/**
 * Downloads files of the safe box to the phone: into the folder set with setDownloadPath, or the
 * safe box's downloads folder when none is set. The downloads run in the download manager.
 */
public class SafeboxNodeDownloadOperation extends BaseOperation<List<FileNode>> {
    private final int fileType;
    private String downloadPath;

    public SafeboxNodeDownloadOperation(Context context, List<FileNode> nodes,
            OperationListener<List<FileNode>> listener, int fileType) {
        super(context, nodes, CoreManager.getInstance(), listener);
        this.fileType = fileType;
    }

    public void setDownloadPath(String path) {
        this.downloadPath = path;
    }

    @Override
    public void start() {
        String folder = downloadPath != null ? downloadPath : AppConstants.getDownloadDir();
        mGlobalManager.getNodeManager().download(getTarget(), folder, false, fileType);
    }
}
