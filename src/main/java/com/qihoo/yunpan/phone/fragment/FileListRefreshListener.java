/*
 * Reacts to a pull-to-refresh gesture. In search mode it refreshes the list layout; otherwise it
 * logs the gesture and reloads the current folder through the controller.
 */
package com.qihoo.yunpan.phone.fragment;

class FileListRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {

    final FileListFragment fragment;

    FileListRefreshListener(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public void onRefresh() {
        if (fragment.isSearchMode()) {
            fragment.refreshListLayout();
        } else {
            com.qihoo.yunpan.core.util.Logger.track("user-actionf", "下拉手动刷新");
            fragment.controller.navigateTo(fragment.controller.currentFolder, true, false);
        }
    }
}
