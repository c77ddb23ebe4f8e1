package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;

import java.util.List;

/**
 * The downloads to the phone: their jobs (downloadJobs) and the screens that follow them.
 */
public class DownloadManager extends MessageDispatcher {
    public final TransferManager downloadJobs = new TransferManager();

    /** Queues the files for download into toFolder; each waits (state 0) until it is fetched. */
    public void addDownloads(List<FileNode> nodes, String toFolder, boolean scanBackground) {
        for (FileNode node : nodes) {
            downloadJobs.statusMap.put(node.nid, Integer.valueOf(0));
        }
    }
}
