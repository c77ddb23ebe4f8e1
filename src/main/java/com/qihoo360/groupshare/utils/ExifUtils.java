/*
 * Helpers for photos: the rotation that a file's EXIF orientation tag calls for, and a guarded
 * recycle of a Bitmap.
 */
package com.qihoo360.groupshare.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.IOException;

public final class ExifUtils {
    private ExifUtils() {
    }

    /** The clockwise rotation (0, 90, 180 or 270) a photo's EXIF data asks for; 0 when it has none. */
    public static int getRotation(String path) {
        try {
            // A file without the tag reads as ORIENTATION_NORMAL and so maps to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and give 0; only the three
                // pure rotations are reported.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A missing or unreadable file also gives 0, so callers can rotate by the result
            // without a separate error path.
            return 0;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so a second call on the same bitmap does
        // nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
