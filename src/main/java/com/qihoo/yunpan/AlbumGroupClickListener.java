/*
 * Toggles the selection of one album group when its row is clicked. The group is looked up by the
 * position captured at construction, its selection is flipped on the activity, and then the select
 * button and the album list are refreshed.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.PhotoAlbumGroup;

/**
 * 相册组点击事件
 *
 */
final class AlbumGroupClickListener implements View.OnClickListener {

    // 位置
    private final int position;

    final AlbumAdapter adapter;

    /**
     * 构造方法
     * @param adapter
     * @param position
     */
    AlbumGroupClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View paramView) {
        PhotoAlbumGroup localPhotoAlbumGroup = this.adapter.activity.albumGroups.get(this.position);
        this.adapter.activity.toggleSelection(localPhotoAlbumGroup);
        this.adapter.activity.updateSelectButton();
        this.adapter.activity.albumAdapter.notifyDataSetChanged();
    }
}
