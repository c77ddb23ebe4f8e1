/*
 * Runs on its own thread. A depth-limited recursive walk of external storage collects every file
 * that is neither picture nor video into the FileLoadResult it was given, then the list is sorted
 * and that same result object is posted to the handler. The result's requestId goes back
 * untouched, so the receiver can tell which load it answers. Nothing is posted until the whole
 * walk and sort are done.
 */
package com.qihoo360.groupshare.fragment.file;

import android.os.Environment;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.utils.MimeTypeUtils;
import com.qihoo360.groupshare.utils.MimeTypeUtils$MimeType$Category;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

/**
 * Walks the external storage (a few folders deep, hidden folders left out) for the files the other
 * tabs do not list, that is all but pictures and videos, newest first; hands them back as
 * FileFragment.MSG_LOAD_FILES.
 */
public class FileLoadTask extends Thread {
    private static final int MAX_DEPTH = 4;
    private static final int MAX_FILES = 500;

    private final ActionHelper handler;
    private final FileLoadResult result;

    public FileLoadTask(ActionHelper handler, FileLoadResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // With storage not mounted the walk is skipped and an empty list is still sent.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            walk(Environment.getExternalStorageDirectory(), 0);
        }
        Collections.sort(result.files, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                // Newer lastModified first; equal dates fall back to name order, so two files both
                // dated 1000 come as a.txt then b.txt.
                return a.date == b.date ? a.name.compareTo(b.name) : (a.date > b.date ? -1 : 1);
            }
        });
        handler.obtainMessage(FileFragment.MSG_LOAD_FILES, result).sendToTarget();
    }

    private void walk(File dir, int depth) {
        File[] children = dir.listFiles();
        // listFiles returns null for a folder that cannot be read, which is then skipped.
        if (children == null) {
            return;
        }
        for (File f : children) {
            // Once 500 files are found the loop keeps going but adds nothing, so which 500 are
            // kept depends on listing order, not on date.
            if (result.files.size() >= MAX_FILES || f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                // The root is listed at depth 0 and a folder listed at depth 4 adds its files but
                // is not entered, so files up to four folders below the root are found.
                if (depth < MAX_DEPTH) {
                    walk(f, depth + 1);
                }
            } else {
                MimeTypeUtils$MimeType$Category category = MimeTypeUtils.getCategory(f);
                if (category != MimeTypeUtils$MimeType$Category.IMAGE && category != MimeTypeUtils$MimeType$Category.VIDEO) {
                    result.files.add(new FileItem(f.getPath(), f.getName(), f.length(), f.lastModified()));
                }
            }
        }
    }
}
