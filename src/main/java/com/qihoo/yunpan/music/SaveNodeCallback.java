package com.qihoo.yunpan.music;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/**
 * Result of saving the current track; the download dialog reports to the user itself.
 */
class SaveNodeCallback extends OperationListenerAdapter<List<FileNode>> {

    final MusicPlayActivity activity;
    final PlaybackItem item;

    SaveNodeCallback(MusicPlayActivity activity, PlaybackItem item) {
        this.activity = activity;
        this.item = item;
    }
}
