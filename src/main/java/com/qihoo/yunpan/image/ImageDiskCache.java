/*
 * Keeps bitmaps as PNG files in a directory on external storage, each named by the MD5 of its URL
 * with the query stripped from http URLs. Every operation first passes isCacheReady, which needs
 * mounted storage and an existing or creatable directory. Reads update a file's modification time,
 * and the trim methods use that order to keep the most recently used files within 1 MiB. Failures
 * come back as false or null rather than as exceptions.
 */
package com.qihoo.yunpan.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.util.Md5Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public final class ImageDiskCache {

    /**
     * The prefix is joined with no separator in between, so DATA_DIR must end with one.
     */
    public static final String CACHE_DIR = AppConfig.DATA_DIR + ".cache/images/";

    private static File cacheDir = null;

    /**
     * Sorts newest first, so the trim loops keep the most recently touched files.
     */
    private static final Comparator<File> lastModifiedComparator = new ModifiedTimeComparator();

    /**
     * Total byte budget for the trim methods: 1,048,576 bytes.
     */
    final static int MAX_BYTES = 1024 * 1024;

    /**
     * Decodes at full size and returns null on any exception or OutOfMemoryError; the stream is
     * closed in every case.
     */
    private static Bitmap decodeFile(File f) {
        Bitmap stream = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(f);
            stream = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (final Exception ignored) {
            }
        }
        return stream;
    }

    /**
     * The key is already a hash and is used as the file name. The method returns null when storage
     * is unavailable, the key is empty, or no regular file exists; a hit is touched so trimming
     * keeps it.
     */
    public static File getCachedFile(String key) {
        if (isCacheReady() && !TextUtils.isEmpty(key)) {
            final File local = new File(cacheDir, key);
            if (local.isFile() && local.exists()) {
                touch(local);
                return local;
            }
        }
        return null;
    }

    private static boolean isCacheReady() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The directory File is resolved once; if mkdirs later fails, the method returns false
            // on every call until it succeeds.
            if (cacheDir == null) {
                cacheDir = new File(CACHE_DIR);
            }
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                return true;
            }
        }
        return false;
    }

    public static boolean saveBitmap(String url, Bitmap bitmap) {
        boolean result = false;
        if (url != null) {
            String lowerCaseUrl = url.toLowerCase();
            if (lowerCaseUrl.startsWith("http://") && lowerCaseUrl.contains("?")) {
                url = url.substring(0, url.lastIndexOf("?"));
            }
            result = writeBitmapFile(Md5Util.md5(url), bitmap);
        }
        return result;
    }

    /**
     * Copies in 1 KB chunks and returns true only when the copy finishes. Both streams are closed
     * even on failure, so the caller must not reuse input.
     */
    private static boolean writeStream(String key, InputStream input) {
        boolean result = false;
        if (isCacheReady()) {
            File outputFile = new File(cacheDir, key);

            FileOutputStream output = null;
            try {
                output = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                result = true;
            } catch (IOException e) {
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (final Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Overwrites any existing file under key and returns false if storage is unavailable or the
     * write fails.
     */
    private static boolean writeBytes(String key, byte[] data) {
        boolean result = false;
        if (isCacheReady()) {
            File outputFile = new File(cacheDir, key);
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(outputFile);
                output.write(data);
                result = true;
            } catch (IOException e) {
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (final Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * The URL is normalized the same way as in saveBitmap and toCacheKey, and the three must stay
     * in step or reads miss files that were written.
     */
    public static Bitmap getBitmap(String key) {
        String url = key;
        Bitmap result = null;
        if (url != null) {
            String lowerCaseUrl = url.toLowerCase();
            if (lowerCaseUrl.startsWith("http://") && lowerCaseUrl.contains("?")) {
                url = url.substring(0, url.lastIndexOf("?"));
            }
            result = decodeCached(Md5Util.md5(url));
        }
        return result;
    }

    /**
     * With files sorted newest first, sizes accumulate until the first file that pushes the total
     * past MAX_BYTES; it and every older file are deleted. For example, 600, 300, 200 and 100 KB
     * give totals 600, 900 and 1100 KB, so the last two go and 900 KB remain.
     */
    private static void trimCache() {
        if (isCacheReady()) {
            boolean trim = false;
            long size = 0;
            File[] cachedFiles = cacheDir.listFiles();
            if (cachedFiles == null) {
                return;
            }
            Arrays.sort(cachedFiles, lastModifiedComparator);
            for (File file : cachedFiles) {
                if (trim) {
                    file.delete();
                } else {
                    size += file.length();
                    if (size > MAX_BYTES) {
                        trim = true;
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Sets the modification time to now, which is the recency order that the trim methods sort by.
     */
    private static void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * key is used as the file name directly, so callers pass a hashed key. The quality value has
     * no effect on PNG output. A null bitmap or any exception yields false.
     */
    public static boolean writeBitmapFile(String key, Bitmap data) {
        boolean result = false;
        if (isCacheReady()) {
            File outputFile = new File(cacheDir, key);
            BufferedOutputStream output = null;
            try {
                output = new BufferedOutputStream(new FileOutputStream(outputFile));
                result = data.compress(Bitmap.CompressFormat.PNG, 100, output);
            } catch (final Exception ignored) {
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (final Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Gives callers the same hashed key that saveBitmap writes under, for use with decodeCached or
     * getCachedFile; a null url returns null.
     */
    public static String toCacheKey(String url) {
        String result = null;
        if (url != null) {
            String lowerCaseUrl = url.toLowerCase();
            if (lowerCaseUrl.startsWith("http://") && lowerCaseUrl.contains("?")) {
                url = url.substring(0, url.lastIndexOf("?"));
            }
            result = Md5Util.md5(url);
        }
        return result;
    }

    /**
     * Follows the same keep-newest rule as trimCache: the first file that pushes the total past
     * MAX_BYTES, and every older one, is deleted.
     */
    private static void trimCacheToLimit() {
        if (isCacheReady()) {
            boolean trim = false;
            long size = 0;
            File[] cachedFiles = cacheDir.listFiles();
            if (cachedFiles == null) {
                return;
            }
            Arrays.sort(cachedFiles, lastModifiedComparator);
            for (File file : cachedFiles) {
                if (trim) {
                    file.delete();
                } else {
                    size += file.length();
                    if (size > MAX_BYTES) {
                        trim = true;
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Goes through getCachedFile, so a successful read also refreshes the file's place in the trim
     * order.
     */
    public static Bitmap decodeCached(String cacheKey) {
        File cachedFile = getCachedFile(cacheKey);
        return cachedFile == null ? null : decodeFile(cachedFile);
    }

    private static String getCachedPath(String cacheKey) {
        File cachedFile = getCachedFile(cacheKey);
        return cachedFile == null ? null : cachedFile.getPath();
    }

    private static void touchCached(String cacheKey) {
        File cachedFile = getCachedFile(cacheKey);
        if (cachedFile != null) {
            touch(cachedFile);
        }
    }
}
