package com.qihoo.yunpan.util;

import com.qihoo.yunpan.config.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Where downloaded files live: how much they take, the phone's extra (external) card, and moving
 * the download folder to another card.
 */
public final class StorageHelper {

    /** Bytes taken by the files under the download folder. */
    public long getUsedSize() {
        return sizeOf(new File(AppConfig.DOWNLOAD_ROOT_DIR));
    }

    /** Root of the second storage volume, or "" when the phone has only one. */
    public String getExtCardPath() {
        ArrayList<File> volumes = SystemUtils.listStorageVolumes();
        return volumes.size() > 1 ? volumes.get(1).getAbsolutePath() : "";
    }

    /** Moves the files of the download folder into newDir, which is created when missing. */
    public void changeDownloadDir(String newDir) {
        File from = new File(AppConfig.DOWNLOAD_ROOT_DIR);
        File to = new File(newDir);
        if (from.getAbsolutePath().equals(to.getAbsolutePath()) || !from.exists()) {
            to.mkdirs();
            return;
        }
        move(from, to);
    }

    private static void move(File from, File to) {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                move(children[i], new File(to, children[i].getName()));
            }
            from.delete();
        } else if (!from.renameTo(to)) {
            FileUtils.copyFileWithProgress(from.getAbsolutePath(), to.getAbsolutePath(), null);
            if (to.isFile() && to.length() == from.length()) {
                from.delete();
            }
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }
}
