package com.qihoo.yunpan.fragment;

import com.qihoo.yunpan.view.listener.ListRefreshCallback;

/**
 * 监听列表刷新回调
 */
final class ListRefreshListener implements ListRefreshCallback {
    final AllFileFrag fragment;

    ListRefreshListener(AllFileFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshStart() {
    }

    @Override
    public final void onRefresh() {
        // Clears the selection and redraws the adapter only while an item is selected; otherwise a
        // refresh changes nothing here.
        if (fragment.listAdapter.selectedHolder != null) {
            fragment.listAdapter.clearSelection();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }
}
