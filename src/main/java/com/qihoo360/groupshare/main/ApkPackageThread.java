/*
 * On a worker thread, parses the archive at a path with the PackageManager and replaces the
 * PictureInfo label with the app's label plus ".apk". It then marks the activity ready to send,
 * whether or not a label was found.
 */
package com.qihoo360.groupshare.main;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo360.groupshare.core.PictureInfo;

/** Reads a shared app package's label (shown instead of the file name), then lets sending start. */
public class ApkPackageThread extends Thread {
    private final SendingActivity activity;
    private final String path;
    private final PictureInfo picture;

    public ApkPackageThread(SendingActivity activity, String path, PictureInfo picture) {
        this.activity = activity;
        this.path = path;
        this.picture = picture;
    }

    @Override
    public void run() {
        readLabel(SendingActivity.getPackageManagerOf(activity), path, picture);
        SendingActivity.setReadyToSend(activity, true);
    }

    static void readLabel(PackageManager pm, String path, PictureInfo picture) {
        // A null PackageManager or an unparsable archive leaves the label unchanged.
        PackageInfo info = pm == null ? null : pm.getPackageArchiveInfo(path, 0);
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo app = info.applicationInfo;
            // An archive that is not installed has no source paths in its ApplicationInfo; setting
            // both to the file lets getApplicationLabel load the label from the archive's own
            // resources.
            app.sourceDir = path;
            app.publicSourceDir = path;
            CharSequence label = pm.getApplicationLabel(app);
            if (label != null) {
                picture.label = label + ".apk";
            }
        }
    }
}
