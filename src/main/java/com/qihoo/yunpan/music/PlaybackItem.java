package com.qihoo.yunpan.music;

import com.qihoo.yunpan.core.beans.FileNode;

import java.io.File;

/**
 * One entry of the play list: a cloud node, or a local file when localPath is set.
 */
class PlaybackItem {

    final FileNode node;
    final String localPath;

    PlaybackItem(FileNode node, String localPath) {
        this.node = node;
        this.localPath = localPath;
    }

    String getName() {
        if (node != null) {
            return node.name;
        }
        return new File(localPath).getName();
    }

    /**
     * Two items are the same track when they name the same node or the same local file.
     */
    boolean sameTrack(PlaybackItem other) {
        if (node != null) {
            return other.node != null && node.nid != null && node.nid.equals(other.node.nid);
        }
        return other.node == null && localPath != null && localPath.equals(other.localPath);
    }
}
