/*
 * Orders photo albums newest first by parsing date_modified as a long; PhotoAlbumGrouper sorts
 * with it before grouping.
 */
package com.qihoo.yunpan.filegroup;

import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;

import java.util.Comparator;

/**
 * 相册排序类: 按时间进行倒序排序
 */
final class PhotoAlbumDateComparator implements Comparator<PhotoAlbum> {

    PhotoAlbumDateComparator(final PhotoAlbumGrouper grouper) {

    }

    private static int compareDateModified(final PhotoAlbum p1, final PhotoAlbum p2) {
        int result = 0;

        try {
            // A null album, an empty date, or a value that fails to parse (caught below) leaves 0,
            // so such albums compare equal to everything.
            if (p1 != null && p2 != null &&
                    !TextUtils.isEmpty(p1.date_modified) && !TextUtils.isEmpty(p2.date_modified)) {
                Long guid_1 = Long.valueOf(p1.date_modified);
                Long guid_2 = Long.valueOf(p2.date_modified);
                if (guid_1 > guid_2) {
                    result = 1;
                } else if (guid_1 < guid_2) {
                    result = -1;
                }

                // 降序，逆序
                result *= -1;
            }
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public int compare(final PhotoAlbum e1, final PhotoAlbum e2) {
        return compareDateModified(e1, e2);
    }
}
