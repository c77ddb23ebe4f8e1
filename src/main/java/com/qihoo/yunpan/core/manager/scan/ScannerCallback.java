package com.qihoo.yunpan.core.manager.scan;

import com.qihoo.yunpan.core.beans.local.FileMapItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Hears what ScanManager found in one folder: files holds its files, folders its sub-folders;
 * adden takes them into the upload list (path is the folder's path relative to the one chosen).
 */
public abstract class ScannerCallback {
    protected final String path;
    protected final ArrayList<File> files;
    protected final ArrayList<File> folders = new ArrayList<File>();

    public ScannerCallback(String path, ArrayList<File> files) {
        this.path = path;
        this.files = files;
    }

    protected abstract void adden(String path, FileMapItem fileList, ArrayList<File> files, ArrayList<File> folders);
}
