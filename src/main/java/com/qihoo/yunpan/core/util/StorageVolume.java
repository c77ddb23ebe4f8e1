/*
 * Describes one storage volume: its path, file system type, flags, label and space figures taken
 * from SdcardManager when it is constructed. refreshSpace reads the figures again for the path.
 * setMountPoint subtracts the figures reported for the mount point from the current ones, so the
 * result depends on when it is called and how many times.
 */
package com.qihoo.yunpan.core.util;

public class StorageVolume {
    public String path;
    public long freeSpace;
    public long totalSpace;
    public String label;
    public FileSystemType fsType;
    public boolean largeFileSupported;
    public int flags;
    public String mountPoint;
    public static int unitSize = 1024;
    public StorageVolume(String sdPath, FileSystemType fsType, int flags,String labelStr) {
        SpaceInfo spaceInfo = SdcardManager.getSpaceInfo(sdPath);
        // When SdcardManager returns null, freeSpace and totalSpace stay at 0.
        if(spaceInfo!=null){
            freeSpace = spaceInfo.free;
            totalSpace = spaceInfo.total;
        }
        this.path = sdPath;
        this.fsType = fsType;
        this.largeFileSupported = supportsLargeFiles(fsType);
        this.flags= flags;
        this.label = labelStr;

    }
    public StorageVolume(String sdPath, FileSystemType fsType, int flags) {
        this(sdPath,fsType,flags,"");
    }
    public boolean supportsLargeFiles(FileSystemType fstype) {
        // vfat and exfat give false; every other type, and null, gives true.
        return !(fstype==FileSystemType.vfat || fstype==FileSystemType.exfat);
    }

    public void setMountPoint(String mountPoint) {
        SpaceInfo spaceInfo = SdcardManager.getSpaceInfo(mountPoint);
        if(spaceInfo!=null){
            // For example, 100 free on the volume and 30 free on the mount point leaves 70. A
            // second call subtracts the 30 again.
            freeSpace -= spaceInfo.free;
            totalSpace -= spaceInfo.total;
        }
        this.mountPoint = mountPoint;
    }

    public void refreshSpace() {
        SpaceInfo spaceInfo = SdcardManager.getSpaceInfo(path);
        if(spaceInfo!=null){
        freeSpace = spaceInfo.free;
        totalSpace = spaceInfo.total;
        }
    }
}
