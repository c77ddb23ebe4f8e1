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
        // Hides the controls only while the views exist, the pager is still on startIndex and the
        // user has not acted.
        if (this.galleryFragment.controlBar == null
                || this.galleryFragment.pager == null
                || this.galleryFragment.pager.getCurrentItem() != this.galleryFragment.startIndex
                || this.galleryFragment.userActed) {
            return;
        }
        this.galleryFragment.setControlsVisible(false);
    }
}
