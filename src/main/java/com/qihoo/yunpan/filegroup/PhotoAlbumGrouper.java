/*
 * Turns a list of photo albums into a flat list of cells for a three-column grid, grouped by how
 * recently each album was modified. groupByMonth sorts the albums newest first, labels each one
 * through FileDateGroupHelper, and collects the items under each label in first-seen order. It
 * then emits, for each group, a full title row followed by the group's images padded to whole
 * rows. The date helper is created once with the grouper, so its day boundaries are those in force
 * at construction time.
 */
package com.qihoo.yunpan.filegroup;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PhotoAlbumGrouper {

    private FileDateGroupHelper dateHelper = null;

    public PhotoAlbumGrouper() {
        dateHelper = new FileDateGroupHelper();
    }

    private static FileGroupItem createPhotoItem(final PhotoAlbum album) {
        FileGroupItem item = new FileGroupItem();
        item.album = album;
        item.selectable = true;
        item.type = GroupType.Image;

        return item;
    }

    /**
     * Returns false on every path; groupByMonth ignores the result.
     */
    private static boolean addPaddedImages(final List<FileGroupItem> itemlist, final GroupType type,
            final List<FileGroupItem> dataList) {
        if (itemlist == null || dataList == null || dataList.isEmpty()) {
            return false;
        }

        int total = 0;
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            FileGroupItem item = dataList.get(i);
            if (item != null) {
                itemlist.add(item);
                total++;
            }
        }

        // 不足3的倍数，需要补齐
        int outofCount = total % FileDateGroupHelper.COLUMN_COUNT;
        if (outofCount != 0) {
            for (int i = 0; i < FileDateGroupHelper.COLUMN_COUNT - outofCount; i++) {
                FileGroupItem item = new FileGroupItem();
                item.selectable = false;
                item.type = type;

                itemlist.add(item);
            }
        }

        return false;
    }

    /**
     * 添加标题行
     */
    private static boolean addTitleRow(final List<FileGroupItem> itemlist, final String title) {
        boolean isAdded = false;

        if (itemlist == null) {
            return isAdded;
        }

        try {
            // A title fills a whole row: COLUMN_COUNT items carry the same title, and only the
            // first is selectable.
            for (int i = 0; i < FileDateGroupHelper.COLUMN_COUNT; i++) {
                FileGroupItem item = new FileGroupItem();
                item.type = GroupType.Title;
                item.title = title;
                if (i == 0) {
                    item.selectable = true;
                } else {
                    item.selectable = false;
                }

                itemlist.add(item);
            }

            isAdded = true;
        } catch (Exception e) {
            isAdded = false;
            e.printStackTrace();
        }

        return isAdded;
    }

    /**
     * 按修改日期分组
     */
    public final List<FileGroupItem> groupByMonth(final List<PhotoAlbum> list) {
        // LinkedHashMap keeps keys in first-seen order, so groups appear in the order their first
        // album appears in the sorted list.
        Map<String, List<FileGroupItem>> bigGroup = new LinkedHashMap<String, List<FileGroupItem>>();
        List<FileGroupItem> bigList = new ArrayList<FileGroupItem>();

        if (list == null || list.isEmpty()) {
            return bigList;
        }

        // 根据时间排序
        Collections.sort(list, new PhotoAlbumDateComparator(this));

        int size = list.size();
        for (int i = 0; i < size; i++) {
            PhotoAlbum album = list.get(i);
            if (album != null) {
                // Dividing by 1000 gives the seconds that getGroupLabel expects.
                Long time = Long.valueOf(album.date_modified) / 1000;
                String key = dateHelper.getGroupLabel(time);

                FileGroupItem item = createPhotoItem(album);

                if (!bigGroup.containsKey(key)) {
                    List<FileGroupItem> list2 = new ArrayList<FileGroupItem>();
                    list2.add(item);

                    bigGroup.put(key, list2);
                } else {
                    List<FileGroupItem> tempList = bigGroup.get(key);
                    if (tempList == null) {
                        tempList = new ArrayList<FileGroupItem>();
                    }
                    tempList.add(item);
                    bigGroup.put(key, tempList);
                }
            }
        }

        if (bigGroup.isEmpty()) {
            return bigList;
        }

        Set<String> keySet = bigGroup.keySet();
        for (String key : keySet) {
            if (!bigGroup.containsKey(key)) {
                continue;
            }

            List<FileGroupItem> tempList = bigGroup.get(key);
            if (tempList == null || tempList.isEmpty()) {
                continue;
            }

            // Each group adds 3 title items plus its images rounded up to a multiple of 3, so
            // every group starts on a fresh row.
            addTitleRow(bigList, key);
            addPaddedImages(bigList, GroupType.Image, tempList);
        }

        return bigList;
    }
}
