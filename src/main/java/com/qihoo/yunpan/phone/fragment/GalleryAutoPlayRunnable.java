/*
 * Delayed task that hides the gallery's overlay controls. It runs only while the pager still shows
 * the starting page and no action has been taken, and it also stops if the overlay or pager is
 * null.
 */
package com.qihoo.yunpan.phone.fragment;

/**
 * 延时隐藏图片预览的控制栏
 *
 */
class GalleryAutoPlayRunnable implements Runnable {

    final GalleryFragment galleryFragment;

    GalleryAutoPlayRunnable(GalleryFragment galleryFragment) {
        this.galleryFragment = galleryFragment;
    }

    @Override
    public void run() {
        if (this.galleryFragment.overlay == null
                || this.galleryFragment.viewPager == null
                || this.galleryFragment.viewPager.getCurrentItem() != this.galleryFragment.startPosition
                || this.galleryFragment.actionTaken) {
            return;
        }
        this.galleryFragment.setOverlayVisible(false);
    }
}
