/*
 * Posted after scrolling stops; asks the list adapter to reload its pending images when the
 * adapter exists.
 */
package com.qihoo.yunpan.fragment;

/** 空闲中获取缩略图 */
     final class ScrollIdleRunnable implements Runnable {
    final ScrollListener scrollListener;

    ScrollIdleRunnable(final ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void run() {
        if (this.scrollListener.fragment.listAdapter != null) {
            this.scrollListener.fragment.listAdapter.reloadPendingImages();
        }
    }
}
