/*
 * Answers where received files are saved and whether the primary external storage is mounted and
 * has room. checkSpace checks the mount state before it reads free space. An SDCardReceiver
 * registered with createFilter's filter reports an eject, unmount or removal to its
 * TransferCallback.
 */
package com.qihoo360.groupshare.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.qihoo360.groupshare.core.TransferCallback;

import java.io.File;

/** The storage received files go to (the 360FC folder of the external storage) and its state. */
public final class SDCardUtils {
    /**
     * Result codes of checkSpace.
     */
    public static final int SPACE_OK = 0;
    public static final int SPACE_FULL = 1;
    public static final int SPACE_NO_SDCARD = 2;
    private static final String SAVE_DIR = "360FC";

    private SDCardUtils() {
    }

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean useExternalSdCard() {
        return Environment.isExternalStorageRemovable();
    }

    public static String getSaveDir() {
        // Only builds the path; nothing here creates the folder, so code that writes into it must
        // create it first.
        return new File(Environment.getExternalStorageDirectory(), SAVE_DIR).getPath();
    }

    /** SPACE_OK when size bytes fit, SPACE_FULL when they don't, SPACE_NO_SDCARD without storage. */
    public static int checkSpace(long size) {
        if (!isAvailable()) {
            return SPACE_NO_SDCARD;
        }
        File dir = Environment.getExternalStorageDirectory();
        // getUsableSpace counts the bytes this app may write and is 0 for a path it cannot
        // resolve, which gives SPACE_FULL for any positive size.
        long free = dir.getUsableSpace();
        // A size equal to the free space still fits: 100 bytes free and 100 needed gives SPACE_OK.
        return free < size ? SPACE_FULL : SPACE_OK;
    }

    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: URI for the volume, so a filter without this scheme would
        // match none of them.
        filter.addDataScheme("file");
        return filter;
    }

    /** Tells a transfer screen the storage went away. */
    public static class SDCardReceiver extends BroadcastReceiver {
        private final TransferCallback callback;

        public SDCardReceiver(TransferCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports true for every action the filter lets through, without checking which action
            // it was or which volume.
            callback.onSdCardEjected(true);
        }
    }
}
