package com.qihoo.yunpan.core.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The phone's storage volumes that downloads can go to: the shared storage and any other card.
 */
public final class SdcardManager {
    private SdcardManager() {
    }

    /** Free and total bytes at path, or null when it cannot be read. */
    public static SpaceInfo getSpaceInfo(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        try {
            StatFs stat = new StatFs(path);
            return new SpaceInfo(stat.getAvailableBytes(), stat.getTotalBytes());
        } catch (Exception e) {
            return null;
        }
    }

    /** True for an existing folder that can be written to. */
    public static boolean isPathValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() && dir.canWrite();
    }

    /** A folder that downloads can be saved to. */
    public static boolean isSupported(String path) {
        return isPathValid(path);
    }

    /** The shared storage, then the other mounted volumes the system lists. */
    public static ArrayList<StorageVolume> getSdcards() {
        ArrayList<StorageVolume> volumes = new ArrayList<StorageVolume>();
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        volumes.add(new StorageVolume(primary, FileSystemType.fuse, 0));
        File mnt = new File("/storage");
        File[] others = mnt.listFiles();
        if (others != null) {
            for (File dir : others) {
                String path = dir.getAbsolutePath();
                if (!path.equals(primary) && !primary.startsWith(path) && isPathValid(path)) {
                    volumes.add(new StorageVolume(path, FileSystemType.vfat, 0));
                }
            }
        }
        return volumes;
    }
}
