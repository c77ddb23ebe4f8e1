/*
 * Runnable posted by ScrollListener once scrolling stops; it loads the adapter's pending
 * thumbnails.
 */
package com.qihoo.yunpan.adapter;

final class ScrollTask implements Runnable {

    final ScrollListener owner;

    ScrollTask(ScrollListener scrollListener) {
        owner = scrollListener;
    }

    public final void run() {
        owner.adapter.loadPendingThumbs();
    }

}
