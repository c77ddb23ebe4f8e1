/*
 * Redraws the fragment's list only when its manager exists, is not released and still has entries
 * in its download status map.
 */
package com.qihoo.yunpan.favorite;

class NetworkRefreshRunnable implements Runnable {

    final NetworkChangeListener owner;

    NetworkRefreshRunnable(NetworkChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.manager != null && !owner.fragment.manager.isReleased() && !owner.fragment.manager.getDownloadManager().downloadJobs.statusMap.isEmpty()) {
            owner.fragment.adapter.notifyDataSetChanged();
        }
    }
}
