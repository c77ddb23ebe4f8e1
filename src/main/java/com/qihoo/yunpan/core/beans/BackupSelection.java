package com.qihoo.yunpan.core.beans;

import java.util.ArrayList;

/**
 * What a photo backup takes (BackupManager.startBackup): the phone albums (their bucket ids) and
 * the cloud folder the photos go to.
 */
public class BackupSelection {
    /** Started by the app itself, not by the user. */
    public boolean autoBackup;
    /** All photos of the albums, not only those not backed up yet. */
    public boolean backupAll;
    /** The cloud folder, e.g. AppPaths.phonePhotosDir. */
    public String label;
    /** Bucket ids of the albums; null for all. */
    public ArrayList<String> items;
    public int mode;
    /** Appended to the backed-up files' names when not 0. */
    public int count;
}
