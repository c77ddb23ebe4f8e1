package com.qihoo.yunpan.core.constants;

import java.io.File;

/**
 * Fixed paths: the cloud folders that uploads from the phone go to, and the phone's camera and
 * screenshot folders (their MediaStore bucket id is the hash of the lower-case path).
 */
public final class AppPaths {
    public static final String charset = "UTF-8";
    /** Cloud folder of the photos backed up from the phone. */
    public static final String phonePhotosDir = "/Phone photos/";
    /** Cloud folder of the photos uploaded from a computer. */
    public static final String pcAlbumDir = "/PC album/";
    /** Folder below the session's cache directory that holds the thumbnails of cloud photos. */
    public static final String THUMB_DIR = "/thumb/";
    public static final String[] cameraDirs = {
            DeviceInfo.storageRoot + "DCIM" + File.separator + "Camera",
            DeviceInfo.storageRoot + "DCIM" + File.separator + "100ANDRO",
    };
    public static final String[] screenshotDirs = {
            DeviceInfo.storageRoot + "Pictures" + File.separator + "Screenshots",
            DeviceInfo.storageRoot + "DCIM" + File.separator + "Screenshots",
    };

    private AppPaths() {
    }
}
