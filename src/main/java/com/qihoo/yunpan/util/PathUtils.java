/*
 * Static path, name and file helpers for the older screens, each handing its arguments to
 * FileUtils. Many methods here differ only in name and share one FileUtils call; only matchesType,
 * cleanName, buildPathKey and sendFile do work of their own. There is no state beyond the constant
 * type strings, and no call order is needed.
 */
package com.qihoo.yunpan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Path, name and file helpers of the older screens. The work is FileUtils'; this class gives the
 * names the screens call it by.
 */
public final class PathUtils {
    /** Image extensions in FileUtils' "ext_EXT|..." form. */
    public static final String IMAGE_TYPES = FileUtils.imageTypes;
    /**
     * Both aliases hold the same string object as IMAGE_TYPES, so any of the three names may be
     * used.
     */
    public static final String IMAGE_EXTENSIONS = IMAGE_TYPES;
    public static final String imageExtensions = IMAGE_TYPES;

    /**
     * Every member is static, so instances are blocked.
     */
    private PathUtils() {
    }

    public static boolean matchesType(String types, String nameOrExt) {
        // Accepts either a name or a bare extension. Input containing a dot is cut down by
        // getFileExtension, so "a.jpg" is matched by its extension. Input without a dot, such as
        // "jpg", is used as it is, and null goes through unchanged.
        String ext = nameOrExt != null && nameOrExt.contains(".") ? FileUtils.getFileExtension(nameOrExt) : nameOrExt;
        return FileUtils.matchesExtension(types, ext);
    }

    /**
     * Unlike matchesType, this does not strip a name, so callers must pass the extension alone.
     */
    public static boolean isType(String types, String ext) {
        return FileUtils.matchesExtension(types, ext);
    }

    public static boolean isExtIn(String types, String ext) {
        return FileUtils.matchesExtension(types, ext);
    }

    public static boolean containsExtension(String types, String ext) {
        return FileUtils.matchesExtension(types, ext);
    }

    public static String formatSize(long size) {
        return FileUtils.formatFileSize(size);
    }

    public static long getFreeSpace(File dir) {
        return FileUtils.getAvailableSpace(dir);
    }

    public static boolean hasEnoughSpace(File dir, long size) {
        return FileUtils.hasEnoughSpace(dir, size);
    }

    /** "/a/b/" gives "/a/". */
    public static String getParentPath(String path) {
        return FileUtils.getParentPath(path);
    }

    /** Last part of a path: "/a/b/" and "/a/b" give "b". */
    public static String getFileName(String path) {
        return FileUtils.getFileNameFromPath(path);
    }

    public static String getDisplayName(String path) {
        return FileUtils.getFileNameFromPath(path);
    }

    public static String getFolderName(String path) {
        return FileUtils.getFileNameFromPath(path);
    }

    public static String formatName(String path) {
        return FileUtils.getFileNameFromPath(path);
    }

    /** A file name without its extension. */
    public static String cleanName(String name) {
        // The folder part is dropped first, so a dot inside a folder name, as in "/x.y/file", is
        // never taken as the extension dot.
        String base = FileUtils.getFileNameFromPath(name);
        int dot = base.lastIndexOf('.');
        // The last dot counts, so "a.b.txt" gives "a.b". dot > 0 leaves names that start with
        // their only dot, such as ".nomedia", whole, and a name with no dot comes back unchanged.
        return dot > 0 ? base.substring(0, dot) : base;
    }

    /** Name of the folder holding a path: "/a/b/c.jpg" gives "b", "/a/b/" gives "b". */
    public static String getDirName(String path) {
        return FileUtils.getParentFolderName(path);
    }

    public static String getExtension(String name) {
        return FileUtils.getFileExtension(name);
    }

    public static int getFileIcon(String ext) {
        return FileUtils.getFileIconRes(ext);
    }

    /** A long path shortened in the middle for a label. */
    public static String formatPath(String path) {
        return FileUtils.ellipsizeMiddle(path);
    }

    public static String formatDisplayPath(String path) {
        return FileUtils.ellipsizeMiddle(path);
    }

    public static String getShortPath(String path) {
        return FileUtils.ellipsizeMiddle(path);
    }

    public static String getPathLabel(String path) {
        return FileUtils.ellipsizeMiddle(path);
    }

    public static boolean isValidFolderName(String name, String path, Context context) {
        return FileUtils.isValidFileName(name, path, context);
    }

    public static boolean isValidName(String name, String path, Context context) {
        return FileUtils.isValidFileName(name, path, context);
    }

    public static boolean checkFileName(String name, String path, Context context) {
        return FileUtils.isValidFileName(name, path, context);
    }

    public static ArrayList<File> listDirs(String dir, boolean dirsOnly) {
        return FileUtils.listLocalFiles(dir, dirsOnly);
    }

    public static boolean isExcludedUri(Uri uri) {
        return FileUtils.isDirectoryUri(uri);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return FileUtils.hasLauncherActivity(context, packageName);
    }

    public static String getLocalPath(YunFile file) {
        return FileUtils.getLocalFilePath(file);
    }

    public static boolean isDownloaded(YunFile file, Context context) {
        return FileUtils.isLocalFileComplete(file, context);
    }

    public static boolean hasLocalCopy(YunFile file, Context context) {
        return FileUtils.isLocalFileComplete(file, context);
    }

    public static YunFile preparePreview(YunFile file) {
        return FileUtils.fillPreviewAndThumb(file);
    }

    public static void openFile(YunFile file, Context context) {
        FileUtils.openFile(file, context);
    }

    /**
     * This overload takes the sibling list plus flag and fromTag and hands them to the viewer
     * call; the two-argument form opens a single file.
     */
    public static void openFile(YunFile file, List<YunFile> files, Context context, String flag, String fromTag) {
        FileUtils.openFileInViewer(file, files, context, flag, fromTag);
    }

    /**
     * oldName goes through to FileUtils untouched.
     */
    public static void resolve(YunFile file, Context context, String oldName) {
        FileUtils.openFileInBackground(file, context, oldName);
    }

    /** Key of a shown list: the folder id its files belong to. */
    public static String buildPathKey(List<YunFile> files) {
        // Only the first file's pid is read, so the key fits only a list whose files share one
        // folder. A null or empty list gives "".
        return files == null || files.isEmpty() ? "" : files.get(0).pid;
    }

    /** Hands a local file to another app (ACTION_SEND chooser). */
    public static void sendFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // The chooser is titled with the file's own name.
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
