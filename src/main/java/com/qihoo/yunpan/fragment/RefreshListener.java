/*
 * Pull-down refresh that reloads the current folder, whose id is in the static currentFolderId.
 */
package com.qihoo.yunpan.fragment;

final class RefreshListener implements com.handmark.pulltorefresh.library.OnPullDownRefreshListener {
    final AllFileFrag fragment;

    RefreshListener(final AllFileFrag fragment) {
        this.fragment = fragment;
    }

    //列表下拉刷新
    @Override
    public final void onPullDownToRefresh() {
        this.fragment.loadFiles(AllFileFrag.currentFolderId, false, false);
    }
}
