package com.qihoo.yunpan.phone.activity;

import android.database.Cursor;
import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.DownloadedViewHolder;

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
        int position = ((DownloadedViewHolder) v.getTag()).position;
        Cursor item = (Cursor) activity.adapter.getItem(position);
        // Cursor columns are read by fixed index: 0 is the id, 14 the file path and 4 the file
        // name.
        long id = item.getLong(0);
        String filePath = item.getString(14);
        String fileName = item.getString(4);
        // In mode 1, tapping an already selected item leaves select mode instead of deselecting
        // it. In any other mode, the tap enters select mode with this item selected.
        if (activity.adapter.getMode() == 1) {
            if (activity.adapter.getSelectedIds().contains(id)) {
                DownloadedListActivity.setSelectMode(activity, false);
            } else {
                activity.adapter.addSelected(Long.valueOf(id), filePath, fileName);
                activity.updateSelectedCount();
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            DownloadedListActivity.setSelectMode(activity, true);
            activity.adapter.addSelected(Long.valueOf(id), filePath, fileName);
            activity.updateSelectedCount();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
