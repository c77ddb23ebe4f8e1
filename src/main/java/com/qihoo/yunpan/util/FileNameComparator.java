package com.qihoo.yunpan.util;

import java.io.File;
import java.util.Comparator;

/** Orders local files by name, ignoring case (the local folder and file lists). */
final class FileNameComparator implements Comparator<File> {
    @Override
    public int compare(File left, File right) {
        return left.getName().compareToIgnoreCase(right.getName());
    }
}
