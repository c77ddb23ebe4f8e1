package com.qihoo360.groupshare.utils;

import java.io.File;

public final class FileExtensionUtils {
    private FileExtensionUtils() {
    }

    /** The text after the name's last dot, "" when there is none ("a.tar.gz" gives "gz"). */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }
}
