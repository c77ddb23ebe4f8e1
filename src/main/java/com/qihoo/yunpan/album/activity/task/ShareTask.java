/*
 * Wraps one share of album photos. The constructor keeps the context, the photos and the listener.
 * start passes them, with the core manager, to a ShareFilesFragment, which reports the outcome to
 * the listener.
 */
package com.qihoo.yunpan.album.activity.task;

import android.content.Context;

import com.qihoo.yunpan.album.model.AlbumOptions;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;

import java.util.List;

/**
 * Shares photos of an album as links, through the drive's share dialog; the callback hears how it
 * ended.
 */
public class ShareTask {
    private final Context context;
    private final List<FileNode> nodes;
    private final OperationListener<List<FileNode>> callback;

    public ShareTask(Context context, List<FileNode> nodes, OperationListener<List<FileNode>> callback, AlbumOptions options) {
        this.context = context;
        this.nodes = nodes;
        this.callback = callback;
    }

    /**
     * Each call builds a new ShareFilesFragment over the same photo list.
     */
    public void start() {
        new ShareFilesFragment(context, nodes, CoreManager.getInstance(), callback).start();
    }
}
