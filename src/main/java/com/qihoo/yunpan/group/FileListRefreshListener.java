/*
 * Pull-to-refresh callback that clears the adapter's selection and redraws the list, but only when
 * the adapter's operateHandler is set; onRefreshStart does nothing, and neither method reloads any
 * files.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.view.listener.ListRefreshCallback;

// 刷新列表
final class FileListRefreshListener implements ListRefreshCallback {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;
    /**
     * 构造函数
     * @param activity GFileListActivity实例
     */
    FileListRefreshListener(final GFileListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        if (activity.fileAdapter.operateHandler != null) {
            activity.fileAdapter.clearSelection();
            activity.fileAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefreshStart() {
    }
}
