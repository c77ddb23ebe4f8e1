package com.qihoo.yunpan.core.manager.scan;

import com.qihoo.yunpan.core.beans.local.FileMapItem;

import java.io.File;

/**
 * Walks the folders of the phone chosen for upload.
 */
public class ScanManager {
    /** Lists folderPath (hidden entries left out) into the callback, which then takes them. */
    public void scanFolder(FileMapItem fileList, String folderPath, String relPath, ScannerCallback callback) {
        File[] children = new File(folderPath).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.getName().startsWith(".")) {
                    continue;
                }
                (child.isDirectory() ? callback.folders : callback.files).add(child);
            }
        }
        callback.adden(relPath, fileList, callback.files, callback.folders);
    }
}
