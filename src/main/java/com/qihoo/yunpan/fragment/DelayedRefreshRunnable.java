/*
 * Crops the image saved in the static MoreFrag.captureFile through the given MoreFrag.
 */
package com.qihoo.yunpan.fragment;

final class DelayedRefreshRunnable implements Runnable {

    final MoreFrag frag;

    DelayedRefreshRunnable(MoreFrag frag) {
        this.frag = frag;
    }

    @Override
    public final void run() {
        frag.cropImage(MoreFrag.captureFile);
    }
}
