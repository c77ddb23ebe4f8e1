package com.qihoo.yunpan.core.util;

import java.io.File;

/**
 * Folder paths of the phone, each ending with a separator.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** "/a/b/" gives "/a/"; the root stays itself. */
    public static String getParentPath(String path) {
        String p = path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
        int slash = p.lastIndexOf(File.separatorChar);
        return slash < 0 ? path : p.substring(0, slash + 1);
    }

    /** The path of folder relative to the chosen one, given its parent's relative path. */
    public static String getRelativePath(String folder, String parentRelativePath) {
        return parentRelativePath + new File(folder).getName() + File.separator;
    }
}
