/*
 * The kinds a file type is sorted into; each MimeTypeUtils$MimeType row carries one.
 */
package com.qihoo360.groupshare.utils;

public enum MimeTypeUtils$MimeType$Category {
    APK, ARCHIVE, AUDIO, DOCUMENT, IMAGE, OTHER, VIDEO
}
