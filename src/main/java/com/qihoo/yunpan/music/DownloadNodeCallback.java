package com.qihoo.yunpan.music;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/**
 * Result of sharing the current track; the share screens report to the user themselves.
 */
class DownloadNodeCallback extends OperationListenerAdapter<List<FileNode>> {

    final MusicPlayActivity activity;
    final PlaybackItem item;

    DownloadNodeCallback(MusicPlayActivity activity, PlaybackItem item) {
        this.activity = activity;
        this.item = item;
    }
}
