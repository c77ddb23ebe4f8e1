package com.qihoo.yunpan.album.activity.task;

import android.content.Context;

import com.qihoo.yunpan.album.model.AlbumOptions;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.phone.fragment.task.OperationCallback;

import java.util.List;

/**
 * Shares photos of an album as links, through the drive's share dialog; the callback hears how it
 * ended.
 */
public class ShareTask {
    private final Context context;
    private final List<FileNode> nodes;
    private final OperationCallback callback;

    public ShareTask(Context context, List<FileNode> nodes, OperationCallback callback, AlbumOptions options) {
        this.context = context;
        this.nodes = nodes;
        this.callback = callback;
    }

    public void start() {
        new ShareFilesFragment(context, nodes, CoreManager.getInstance(), new OperationListenerAdapter<List<FileNode>>() {
            @Override
            public void onCompleted(List<FileNode> target) {
                callback.onSuccess(target);
            }

            @Override
            public void onFailed() {
                callback.onError(null, nodes);
            }
        }).start();
    }
}
