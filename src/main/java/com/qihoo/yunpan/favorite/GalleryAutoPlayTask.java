/*
 * Hides the gallery toolbar only when the toolbar and pager exist, the pager is still at
 * startPosition and actionPending is false.
 */
package com.qihoo.yunpan.favorite;

class GalleryAutoPlayTask implements Runnable {

    final GalleryFragment fragment;

    GalleryAutoPlayTask(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.toolbarView != null && fragment.viewPager != null
                && fragment.viewPager.getCurrentItem() == fragment.startPosition
                && !fragment.actionPending) {
            fragment.setToolbarVisible(false);
        }
    }
}
