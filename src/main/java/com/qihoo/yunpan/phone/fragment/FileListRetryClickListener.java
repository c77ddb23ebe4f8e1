/*
 * Retries a page load: it switches the fragment to the Progress state, then reloads the current
 * folder through the controller.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

/**
 * 重新尝试页面操作
 */
class FileListRetryClickListener implements View.OnClickListener {

    final FileListFragment fragment;

    FileListRetryClickListener(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public void onClick(View v) {
        fragment.showState(FileListState.Progress);
        fragment.controller.navigateTo(fragment.controller.currentFolder, true, false);
    }
}
