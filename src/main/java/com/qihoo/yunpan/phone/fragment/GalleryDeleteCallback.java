/*
 * Updates the gallery after a delete finishes. When the adapter holds an ArrayList, the deleted
 * node is removed by nid and the count and date labels are rewritten, and the activity closes if
 * no items are left. When the adapter holds a Cursor, the time album is reloaded and
 * GalleryRefreshCallback handles the result.
 */
package com.qihoo.yunpan.phone.fragment;

import android.database.Cursor;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 删除图片后更新图片预览界面
 *
 */
class GalleryDeleteCallback extends OperationListenerAdapter<List<FileNode>> {

    final GalleryFragment galleryFragment;

    GalleryDeleteCallback(GalleryFragment galleryFragment) {
        this.galleryFragment = galleryFragment;
    }

    @Override
    public void onCompleted(List<FileNode> list) {
        if (this.galleryFragment.isAdded()) {
            Object adapterItems = this.galleryFragment.adapter.getData();
            if (adapterItems instanceof ArrayList) {
                ArrayList itemList = (ArrayList) adapterItems;
                // An empty adapter list, or a null or empty delete result, finishes the activity
                // instead.
                if (itemList != null && !itemList.isEmpty() && list != null && !list.isEmpty()) {
                    // Only the first node of the result is matched; any further deleted nodes in
                    // the list stay in the gallery.
                    FileNode deletedFile = list.get(0);
                    for (int i = 0; i < itemList.size(); i++) {
                        FileNode item = (FileNode) itemList.get(i);
                        if (item.nid.equals(deletedFile.nid)) {
                            itemList.remove(item);
                            if (itemList.isEmpty()) {
                                this.galleryFragment.getActivity().finish();
                                return;
                            }
                            this.galleryFragment.adapter.notifyDataSetChanged();
                            int size = this.galleryFragment.adapter.getCount();
                            // i is the removed index. If it equals the new size, the last item was
                            // removed, so the label shows i/size; for example, removing index 4 of
                            // 5 gives 4/4, and removing index 1 of 5 gives 2/4.
                            if (i == size) {
                                this.galleryFragment.infoBar.setCountText(i + "" + "/" + size);
                            } else {
                                this.galleryFragment.infoBar.setCountText((i + 1) + "" + "/" + size);
                            }
                            // modifyTime is multiplied by 1000 because Date takes milliseconds.
                            this.galleryFragment.infoBar.setNameText(ViewUtils.dateFormat.format(new Date(this.galleryFragment.getCurrentNode().modifyTime * 1000L)));
                            // Returns after the first match, so at most one item is removed per
                            // callback.
                            return;
                        }
                    }
                } else {
                    this.galleryFragment.getActivity().finish();
                }
            } else if (adapterItems instanceof Cursor) {
                this.galleryFragment.manager.getFileManager().loadTimeAlbum("0", "300", true, new GalleryRefreshCallback(this));
            }
        }
    }
}
