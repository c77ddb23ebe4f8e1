package com.qihoo.yunpan.phone.activity;

import android.database.Cursor;
import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.DownloadedHolder;

/**
 * 已下载条目点击监听，切换选中状态
 */
class DownloadedItemClickListener implements View.OnClickListener {
    final DownloadedListActivity activity;

    DownloadedItemClickListener(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = ((DownloadedHolder) v.getTag()).position;
        Cursor item = (Cursor) activity.adapter.getItem(position);
        // Cursor columns are read by fixed index: 0 is the id, 14 the file path and 4 the file
        // name.
        long id = item.getLong(0);
        String filePath = item.getString(14);
        String fileName = item.getString(4);
        // In selection mode, tapping the only selected item leaves select mode; any other tap
        // toggles the item. In any other mode, the tap enters select mode with this item selected.
        if (activity.adapter.isSelectionMode()) {
            if (activity.adapter.getSelectedCount() == 1 && activity.adapter.getSelectedIds().contains(id)) {
                activity.setEditMode(false);
            } else {
                activity.adapter.toggleSelection(Long.valueOf(id), filePath, fileName);
                activity.updateSelectionUi();
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.setEditMode(true);
            activity.adapter.toggleSelection(Long.valueOf(id), filePath, fileName);
            activity.updateSelectionUi();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
