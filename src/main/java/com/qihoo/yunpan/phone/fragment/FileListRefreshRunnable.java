/*
 * When run, ends the pull-to-refresh animation on the fragment's list, and skips this if the list
 * is null.
 */
package com.qihoo.yunpan.phone.fragment;

class FileListRefreshRunnable implements Runnable {

    final FileListFragment fragment;

    FileListRefreshRunnable(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public void run() {
        if (fragment.pullToRefreshList != null) {
            fragment.pullToRefreshList.onRefreshComplete();
        }
    }
}
