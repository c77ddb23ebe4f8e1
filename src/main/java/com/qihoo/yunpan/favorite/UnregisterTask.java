/*
 * Removes the operation from the download manager's listeners; unregisterDelayed posts it with a
 * 500 ms delay.
 */
package com.qihoo.yunpan.favorite;

class UnregisterTask implements Runnable {
    final OpenImageOperation fragment;

    UnregisterTask(OpenImageOperation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mGlobalManager.getDownloadManager().removeListener(fragment);
    }
}
