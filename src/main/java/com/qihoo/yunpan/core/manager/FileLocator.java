package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.io.File;

/**
 * Where a downloaded cloud file lies on the phone: in the download folder (see
 * SettingsStore.getFileSaveDir) at its cloud path.
 */
public final class FileLocator {
    private FileLocator() {
    }

    /** The node's file in the download folder; it may not be there yet. */
    public static File getLocalFile(FileNode node) {
        PhoneAppState session = CoreManager.getInstance().getSession();
        String path = node.remark != null && node.remark.length() > 0 ? node.remark : node.name;
        return new File(session.dataCache.getFileSaveDir(), path);
    }

    public static File getDefaultFile(FileNode node) {
        return getLocalFile(node);
    }
}
