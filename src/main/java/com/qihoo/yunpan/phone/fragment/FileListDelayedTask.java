/*
 * Runnable that, when run, ends the refreshing state of the fragment's pull-to-refresh list.
 */
package com.qihoo.yunpan.phone.fragment;

class FileListDelayedTask implements Runnable {
    final FileListFragment fragment;

    FileListDelayedTask(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If the list is null when this runs, nothing happens.
        if (fragment.pullToRefreshList != null) {
            fragment.pullToRefreshList.onRefreshComplete();
        }
    }
}
