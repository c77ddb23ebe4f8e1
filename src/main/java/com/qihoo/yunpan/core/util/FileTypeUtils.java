package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * File names and kinds: extension, name, path and the server's file category
 * (1 image, 2 document, 3 music, 4 video, 5 other).
 */
public final class FileTypeUtils {
    public static final int CATEGORY_IMAGE = 1;
    public static final int CATEGORY_DOCUMENT = 2;
    public static final int CATEGORY_MUSIC = 3;
    public static final int CATEGORY_VIDEO = 4;
    public static final int CATEGORY_OTHER = 5;

    private static final HashSet<String> IMAGE = new HashSet<String>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp"));
    private static final HashSet<String> DOCUMENT = new HashSet<String>(Arrays.asList(
            "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "rtf", "htm", "html"));
    private static final HashSet<String> MUSIC = new HashSet<String>(Arrays.asList(
            "mp3", "wma", "wav", "aac", "amr", "ogg", "flac", "m4a", "ape", "mid"));
    private static final HashSet<String> VIDEO = new HashSet<String>(Arrays.asList(
            "mp4", "3gp", "avi", "rmvb", "rm", "mkv", "wmv", "flv", "mov", "mpg", "mpeg", "m4v"));

    private static final HashSet<String> ZIP = new HashSet<String>(Arrays.asList(
            "zip", "rar", "7z", "tar", "gz"));
    /** Characters a cloud file name may not hold. */
    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    private FileTypeUtils() {
    }

    public static String formatSize(long size) {
        return ViewUtils.formatSize(size);
    }

    /** A size in whole units, e.g. "5G". */
    public static String formatSizeShort(long size) {
        String[] units = {"B", "K", "M", "G", "T"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return size + units[unit];
    }

    /** The lower-case extension without the dot, "" when there is none. */
    public static String getExtension(String name) {
        return ViewUtils.getExtension(name).toLowerCase(Locale.US);
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** The server's category of a file by its name. */
    public static int getCategory(String name) {
        String ext = getExtension(name);
        if (IMAGE.contains(ext)) {
            return CATEGORY_IMAGE;
        }
        if (DOCUMENT.contains(ext)) {
            return CATEGORY_DOCUMENT;
        }
        if (MUSIC.contains(ext)) {
            return CATEGORY_MUSIC;
        }
        if (VIDEO.contains(ext)) {
            return CATEGORY_VIDEO;
        }
        return CATEGORY_OTHER;
    }

    /** The folder of a file path with a slash at its end, e.g. "/a/b/c.jpg" gives "/a/b/". */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "/" : path.substring(0, slash + 1);
    }

    /** The type of a file, by its name: its extension. */
    public static String getFileType(String name) {
        return getExtension(name);
    }

    /** The icon of a file type (an extension). */
    public static int getIconResId(String ext) {
        if (IMAGE.contains(ext)) {
            return R.drawable.ft_jpg;
        } else if (DOCUMENT.contains(ext)) {
            return R.drawable.ic_type_doc;
        } else if (MUSIC.contains(ext)) {
            return R.drawable.ic_type_music;
        } else if (VIDEO.contains(ext)) {
            return R.drawable.ic_type_video;
        } else if (ZIP.contains(ext)) {
            return R.drawable.ic_type_zip;
        }
        return R.drawable.ic_type_unknow;
    }

    public static int getIconResource(String ext) {
        return getIconResId(ext);
    }

    public static int getIconRes(String ext) {
        return getIconResId(ext);
    }

    public static String getDisplayName(String path) {
        return getFileName(path);
    }

    /** A path as a person reads it: "/" for the root. */
    public static String getDisplayPath(String path) {
        return path == null || path.length() == 0 ? "/" : path;
    }

    /**
     * False, with a toast that says why, when name holds a character a cloud file name may not
     * hold.
     */
    public static boolean isValidFileName(String name, Context context) {
        for (int i = 0; i < name.length(); i++) {
            if (INVALID_NAME_CHARS.indexOf(name.charAt(i)) >= 0) {
                ViewUtils.showToast(context, context.getString(R.string.file_name_invalid, INVALID_NAME_CHARS));
                return false;
            }
        }
        return true;
    }

    /**
     * Opens a cloud file: its page fetches it to the phone and then opens it. files are the files
     * it was chosen among.
     */
    public static void openFile(FileNode node, List<FileNode> files, boolean fromList, Context context) {
        Intent intent = new Intent().setClassName(context, "com.qihoo.yunpan.phone.activity.DownloadSingleFileActivity");
        intent.putExtra("node", node);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The name the cloud gives the file at path: its name with every character the cloud refuses
     * (INVALID_NAME_CHARS) replaced by replacement, or by "_" when replacement is null.
     */
    public static String getCompatibleName(String path, String replacement) {
        String name = new java.io.File(path).getName();
        String with = replacement == null ? "_" : replacement;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (INVALID_NAME_CHARS.indexOf(c) >= 0) {
                sb.append(with);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The extensions of the videos whose picture comes from MediaStore's thumbnails. */
    public static final String[] THUMBNAIL_EXTENSIONS = {"mp4", "3gp", "avi", "rmvb", "rm", "mkv", "wmv", "flv", "mov", "m4v"};

    /** The last part of a path, or def when the path has none. */
    public static String getFileName(String path, String def) {
        String name = getFileName(path);
        return name == null || name.length() == 0 ? def : name;
    }

    public static boolean isInList(String[] list, String item) {
        return item != null && Arrays.asList(list).contains(item.toLowerCase(Locale.US));
    }

    /** The MIME type of a file by its extension; any type for one not known. */
    public static String getMimeType(String path) {
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        return type == null ? "*/*" : type;
    }

    /** True when the file at path is there whole (size bytes). */
    public static boolean isComplete(String path, long size) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() && file.length() == size;
    }

    /** True when an app of the phone opens files of the node's type. */
    public static boolean canOpen(FileNode node, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.fromFile(new File(node.name)), getMimeType(node.name));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Opens a file on the phone with the app the system picks for its type. */
    public static void openFile(Context context, String localPath) {
        if (localPath == null || !new File(localPath).exists()) {
            ViewUtils.showToast(context, R.string.cant_open);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.fromFile(new File(localPath)), getMimeType(localPath));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No other app of the phone opens it (this one takes files in only to upload them): the
        // apps recommended for its format are offered.
        boolean viewer = false;
        for (android.content.pm.ResolveInfo app : context.getPackageManager().queryIntentActivities(intent, 0)) {
            viewer |= !context.getPackageName().equals(app.activityInfo.packageName);
        }
        String extension = getExtension(localPath);
        if (!viewer && com.qihoo.yunpan.util.FileTypeMap.getFormatCodes(extension) != null) {
            com.qihoo.yunpan.phone.activity.RecommendOpenWay.start(context, extension);
            return;
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ViewUtils.showToast(context, R.string.cant_open);
        }
    }

    /** Opens a web page in the browser; a toast when no app can show it. */
    public static void openUrl(android.net.Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ViewUtils.showToast(context, R.string.cant_open);
        }
    }

    /** Sends the file at localPath to an app the user picks. */
    public static void shareFile(String localPath, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(localPath));
        intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(localPath)));
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Sends the downloaded files of items together to an app the user picks. */
    public static void shareFiles(List<DownloadInfo> items, Context context) {
        ArrayList<android.net.Uri> uris = new ArrayList<android.net.Uri>();
        for (DownloadInfo item : items) {
            uris.add(android.net.Uri.fromFile(new File(item.localPath)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
