/*
 * Names the file system types that a StorageVolume can be tagged with.
 */
package com.qihoo.yunpan.core.util;

public enum FileSystemType {
    vfat,exfat,ext4,fuse,sdcardfs,texfat
}
