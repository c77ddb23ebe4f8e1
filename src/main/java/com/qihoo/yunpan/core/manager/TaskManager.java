package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download requests of the screens: it counts what the picked files and folders hold
 * (queryFileSize), queues them (downloadFiles) and drops a file's job (cancelTask), through the
 * session's NodeManager and DownloadManager. The callbacks added hear how many files came each
 * time the download queue runs empty.
 */
public class TaskManager extends MessageDispatcher {
    private final CopyOnWriteArrayList<ResultCallback> callbacks = new CopyOnWriteArrayList<ResultCallback>();

    /** Counts the files, folders and bytes of fileType (-1 all) below items: callback's onProgress, onSuccess with a Bundle. */
    public void queryFileSize(DownloadTaskCallback callback, CancelToken cancelToken, ArrayList<FileNode> items, int fileType) {
        NodeManager nodes = CoreManager.getInstance().getNodeManager();
        if (nodes != null) {
            nodes.getDownloadInfo(callback, cancelToken, items, fileType);
        }
    }

    /** Downloads the files of fileType below items into toFolder (null: the download folder). */
    public void downloadFiles(ArrayList<FileNode> items, String toFolder, boolean scanBackground, int fileType) {
        NodeManager nodes = CoreManager.getInstance().getNodeManager();
        if (nodes != null) {
            nodes.download(items, toFolder, scanBackground, fileType);
        }
    }

    /** Drops the download of the node nid. */
    public void cancelTask(String nid) {
        DownloadManager downloads = CoreManager.getInstance().getDownloadManager();
        for (DownloadInfo job : downloads.getTaskQueue()) {
            if (job.nid.equals(nid)) {
                downloads.cancelJob(job.id);
            }
        }
    }

    /** Drops the download of this job id. */
    public void cancelTask(long id) {
        CoreManager.getInstance().getDownloadManager().cancelJob(id);
    }

    public void addCallback(ResultCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ResultCallback callback) {
        callbacks.remove(callback);
    }

    /** The download queue ran empty with count files fetched. */
    void onDownloaded(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ResultCallback callback : callbacks) {
                    callback.onSuccess(Integer.valueOf(count));
                }
            }
        });
    }
}
